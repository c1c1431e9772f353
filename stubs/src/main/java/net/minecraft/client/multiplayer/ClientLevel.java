// Stand-in for Minecraft's ClientLevel: the client's copy of the world.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RecipeManager recipeManager;
    private LocalPlayer player;

    public ClientLevel(RegistryAccess registryAccess, RecipeManager recipeManager) {
        super(true, registryAccess);
        this.recipeManager = recipeManager;
    }

    public void setPlayer(LocalPlayer player) {
        this.player = player;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Override
    public List<LocalPlayer> players() {
        // Only the one player set here; Minecraft lists every player loaded in the level.
        return player == null ? List.of() : List.of(player);
    }
}
