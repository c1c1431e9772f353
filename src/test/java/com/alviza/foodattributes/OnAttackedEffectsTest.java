/*
 * Feeds the player food carrying four on-attacked operations, then lets a zombie hit them. The
 * checks are that incoming damage is scaled and offset, and that the attacker is weakened, set
 * alight and pushed back. A second hit from a generic source, with no attacker behind it, must
 * still have its damage changed.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class OnAttackedEffectsTest {
    @TempDir
    Path dir;

    @Test
    void onAttackedKindsActOnTheAttackerAndTheIncomingDamage() {
        ServerPlayer p = Fights.eater(dir,
                "'operation': 'on_attacked_effect', 'id': 'test:weak', 'effect': 'minecraft:weakness', 'effect_duration': 40",
                "'operation': 'on_attacked_fire', 'fire_duration': 3",
                "'operation': 'on_attacked_knockback', 'strength': 0.5",
                "'operation': 'on_attacked_modify_damage', 'id': 'test:guard', 'multiplier': 0.5, 'offset': -1");
        Mob zombie = Fights.mob(EntityType.ZOMBIE, 20);
        zombie.doHurtTarget(p);
        // 3 x 0.5 - 1
        assertEquals(19.5f, p.getHealth());
        // The weakness entry's 40 ticks become 100 under the 2.5 duration multiplier, and a
        // fire_duration of 3 gives 60 fire ticks.
        assertEquals(100, zombie.getEffect(MobEffects.WEAKNESS).getDuration());
        assertEquals(60, zombie.getRemainingFireTicks());
        // Pushed east, away from the player.
        assertEquals(0.5, zombie.getDeltaMovement().x(), 1e-9);

        // Damage with nobody behind it is changed too.
        Host.tick(11);
        p.hurt(p.damageSources().generic(), 4);
        assertEquals(18.5f, p.getHealth());
    }
}
