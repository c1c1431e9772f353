/*
 * Calls a lightning bolt down on whatever the consumer hits, with a set chance per hit. The
 * chance, stack duration and cooldown are read from data, and scaled() makes copies with the
 * chance and duration multiplied.
 */
package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;

/** Spawns a lightning bolt at the victim's position. */
public record LightningOnHit(ResourceLocation id, double chance, long duration, long cooldown)
        implements OnHitConsumableEffect {
    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_lightning");

    /**
     * chance is required. id, duration and cooldown fall back to TYPE_ID and the
     * OnHitConsumableEffect defaults.
     */
    public static final MapCodec<LightningOnHit> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(LightningOnHit::id),
            Codec.DOUBLE.fieldOf("chance").forGetter(LightningOnHit::chance),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(LightningOnHit::duration),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(LightningOnHit::cooldown)
    ).apply(instance, LightningOnHit::new));

    @Override
    public ResourceLocation typeId() {
        return TYPE_ID;
    }

    @Override
    public void onHitDealt(LivingEntity consumer, LivingEntity victim, float damageDealt) {
        // Entities can only be spawned on a ServerLevel, so hits seen on a client level are
        // ignored.
        if (!(victim.level() instanceof ServerLevel level)) {
            return;
        }
        // A chance of zero or less returns before any roll. nextDouble is in [0,1), so a chance of
        // 0.3 fires when the roll is below 0.3, about three hits in ten, and any chance of 1 or
        // more fires every time.
        if (chance <= 0 || level.random.nextDouble() >= chance) {
            return;
        }
        // create can return null, and then nothing is spawned.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt == null) {
            return;
        }
        // The bolt is placed at the victim's feet position, not at the consumer's.
        bolt.moveTo(victim.getX(), victim.getY(), victim.getZ());
        // Only a ServerPlayer consumer is recorded as the bolt's cause. Any other consumer spawns
        // a bolt with no cause set.
        if (consumer instanceof ServerPlayer serverPlayer) {
            bolt.setCause(serverPlayer);
        }
        level.addFreshEntity(bolt);
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // chance scales with valueMult, so 0.3 at 2.0 becomes 0.6 and anything that reaches 1
        // fires on every hit.
        return new LightningOnHit(id, chance * valueMult, (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> out, double valueMult, double durationMult) {
        // The tooltip shows the name and the scaled duration but not the chance.
        OnHitConsumableEffect.appendNameAndDuration(out, "foodattributes.effect.on_hit_lightning",
                duration, durationMult);
    }
}
