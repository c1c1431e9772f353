// Stand-in for Minecraft's SmokerBlock: a furnace for smoking recipes.
package net.minecraft.world.level.block;

import net.minecraft.world.item.crafting.RecipeType;

public class SmokerBlock extends FurnaceBlock {
    public SmokerBlock() {
        super(RecipeType.SMOKING);
    }
}
