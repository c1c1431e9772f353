/*
 * Eats an apple that carries many effect entries, then checks the server's timed effect list and
 * how it behaves over time. Each timed entry is stored in the ACTIVE_EFFECTS attachment with the
 * tick at which it ends. The test checks that the list survives a save and load, and that the
 * client side gives nothing when it finishes eating. It also checks that a later bread's fire
 * entry replaces the apple's, and that entries drop out exactly at their end ticks.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alviza.foodattributes.effect.ActiveConsumableEffects.Entry;
import com.alviza.foodattributes.effect.FireOnHit;
import com.alviza.foodattributes.effect.KnockbackOnAttacked;
import com.alviza.foodattributes.registry.FAAttachments;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class EatingEffectsTest {
    @TempDir
    Path dir;

    /**
     * Gives the attachment's entries in their stored order. The indexes asserted below rely on
     * that order.
     */
    private static List<Entry> active(LivingEntity entity) {
        return entity.getData(FAAttachments.ACTIVE_EFFECTS).activeEntries();
    }

    @Test
    void eatingGivesMobEffectsOnTheServerAndKeepsTimedEffectsUntilTheyEnd() {
        // Fights.eater puts every entry on the apple except the last one, which names bread. The
        // player has already eaten the apple by the time this returns.
        ServerPlayer player = Fights.eater(dir,
                "'operation': 'give_mob_effect', 'id': 'test:speed', 'effect': 'minecraft:speed', 'amplifier': 1, 'effect_duration': 100",
                "'operation': 'on_hit_fire', 'duration': 100",
                "'operation': 'on_attacked_knockback', 'strength': 1, 'duration': 200",
                "'operation': 'on_hit_damage', 'id': 'test:a', 'damage_type': 'minecraft:magic', 'amount': 1",
                "'operation': 'on_hit_modify_damage', 'damage_type': 'minecraft:is_projectile', 'multiplier': 2",
                "'operation': 'on_hit_execute', 'fraction': 1", "'operation': 'on_hit_giant_slayer', 'fraction': 1",
                "'operation': 'on_hit_momentum', 'fraction': 1", "'operation': 'on_hit_smite', 'fraction': 1",
                "'operation': 'on_hit_effect', 'id': 'test:b', 'effect': 'minecraft:poison'", "'operation': 'on_hit_frost'",
                "'operation': 'on_hit_lightning', 'chance': 0.5",
                "'operation': 'on_hit_venom_cloud', 'id': 'test:c', 'effect': 'minecraft:poison', 'radius': 2",
                "'operation': 'on_hit_lifesteal', 'fraction': 1", "'operation': 'on_hit_leech', 'hunger': 1",
                "'operation': 'on_hit_absorption', 'amount': 1", "'operation': 'on_hit_disarm'",
                "'operation': 'on_attacked_effect', 'id': 'test:d', 'effect': 'minecraft:slowness'",
                "'operation': 'on_attacked_fire', 'fire_duration': 1", "'operation': 'on_attacked_modify_damage', 'id': 'test:e'",
                "'items': 'minecraft:bread', 'operation': 'on_hit_fire', 'duration': 400, 'cooldown': 5");
        // The end ticks below are measured from this game time.
        long eaten = Host.level().getGameTime();
        MobEffectInstance speed = player.getEffect(MobEffects.MOVEMENT_SPEED);
        assertEquals(1, speed.getAmplifier());
        // 100 ticks times 2.5.
        assertEquals(250, speed.getDuration());
        // Durations times the default globalDurationMultiplier of 2.5.
        List<Entry> all = active(player);
        // The apple carries 20 entries. The 19 listed here are all of them except the mob effect,
        // which lives on the player as a normal effect.
        assertEquals(19, all.size());
        // 100 ticks becomes 250, and no cooldown was given, so the cooldown is 0.
        assertEquals(new Entry(new FireOnHit(FireOnHit.TYPE_ID, 250, 0), eaten + 250), all.get(0));
        // 200 ticks becomes 500, which ends the entry at eaten plus 500.
        Entry push = new Entry(new KnockbackOnAttacked(KnockbackOnAttacked.TYPE_ID, 1, 500), eaten + 500);
        assertEquals(push, all.get(1));
        // The last entry names no duration and still ends 3000 ticks after eating.
        assertEquals(eaten + 3000, all.get(18).endTick());

        // A fresh player loaded from the saved tag must rebuild the same list, end ticks included.
        ServerPlayer loaded = new ServerPlayer(Host.server(), Host.level());
        loaded.load(player.saveWithoutId(new CompoundTag()));
        assertEquals(all, active(loaded));

        // The client finishes eating too (its copy of the server's effects put aside): nothing happens there.
        Player local = Host.client().player;
        local.removeEffect(MobEffects.MOVEMENT_SPEED);
        // The Finish event is posted directly for the client player, as the game would on
        // completing the apple.
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(local, new ItemStack(Items.APPLE), 0, ItemStack.EMPTY));
        assertFalse(local.hasEffect(MobEffects.MOVEMENT_SPEED));
        // Not even an empty attachment is created on the client.
        assertFalse(local.hasData(FAAttachments.ACTIVE_EFFECTS));

        // The bread's fire entry is 400 times 2.5, which is 1000 ticks with cooldown 5. It takes
        // the first place from the apple's fire entry, and the count stays at 19.
        TestWorld.hold(player, Items.BREAD);
        Host.eat(player, InteractionHand.MAIN_HAND);
        long bread = Host.level().getGameTime();
        Entry fire2 = new Entry(new FireOnHit(FireOnHit.TYPE_ID, 1000, 5), bread + 1000);
        assertEquals(List.of(fire2, push), active(player).subList(0, 2));
        assertEquals(19, active(player).size());

        // This brings game time to eaten plus 499, one tick before the knockback entry ends.
        Host.tick((int) (eaten + 499 - bread));
        assertEquals(push, active(player).get(1));
        // At eaten plus 500 the knockback entry is gone. The bread's fire entry, which ends later,
        // is still first.
        Host.tick(1);
        assertEquals(18, active(player).size());
        assertEquals(fire2, active(player).get(0));
        // This ticks up to eaten plus 3000, by which every remaining entry has ended.
        Host.tick((int) (eaten + 3000 - Host.level().getGameTime()));
        assertEquals(List.of(), active(player));
    }
}
