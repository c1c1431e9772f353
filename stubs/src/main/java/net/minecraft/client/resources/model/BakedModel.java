// Stand-in for Minecraft's BakedModel: an item model as rendering sees it (no geometry here).
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.neoforged.neoforge.client.model.data.ModelData;

public interface BakedModel {
    boolean isCustomRenderer();

    boolean usesBlockLight();

    TextureAtlasSprite getParticleIcon();

    default TextureAtlasSprite getParticleIcon(ModelData data) {
        return getParticleIcon();
    }

    ItemOverrides getOverrides();
}
