// Stand-in for AttributeSetter's ItemSetter: a change that an entry applies to each item it selects.
package com.alviza.attributesetter.setters.item;

import net.minecraft.world.item.Item;

public abstract class ItemSetter {
    protected ItemSetter() {
    }

    public abstract void apply(Item item);
}
