// Stand-in for Minecraft's GameRenderer: owns the light texture and scales night vision as the game does.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class GameRenderer {
    private final LightTexture lightTexture;

    public GameRenderer(Minecraft minecraft) {
        this.lightTexture = new LightTexture(this, minecraft);
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }

    /** Full strength, flickering during the effect's last 200 ticks. */
    public static float getNightVisionScale(LivingEntity entity, float partialTicks) {
        MobEffectInstance effect = entity.getEffect(MobEffects.NIGHT_VISION);
        return !effect.endsWithin(200) ? 1.0F
                : 0.7F + Mth.sin(((float) effect.getDuration() - partialTicks) * (float) Math.PI * 0.2F) * 0.3F;
    }
}
