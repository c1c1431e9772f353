// Stand-in for Minecraft's AttributeMap: the attribute instances an entity type supports.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;

/**
 * Every supplied instance is built at once, where Minecraft creates each one on first use and
 * tracks the changed ones for syncing.
 */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new IdentityHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.defaults().forEach((holder, base) -> instances.put(holder.value(), new AttributeInstance(holder, base)));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute.value());
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute.value());
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance inst = getInstance(attribute);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return inst.getValue();
    }

    public Collection<AttributeInstance> getInstances() {
        return List.copyOf(instances.values());
    }
}
