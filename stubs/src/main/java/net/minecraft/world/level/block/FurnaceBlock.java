// Stand-in for Minecraft's FurnaceBlock (and, through its subclasses, the smoker and blast furnace): a
// block with a furnace block entity cooking its kind of recipes, lit while it burns fuel.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class FurnaceBlock extends Block implements EntityBlock {
    private final RecipeType<AbstractCookingRecipe> recipeType;
    private final BlockEntityType<AbstractFurnaceBlockEntity> blockEntityType;

    public FurnaceBlock() {
        this(RecipeType.SMELTING);
    }

    protected FurnaceBlock(RecipeType<AbstractCookingRecipe> recipeType) {
        // Only lit is given here, while Minecraft's furnaces also have a facing property, and
        // useWithoutItem is not overridden, so using the block passes instead of opening the
        // furnace menu.
        super(BlockStateProperties.LIT);
        this.recipeType = recipeType;
        this.blockEntityType = BlockEntityType.Builder.<AbstractFurnaceBlockEntity>of(this::newBlockEntity, this).build(null);
    }

    public BlockEntityType<AbstractFurnaceBlockEntity> getBlockEntityType() {
        return blockEntityType;
    }

    @Override
    public AbstractFurnaceBlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AbstractFurnaceBlockEntity(blockEntityType, pos, state, recipeType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || type != blockEntityType) return null;
        return (BlockEntityTicker<T>) (BlockEntityTicker<AbstractFurnaceBlockEntity>) AbstractFurnaceBlockEntity::serverTick;
    }
}
