package com.alviza.foodattributes.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

// Wraps the dish item model: rendering goes through DishItemRenderer, and the
// per-stack overrides give the model the display item's particle sprite.
public class DishItemModel extends BakedModelWrapper<BakedModel> {
    private final ItemOverrides overrides;

    public DishItemModel(BakedModel base) {
        super(base);
        // Created once per wrapper. resolve runs for each rendered stack.
        this.overrides = new ItemOverrides() {
            @Override
            public BakedModel resolve(BakedModel model, ItemStack stack, @Nullable ClientLevel level,
                                      @Nullable LivingEntity entity, int seed) {
                // The base particle is kept when there is no display item or the lookup throws.
                TextureAtlasSprite particle = base.getParticleIcon();
                try {
                    ItemStack display = DishItemRenderer.displayStackFor(stack);
                    if (!display.isEmpty()) {
                        particle = Minecraft.getInstance().getItemRenderer()
                                .getModel(display, level, entity, seed).getParticleIcon();
                    }
                } catch (Exception ignored) {
                    // Best-effort particles only; never break rendering.
                }
                // A fresh wrapper is needed only to vary the particle icon per
                // item; it delegates everything else to the original.
                return new Resolved(base, particle);
            }
        };
    }

    @Override
    public ItemOverrides getOverrides() {
        // Returning these overrides is what makes resolve run at all.
        return overrides;
    }

    @Override
    public boolean isCustomRenderer() {
        // Route item rendering through DishItemRenderer (BlockEntityWithoutLevelRenderer).
        return true;
    }

    // Model returned per stack by the overrides: same geometry, a per-stack
    // particle sprite, and still rendered by the custom renderer.
    private static final class Resolved extends BakedModelWrapper<BakedModel> {
        private final TextureAtlasSprite particle;

        Resolved(BakedModel base, TextureAtlasSprite particle) {
            super(base);
            this.particle = particle;
        }

        @Override
        public TextureAtlasSprite getParticleIcon() {
            return particle;
        }

        @Override
        public TextureAtlasSprite getParticleIcon(ModelData data) {
            return particle;
        }

        @Override
        public boolean isCustomRenderer() {
            // Without this, the wrapper would take the base's value and bypass DishItemRenderer.
            return true;
        }

        @Override
        public ItemOverrides getOverrides() {
            // Empty overrides mean resolving this model again returns it as-is instead of wrapping
            // it again.
            return ItemOverrides.EMPTY;
        }
    }
}
