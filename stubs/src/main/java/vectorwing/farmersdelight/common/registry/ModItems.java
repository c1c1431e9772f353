// Stand-in for Farmer's Delight's item registry: the skillet item.
package vectorwing.farmersdelight.common.registry;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import vectorwing.farmersdelight.common.item.SkilletItem;

public final class ModItems {
    /**
     * Registers at class load, not through Farmer's Delight's deferred register.
     */
    private static final Item SKILLET_ITEM = Registry.register(BuiltInRegistries.ITEM, "farmersdelight:skillet",
            new SkilletItem(ModBlocks.SKILLET.get(), new Item.Properties()));
    public static final Supplier<Item> SKILLET = () -> SKILLET_ITEM;

    private ModItems() {
    }
}
