// Stand-in for AttributeSetter's TemporaryAttributeInjection: an attribute modifier that stays on an
// entity until the game time endTick.
package com.alviza.attributesetter;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class TemporaryAttributeInjection {
    public Holder<Attribute> attribute;
    public AttributeModifier modifier;
    public long duration;
    public long endTick;

    public TemporaryAttributeInjection copy() {
        TemporaryAttributeInjection copy = new TemporaryAttributeInjection();
        copy.attribute = attribute;
        copy.modifier = modifier;
        copy.duration = duration;
        copy.endTick = endTick;
        return copy;
    }

    /** A copy whose modifier amount is multiplied by mult. */
    public TemporaryAttributeInjection withAmountMult(double mult) {
        TemporaryAttributeInjection copy = copy();
        copy.modifier = new AttributeModifier(modifier.id(), modifier.amount() * mult, modifier.operation());
        return copy;
    }
}
