// Stand-in for Minecraft's ModelManager: the baked models after loading (set once by the client frame).
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    /**
     * The missing model here is a blank placeholder with only a particle sprite, whereas
     * Minecraft's missing model has real geometry.
     */
    private final BakedModel missingModel = new SimpleBakedModel(
            new TextureAtlasSprite(ResourceLocation.withDefaultNamespace("missingno")), false, false);
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public BakedModel getModel(ModelResourceLocation id) {
        return models.getOrDefault(id, missingModel);
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }

    public void setBakedModels(Map<ModelResourceLocation, BakedModel> baked) {
        models.clear();
        models.putAll(baked);
    }
}
