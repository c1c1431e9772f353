// Stand-in for Farmer's Delight's SkilletBlock: a waterloggable block holding a SkilletBlockEntity that
// cooks while heated; using it with food puts the food in, and breaking it gives the skillet item back.
package vectorwing.farmersdelight.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import vectorwing.farmersdelight.common.block.entity.SkilletBlockEntity;
import vectorwing.farmersdelight.common.registry.ModBlockEntityTypes;

public class SkilletBlock extends Block implements EntityBlock {
    public SkilletBlock() {
        // Only the waterlogged property is declared in this stub; Farmer's Delight's skillet block
        // also has a horizontal facing for its handle.
        super(BlockStateProperties.WATERLOGGED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SkilletBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // This stub gives the client no ticker, unlike Farmer's Delight, which runs an animation
        // tick there for cooking particles.
        if (level.isClientSide || type != ModBlockEntityTypes.SKILLET.get()) return null;
        return (BlockEntityTicker<T>) (BlockEntityTicker<SkilletBlockEntity>) SkilletBlockEntity::cookingTick;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        if (stack.isEmpty() || !(level.getBlockEntity(pos) instanceof SkilletBlockEntity skillet)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        ItemStack left = skillet.addItemToCook(stack, player);
        if (left.getCount() == stack.getCount()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        player.setItemInHand(hand, left);
        return ItemInteractionResult.SUCCESS;
    }

    /** Breaking the skillet drops the skillet item it was placed from. */
    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        if (blockEntity instanceof SkilletBlockEntity skillet) {
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, skillet.getSkilletAsItem()));
        }
    }
}
