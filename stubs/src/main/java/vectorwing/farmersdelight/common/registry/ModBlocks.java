// Stand-in for Farmer's Delight's block registry: the skillet block.
package vectorwing.farmersdelight.common.registry;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import vectorwing.farmersdelight.common.block.SkilletBlock;

public final class ModBlocks {
    /**
     * Registers at class load, not through Farmer's Delight's deferred register.
     */
    private static final Block SKILLET_BLOCK = Registry.register(BuiltInRegistries.BLOCK, "farmersdelight:skillet", new SkilletBlock());
    public static final Supplier<Block> SKILLET = () -> SKILLET_BLOCK;

    private ModBlocks() {
    }
}
