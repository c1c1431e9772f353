// Stand-in for Minecraft's FurnaceBlock: lit while it burns fuel.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class FurnaceBlock extends Block {
    public FurnaceBlock() {
        super(BlockStateProperties.LIT);
    }
}
