package com.alviza.foodattributes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import standin.Host;

/** Test helpers: a data pack written to a folder, and a server with one joined player. */
final class TestWorld {
    private TestWorld() {
    }

    /** Writes data pack files: pairs of a path under the pack ("data/ns/...json") and its content. */
    static Path pack(Path dir, String... pathsAndContents) {
        try {
            for (int i = 0; i < pathsAndContents.length; i += 2) {
                Path file = dir.resolve(pathsAndContents[i]);
                Files.createDirectories(file.getParent());
                Files.writeString(file, pathsAndContents[i + 1]);
            }
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A server with these packs and a player (the client's own) holding nothing, a little hungry:
     * able to eat, and without the full-bar regeneration that would heal it between checks.
     */
    static ServerPlayer start(Path... packs) {
        Host.startServer(packs);
        ServerPlayer player = Host.joinPlayer();
        player.getFoodData().setFoodLevel(17);
        player.getFoodData().setSaturation(0f);
        return player;
    }

    static ItemStack hold(ServerPlayer player, ItemLike item) {
        ItemStack stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }
}
