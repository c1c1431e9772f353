/*
 * Hooks the end of the cooking recipe's assemble and hands the result it built, with the single
 * input, to FoodEffects.apply with the flag set to true. The return value is never replaced, so
 * whatever apply changes must act on the returned stack itself.
 */
package com.alviza.foodattributes.mixin;

import com.alviza.foodattributes.FoodEffects;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.SingleRecipeInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Results of smelting, smoking, blasting and campfire cooking inherit their input's effects, scaled by
 * the smelting multipliers.
 */
@Mixin(AbstractCookingRecipe.class)
public class AbstractCookingRecipeMixin {

    /**
     * The descriptor pins the overload taking a SingleRecipeInput and a HolderLookup.Provider; at
     * RETURN the result already exists and can be read from the callback.
     */
    @Inject(method = "assemble(Lnet/minecraft/world/item/crafting/SingleRecipeInput;Lnet/minecraft/core/HolderLookup$Provider;)Lnet/minecraft/world/item/ItemStack;",
            at = @At("RETURN"))
    private void foodattributes$inheritEffects(SingleRecipeInput input, HolderLookup.Provider registries,
                                               CallbackInfoReturnable<ItemStack> cir) {
        // The registries argument goes unused; only the input and the result reach FoodEffects.
        FoodEffects.apply(cir.getReturnValue(), input, true);
    }
}
