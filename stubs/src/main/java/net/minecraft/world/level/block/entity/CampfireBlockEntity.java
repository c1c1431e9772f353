// Stand-in for Minecraft's CampfireBlockEntity: four slots of food, each cooking for its recipe's time
// while the campfire is lit, then dropped above the campfire as the assembled result.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CampfireBlockEntity extends BlockEntity {
    private final ItemStack[] items = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};
    private final int[] cookingProgress = new int[4];
    private final int[] cookingTime = new int[4];

    public CampfireBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** A lit campfire's tick: each slot cooks on; done food drops above the campfire as the recipe's result. */
    public static void cookTick(Level level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {
        boolean changed = false;
        for (int i = 0; i < campfire.items.length; i++) {
            ItemStack stack = campfire.items[i];
            if (stack.isEmpty() || ++campfire.cookingProgress[i] < campfire.cookingTime[i]) continue;
            SingleRecipeInput input = new SingleRecipeInput(stack);
            ItemStack result = level.getRecipeManager().getRecipeFor(RecipeType.CAMPFIRE_COOKING, input, level)
                    .map(r -> r.value().assemble(input, level.registryAccess())).orElse(stack);
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, result));
            campfire.items[i] = ItemStack.EMPTY;
            changed = true;
        }
        if (changed) campfire.changed();
    }

    /** An unlit campfire's tick: the food on it cools back down. */
    public static void cooldownTick(Level level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {
        for (int i = 0; i < campfire.items.length; i++) campfire.cookingProgress[i] = Math.max(0, campfire.cookingProgress[i] - 2);
    }

    public List<ItemStack> getItems() {
        return Collections.unmodifiableList(Arrays.asList(items));
    }

    /** The campfire recipe for this stack, when there is a free slot. */
    public Optional<RecipeHolder<AbstractCookingRecipe>> getCookableRecipe(ItemStack stack) {
        if (stack.isEmpty() || Arrays.stream(items).noneMatch(ItemStack::isEmpty)) return Optional.empty();
        return level.getRecipeManager().getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(stack), level);
    }

    /** Puts one of the stack into a free slot (used up unless the entity is a creative player). */
    public boolean placeFood(LivingEntity entity, ItemStack stack, int cookTime) {
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) continue;
            items[i] = stack.copyWithCount(1);
            cookingTime[i] = cookTime;
            cookingProgress[i] = 0;
            stack.consume(1, entity);
            changed();
            return true;
        }
        return false;
    }

    private void changed() {
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Items", AbstractFurnaceBlockEntity.saveItems(items, registries));
        for (int i = 0; i < items.length; i++) {
            tag.putInt("CookingTime" + i, cookingProgress[i]);
            tag.putInt("CookingTotalTime" + i, cookingTime[i]);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        AbstractFurnaceBlockEntity.loadItems(tag.get("Items"), items, registries);
        for (int i = 0; i < items.length; i++) {
            cookingProgress[i] = tag.getInt("CookingTime" + i);
            cookingTime[i] = tag.getInt("CookingTotalTime" + i);
        }
    }
}
