// Stand-in for Minecraft's BlockEntityRenderDispatcher: renders a block entity with the renderer its type's
// current provider makes (made once per provider).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityRendererProvider<?>, BlockEntityRenderer<?>> renderers = new IdentityHashMap<>();
    private final Font font;
    private final Supplier<ItemRenderer> itemRenderer;

    public BlockEntityRenderDispatcher(Font font, EntityModelSet models, Supplier<ItemRenderer> itemRenderer) {
        this.font = font;
        this.itemRenderer = itemRenderer;
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        BlockEntityRendererProvider<?> provider = BlockEntityRenderers.PROVIDERS.get(blockEntity.getType());
        if (provider == null) return null;
        // Made lazily on first use here; Minecraft builds every renderer when resources reload.
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(provider,
                p -> p.create(new BlockEntityRendererProvider.Context(this, itemRenderer.get(), font)));
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer != null) {
            // Always full bright here; Minecraft uses the light at the block entity's position.
            renderer.render(blockEntity, partialTick, poseStack, buffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
    }
}
