/*
 * An on-hit consumable effect that deals extra damage to the victim, computed from a fixed amount
 * plus a share of the damage just dealt. onHitDealt looks up the configured damage type in the
 * victim level's registry and briefly clears the victim's invulnerability so the extra hit lands
 * right after the first. Scaling changes amount, multiplier and duration, and the tooltip is built
 * from the scaled values.
 */
package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

/**
 * On each hit dealt, the fixed {@code amount} plus {@code multiplier} × the dealt damage is applied to
 * the victim as extra damage of {@code damageType} (defaults to {@code minecraft:player_attack}).
 */
public record DamageOnHit(ResourceLocation id, ResourceKey<DamageType> damageType, float amount, float multiplier, long duration, long cooldown) implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_damage");

    public static final ResourceKey<DamageType> DEFAULT_DAMAGE_TYPE = DamageTypes.PLAYER_ATTACK;

    /**
     * Unlike AbsorptionOnHit, id has no default and must be given; amount and multiplier both
     * default to 0, so an entry with neither deals no extra damage.
     */
    public static final MapCodec<DamageOnHit> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(DamageOnHit::id),
            ResourceKey.codec(Registries.DAMAGE_TYPE).optionalFieldOf("damage_type", DEFAULT_DAMAGE_TYPE)
                    .forGetter(DamageOnHit::damageType),
            Codec.FLOAT.optionalFieldOf("amount", 0f).forGetter(DamageOnHit::amount),
            Codec.FLOAT.optionalFieldOf("multiplier", 0f).forGetter(DamageOnHit::multiplier),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(DamageOnHit::duration),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(DamageOnHit::cooldown)
    ).apply(instance, DamageOnHit::new));

    @Override
    public ResourceLocation typeId() {
        return TYPE_ID;
    }

    @Override
    public void onHitDealt(LivingEntity attacker, LivingEntity victim, float dealt) {
        // With amount 2, multiplier 0.5 and 6 dealt, extra is 2 + 3 = 5; a total of zero or less
        // skips the hit.
        float extra = amount + multiplier * dealt;
        if (extra <= 0f) {
            return;
        }
        // Both the Optional get and getHolderOrThrow throw when the registry or the configured key
        // is missing.
        Holder<DamageType> type = victim.level()
                .registryAccess()
                .registry(Registries.DAMAGE_TYPE)
                .get()
                .getHolderOrThrow(damageType);
        // Clear invulnerability so the extra damage isn't blocked, then restore it.
        int prevInvulnerable = victim.invulnerableTime;
        victim.invulnerableTime = 0;
        victim.hurt(new DamageSource(type, attacker), extra);
        // Putting the saved value back leaves the invulnerability window as the original hit set
        // it.
        victim.invulnerableTime = prevInvulnerable;
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // cooldown is carried over unscaled.
        return new DamageOnHit(id, damageType, (float) (amount * valueMult), (float) (multiplier * valueMult),
                (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        MutableComponent line = Component.translatable("foodattributes.effect.on_hit_damage")
                .withStyle(ChatFormatting.BLUE);
        // Scaled values are shown, so amount 2 with valueMult 1.5 prints 3.
        float shownAmount = (float) (amount * valueMult);
        float shownMultiplier = (float) (multiplier * valueMult);
        StringBuilder detail = new StringBuilder();
        if (shownAmount != 0f) {
            detail.append(fmt(shownAmount));
        }
        if (shownMultiplier != 0f) {
            if (detail.length() > 0) {
                detail.append(" +");
            }
            // Multiplier 0.25 appears as "25% dealt"; with both terms set the detail reads e.g. "3
            // + 25% dealt", and with neither only the bracketed damage type path remains.
            detail.append(' ').append(fmt(shownMultiplier * 100f)).append("% dealt");
        }
        detail.append(" [").append(damageType.location().getPath()).append(']');
        line.append(Component.literal(" " + detail).withStyle(ChatFormatting.GRAY));
        long scaledDuration = (long) (duration * durationMult);
        if (scaledDuration > 0) {
            // Integer division by 20 ticks per second, so 30 ticks shows as 1s.
            line.append(Component.literal(" (" + scaledDuration / 20L + "s)").withStyle(ChatFormatting.GRAY));
        }
        lines.add(line);
    }

    /** {@code %.2f} with trailing zeros trimmed: {@code 3.00 -> "3"}. */
    private static String fmt(float v) {
        // Locale.ROOT keeps a period as the decimal point; trimming then turns 2.50 into 2.5.
        String s = String.format(Locale.ROOT, "%.2f", v);
        if (s.indexOf('.') >= 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
