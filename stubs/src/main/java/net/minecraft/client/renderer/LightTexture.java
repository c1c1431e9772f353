// Stand-in for Minecraft's LightTexture: computes the frame's night vision scale and keeps it readable.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffects;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;
    private final Minecraft minecraft;
    private float nightVisionScale;

    public LightTexture(GameRenderer renderer, Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void updateLightTexture(float partialTicks) {
        LocalPlayer player = minecraft.player;
        if (minecraft.level == null || player == null) return;
        float scale;
        if (player.hasEffect(MobEffects.NIGHT_VISION)) {
            scale = GameRenderer.getNightVisionScale(player, partialTicks);
        } else {
            scale = 0.0F;
        }
        nightVisionScale = scale;
    }

    /** The night vision scale of the last update. */
    public float getNightVisionScale() {
        return nightVisionScale;
    }
}
