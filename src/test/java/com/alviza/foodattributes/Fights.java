package com.alviza.foodattributes;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;

import standin.Host;

/** Fight helpers: a player who ate an apple carrying some entries, armorless mobs, arrows. */
final class Fights {
    private Fights() {
    }

    /**
     * A server with these entries ('-quoted JSON members; on the apple unless they name their items) whose
     * player eats the apple, then hits for 4 and is a little hungry again.
     */
    static ServerPlayer eater(Path dir, String... entries) {
        StringBuilder json = new StringBuilder();
        for (String e : entries) {
            json.append(json.isEmpty() ? "[{" : ",{").append(e.startsWith("'items'") ? e : "'items': 'minecraft:apple', " + e).append('}');
        }
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir, "data/test/attributesetter/item/apple.json",
                (json + "]").replace('\'', '"')));
        TestWorld.hold(player, Items.APPLE);
        Host.eat(player, InteractionHand.MAIN_HAND);
        player.getFoodData().setFoodLevel(17);
        player.getFoodData().setSaturation(0f);
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(4);
        return player;
    }

    /** An armorless mob of this type at (2.5, 64, 0.5), two blocks east of a joined player, at this health. */
    static Mob mob(EntityType<Mob> type, float health) {
        Mob mob = type.create(Host.level());
        mob.getAttribute(Attributes.ARMOR).setBaseValue(0);
        mob.setPos(2.5, 64, 0.5);
        mob.setHealth(health);
        Host.level().addFreshEntity(mob);
        return mob;
    }

    /** An arrow of 4 damage shot by the shooter hits the target. */
    static void shoot(LivingEntity shooter, LivingEntity target) {
        Arrow arrow = new Arrow(Host.level(), shooter);
        arrow.setBaseDamage(4);
        arrow.onHitEntity(target);
    }
}
