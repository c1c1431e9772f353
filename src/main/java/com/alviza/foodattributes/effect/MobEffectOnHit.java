package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Applies a single {@link MobEffect} (vanilla or modded) to the entity this food's consumer hits.
 *
 * <p>Fields:
 * <ul>
 *   <li>{@code id} — required, effect sub-id.</li>
 *   <li>{@code effect} — required, registry id of the mob effect.</li>
 *   <li>{@code amplifier} (default 0) — 0 = level I, 1 = level II, …</li>
 *   <li>{@code effect_duration} (default {@code 100} ticks) — how long the applied effect lasts.</li>
 *   <li>{@code chance} (default 1.0) — probability per hit, in {@code [0,1]}.</li>
 *   <li>{@code duration} (default 1200 ticks) — how long the *stack* of this effect persists on the
 *       consumer after eating. Distinct from {@code effect_duration}.</li>
 *   <li>{@code cooldown} (default 0 ticks).</li>
 * </ul>
 *
 * <p>{@link #scaled(double, double)} multiplies both {@code duration} and {@code effect_duration} by
 * the duration multiplier; amplifier and chance stay fixed.</p>
 */
public record MobEffectOnHit(
        ResourceLocation id,
        Holder<MobEffect> effect,
        int amplifier,
        int effectDuration,
        float chance,
        long duration,
        long cooldown) implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("mob_effect_on_hit");

    private static final int DEFAULT_EFFECT_DURATION = 100;

    /**
     * Decoding fails if effect does not name a registered mob effect.
     */
    public static final MapCodec<MobEffectOnHit> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(MobEffectOnHit::id),
            BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("effect").forGetter(MobEffectOnHit::effect),
            Codec.INT.optionalFieldOf("amplifier", 0).forGetter(MobEffectOnHit::amplifier),
            Codec.INT.optionalFieldOf("effect_duration", DEFAULT_EFFECT_DURATION).forGetter(MobEffectOnHit::effectDuration),
            Codec.FLOAT.optionalFieldOf("chance", 1.0f).forGetter(MobEffectOnHit::chance),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(MobEffectOnHit::duration),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(MobEffectOnHit::cooldown)
    ).apply(instance, MobEffectOnHit::new));

    @Override
    public ResourceLocation typeId() {
        return TYPE_ID;
    }

    @Override
    public void onHitDealt(LivingEntity consumer, LivingEntity victim, float damageDealt) {
        // The draw uses the victim's random source. A chance of 1 or more skips the draw, and 0.3
        // applies on about 30% of hits. Values outside [0,1] are not rejected: a chance of 0 or
        // below never applies.
        if (chance >= 1.0f || victim.getRandom().nextFloat() < chance) {
            // A new instance is built on every hit, so the applied effect is never shared between
            // victims.
            victim.addEffect(new MobEffectInstance(effect, effectDuration, amplifier));
        }
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // Example at durationMult 0.5: effect_duration 100 becomes 50 and duration 1200 becomes
        // 600. Truncation can turn a very small multiplier into 0 ticks. cooldown is kept as is.
        return new MobEffectOnHit(id, effect, amplifier,
                (int) (effectDuration * durationMult), chance,
                (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> out, double valueMult, double durationMult) {
        // The effect's translated name is passed as the argument to the line's translation key.
        Component effectName = Component.translatable(effect.value().getDescriptionId());
        MutableComponent text = Component.translatable("foodattributes.effect.mob_effect_on_hit", effectName)
                .withStyle(ChatFormatting.BLUE);
        // The suffix reports the stack duration, not effect_duration, in whole seconds at 20 ticks
        // each. A non-positive value omits it.
        long scaledDur = (long) (duration * durationMult);
        if (scaledDur > 0) {
            text.append(Component.literal(" (" + (scaledDur / 20) + "s)").withStyle(ChatFormatting.GRAY));
        }
        out.add(text);
    }
}
