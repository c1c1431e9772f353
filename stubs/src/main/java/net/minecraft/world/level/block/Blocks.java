// Stand-in for Minecraft's Blocks: the vanilla blocks the mod, its data and its tests use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block MAGMA_BLOCK = register("magma_block", new Block());
    public static final Block FIRE = register("fire", new Block());
    public static final Block LAVA = register("lava", new Block());
    public static final Block WATER = register("water", new Block());
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock());
    public static final Block FURNACE = register("furnace", new FurnaceBlock());

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
