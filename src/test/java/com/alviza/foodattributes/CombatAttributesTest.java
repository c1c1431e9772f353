/*
 * Checks combat attributes by staging fights between the player and mobs made by Fights: thorns
 * and reflected damage, explosion and projectile resistance, and the berserk multiplier. set
 * writes attribute base values directly. Host.tick(11) between hits lets the last hit's
 * invulnerability window lapse so the next one lands in full.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alviza.foodattributes.registry.FAAttributes;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class CombatAttributesTest {
    @TempDir
    Path dir;

    private static void set(LivingEntity entity, Holder<Attribute> attribute, double value) {
        entity.getAttribute(attribute).setBaseValue(value);
    }

    @Test
    void thornsAndReflectHurtTheAttackerBackWithoutBouncing() {
        ServerPlayer player = TestWorld.start();
        set(player, FAAttributes.THORNS, 2);
        Mob zombie = Fights.mob(EntityType.ZOMBIE, 20);
        // The player drops from 20 to 17 and the zombie from 20 to 18: thorns sends back its value
        // of 2, not a share of the hit.
        zombie.doHurtTarget(player);
        assertEquals(17f, player.getHealth());
        assertEquals(18f, zombie.getHealth());

        set(player, FAAttributes.THORNS, 0);
        set(player, FAAttributes.REFLECT_DAMAGE, 0.5);
        Mob reflecting = Fights.mob(EntityType.ZOMBIE, 20);
        set(reflecting, FAAttributes.REFLECT_DAMAGE, 0.5);
        set(reflecting, Attributes.ARMOR, 10);
        Host.tick(11);
        reflecting.doHurtTarget(player);
        // The player loses 3 more, 17 to 14; reflect 0.5 returns half of that, 1.5, leaving the
        // zombie at 18.5 despite its 10 armor.
        assertEquals(14f, player.getHealth());
        // Magic, through armor.
        assertEquals(18.5f, reflecting.getHealth());

        // What one reflecting entity sends the other (magic or thorns) is not sent back.
        for (var type : List.of(DamageTypes.MAGIC, DamageTypes.THORNS)) {
            Host.tick(11);
            player.hurt(Host.level().damageSources().source(type, reflecting, reflecting), 2);
            assertEquals(18.5f, reflecting.getHealth());
        }
        // Both hits of 2 land on the player, 14 to 10, while the zombie stays at 18.5.
        assertEquals(10f, player.getHealth());
    }

    @Test
    void explosionAndProjectileResistanceCutThoseHitsExplosionFirst() {
        // The pack tags the player-explosion damage type as a projectile, so that one damage type
        // carries both tags.
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir,
                "data/minecraft/tags/damage_type/is_projectile.json", "{\"values\": [\"minecraft:player_explosion\"]}"));
        set(player, FAAttributes.EXPLOSION_RESISTANCE, 0.25);
        set(player, FAAttributes.PROJECTILE_RESISTANCE, 0.5);
        Fights.shoot(Fights.mob(EntityType.SKELETON, 20), player);
        assertEquals(18f, player.getHealth());
        Host.tick(11);
        player.hurt(player.damageSources().explosion(null, null), 8);
        // 8 explosion damage cut by 0.25 leaves 6, taking the player from 18 to 12.
        assertEquals(12f, player.getHealth());
        // A player's explosion is here a projectile as well: explosion resistance only.
        Host.tick(11);
        player.hurt(player.damageSources().explosion(null, player), 8);
        // 8 × 0.75 = 6 again, 12 to 6; with both resistances stacked the hit would have been 3.
        assertEquals(6f, player.getHealth());
    }

    @Test
    void berserkScalesALivingAttackersDamageByItsMissingHealth() {
        ServerPlayer player = TestWorld.start();
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(4);
        set(player, FAAttributes.BERSERK_DAMAGE_MULTIPLIER, 1);
        // Full effect at 0.2 of max health (the default berserk_damage_max_effectiveness) or below.
        float[][] healthAndDealt = {{20, 4}, {12, 6}, {2, 8}};
        // Attack 4 with multiplier 1: at full health it stays 4; at 2 of 20, under 0.2, it doubles
        // to 8; at 12, health ratio 0.6, the effect is (1 − 0.6)/(1 − 0.2) = 0.5, giving 6.
        for (float[] c : healthAndDealt) {
            player.setHealth(c[0]);
            // A fresh 10-health pig each time, so 10 minus what is left is the damage dealt.
            Mob pig = Fights.mob(EntityType.PIG, 10);
            player.attack(pig);
            assertEquals(c[1], 10 - pig.getHealth(), 1e-5);
        }
        Mob zombie = Fights.mob(EntityType.ZOMBIE, 20);
        // The player is still at 2 health from the last case when it shoots.
        Fights.shoot(player, zombie);
        assertEquals(12f, zombie.getHealth());
    }
}
