package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.registry.FAAttachments;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link ConsumableEffect} that, when active on the eater, can rewrite outgoing
 * damage from the eater and react to damage the eater dealt to a target.
 *
 * Each implementation carries its own duration.
 */
public interface OnHitConsumableEffect extends ConsumableEffect {

    /** Default duration (60 seconds) in game ticks. */
    long DEFAULT_DURATION = 1200L;
    long DEFAULT_COOLDOWN = 0L;

    /** Effective duration in ticks for this specific application. */
    long duration();

    /** Re-use cooldown in ticks. */
    long cooldown();

    @Override
    default void onConsume(LivingEntity entity) {
        // Runs on the server side only. A client-side call returns before touching the attachment.
        if (entity.level().isClientSide) return;
        long now = entity.level().getGameTime();
        // The value is an absolute expiry tick, not the remaining time. At game time 5000 with
        // duration 1200 it stores 6200.
        entity.getData(FAAttachments.ACTIVE_EFFECTS).put(this, now + duration());
    }

    /** Return the change to outgoing damage. Default: no change. */
    default float modifyOutgoingDamage(LivingEntity attacker, LivingEntity victim, DamageSource source, float amount) {
        // Callers add this delta to the damage, so 0 leaves it unchanged.
        return 0f;
    }

    /** Triggered after outgoing damage was applied. Default: no-op. */
    default void onHitDealt(LivingEntity attacker, LivingEntity victim, float dealt) {}

    /**
     * Shared tooltip for effects that only show a localized name and, when present, the
     * scaled duration.
     */
    static void appendNameAndDuration(List<Component> lines, String langPath, long duration, double durationMult) {
        MutableComponent line = Component.translatable(langPath).withStyle(ChatFormatting.BLUE);
        // Truncated, then divided by 20 ticks per second with integer division. 30 ticks show
        // "1s", fewer than 20 show "0s", and zero or negative omits the suffix.
        long scaledDuration = (long) (duration * durationMult);
        if (scaledDuration > 0) line.append(Component.literal(" (" + (scaledDuration / 20) + "s)").withStyle(ChatFormatting.GRAY));
        lines.add(line);
    }

    /**
     * Shared tooltip for effects that rewrite damage by a {@code multiplier}/{@code offset},
     * optionally restricted to a damage type tag.
     */
    static void appendModifyDamage(List<Component> lines, String langPath, double multiplier,
                                   double offset, @Nullable TagKey<DamageType> damageType, long duration,
                                   double valueMult, double durationMult) {
        // Show the scaled values — shown = 1 + (raw - 1) * valueMult (same curve as scaled()).
        double shownMult = 1.0 + (multiplier - 1.0) * valueMult;
        // The identity for offset is 0, so it scales linearly: offset 2 at valueMult 1.5 shows 3.
        double shownOffset = offset * valueMult;

        // Segments appear in a fixed order, multiplier then offset then tag, separated by single
        // spaces. Example: "×1.5 +2 [path]".
        StringBuilder detail = new StringBuilder();
        // Exact comparison, so only a multiplier of exactly 1 after scaling omits the × segment.
        if (shownMult != 1.0) detail.append('×').append(fmt(shownMult));
        if (shownOffset != 0) {
            if (detail.length() > 0) detail.append(' ');
            // Negative values already carry '-' from formatting, so only positive ones get an
            // explicit '+'.
            detail.append(shownOffset > 0 ? "+" : "").append(fmt(shownOffset));
        }
        if (damageType != null) {
            if (detail.length() > 0) detail.append(' ');
            // Only the tag path is shown. The namespace is dropped.
            detail.append('[').append(damageType.location().getPath()).append(']');
        }

        MutableComponent line = Component.translatable(langPath).withStyle(ChatFormatting.BLUE);
        // The leading space is added only when some detail exists, so a bare name has no trailing
        // space.
        if (detail.length() > 0) line.append(Component.literal(" " + detail).withStyle(ChatFormatting.GRAY));
        long scaledDuration = (long) (duration * durationMult);
        // Same duration rule as appendNameAndDuration: ticks / 20, truncated, hidden when not
        // positive.
        if (scaledDuration > 0) line.append(Component.literal(" (" + (scaledDuration / 20) + "s)").withStyle(ChatFormatting.GRAY));
        lines.add(line);
    }

    private static String fmt(double v) {
        // two decimals, then strip trailing zeros so 0.25 stays "0.25" and 2.00 becomes "2"
        String s = String.format(Locale.ROOT, "%.2f", v);
        // Example: "1.50" becomes "1.5", and "2.00" becomes "2." and then "2". A nonzero offset
        // smaller than 0.005 still gets a segment but prints as 0.
        if (s.indexOf('.') >= 0) s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        return s;
    }
}
