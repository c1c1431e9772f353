// Stand-in for Minecraft's MinecraftServer: the overworld, the players, the recipes and the data packs.
package net.minecraft.server;

import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private final BiConsumer<ServerLevel, BlockPos> blockUpdates;

    /** blockUpdates is how changed blocks reach the clients (the host's connection). */
    public MinecraftServer(RegistryAccess registryAccess, BiConsumer<ServerLevel, BlockPos> blockUpdates) {
        this.registryAccess = registryAccess;
        this.blockUpdates = blockUpdates;
        // Builds the only level; Minecraft's server keeps one ServerLevel per dimension, of which
        // overworld() is one.
        this.overworld = new ServerLevel(this);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public void blockChanged(ServerLevel level, BlockPos pos) {
        blockUpdates.accept(level, pos);
    }
}
