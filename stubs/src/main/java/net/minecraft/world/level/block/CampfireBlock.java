// Stand-in for Minecraft's CampfireBlock: lit by default, can be waterlogged.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CampfireBlock extends Block {
    public CampfireBlock() {
        super(BlockStateProperties.LIT, BlockStateProperties.WATERLOGGED);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.LIT, true));
    }
}
