/*
 * Consumable effect that gives the consumer a timed attribute modifier. On each consumption it
 * adds a copy of the stored TemporaryAttributeInjection, with its end tick set from the current
 * game time, to the entity. The codec is the injection's own map codec, which maps to and from
 * this record. scaled produces a new injection with the amount and duration multiplied. The
 * tooltip line is built from the same modifier amount and operation, plus the duration in seconds.
 */
package com.alviza.foodattributes.effect;

import com.alviza.attributesetter.ASLivingEntity;
import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.alviza.foodattributes.FoodAttributes;
import com.alviza.foodattributes.cooking.FoodAttributeInjections;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Applies a {@link TemporaryAttributeInjection} to the consumer.
 */
public record GiveAttributeEffect(TemporaryAttributeInjection injection) implements ConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("give_attribute");
    public static final MapCodec<GiveAttributeEffect> CODEC = FoodAttributeInjections.MAP_CODEC
            .xmap(GiveAttributeEffect::new, GiveAttributeEffect::injection);

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public ResourceLocation id() {
        // The effect's id is taken from the modifier's id, so two effects that carry the same
        // modifier id share an id.
        return injection.modifier.id();
    }

    @Override
    public void onConsume(LivingEntity entity) {
        // endTick is written to the object returned by copy(), not to the record's own injection,
        // so the stored injection is given no tick and can be consumed again.
        TemporaryAttributeInjection applied = injection.copy();
        // Duration is set explicitly from the record's injection, so the applied duration matches
        // the one configured here.
        applied.duration = injection.duration;
        // Example: at game time 1000 with a duration of 200, the injection ends at tick 1200.
        applied.endTick = entity.level().getGameTime() + applied.duration;
        ((ASLivingEntity) entity).as$addInjection(applied);
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // withAmountMult takes a float, so valueMult loses precision in the cast. The scaled
        // duration is then set on the returned injection.
        TemporaryAttributeInjection scaled = injection.withAmountMult((float) valueMult);
        scaled.duration = (long) (injection.duration * durationMult);
        return new GiveAttributeEffect(scaled);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GiveAttributeEffect other)) return false;
        // Equality compares only duration, attribute and modifier, and ignores other injection
        // fields such as endTick. hashCode hashes the same three fields so it stays consistent
        // with equals.
        return injection.duration == other.injection.duration
                && Objects.equals(injection.attribute, other.injection.attribute)
                && Objects.equals(injection.modifier, other.injection.modifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(injection.attribute, injection.modifier, injection.duration);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        AttributeModifier.Operation op = injection.modifier.operation();
        double rawAmount = injection.modifier.amount() * valueMult;
        // Multiplier operations are shown as percentages, so an amount of 0.15 displays as 15.
        boolean isPercent = (op == AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                || (op == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        double displayAmount = isPercent ? rawAmount * 100 : rawAmount;
        // Chooses the suffix of the vanilla attribute.modifier translation key: 0 for ADD_VALUE, 1
        // for ADD_MULTIPLIED_BASE, and 2 for any other operation.
        String suffix = (op == AttributeModifier.Operation.ADD_VALUE) ? "0"
                : (op == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) ? "1" : "2";
        // The sign picks both the colour and the key, "plus." in blue or "take." in red, and only
        // the absolute value is printed. For example, -2 with ADD_VALUE becomes take.0 with the
        // text 2.
        ChatFormatting color = rawAmount >= 0 ? ChatFormatting.BLUE : ChatFormatting.RED;
        String amountText = ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(Math.abs(displayAmount));
        MutableComponent line = Component.translatable(
                "attribute.modifier." + (rawAmount >= 0 ? "plus." : "take.") + suffix,
                Component.literal(amountText).withStyle(color),
                Component.translatable(injection.attribute.value().getDescriptionId()).withStyle(color))
                .withStyle(color);
        // The duration is in ticks and is divided by 20 below. For example, 300 ticks with
        // multiplier 1.0 shows as (15s). A duration of zero or less shows no time suffix.
        double scaledDuration = injection.duration * durationMult;
        if (scaledDuration > 0) {
            String seconds = ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(scaledDuration / 20.0);
            line.append(Component.literal(" (" + seconds + "s)").withStyle(ChatFormatting.GRAY));
        }
        lines.add(line);
    }
}
