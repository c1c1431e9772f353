// Stand-in for Minecraft's BlastFurnaceBlock: a furnace for blasting recipes.
package net.minecraft.world.level.block;

import net.minecraft.world.item.crafting.RecipeType;

public class BlastFurnaceBlock extends FurnaceBlock {
    public BlastFurnaceBlock() {
        super(RecipeType.BLASTING);
    }
}
