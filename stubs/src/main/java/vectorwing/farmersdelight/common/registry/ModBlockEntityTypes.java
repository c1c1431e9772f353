// Stand-in for Farmer's Delight's block entity registry: the skillet's block entity type.
package vectorwing.farmersdelight.common.registry;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import vectorwing.farmersdelight.common.block.entity.SkilletBlockEntity;

public final class ModBlockEntityTypes {
    /**
     * Registers at class load, after ModBlocks, not deferred as in Farmer's Delight.
     */
    private static final BlockEntityType<SkilletBlockEntity> SKILLET_TYPE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            "farmersdelight:skillet", BlockEntityType.Builder.of(SkilletBlockEntity::new, ModBlocks.SKILLET.get()).build(null));
    public static final Supplier<BlockEntityType<SkilletBlockEntity>> SKILLET = () -> SKILLET_TYPE;

    private ModBlockEntityTypes() {
    }
}
