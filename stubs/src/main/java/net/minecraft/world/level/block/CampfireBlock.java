// Stand-in for Minecraft's CampfireBlock: lit by default, can be waterlogged; food with a campfire recipe
// used on it is placed on it, and its block entity cooks that food while it is lit.
package net.minecraft.world.level.block;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

public class CampfireBlock extends Block implements EntityBlock {
    private final BlockEntityType<CampfireBlockEntity> blockEntityType =
            BlockEntityType.Builder.<CampfireBlockEntity>of(this::newBlockEntity, this).build(null);

    public CampfireBlock() {
        // Only lit and waterlogged are given here, while Minecraft's campfire also has signal fire
        // and facing properties.
        super(BlockStateProperties.LIT, BlockStateProperties.WATERLOGGED);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.LIT, true));
    }

    public BlockEntityType<CampfireBlockEntity> getBlockEntityType() {
        return blockEntityType;
    }

    @Override
    public CampfireBlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CampfireBlockEntity(blockEntityType, pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given on the client, where Minecraft runs a particle tick for a lit
        // campfire.
        if (level.isClientSide || type != blockEntityType) return null;
        BlockEntityTicker<CampfireBlockEntity> ticker = state.getValue(BlockStateProperties.LIT)
                ? CampfireBlockEntity::cookTick : CampfireBlockEntity::cooldownTick;
        return (BlockEntityTicker<T>) ticker;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof CampfireBlockEntity campfire) {
            Optional<RecipeHolder<AbstractCookingRecipe>> recipe = campfire.getCookableRecipe(stack);
            if (recipe.isPresent()) {
                if (!level.isClientSide && campfire.placeFood(player, stack, recipe.get().value().getCookingTime())) {
                    return ItemInteractionResult.SUCCESS;
                }
                return ItemInteractionResult.CONSUME;
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
