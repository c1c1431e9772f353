package com.alviza.foodattributes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.SkilletDishAccess;
import com.alviza.foodattributes.registry.FAItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.Level;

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

    /** Puts the heat block at pos and places the skillet in hand (a new one if empty) on it; returns its position. */
    static BlockPos skilletOn(ServerPlayer player, BlockPos pos, Block heat) {
        Host.level().setBlockAndUpdate(pos, heat.defaultBlockState());
        if (player.getMainHandItem().isEmpty()) hold(player, vectorwing.farmersdelight.common.registry.ModItems.SKILLET.get());
        Host.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        return pos.above();
    }

    /** Right-clicks the block's top with the stack in the main hand. */
    static InteractionResult click(ServerPlayer player, BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return Host.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    static DishData dishAt(Level level, BlockPos pos) {
        return ((SkilletDishAccess) level.getBlockEntity(pos)).foodattributes$getDish();
    }

    /** The first served dish in the player's inventory, or EMPTY. */
    static ItemStack dishOf(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(FAItems.DISH.get())) return player.getInventory().getItem(i);
        }
        return ItemStack.EMPTY;
    }
}
