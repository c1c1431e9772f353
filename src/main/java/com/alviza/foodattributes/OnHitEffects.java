package com.alviza.foodattributes;

import com.alviza.foodattributes.effect.ActiveConsumableEffects;
import com.alviza.foodattributes.effect.OnAttackedConsumableEffect;
import com.alviza.foodattributes.effect.OnHitConsumableEffect;
import com.alviza.foodattributes.registry.FAAttachments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "foodattributes")
public final class OnHitEffects {

    private OnHitEffects() {
    }

    // Set while effects are being applied, so damage they deal themselves is not processed again.
    private static final ThreadLocal<Boolean> APPLYING =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    /**
     * Returns null when there is no direct entity, when the causing entity is not living or is the
     * victim itself, and always on the client, so both handlers skip self-damage and damage with
     * no entity behind it.
     */
    private static LivingEntity attacker(DamageSource source, LivingEntity victim) {
        if (source.getDirectEntity() == null) return null;
        if (source.getEntity() instanceof LivingEntity attacker && attacker != victim) {
            // Only the server side runs the cooldown gate and stamp.
            if (victim.level().isClientSide) return null;
            return attacker;
        }
        return null;
    }

    /**
     * Folds "no attachment" and "empty attachment" into null, so callers need a single check.
     * getExistingData does not create the attachment.
     */
    private static ActiveConsumableEffects activeEffects(LivingEntity entity) {
        ActiveConsumableEffects active = entity.getExistingData(FAAttachments.ACTIVE_EFFECTS).orElse(null);
        return (active == null || active.isEmpty()) ? null : active;
    }

    private static boolean isProjectileHit(DamageSource source) {
        // Indirect (arrow/trident) hits carry the projectile on direct and the shooter on entity,
        // so != identifies the projectile case.
        return source.getDirectEntity() != source.getEntity();
    }

    // On-hit effects to run for a hit. A projectile hit honors the config gate and multiplier:
    // disabled -> empty; multiplier 1 -> the effects unchanged, no list built; otherwise each
    // effect re-scaled by the multiplier.
    private static java.util.List<OnHitConsumableEffect> resolveOnHitEffects(ActiveConsumableEffects active, boolean projectile) {
        java.util.List<OnHitConsumableEffect> effects = active.onHitEffects();
        if (!projectile) return effects;
        // When projectile on-hit is disabled, the attacker gets no bonus, no reaction and no
        // cooldown stamp. The victim's on-attacked effects still run.
        if (!FAConfig.PROJECTILE_ON_HIT_ENABLED.get()) return java.util.List.of();
        double mult = FAConfig.PROJECTILE_ON_HIT_MULTIPLIER.get();
        if (mult == 1.0) return effects;
        java.util.List<OnHitConsumableEffect> scaled = new java.util.ArrayList<>(effects.size());
        for (OnHitConsumableEffect base : effects)
            scaled.add((OnHitConsumableEffect) base.scaled(mult, 1.0));
        return scaled;
    }

    // Effective on-hit cooldown: the effect's own tick cooldown scaled by the global multiplier, with
    // a configured floor.
    private static long effectiveCooldown(OnHitConsumableEffect effect) {
        // Example: cooldown 15 with multiplier 0.5 gives 7.5, floored to 7; a configured minimum
        // of 10 then raises it to 10. A result of 0 means no cooldown is stamped.
        long base = (long) Math.floor(effect.cooldown() * FAConfig.ON_HIT_COOLDOWN_MULTIPLIER.get());
        return Math.max(base, FAConfig.ON_HIT_COOLDOWN_MIN.get());
    }

    // Incoming pass: the attacker's ready on-hit effects and the victim's on-attacked effects
    // adjust the incoming damage amount.
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent e) {
        // Damage dealt by effects during onDamageDealt re-enters here; skip it so effects cannot
        // trigger themselves.
        if (APPLYING.get()) return;
        LivingEntity victim = e.getEntity();
        if (victim.level().isClientSide) return;
        float damage = e.getAmount();
        // Zero or negative hits get no bonus and never run on-hit modifiers.
        if (damage <= 0) return;

        DamageSource source = e.getSource();
        long now = victim.level().getGameTime();
        float bonus = 0f;

        LivingEntity attacker = attacker(source, victim);
        if (attacker != null) {
            ActiveConsumableEffects attackerActive = activeEffects(attacker);
            if (attackerActive != null)
                for (OnHitConsumableEffect effect : resolveOnHitEffects(attackerActive, isProjectileHit(source))) {
                    // Readiness is only checked here. The cooldown is stamped in onDamageDealt, so
                    // the same ready effect can both add damage and react for one hit.
                    if (!attackerActive.onHitReady(effect.id(), now)) continue;
                    // Every effect receives the original amount, not the running total, so bonuses
                    // add up and do not compound.
                    bonus += effect.modifyOutgoingDamage(attacker, victim, source, damage);
                }
        }

        ActiveConsumableEffects victimActive = activeEffects(victim);
        if (victimActive != null)
            for (OnAttackedConsumableEffect effect : victimActive.onAttackedEffects())
                bonus += effect.modifyIncomingDamage(victim, attacker, source, damage);

        // The result is clamped at zero, e.g. 4 damage with a -6 bonus becomes 0. When the bonus
        // is zero the amount is left untouched.
        if (bonus != 0f) e.setAmount(Math.max(0f, damage + bonus));
    }

    // After damage lands: run the on-hit and on-attacked reactions and stamp on-hit cooldowns.
    @SubscribeEvent
    public static void onDamageDealt(LivingDamageEvent.Post e) {
        if (APPLYING.get()) return;
        LivingEntity victim = e.getEntity();
        // attacker() is null on the client, so this handler only ever runs on the server.
        LivingEntity attacker = attacker(e.getSource(), victim);
        if (attacker == null) return;

        float dealt = e.getNewDamage();
        long now = victim.level().getGameTime();
        // The finally block clears the flag even if an effect throws. Otherwise the flag would
        // stay set and every later damage event on this thread would be ignored.
        APPLYING.set(true);
        try {
            ActiveConsumableEffects attackerActive = activeEffects(attacker);
            if (attackerActive != null)
                for (OnHitConsumableEffect effect : resolveOnHitEffects(attackerActive, isProjectileHit(e.getSource()))) {
                    if (!attackerActive.onHitReady(effect.id(), now)) continue;
                    effect.onHitDealt(attacker, victim, dealt);
                    long cooldown = effectiveCooldown(effect);
                    // Stamped after the effect runs, with the same tick used for the ready check.
                    // A zero cooldown leaves the effect ready on every hit.
                    if (cooldown > 0) attackerActive.stampOnHitCooldown(effect.id(), now + cooldown);
                }

            ActiveConsumableEffects victimActive = activeEffects(victim);
            if (victimActive != null)
                for (OnAttackedConsumableEffect effect : victimActive.onAttackedEffects())
                    effect.onAttacked(victim, attacker, dealt);
        } finally {
            APPLYING.set(false);
        }
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post e) {
        if (!(e.getEntity() instanceof LivingEntity living)) return;
        if (living.level().isClientSide) return;
        ActiveConsumableEffects active = living.getExistingData(FAAttachments.ACTIVE_EFFECTS).orElse(null);
        if (active == null || active.isEmpty()) return;
        // Only entities with a non-empty attachment are pruned each tick.
        active.prune(living.level().getGameTime());
    }
}
