/*
 * When the consumer lands a hit, this spawns a shrinking area cloud at the victim that gives a mob
 * effect to entities inside it. The record holds two timings with different jobs: cloudDuration
 * and effectDuration control the spawned cloud and the effect it grants, while duration is the
 * stack length shown in the tooltip. scaled() multiplies the radius by valueMult and all three
 * timings by durationMult.
 */
package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;

/**
 * Spawns a {@link AreaEffectCloud} at the victim's position granting a {@link MobEffect} to any
 * entity that steps inside.
 *
 * <p>The cloud is owned by the consumer and shrinks to nothing over its lifetime via a negative
 * radius-per-tick.</p>
 */
public record MobEffectCloudOnHit(
        ResourceLocation id,
        Holder<MobEffect> effect,
        int amplifier,
        double radius,
        ParticleOptions particle,
        int cloudDuration,
        int effectDuration,
        long duration,
        long cooldown) implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("mob_effect_cloud_on_hit");

    /**
     * These defaults are in ticks: at 20 ticks per second, 120 is six seconds of cloud and 100 is
     * five seconds of effect.
     */
    private static final int DEFAULT_CLOUD_DURATION = 120;
    private static final int DEFAULT_EFFECT_DURATION = 100;

    /**
     * Unlike the knockback, leech, lifesteal and lightning effects, id has no default here and
     * must be given, as must effect and radius. The effect is looked up by name in the built-in
     * mob effect registry, and particle defaults to spore blossom air.
     */
    public static final MapCodec<MobEffectCloudOnHit> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(MobEffectCloudOnHit::id),
            BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("effect").forGetter(MobEffectCloudOnHit::effect),
            Codec.INT.optionalFieldOf("amplifier", 0).forGetter(MobEffectCloudOnHit::amplifier),
            Codec.DOUBLE.fieldOf("radius").forGetter(MobEffectCloudOnHit::radius),
            ParticleTypes.CODEC.optionalFieldOf("particle", ParticleTypes.SPORE_BLOSSOM_AIR)
                    .forGetter(MobEffectCloudOnHit::particle),
            Codec.INT.optionalFieldOf("cloud_duration", DEFAULT_CLOUD_DURATION).forGetter(MobEffectCloudOnHit::cloudDuration),
            Codec.INT.optionalFieldOf("effect_duration", DEFAULT_EFFECT_DURATION).forGetter(MobEffectCloudOnHit::effectDuration),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(MobEffectCloudOnHit::duration),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(MobEffectCloudOnHit::cooldown)
    ).apply(instance, MobEffectCloudOnHit::new));

    @Override
    public ResourceLocation typeId() {
        return TYPE_ID;
    }

    @Override
    public void onHitDealt(LivingEntity consumer, LivingEntity victim, float damageDealt) {
        // The cloud is spawned only on a ServerLevel; client-side calls return here.
        if (!(victim.level() instanceof ServerLevel level)) {
            return;
        }
        // radius is narrowed to float before the check, so a zero or negative radius spawns
        // nothing.
        float r = (float) radius;
        if (r <= 0) {
            return;
        }
        AreaEffectCloud cloud = new AreaEffectCloud(level, victim.getX(), victim.getY(), victim.getZ());
        // The consumer becomes the cloud's owner, which links the cloud to whoever dealt the hit.
        cloud.setOwner(consumer);
        cloud.setRadius(r);
        cloud.setDuration(cloudDuration);
        // The cloud waits 10 ticks before it starts working, which keeps it from acting on the
        // very tick it appears.
        cloud.setWaitTime(10);
        // The cloud shrinks by r divided by cloudDuration each tick, so radius 3 over 120 ticks
        // loses 0.025 per tick. If cloudDuration is 0, this float division gives negative infinity
        // instead of throwing.
        cloud.setRadiusPerTick(-r / cloudDuration);
        cloud.setParticle(particle);
        cloud.addEffect(new MobEffectInstance(effect, effectDuration, amplifier));
        level.addFreshEntity(cloud);
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // The radius is multiplied by valueMult. The three timings are multiplied by durationMult
        // and truncated, so 120 at 1.5 gives 180. effect, amplifier, particle and cooldown stay
        // the same.
        return new MobEffectCloudOnHit(id, effect, amplifier, radius * valueMult, particle,
                (int) (cloudDuration * durationMult), (int) (effectDuration * durationMult),
                (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> out, double valueMult, double durationMult) {
        Component effectName = Component.translatable(effect.value().getDescriptionId());
        MutableComponent line = Component.translatable("foodattributes.effect.mob_effect_cloud_on_hit", effectName)
                .withStyle(ChatFormatting.BLUE);
        // The stack duration is shown in whole seconds using integer division, so 1200 at 0.75
        // gives 900 ticks, shown as 45s. Any value from 1 to 19 ticks shows as 0s, and a value of
        // zero or less leaves the suffix off. The radius never appears in the tooltip.
        long scaledDur = (long) (duration * durationMult);
        if (scaledDur > 0) {
            line.append(Component.literal(" (" + (scaledDur / 20) + "s)").withStyle(ChatFormatting.GRAY));
        }
        out.add(line);
    }
}
