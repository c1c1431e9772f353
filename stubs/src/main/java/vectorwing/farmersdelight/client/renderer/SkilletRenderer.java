// Stand-in for Farmer's Delight's SkilletRenderer: draws the stack cooking in a placed skillet, lying flat.
package vectorwing.farmersdelight.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import vectorwing.farmersdelight.common.block.entity.SkilletBlockEntity;

public class SkilletRenderer implements BlockEntityRenderer<SkilletBlockEntity> {
    private final ItemRenderer itemRenderer;

    public SkilletRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(SkilletBlockEntity skillet, float partialTicks, PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        ItemStack stack = skillet.getStoredStack();
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        // One fixed pose whatever way the skillet faces, unlike Farmer's Delight, which turns it
        // with the block.
        poseStack.translate(0.5F, 0.1F, 0.5F);
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
        poseStack.scale(0.5F, 0.5F, 0.5F);
        itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack, buffer,
                skillet.getLevel(), 0);
        poseStack.popPose();
    }
}
