/*
 * Attaches a cooking dish record to the skillet block entity and keeps it in step with the block,
 * its saved data and the skillet item. Each cooking tick refolds the dish when the heat multiplier
 * under the skillet changes or an interval has passed. Loading and saving store the dish under the
 * FADish key. Placing a skillet item imports the dish from the item's component, and taking the
 * skillet out exports it onto a copy of the returned stack. While the cooking system is enabled,
 * the skillet's own item cooking is shut off, and it reports cooking while the dish has positive
 * heat.
 */
package com.alviza.foodattributes.mixin.compat;

import com.alviza.foodattributes.FAConfig;
import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.cooking.CookingLogic;
import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.SkilletDishAccess;
import com.alviza.foodattributes.registry.FADataComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vectorwing.farmersdelight.common.block.entity.SkilletBlockEntity;
import vectorwing.farmersdelight.common.block.entity.SyncedBlockEntity;

@Mixin(value = SkilletBlockEntity.class, remap = false)
public abstract class SkilletBlockEntityMixin extends SyncedBlockEntity implements SkilletDishAccess {

    /**
     * The skillet's held stack, shadowed so the dish component can be stripped from it after
     * import.
     */
    @Shadow
    private ItemStack skilletStack;

    /**
     * Never null: the setter and the loader both replace null or missing data with EMPTY.
     */
    @Unique
    private DishData foodattributes$dish = DishData.EMPTY;

    public SkilletBlockEntityMixin(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state) {
        super(blockEntityType, pos, state);
    }

    @Override
    public DishData foodattributes$getDish() {
        return this.foodattributes$dish;
    }

    /**
     * Passing sync as true routes the change through inventoryChanged from the synced base class.
     * Passing false only updates the field. The tick path passes true.
     */
    @Override
    public void foodattributes$setDish(DishData dish, boolean sync) {
        this.foodattributes$dish = dish == null ? DishData.EMPTY : dish;
        if (sync) {
            this.inventoryChanged();
        }
    }

    /**
     * This is a static hook, so the skillet comes in as a parameter and is reached through the
     * access interface instead of this.
     */
    @Inject(method = "cookingTick", at = @At("HEAD"))
    private static void foodattributes$dishTick(Level level, BlockPos pos, BlockState state,
                                                SkilletBlockEntity skillet, CallbackInfo ci) {
        if (!FAConfig.COOKING_SYSTEM_ENABLED.get()) {
            return;
        }

        SkilletDishAccess access = (SkilletDishAccess)skillet;
        DishData dish = access.foodattributes$getDish();
        if (dish.isEmpty()) {
            return;
        }

        float multiplier;
        // A waterlogged skillet gets multiplier 0, meaning no heat, whatever block is below it.
        // Otherwise the block directly underneath decides the multiplier.
        if (state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)) {
            multiplier = 0.0f;
        } else {
            multiplier = CookingConfigs.sourceMultiplier(level.getBlockState(pos.below()));
        }

        long now = level.getGameTime();
        // Refolds only when the multiplier moves by more than 0.001 or when REFOLD_INTERVAL ticks
        // have passed since the last update, so a steady heat source does not rewrite and resync
        // the dish every tick. Going from 1.0 to 0.0, for example, refolds at once.
        boolean multiplierChanged = Math.abs(multiplier - dish.activeMultiplier()) > 0.001;
        boolean stale = now - dish.lastUpdateTime() >= CookingLogic.REFOLD_INTERVAL;
        if (multiplierChanged || stale) {
            access.foodattributes$setDish(CookingLogic.fold(dish, now, multiplier), true);
        }
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void foodattributes$load(CompoundTag compound, HolderLookup.Provider registries, CallbackInfo ci) {
        // A missing key and data that fails to decode both leave the dish EMPTY, so a reload never
        // keeps an earlier dish from this instance.
        if (compound.contains("FADish")) {
            RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);
            this.foodattributes$dish = DishData.CODEC.parse(ops, compound.get("FADish")).result().orElse(DishData.EMPTY);
        } else {
            this.foodattributes$dish = DishData.EMPTY;
        }
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void foodattributes$save(CompoundTag compound, HolderLookup.Provider registries, CallbackInfo ci) {
        // An empty dish writes no key, and the loader reads that back as EMPTY. A failed encode
        // also writes nothing.
        if (!this.foodattributes$dish.isEmpty()) {
            RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);
            DishData.CODEC.encodeStart(ops, this.foodattributes$dish)
                    .result()
                    .ifPresent(tag -> compound.put("FADish", tag));
        }
    }

    @Inject(method = "setSkilletItem", at = @At("TAIL"))
    private void foodattributes$importDish(ItemStack stack, CallbackInfo ci) {
        // Only a non-empty dish on the incoming item replaces the current one, so an item without
        // a dish leaves any existing dish in place. The component is then removed from the held
        // stack, so the dish is kept only on the block entity.
        DishData dish = stack.get(FADataComponents.DISH_COOKING.get());
        if (dish != null && !dish.isEmpty()) {
            this.foodattributes$dish = dish;
        }

        if (this.skilletStack != null) {
            this.skilletStack.remove(FADataComponents.DISH_COOKING.get());
        }
    }

    @Inject(method = "getSkilletAsItem", at = @At("RETURN"), cancellable = true)
    private void foodattributes$exportDish(CallbackInfoReturnable<ItemStack> cir) {
        // Works on a copy so the returned item, not the held stack, carries the dish. An empty
        // dish clears any stale component from that copy.
        ItemStack stack = cir.getReturnValue();
        if (stack == null || stack.isEmpty()) {
            return;
        }

        ItemStack copy = stack.copy();
        if (this.foodattributes$dish.isEmpty()) {
            copy.remove(FADataComponents.DISH_COOKING.get());
        } else {
            copy.set(FADataComponents.DISH_COOKING.get(), this.foodattributes$dish);
        }
        cir.setReturnValue(copy);
    }

    @Inject(method = "addItemToCook", at = @At("HEAD"), cancellable = true)
    private void foodattributes$blockFurnaceInput(ItemStack addedStack, Player player,
                                                  CallbackInfoReturnable<ItemStack> cir) {
        // Returns the offered stack as-is and cancels the original method, so its insertion code
        // never runs while the system is on.
        if (FAConfig.COOKING_SYSTEM_ENABLED.get()) {
            cir.setReturnValue(addedStack);
        }
    }

    @Inject(method = "cookAndOutputItems", at = @At("HEAD"), cancellable = true)
    private void foodattributes$blockFurnaceCook(ItemStack cookingStack, Level level, CallbackInfo ci) {
        // Skips the built-in cook-and-output step entirely while the system is on.
        if (FAConfig.COOKING_SYSTEM_ENABLED.get()) {
            ci.cancel();
        }
    }

    @Inject(method = "isCooking", at = @At("RETURN"), cancellable = true)
    private void foodattributes$isCooking(CallbackInfoReturnable<Boolean> cir) {
        // Only turns a false result into true. The skillet counts as cooking when a dish is
        // present with a multiplier above 0, so not while it is waterlogged.
        if (!cir.getReturnValueZ() && !this.foodattributes$dish.isEmpty() && this.foodattributes$dish.activeMultiplier() > 0.0f) {
            cir.setReturnValue(true);
        }
    }
}
