/*
 * Converts a temporary attribute injection to and from a map of attribute, value, operation,
 * optional id and duration. OPERATION reads text aliases into modifier operations and writes the
 * canonical name back. MAP_CODEC groups the fields and builds the injection in its constructor
 * lambda, falling back to defaultId when no id is given. CODEC wraps the same map format as a
 * standalone codec.
 */
package com.alviza.foodattributes.cooking;

import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * {@link TemporaryAttributeInjection} codec that reads a friendlier modifier operation name:
 *
 * <pre>
 * {
 *   "attribute": "minecraft:generic.max_health",
 *   "value": 4.0,
 *   "operation": "addition",
 *   "id": "foodattributes:golden_chef_bonus",
 *   "duration": 2400
 * }
 * </pre>
 *
 * Operation names: {@code addition} ({@code +}), {@code multiply_base} ({@code %}), {@code multiply_total}
 * ({@code *} / {@code x}). {@code operation} defaults to addition, {@code duration} to 0, and a missing {@code id}
 * is derived from the attribute.
 */
public final class FoodAttributeInjections {
    /**
     * Decoding can fail through parseOperation, while encoding always succeeds, so an input of "+"
     * is written back as "addition".
     */
    private static final Codec<AttributeModifier.Operation> OPERATION = Codec.STRING
            .comapFlatMap(FoodAttributeInjections::parseOperation, FoodAttributeInjections::operationName);

    /**
     * Encoding always writes an id, because the getter wraps the modifier id in Optional.of, so a
     * derived id appears in re-encoded output.
     */
    public static final MapCodec<TemporaryAttributeInjection> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BuiltInRegistries.ATTRIBUTE.holderByNameCodec().fieldOf("attribute").forGetter(i -> i.attribute),
            Codec.DOUBLE.fieldOf("value").forGetter(i -> i.modifier.amount()),
            OPERATION.optionalFieldOf("operation", AttributeModifier.Operation.ADD_VALUE).forGetter(i -> i.modifier.operation()),
            ResourceLocation.CODEC.optionalFieldOf("id").forGetter(i -> Optional.of(i.modifier.id())),
            Codec.LONG.optionalFieldOf("duration", 0L).forGetter(i -> i.duration)
    ).apply(instance, (attribute, value, operation, id, duration) -> {
        TemporaryAttributeInjection injection = new TemporaryAttributeInjection();
        injection.attribute = attribute;
        // With no id the modifier id comes from the attribute, so two injections on the same
        // attribute that both omit an id get the same id.
        injection.modifier = new AttributeModifier(id.orElseGet(() -> defaultId(attribute)), value, operation);
        injection.duration = duration;
        return injection;
    }));

    public static final Codec<TemporaryAttributeInjection> CODEC = MAP_CODEC.codec();

    private FoodAttributeInjections() {
    }

    private static ResourceLocation defaultId(Holder<Attribute> attribute) {
        // A holder with no registry key falls back to minecraft:unknown.
        ResourceLocation loc = attribute.unwrapKey().map(ResourceKey::location)
                .orElse(ResourceLocation.fromNamespaceAndPath("minecraft", "unknown"));
        // Example: minecraft:generic.max_health gives
        // foodattributes:cooking/minecraft_generic.max_health, and the fallback gives
        // foodattributes:cooking/minecraft_unknown.
        return ResourceLocation.fromNamespaceAndPath("foodattributes", "cooking/" + loc.getNamespace() + "_" + loc.getPath());
    }

    private static DataResult<AttributeModifier.Operation> parseOperation(String s) {
        // Lowercasing with Locale.ROOT lets "ADDITION" or "Multiply_Base" match regardless of the
        // default locale, while the error message keeps the text as written.
        return switch (s.toLowerCase(Locale.ROOT)) {
            case "+", "add", "addition", "add_value" -> DataResult.success(AttributeModifier.Operation.ADD_VALUE);
            case "%", "percent", "multiply_base", "add_multiplied_base" -> DataResult.success(AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            case "*", "x", "multiply_total", "add_multiplied_total" -> DataResult.success(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            default -> DataResult.error(() -> "Unknown attribute operation: " + s);
        };
    }

    private static String operationName(AttributeModifier.Operation operation) {
        // The switch covers all three enum constants, so no default branch is needed.
        return switch (operation) {
            case ADD_VALUE -> "addition";
            case ADD_MULTIPLIED_BASE -> "multiply_base";
            case ADD_MULTIPLIED_TOTAL -> "multiply_total";
        };
    }
}
