// Stand-in for Minecraft's GuiGraphics: records what it is asked to draw, in order (see standin.Drawn).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import standin.Drawn;

public class GuiGraphics {
    private final int guiWidth;
    private final int guiHeight;
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public GuiGraphics(Minecraft minecraft) {
        this(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
    }

    /** Everything drawn so far, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    /** The text of every string drawn so far, in order. */
    public List<String> texts() {
        return Drawn.texts(drawn);
    }

    public MultiBufferSource bufferSource() {
        return drawn::add;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn.Fill(x1, y1, x2, y2, color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        drawn.add(new Drawn.Outline(x, y, width, height, color));
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        drawn.add(new Drawn.Sprite(sprite, x, y, width, height));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        drawn.add(new Drawn.Text(text, x, y, color, dropShadow));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    /**
     * Only recorded here; Minecraft pushes the area onto a stack, intersected with any outer
     * scissor, and clips later drawing to it.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        drawn.add(new Drawn.Scissor(x1, y1, x2, y2));
    }

    public void disableScissor() {
        drawn.add(new Drawn.EndScissor());
    }

    /** A 16x16 item in a slot; an item whose model has a custom renderer also records what that draws. */
    public void renderFakeItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        drawn.add(new Drawn.GuiItem(stack.copy(), x, y));
        Minecraft mc = Minecraft.getInstance();
        BakedModel model = mc.getItemRenderer().getModel(stack, mc.level, mc.player, 0);
        // Only custom-renderer models go on to the item renderer here; Minecraft renders every
        // item model, baked quads included.
        if (!model.isCustomRenderer()) return;
        PoseStack pose = new PoseStack();
        pose.translate(x + 8, y + 8, 150);
        pose.scale(16.0F, -16.0F, 16.0F);
        mc.getItemRenderer().render(stack, ItemDisplayContext.GUI, false, pose, bufferSource(),
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, model);
    }
}
