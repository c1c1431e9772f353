// Stand-in for Minecraft's Blocks: the vanilla blocks the mod, its data and its tests use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block MAGMA_BLOCK = register("magma_block", new Block());
    public static final Block FIRE = register("fire", new Block());
    public static final Block LAVA = register("lava", new Block());
    public static final Block WATER = register("water", new Block());
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock());
    public static final Block FURNACE = register("furnace", new FurnaceBlock());
    public static final Block SMOKER = register("smoker", new SmokerBlock());
    public static final Block BLAST_FURNACE = register("blast_furnace", new BlastFurnaceBlock());

    private Blocks() {
    }

    /** Registers the block, and the block entity type of the furnaces and the campfire under the same name. */
    private static Block register(String name, Block block) {
        Registry.register(BuiltInRegistries.BLOCK, name, block);
        BlockEntityType<?> type = block instanceof FurnaceBlock f ? f.getBlockEntityType()
                : block instanceof CampfireBlock c ? c.getBlockEntityType() : null;
        if (type != null) Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, name, type);
        return block;
    }
}
