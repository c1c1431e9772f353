// Stand-in for Cuisine Delight's registrations: the plate item and the component holding its data.
package dev.xkmc.cuisinedelight.init.registrate;

import dev.xkmc.cuisinedelight.content.item.BaseFoodItem;
import dev.xkmc.cuisinedelight.content.logic.CookedFoodData;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CDItems {
    public static final DataComponentType<CookedFoodData> FOOD_DATA = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            "cuisinedelight:food_data", DataComponentType.<CookedFoodData>builder().persistent(CookedFoodData.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(CookedFoodData.CODEC)).build());
    public static final Item PLATE = Registry.register(BuiltInRegistries.ITEM, "cuisinedelight:plate", new BaseFoodItem(
            new Item.Properties().stacksTo(1).food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build())));

    private CDItems() {
    }

    /** A plate carrying this data. */
    public static ItemStack plate(CookedFoodData data) {
        ItemStack stack = new ItemStack(PLATE);
        stack.set(FOOD_DATA, data);
        return stack;
    }

    /** A plate with this score whose ingredients all came out well. */
    public static ItemStack plate(int score, ItemStack... ingredients) {
        return plate(new CookedFoodData(score, List.of(ingredients).stream()
                .map(s -> new CookedFoodData.Entry(s, false, false, false)).toList()));
    }
}
