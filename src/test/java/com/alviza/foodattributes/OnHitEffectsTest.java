/*
 * Gives a player food through Fights.eater, has them melee or shoot fresh mobs, and reads the
 * damage dealt or the victim's state. hit() measures damage as the health a brand-new mob loses,
 * so every measurement uses a clean target. The tests cover each on-hit kind in turn, how bonuses
 * add up and clamp at zero, the projectile switch and multiplier, and cooldown scaling. Config
 * values set partway through a method change every later hit in that method.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class OnHitEffectsTest {
    @TempDir
    Path dir;

    /** The health a fresh armorless mob at this health loses to the player's hit. */
    private static float hit(ServerPlayer player, EntityType<Mob> type, float health) {
        Mob mob = Fights.mob(type, health);
        player.attack(mob);
        return health - mob.getHealth();
    }

    private ServerPlayer eater(String... entries) {
        return Fights.eater(dir, entries);
    }

    @Test
    void eachOnHitKindDoesWhatItSays() {
        ServerPlayer p = eater("'operation': 'modify_damage_on_hit', 'multiplier': 1.5, 'offset': 1");
        // The plain hit here is 4, so 4 x 1.5 + 1 = 7.
        assertEquals(7f, hit(p, EntityType.PIG, 10));
        p = eater("'operation': 'on_hit_execute', 'fraction': 0.5");
        // This matches the execute formula traced in the next test: 4 plus 4 x 0.5 x half the
        // pig's health missing comes to 5.
        assertEquals(5f, hit(p, EntityType.PIG, 5));
        p = eater("'operation': 'on_hit_giant_slayer', 'fraction': 1");
        assertEquals(4.4f, hit(p, EntityType.PIG, 10), 1e-5);
        p = eater("'operation': 'on_hit_momentum', 'fraction': 0.5");
        p.setDeltaMovement(new Vec3(0.15, 0.6, 0.2));
        assertEquals(6f, hit(p, EntityType.PIG, 10), 1e-5);
        p = eater("'operation': 'on_hit_smite', 'fraction': 0.5");
        // The zombie is undead and takes 4 + 4 x 0.5 = 6; the pig gets no smite bonus and takes
        // the plain 4.
        assertEquals(6f, hit(p, EntityType.ZOMBIE, 20));
        assertEquals(4f, hit(p, EntityType.PIG, 10));

        // Every on-hit kind is stacked on one player. The second lightning entry has chance 0 and
        // must never fire.
        p = eater("'operation': 'on_hit_damage', 'id': 'test:sting', 'damage_type': 'minecraft:magic', 'amount': 1, 'multiplier': 0.5",
                "'operation': 'on_hit_effect', 'id': 'test:poison', 'effect': 'minecraft:poison', 'amplifier': 1, 'effect_duration': 40",
                "'operation': 'on_hit_fire'", "'operation': 'on_hit_frost'",
                "'operation': 'on_hit_lightning', 'chance': 1", "'operation': 'on_hit_lightning', 'id': 'test:never', 'chance': 0",
                "'operation': 'on_hit_venom_cloud', 'id': 'test:cloud', 'effect': 'minecraft:poison', 'radius': 3",
                "'operation': 'on_hit_lifesteal', 'fraction': 0.5", "'operation': 'on_hit_leech', 'hunger': 3",
                "'operation': 'on_hit_absorption', 'amount': 3, 'cap': 4", "'operation': 'on_hit_disarm'");
        // The attacker starts at 10 health, 10 food and 2 of 10 absorption, which leaves room for
        // lifesteal, leech and absorption to show. The results are 12 health (half of 4), 13 food
        // (plus 3) and absorption of 2 + 3 capped at 4.
        p.setHealth(10);
        p.getFoodData().setFoodLevel(10);
        p.getAttribute(Attributes.MAX_ABSORPTION).setBaseValue(10);
        p.setAbsorptionAmount(2);
        ServerPlayer victim = Host.joinPlayer();
        victim.setPos(2.5, 64, 0.5);
        victim.getFoodData().setFoodLevel(10);
        TestWorld.hold(victim, Items.BREAD);
        // The victim is made to start eating bread so the disarm entry has a use to cut short.
        Host.useItem(victim, InteractionHand.MAIN_HAND);
        assertTrue(victim.isUsingItem());
        p.attack(victim);

        // The victim loses 7 of 20 from the melee hit together with the magic sting.
        assertEquals(13f, victim.getHealth());
        MobEffectInstance poison = victim.getEffect(MobEffects.POISON);
        assertEquals(1, poison.getAmplifier());
        // The poison's 40 ticks are scaled by the 2.5 duration multiplier to 100.
        assertEquals(100, poison.getDuration());
        assertEquals(80, victim.getRemainingFireTicks());
        assertEquals(80, victim.getTicksFrozen());
        List<LightningBolt> bolts = Host.level().getEntities().stream().filter(e -> e instanceof LightningBolt).map(e -> (LightningBolt) e).toList();
        // Exactly one bolt exists, so the chance-0 entry did not fire; the bolt strikes at the
        // victim and names the attacker as its cause.
        assertEquals(1, bolts.size());
        assertSame(p, bolts.get(0).getCause());
        assertEquals(victim.position(), bolts.get(0).position());
        AreaEffectCloud cloud = Host.level().getEntitiesOfClass(AreaEffectCloud.class, victim.getBoundingBox(), e -> true).get(0);
        assertSame(p, cloud.getOwner());
        assertEquals(victim.position(), cloud.position());
        assertEquals(3f, cloud.getRadius());
        // The cloud is placed on the victim, owned by the attacker, with the entry's radius of 3.
        assertEquals(300, cloud.getDuration());
        assertEquals(250, cloud.getEffects().get(0).getDuration());
        assertEquals(12f, p.getHealth());
        assertEquals(13, p.getFoodData().getFoodLevel());
        assertEquals(4f, p.getAbsorptionAmount());
        assertFalse(victim.isUsingItem());
        // Disarm ends the eating and puts bread on a 60-tick cooldown.
        assertEquals(60, victim.getCooldowns().getRemainingTicks(Items.BREAD));
    }

    @Test
    void bonusesAddUpFromTheOriginalAmountNeverGoBelowZeroAndDoNotRetrigger() {
        // 4 + 4 (x2) + 1.6 (execute at 12 of 20 health), then the effect's own 1 that no effect changes.
        ServerPlayer p = eater("'operation': 'on_hit_modify_damage', 'multiplier': 2", "'operation': 'on_hit_execute', 'fraction': 1",
                "'operation': 'damage_on_hit', 'id': 'test:extra', 'amount': 1");
        assertEquals(10.6f, hit(p, EntityType.ZOMBIE, 12), 1e-4);
        p = eater("'operation': 'on_hit_modify_damage', 'offset': -10");
        // An offset of -10 on a hit of 4 would come to -6, and it is clamped to 0.
        assertEquals(0f, hit(p, EntityType.PIG, 5));
    }

    @Test
    void projectileHitsFollowTheSwitchAndMultiplier() {
        ServerPlayer p = eater("'operation': 'on_hit_modify_damage', 'multiplier': 3, 'damage_type': 'minecraft:is_projectile'",
                "'operation': 'on_hit_fire'");
        // The multiplier is limited to the is_projectile damage type, so a melee hit stays at 4.
        assertEquals(4f, hit(p, EntityType.PIG, 10));
        Mob pig = Fights.mob(EntityType.PIG, 10);
        Fights.shoot(p, pig);
        // projectileOnHitMultiplier 0.5: x3 becomes x2.
        assertEquals(2f, pig.getHealth());
        assertTrue(pig.isOnFire());

        // With projectile on-hit switched off, the same shot does only its plain 4 and lights
        // nothing.
        FAConfig.PROJECTILE_ON_HIT_ENABLED.set(false);
        pig = Fights.mob(EntityType.PIG, 10);
        Fights.shoot(p, pig);
        assertEquals(6f, pig.getHealth());
        assertFalse(pig.isOnFire());
    }

    /**
     * A new pig on every call, so whether it burns shows only whether the fire entry fired on this
     * hit.
     */
    private static boolean burns(ServerPlayer player) {
        Mob pig = Fights.mob(EntityType.PIG, 10);
        player.attack(pig);
        return pig.isOnFire();
    }

    @Test
    void cooldownsAreScaledFlooredAndStampedAfterFiring() {
        ServerPlayer p = eater("'operation': 'on_hit_fire', 'cooldown': 10");
        // A cooldown of 10 doubled makes 20 ticks: blocked after 19 ticks, firing again at 20.
        FAConfig.ON_HIT_COOLDOWN_MULTIPLIER.set(2.0);
        assertTrue(burns(p));
        Host.tick(19);
        assertFalse(burns(p));
        Host.tick(1);
        assertTrue(burns(p));

        // 10 x 0.5 = 5 is raised to the minimum of 8. The 20 ticks let the previous cooldown
        // expire, and the new 8 counts from the hit that fired.
        FAConfig.ON_HIT_COOLDOWN_MULTIPLIER.set(0.5);
        FAConfig.ON_HIT_COOLDOWN_MIN.set(8);
        Host.tick(20);
        assertTrue(burns(p));
        Host.tick(7);
        assertFalse(burns(p));
        Host.tick(1);
        assertTrue(burns(p));
    }
}
