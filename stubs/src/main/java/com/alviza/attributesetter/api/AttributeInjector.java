// Stand-in for AttributeSetter's AttributeInjector: modifiers on one attribute computed from another
// attribute's final value, kept up to date on every living entity each tick.
package com.alviza.attributesetter.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleUnaryOperator;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class AttributeInjector {
    private record Injection(ResourceLocation target, ResourceLocation source, AttributeModifier.Operation operation,
                             DoubleUnaryOperator function) {
        ResourceLocation modifierId() {
            return ResourceLocation.fromNamespaceAndPath("attributesetter",
                    "injection/" + source.getNamespace() + "/" + source.getPath());
        }
    }

    private static final List<Injection> INJECTIONS = new ArrayList<>();

    private AttributeInjector() {
    }

    /** target gets a modifier of function(final value of source), combined by operation. */
    public static synchronized void registerInjectionFromFinal(ResourceLocation target, ResourceLocation source,
                                                               AttributeModifier.Operation operation, DoubleUnaryOperator function) {
        INJECTIONS.add(new Injection(target, source, operation, function));
    }

    /** Drops every registration; AttributeSetter calls this when it reloads. */
    public static synchronized void clearAll() {
        INJECTIONS.clear();
    }

    /** Brings the injected modifiers of one entity up to date. */
    public static synchronized void apply(LivingEntity entity) {
        for (Injection injection : INJECTIONS) {
            var target = BuiltInRegistries.ATTRIBUTE.getHolder(injection.target());
            var source = BuiltInRegistries.ATTRIBUTE.getHolder(injection.source());
            if (target.isEmpty() || source.isEmpty()) continue;
            AttributeInstance targetInstance = entity.getAttribute(target.get());
            AttributeInstance sourceInstance = entity.getAttribute(source.get());
            if (targetInstance == null || sourceInstance == null) continue;
            double amount = injection.function().applyAsDouble(sourceInstance.getValue());
            targetInstance.addOrUpdateTransientModifier(new AttributeModifier(injection.modifierId(), amount, injection.operation()));
        }
    }
}
