/*
 * Gives a mob effect to whoever attacks the consumer, with a set chance per attack. The effect,
 * level, applied length and chance are read from data. scaled() stretches only the timings and
 * ignores valueMult entirely.
 */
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
 * Applies a single {@link MobEffect} to the attacker when the consumer is attacked.
 *
 * <p>{@code chance} is the probability per attack (1.0 = always, 0.5 = half the time, etc).</p>
 */
public record MobEffectOnAttacked(
        ResourceLocation id,
        Holder<MobEffect> effect,
        int amplifier,
        int effectDuration,
        float chance,
        long duration) implements OnAttackedConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_attacked_mob_effect");

    /**
     * This is the length of the applied effect in ticks, so 60 is three seconds. It is separate
     * from the stack duration.
     */
    private static final int DEFAULT_EFFECT_DURATION = 60;

    /**
     * id and effect are required, and an effect name the registry does not know makes decoding
     * fail. amplifier defaults to 0 (level I), chance to 1.0 and duration to 1200 ticks.
     */
    public static final MapCodec<MobEffectOnAttacked> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(MobEffectOnAttacked::id),
            BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("effect").forGetter(MobEffectOnAttacked::effect),
            Codec.INT.optionalFieldOf("amplifier", 0).forGetter(MobEffectOnAttacked::amplifier),
            Codec.INT.optionalFieldOf("effect_duration", DEFAULT_EFFECT_DURATION).forGetter(MobEffectOnAttacked::effectDuration),
            Codec.FLOAT.optionalFieldOf("chance", 1.0f).forGetter(MobEffectOnAttacked::chance),
            Codec.LONG.optionalFieldOf("duration", 1200L).forGetter(MobEffectOnAttacked::duration)
    ).apply(instance, MobEffectOnAttacked::new));

    @Override
    public ResourceLocation typeId() {
        return TYPE_ID;
    }

    @Override
    public void onAttacked(LivingEntity consumer, LivingEntity attacker, float damageToAttacked) {
        // A chance of 1 or more applies the effect without drawing a random number. Otherwise the
        // attacker's own random source gives a value in [0,1), so a chance of 0.25 applies when
        // that value is below 0.25, and a chance of zero or less never applies.
        if (chance >= 1.0f || attacker.getRandom().nextFloat() < chance) {
            // The effect goes on the attacker, not the consumer, and uses the
            // unscaled-at-call-time effectDuration and amplifier held by this record.
            attacker.addEffect(new MobEffectInstance(effect, effectDuration, amplifier));
        }
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // Both effectDuration and duration are multiplied by durationMult and truncated, so 60 at
        // 2.0 gives 120 and 1200 at 0.5 gives 600. chance, amplifier and effect stay the same.
        return new MobEffectOnAttacked(id, effect, amplifier,
                (int) (effectDuration * durationMult), chance, (long) (duration * durationMult));
    }

    @Override
    public void appendTooltip(List<Component> out, double valueMult, double durationMult) {
        // The effect's own translation key supplies its name, which fills the placeholder in the
        // tooltip line.
        Component effectName = Component.translatable(effect.value().getDescriptionId());
        MutableComponent text = Component.translatable("foodattributes.effect.on_attacked_mob_effect", effectName)
                .withStyle(ChatFormatting.BLUE);
        // Ticks are turned into whole seconds by integer division, so 1200 shows as 60s. A scaled
        // duration of zero or less leaves the suffix off, and the chance is never shown.
        long scaledDur = (long) (duration * durationMult);
        if (scaledDur > 0) {
            text.append(Component.literal(" (" + (scaledDur / 20) + "s)").withStyle(ChatFormatting.GRAY));
        }
        out.add(text);
    }
}
