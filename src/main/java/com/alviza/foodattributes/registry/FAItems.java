/*
 * Registers a single item, "foodattributes:dish", which is created lazily as a DishItem with
 * default properties once ITEMS is registered.
 */
package com.alviza.foodattributes.registry;

import com.alviza.foodattributes.cooking.DishItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class FAItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("foodattributes");

    /**
     * Typed as Item, so DishItem-specific methods need a cast.
     */
    public static final DeferredItem<Item> DISH = ITEMS.register(
            "dish",
            () -> new DishItem(new Item.Properties())
    );
}
