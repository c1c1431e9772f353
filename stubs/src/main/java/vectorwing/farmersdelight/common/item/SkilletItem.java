// Stand-in for Farmer's Delight's SkilletItem: places a skillet block that remembers this stack.
package vectorwing.farmersdelight.common.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import vectorwing.farmersdelight.common.block.entity.SkilletBlockEntity;

public class SkilletItem extends BlockItem {
    public SkilletItem(Block block, Properties properties) {
        super(block, properties.stacksTo(1));
    }

    @Override
    protected void placed(Level level, BlockPos pos, ItemStack stack) {
        if (level.getBlockEntity(pos) instanceof SkilletBlockEntity skillet) skillet.setSkilletItem(stack);
    }
}
