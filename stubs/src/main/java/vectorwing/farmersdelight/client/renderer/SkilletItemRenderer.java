// Stand-in for Farmer's Delight's SkilletItemRenderer: draws the skillet item with its own (non-custom) model.
package vectorwing.farmersdelight.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class SkilletItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static final BakedModel SKILLET_MODEL = new SimpleBakedModel(
            new TextureAtlasSprite(ResourceLocation.fromNamespaceAndPath("farmersdelight", "block/skillet")), false, true);

    public SkilletItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        poseStack.pushPose();
        poseStack.translate(0.5F, 0.5F, 0.5F);
        Minecraft.getInstance().getItemRenderer().render(stack, displayContext, false, poseStack, buffer,
                packedLight, packedOverlay, SKILLET_MODEL);
        poseStack.popPose();
    }
}
