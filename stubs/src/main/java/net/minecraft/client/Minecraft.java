// Stand-in for Minecraft's Minecraft: the client, with its world, player, screen and renderers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public Screen screen;
    private final Window window = new Window(427, 240);
    private final ModelManager modelManager = new ModelManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher =
            new BlockEntityRenderDispatcher(font, entityModels, this::getItemRenderer);
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager,
            new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Closes the open screen and opens this one (null: back to the game), sized to the window. */
    public void setScreen(Screen next) {
        // Here null simply closes the screen; Minecraft opens the title screen instead when no
        // world is loaded.
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() {
        return window;
    }

    /**
     * Always the zero partial tick here, where Minecraft returns its live frame timer.
     */
    public DeltaTracker getTimer() {
        return DeltaTracker.ZERO;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }
}
