/*
 * On-hit effect that interrupts a victim who is in the middle of using an item (eating, blocking,
 * drawing a bow and so on) and, when the victim is a player, also puts that item on cooldown for
 * disableTicks ticks. CODEC reads id, disable_ticks, duration and cooldown from data, and each one
 * falls back to a default when absent. scaled multiplies the disable ticks by the value multiplier
 * and the duration by the duration multiplier, and keeps cooldown unchanged. The tooltip shows
 * only the effect name and its duration.
 */
package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Hitting a target that is using an item interrupts it; players also get that item put on cooldown. */
public record DisarmOnHit(ResourceLocation id, int disableTicks, long duration, long cooldown)
        implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_disarm");
    /**
     * 60 ticks of item cooldown, used when disable_ticks is omitted from the data.
     */
    private static final int DEFAULT_DISABLE_TICKS = 60;
    public static final MapCodec<DisarmOnHit> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(DisarmOnHit::id),
                    Codec.INT.optionalFieldOf("disable_ticks", DEFAULT_DISABLE_TICKS)
                            .forGetter(DisarmOnHit::disableTicks),
                    Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(DisarmOnHit::duration),
                    Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(DisarmOnHit::cooldown))
                    .apply(instance, DisarmOnHit::new));

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public void onHitDealt(LivingEntity attacker, LivingEntity victim, float dealt) {
        // Victims that are not using an item are left alone, so the hit has no further effect on
        // them.
        if (!victim.isUsingItem()) return;
        // The stack has to be read before stopUsingItem, because stopping the use resets the
        // entity's use item.
        ItemStack active = victim.getUseItem();
        victim.stopUsingItem();
        // A disable time of zero or less skips the cooldown. Only players have a cooldown tracker,
        // so other mobs are only interrupted.
        if (disableTicks > 0 && victim instanceof Player player && !active.isEmpty()) {
            player.getCooldowns().addCooldown(active.getItem(), disableTicks);
        }
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // The cast truncates the result. For example, 60 * 1.5 = 90 ticks, while 60 * 0.01 = 0.6
        // becomes 0, which turns off the cooldown part through the check in onHitDealt.
        return new DisarmOnHit(id, (int) (disableTicks * valueMult), (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        OnHitConsumableEffect.appendNameAndDuration(lines, "foodattributes.effect.on_hit_disarm", duration,
                durationMult);
    }
}
