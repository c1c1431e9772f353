// Stand-in for Farmer's Delight's SkilletBlockEntity: a placed skillet that remembers the skillet item
// it came from and, while heated from below, cooks the stack put in it by campfire recipes, dropping
// the results on top.
package vectorwing.farmersdelight.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import vectorwing.farmersdelight.common.registry.ModBlockEntityTypes;
import vectorwing.farmersdelight.common.registry.ModItems;

import java.util.Optional;

public class SkilletBlockEntity extends SyncedBlockEntity {
    public static final TagKey<Block> HEAT_SOURCES = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("farmersdelight", "heat_sources"));

    private ItemStack skilletStack = ItemStack.EMPTY;
    private ItemStack cookingStack = ItemStack.EMPTY;
    private int cookingTime;

    public SkilletBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.SKILLET.get(), pos, state);
    }

    public static void cookingTick(Level level, BlockPos pos, BlockState state, SkilletBlockEntity skillet) {
        if (skillet.isHeated() && !skillet.cookingStack.isEmpty()) {
            Optional<RecipeHolder<AbstractCookingRecipe>> recipe = skillet.recipeFor(skillet.cookingStack);
            if (recipe.isPresent() && ++skillet.cookingTime >= recipe.get().value().getCookingTime()) {
                skillet.cookAndOutputItems(skillet.cookingStack, level);
                skillet.cookingTime = 0;
            }
        } else {
            skillet.cookingTime = 0;
        }
    }

    private Optional<RecipeHolder<AbstractCookingRecipe>> recipeFor(ItemStack stack) {
        return level.getRecipeManager().getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(stack), level);
    }

    public boolean isHeated() {
        // Any tagged block below counts as heat in this stub, lit or not; Farmer's Delight's heat
        // check also needs a tagged block that has a lit property, such as a campfire, to be lit,
        // and can take heat through a conductor block.
        return level != null && level.getBlockState(getBlockPos().below()).is(HEAT_SOURCES);
    }

    public boolean isCooking() {
        return isHeated() && !cookingStack.isEmpty();
    }

    public ItemStack getStoredStack() {
        return cookingStack;
    }

    /** Puts as much of the stack in as fits, if it can be cooked; returns what is left. */
    public ItemStack addItemToCook(ItemStack added, Player player) {
        if (added.isEmpty() || recipeFor(added).isEmpty()) return added;
        if (!cookingStack.isEmpty() && !ItemStack.isSameItemSameComponents(cookingStack, added)) return added;
        int moved = Math.min(added.getCount(), added.getMaxStackSize() - cookingStack.getCount());
        ItemStack left = added.copy();
        if (cookingStack.isEmpty()) cookingStack = left.split(moved);
        else {
            cookingStack.grow(moved);
            left.shrink(moved);
        }
        inventoryChanged();
        return left;
    }

    /** Cooks one item of the stack and drops the result on top of the skillet. */
    public void cookAndOutputItems(ItemStack stack, Level level) {
        Optional<RecipeHolder<AbstractCookingRecipe>> recipe = recipeFor(stack);
        if (recipe.isEmpty()) return;
        ItemStack result = recipe.get().value().assemble(new SingleRecipeInput(stack), level.registryAccess());
        BlockPos pos = getBlockPos();
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, result));
        stack.shrink(1);
        inventoryChanged();
    }

    public void setSkilletItem(ItemStack stack) {
        skilletStack = stack.copyWithCount(1);
        inventoryChanged();
    }

    public ItemStack getSkilletAsItem() {
        return skilletStack.isEmpty() ? new ItemStack(ModItems.SKILLET.get()) : skilletStack.copy();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        var ops = RegistryOps.create(NbtOps.INSTANCE, registries);
        ItemStack.OPTIONAL_CODEC.encodeStart(ops, skilletStack).result().ifPresent(t -> tag.put("Skillet", t));
        ItemStack.OPTIONAL_CODEC.encodeStart(ops, cookingStack).result().ifPresent(t -> tag.put("Cooking", t));
        tag.putInt("CookingTime", cookingTime);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        var ops = RegistryOps.create(NbtOps.INSTANCE, registries);
        skilletStack = tag.contains("Skillet") ? ItemStack.OPTIONAL_CODEC.parse(ops, tag.get("Skillet")).result().orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        cookingStack = tag.contains("Cooking") ? ItemStack.OPTIONAL_CODEC.parse(ops, tag.get("Cooking")).result().orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        cookingTime = tag.getInt("CookingTime");
    }
}
