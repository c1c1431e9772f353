// Stand-in for Minecraft's SimpleBakedModel: a blank placeholder model with a particle sprite.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class SimpleBakedModel implements BakedModel {
    private final TextureAtlasSprite particle;
    private final boolean customRenderer;
    private final boolean usesBlockLight;

    public SimpleBakedModel(TextureAtlasSprite particle, boolean customRenderer, boolean usesBlockLight) {
        this.particle = particle;
        this.customRenderer = customRenderer;
        this.usesBlockLight = usesBlockLight;
    }

    @Override
    public boolean isCustomRenderer() {
        return customRenderer;
    }

    @Override
    public boolean usesBlockLight() {
        return usesBlockLight;
    }

    @Override
    public TextureAtlasSprite getParticleIcon() {
        return particle;
    }

    @Override
    public ItemOverrides getOverrides() {
        // This always returns empty overrides, while Minecraft's SimpleBakedModel returns the
        // overrides it was built with.
        return ItemOverrides.EMPTY;
    }
}
