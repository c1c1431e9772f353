/*
 * Client-only handlers that add food-effect lines to item tooltips and clear synced client state
 * on logout. The tooltip handler takes effects from the stack's component first, then from the
 * item's intrinsic effects, then from a JEI recipe preview. addEffectsTooltip then writes a header
 * plus each effect's own lines, scaled by the global config multipliers.
 */
package com.alviza.foodattributes;

import com.alviza.foodattributes.effect.ConsumableEffect;
import com.alviza.foodattributes.effect.ConsumableEffects;
import com.alviza.foodattributes.effect.IntrinsicEffects;
import com.alviza.foodattributes.hud.ActiveBuffs;
import com.alviza.foodattributes.jei.JeiRecipePreview;
import com.alviza.foodattributes.registry.FADataComponents;
import com.alviza.foodattributes.survival.SyncedSettings;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = FoodAttributes.MODID, value = Dist.CLIENT)
public class FoodAttributesClient {

	/**
	 * The header reads on_consume when the hovered stack itself is consumable by
	 * FoodEffects.isConsumable, and as_ingredient otherwise. Each effect then appends its own
	 * lines using the given multipliers.
	 */
	public static void addEffectsTooltip(ItemTooltipEvent e, Iterable<ConsumableEffect> effects, double valueMult, double durationMult) {
		List<Component> lines = e.getToolTip();

		if (FoodEffects.isConsumable(e.getItemStack())) {
			lines.add(Component.translatable("foodattributes.on_consume").withStyle(ChatFormatting.GRAY));
		} else {
			lines.add(Component.translatable("foodattributes.as_ingredient").withStyle(ChatFormatting.GRAY));
		}

		for (ConsumableEffect effect : effects) {
			effect.appendTooltip(lines, valueMult, durationMult);
		}
	}

	@SubscribeEvent
	private static void addFoodAttributeTooltip(ItemTooltipEvent e) {
		ItemStack item = e.getItemStack();

		// Effects present on the item itself: component wins, else the item's intrinsic effects.
		ConsumableEffects effects = item.get(FADataComponents.CONSUMABLE_EFFECTS.get());

		if (effects == null) effects = IntrinsicEffects.get(item.getItem());

		// Returning here keeps a JEI prediction from being added on top of the direct effects.
		if (effects != null) {
			addEffectsTooltip(e, effects.effects(), FAConfig.GLOBAL_MULTIPLIER.get(), FAConfig.GLOBAL_DURATION_MULTIPLIER.get());
			return;
		}

		// No direct effects: show what this is predicted to grant from its recipe (JEI).
		List<ConsumableEffect> predicted = JeiRecipePreview.get(item);
		// A missing or empty prediction adds nothing, not even the header.
		if (predicted != null && !predicted.isEmpty()) {
			addEffectsTooltip(e, predicted, FAConfig.GLOBAL_MULTIPLIER.get(), FAConfig.GLOBAL_DURATION_MULTIPLIER.get());
		}
	}

	// Clear synced state on disconnect.
	@SubscribeEvent
	private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut e) {
		// Clearing these stops one server's buffs, intrinsic effects and settings from carrying
		// into the next connection.
		ActiveBuffs.clear();
		IntrinsicEffects.clear();
		SyncedSettings.clear();
	}

}
