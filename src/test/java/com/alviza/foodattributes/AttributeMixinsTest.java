/*
 * Checks that the mod's attributes change living-entity behaviour: absorption refill, healing,
 * item pulling, exhaustion and night vision. Each test starts a world with TestWorld.start, raises
 * an attribute with a transient modifier through give, advances ticks on the host, and reads back
 * the resulting values on the server or the client.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.attributesetter.api.AttributeInjector;
import com.alviza.foodattributes.registry.FAAttributes;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.ClientFrame;
import standin.Host;

class AttributeMixinsTest {

    /**
     * The modifier id is always the same, so a second call on one attribute replaces the earlier
     * amount rather than adding to it; that is how NIGHT_VISION goes from 0.6 to 0.9 and
     * HUNGER_REDUCTION from 0.5 to 5.
     */
    private static void give(LivingEntity entity, Holder<Attribute> attribute, double amount) {
        entity.getAttribute(attribute).addOrUpdateTransientModifier(
                new AttributeModifier(FoodAttributes.res("test"), amount, AttributeModifier.Operation.ADD_VALUE));
    }

    @Test
    void naturalAbsorptionRefillsUpToItsMaximumOnBothSides() {
        ServerPlayer player = TestWorld.start();
        give(player, FAAttributes.NATURAL_ABSORPTION_MAX, 4);
        // 0.5 points a second by default, allowed by max_absorption raised through the injector
        // (which the first tick sets up).
        Host.tick(21);
        assertEquals(4.0, player.getAttributeValue(Attributes.MAX_ABSORPTION));
        assertEquals(0.5f, player.getAbsorptionAmount(), 1e-4);

        // The injector is cleared and the data reloaded, so the rest of the test runs on what the
        // reload sets up again.
        AttributeInjector.clearAll();
        Host.reload();
        give(player, FAAttributes.NATURAL_ABSORPTION_REGEN, 9.5);
        Host.tick(100);
        // Regeneration raised by 9.5 to 10 a second would give 50 over 100 ticks, so the amount
        // stops at the maximum of 4.
        assertEquals(4f, player.getAbsorptionAmount(), 1e-4);

        // A client-side mob refills too: 41 ticks give two seconds at 0.5 a second, 1 in all,
        // below its maximum of 2.
        Mob clientMob = EntityType.ZOMBIE.create(Host.client().level);
        give(clientMob, FAAttributes.NATURAL_ABSORPTION_MAX, 2);
        Host.client().level.addFreshEntity(clientMob);
        Host.tick(41);
        assertEquals(1f, clientMob.getAbsorptionAmount(), 1e-4);
    }

    @Test
    void secondWindAndPassiveRegenerationHealTheLivingOnly() {
        ServerPlayer player = TestWorld.start();
        give(player, FAAttributes.SECOND_WIND, 2);
        player.setHealth(6);
        Host.tick(20);
        assertEquals(8f, player.getHealth(), 1e-3);
        // At 6 health second wind added its 2 in 20 ticks; at 12 it adds nothing, so it only acts
        // below some health level between the two.
        player.setHealth(12);
        Host.tick(20);
        assertEquals(12f, player.getHealth(), 1e-3);

        // 60 ticks of passive regeneration 4 bring 12 up to the full 20 and no further.
        give(player, FAAttributes.PASSIVE_REGENERATION, 4);
        Host.tick(60);
        assertEquals(20f, player.getHealth(), 1e-3);
        // At 0 health neither attribute heals, so a dead player stays at 0.
        player.setHealth(0);
        Host.tick(20);
        assertEquals(0f, player.getHealth());
    }

    @Test
    void itemAttractionPullsItemsThatCanBePickedUp() {
        ServerPlayer player = TestWorld.start();
        give(player, FAAttributes.ITEM_ATTRACTION_RANGE, 5);
        // near sits within the 5-block range, delayed gets a pickup delay, far is placed off the
        // other axis; only near may move.
        ItemEntity near = new ItemEntity(Host.level(), 3.5, 64, 0.5, new ItemStack(Items.APPLE));
        ItemEntity delayed = new ItemEntity(Host.level(), -2.5, 64, 0.5, new ItemStack(Items.APPLE));
        ItemEntity far = new ItemEntity(Host.level(), 0.5, 64, 8.5, new ItemStack(Items.APPLE));
        delayed.setPickUpDelay(100);
        Host.level().addFreshEntity(near);
        Host.level().addFreshEntity(delayed);
        Host.level().addFreshEntity(far);
        Host.tick(1);
        assertTrue(near.getX() < 3.5);
        assertEquals(-2.5, delayed.getX());
        assertEquals(8.5, far.getZ());
    }

    @Test
    void exhaustionAttributesScaleWhatTiresAPlayer() {
        ServerPlayer player = TestWorld.start();
        give(player, FAAttributes.HUNGER_REDUCTION, 0.5);
        give(player, FAAttributes.SPRINT_EXHAUSTION, 0.5);
        player.jumpFromGround();
        // A vanilla jump costs 0.05 exhaustion; hunger reduction 0.5 halves it to 0.025.
        assertEquals(0.025f, player.getFoodData().getExhaustionLevel(), 1e-6);
        player.setSprinting(true);
        player.jumpFromGround();
        // A sprint jump costs 0.2; halved by both attributes it adds 0.05, for 0.075 in all.
        assertEquals(0.075f, player.getFoodData().getExhaustionLevel(), 1e-6);

        // Replaced by 5 through the shared id: a 10-block walk then adds nothing, and the stored
        // exhaustion is not lowered either.
        give(player, FAAttributes.HUNGER_REDUCTION, 5);
        player.checkMovementStatistics(10, 0, 0);
        assertEquals(0.075f, player.getFoodData().getExhaustionLevel(), 1e-6);
    }

    @Test
    void nightVisionAttributeActsAsNightVision() {
        ServerPlayer player = TestWorld.start();
        // Without the attribute, the night-vision scale used for the light texture is 0.
        assertEquals(0f, ClientFrame.renderLightTexture(0f));
        give(player, FAAttributes.NIGHT_VISION, 0.6);
        Host.tick(1);
        assertEquals(0.6f, ClientFrame.renderLightTexture(0f), 1e-6);

        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 100));
        // sin(20π) is 0, so vanilla's scale here is 0.7, above the attribute's 0.6; at 0.9 the
        // attribute wins instead.
        float vanilla = 0.7F + (float) Math.sin(100 * Math.PI * 0.2) * 0.3F;
        assertEquals(Math.max(vanilla, 0.6f), GameRenderer.getNightVisionScale(player, 0f), 1e-5);
        give(player, FAAttributes.NIGHT_VISION, 0.9);
        assertEquals(0.9f, GameRenderer.getNightVisionScale(player, 0f), 1e-6);
    }
}
