/*
 * Consumable effect that gives the consumer a vanilla status effect at a set amplifier for
 * effectDuration ticks. Unlike the on-hit effects, id is a required field. The effect is looked up
 * by name in the built-in mob effect registry. scaled stretches only the effect duration, and the
 * tooltip names the effect and shows its length in whole seconds.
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
 * Applies a vanilla {@link MobEffectInstance} to the consumer.
 */
public record GiveMobEffect(ResourceLocation id, Holder<MobEffect> effect, int amplifier, int effectDuration)
        implements ConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("give_mob_effect");
    /**
     * 600 ticks, or 30 seconds, used when effect_duration is omitted.
     */
    private static final int DEFAULT_EFFECT_DURATION = 600;
    public static final MapCodec<GiveMobEffect> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    ResourceLocation.CODEC.fieldOf("id").forGetter(GiveMobEffect::id),
                    BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("effect").forGetter(GiveMobEffect::effect),
                    Codec.INT.optionalFieldOf("amplifier", 0).forGetter(GiveMobEffect::amplifier),
                    Codec.INT.optionalFieldOf("effect_duration", DEFAULT_EFFECT_DURATION)
                            .forGetter(GiveMobEffect::effectDuration))
                    .apply(instance, GiveMobEffect::new));

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public void onConsume(LivingEntity entity) {
        // The effect is added only on the server. The client returns here, and the status effect
        // reaches it through the game's normal effect updates.
        if (entity.level().isClientSide) return;
        entity.addEffect(new MobEffectInstance(effect, effectDuration, amplifier));
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // valueMult is ignored and the amplifier stays the same. The duration is truncated, so 600
        // * 0.33 = 198 ticks.
        return new GiveMobEffect(id, effect, amplifier, (int) (effectDuration * durationMult));
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        Component name = Component.translatable(effect.value().getDescriptionId());
        MutableComponent line = Component.translatable("foodattributes.effect.give_mob_effect", name)
                .withStyle(ChatFormatting.BLUE);
        long scaledDuration = (long) (effectDuration * durationMult);
        if (scaledDuration > 0) {
            // Integer division drops partial seconds, so 610 ticks shows as 30s. A duration of 1
            // to 19 ticks shows as 0s.
            line.append(Component.literal(" (" + (scaledDuration / 20) + "s)").withStyle(ChatFormatting.GRAY));
        }
        lines.add(line);
    }
}
