// Stand-in for Minecraft's ItemRenderer: finds an item's baked model (with its overrides) and draws the item:
// a custom-renderer model through the item's client extension, any other as a recorded draw.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import org.joml.Matrix4f;
import standin.Drawn;

public class ItemRenderer {
    private final ModelManager modelManager;
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(ModelManager modelManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.modelManager = modelManager;
        this.blockEntityRenderer = blockEntityRenderer;
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
        return blockEntityRenderer;
    }

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // Looks up the inventory model only; Minecraft swaps in the in-hand model for tridents and
        // spyglasses.
        BakedModel model = stack.isEmpty() ? modelManager.getMissingModel()
                : modelManager.getModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        BakedModel resolved = model.getOverrides().resolve(model, stack, level instanceof ClientLevel c ? c : null, entity, seed);
        return resolved == null ? modelManager.getMissingModel() : resolved;
    }

    public void render(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay, BakedModel model) {
        if (stack.isEmpty()) return;
        if (!model.isCustomRenderer()) {
            // Recorded with the pose as given; Minecraft first applies the model's transform for
            // the display context and the half-block shift, then draws its quads.
            buffer.record(new Drawn.Model(stack.copy(), displayContext, new Matrix4f(poseStack.last().pose())));
            return;
        }
        poseStack.pushPose();
        // Minecraft also applies the model's display-context transform before this shift; this
        // stub does not.
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        IClientItemExtensions.of(stack).getCustomRenderer()
                .renderByItem(stack, displayContext, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                             PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        render(stack, displayContext, false, poseStack, buffer, packedLight, packedOverlay, getModel(stack, level, null, seed));
    }
}
