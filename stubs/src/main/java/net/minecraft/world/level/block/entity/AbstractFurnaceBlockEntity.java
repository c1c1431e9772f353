// Stand-in for Minecraft's AbstractFurnaceBlockEntity, one class for the furnace, smoker and blast furnace
// (each cooks its own recipe type): slots input 0, fuel 1, result 2; it burns fuel while there is something
// to cook, and each lit server tick advances the cooking until the recipe's time puts one result out.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_RESULT = 2;
    private final RecipeType<AbstractCookingRecipe> recipeType;
    private final ItemStack[] items = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};
    private int litTime;
    private int litDuration;
    private int cookingProgress;

    public AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    /** Ticks a fuel burns in a furnace (smokers and blast furnaces burn it twice as fast); 0 for no fuel. */
    public int getBurnDuration(ItemStack fuel) {
        // Only coal, a lava bucket and a stick burn in this stub, while Minecraft's fuel table
        // holds many more items.
        int ticks = fuel.is(Items.COAL) ? 1600 : fuel.is(Items.LAVA_BUCKET) ? 20000 : fuel.is(Items.STICK) ? 100 : 0;
        return recipeType == RecipeType.SMELTING ? ticks : ticks / 2;
    }

    public boolean isLit() {
        return litTime > 0;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit();
        boolean changed = false;
        if (furnace.isLit()) furnace.litTime--;
        ItemStack input = furnace.items[SLOT_INPUT];
        AbstractCookingRecipe recipe = input.isEmpty() ? null : level.getRecipeManager()
                .getRecipeFor(furnace.recipeType, new SingleRecipeInput(input), level).map(h -> h.value()).orElse(null);
        boolean canBurn = recipe != null && furnace.canBurn(recipe, level.registryAccess());
        ItemStack fuel = furnace.items[SLOT_FUEL];
        if (!furnace.isLit() && canBurn && furnace.getBurnDuration(fuel) > 0) {
            furnace.litTime = furnace.litDuration = furnace.getBurnDuration(fuel);
            ItemStack remainder = fuel.getCraftingRemainingItem();
            fuel.shrink(1);
            if (fuel.isEmpty()) furnace.items[SLOT_FUEL] = remainder;
            changed = true;
        }
        if (furnace.isLit() && canBurn) {
            if (++furnace.cookingProgress >= recipe.getCookingTime()) {
                furnace.cookingProgress = 0;
                // No record of used recipes is kept, so cooking here earns no experience, while
                // Minecraft stores it for the player who takes the result.
                furnace.burn(recipe, level);
                changed = true;
            }
        } else {
            furnace.cookingProgress = furnace.isLit() ? 0 : Math.max(0, furnace.cookingProgress - 2);
        }
        if (wasLit != furnace.isLit()) {
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, furnace.isLit()), 3);
            changed = true;
        }
        if (changed) furnace.changed();
    }

    private boolean canBurn(AbstractCookingRecipe recipe, HolderLookup.Provider registries) {
        ItemStack result = recipe.getResultItem(registries);
        ItemStack out = items[SLOT_RESULT];
        if (result.isEmpty()) return false;
        return out.isEmpty() || out.is(result.getItem()) && out.getCount() + result.getCount() <= out.getMaxStackSize();
    }

    /** Cooks one input: the assembled result goes into the result slot (merging with an equal stack). */
    private void burn(AbstractCookingRecipe recipe, Level level) {
        ItemStack result = recipe.assemble(new SingleRecipeInput(items[SLOT_INPUT]), level.registryAccess());
        ItemStack out = items[SLOT_RESULT];
        if (out.isEmpty()) {
            items[SLOT_RESULT] = result.copy();
        } else if (ItemStack.isSameItemSameComponents(out, result) && out.getCount() + result.getCount() <= out.getMaxStackSize()) {
            out.grow(result.getCount());
        } else {
            return;
        }
        items[SLOT_INPUT].shrink(1);
        if (items[SLOT_INPUT].isEmpty()) items[SLOT_INPUT] = ItemStack.EMPTY;
    }

    private void changed() {
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** Putting a different stack into the input starts its cooking over. */
    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot == SLOT_INPUT && !ItemStack.isSameItemSameComponents(items[slot], stack)) cookingProgress = 0;
        items[slot] = stack;
        changed();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Items", saveItems(items, registries));
        tag.putInt("BurnTime", litTime);
        tag.putInt("BurnTimeTotal", litDuration);
        tag.putInt("CookTime", cookingProgress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        loadItems(tag.get("Items"), items, registries);
        litTime = tag.getInt("BurnTime");
        litDuration = tag.getInt("BurnTimeTotal");
        cookingProgress = tag.getInt("CookTime");
    }

    static ListTag saveItems(ItemStack[] items, HolderLookup.Provider registries) {
        var ops = RegistryOps.create(NbtOps.INSTANCE, registries);
        ListTag list = new ListTag();
        for (ItemStack stack : items) list.add(ItemStack.OPTIONAL_CODEC.encodeStart(ops, stack).getOrThrow());
        return list;
    }

    static void loadItems(Tag tag, ItemStack[] items, HolderLookup.Provider registries) {
        var ops = RegistryOps.create(NbtOps.INSTANCE, registries);
        for (int i = 0; i < items.length; i++) {
            items[i] = tag instanceof ListTag list && i < list.size()
                    ? ItemStack.OPTIONAL_CODEC.parse(ops, list.get(i)).result().orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        }
    }
}
