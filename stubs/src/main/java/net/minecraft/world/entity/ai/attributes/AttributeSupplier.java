// Stand-in for Minecraft's AttributeSupplier: the attributes (and base values) an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

/**
 * The class serves as its own builder and stays mutable, while Minecraft builds an immutable
 * supplier.
 */
public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> defaults = new LinkedHashMap<>();

    public static AttributeSupplier builder() {
        return new AttributeSupplier();
    }

    public AttributeSupplier add(Holder<Attribute> attribute) {
        return add(attribute, attribute.value().getDefaultValue());
    }

    public AttributeSupplier add(Holder<Attribute> attribute, double base) {
        defaults.put(attribute, base);
        return this;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return defaults.keySet().stream().anyMatch(h -> h.value() == attribute.value());
    }

    Map<Holder<Attribute>, Double> defaults() {
        return defaults;
    }
}
