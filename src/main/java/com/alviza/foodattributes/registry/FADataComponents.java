/*
 * Registers four item data components in the "foodattributes" namespace. Each is persistent, so it
 * is saved with the item stack, and network-synchronized, so clients see it. COMPONENTS must be
 * registered with the mod event bus before any holder resolves.
 */
package com.alviza.foodattributes.registry;

import com.alviza.foodattributes.cooking.CookingIngredient;
import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.DishFoodData;
import com.alviza.foodattributes.effect.ConsumableEffects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class FADataComponents {
        /**
         * Created with createDataComponents, whose registerComponentType takes a builder function
         * and returns a typed holder.
         */
        public static final DeferredRegister.DataComponents COMPONENTS =
                        DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "foodattributes");

        /**
         * The only component with its own stream codec; the other three derive theirs from their
         * persistent codec.
         */
        public static final DeferredHolder<DataComponentType<?>, DataComponentType<ConsumableEffects>> CONSUMABLE_EFFECTS =
                        COMPONENTS.registerComponentType(
                                        "consumable_effects",
                                        builder -> builder
                                                        .persistent(ConsumableEffects.CODEC)
                                                        .networkSynchronized(ConsumableEffects.STREAM_CODEC)
                        );

        /**
         * fromCodecWithRegistries encodes through the same codec with registry access, so the
         * saved form and the network form cannot drift apart when DishData.CODEC changes.
         */
        public static final DeferredHolder<DataComponentType<?>, DataComponentType<DishData>> DISH_COOKING =
                        COMPONENTS.registerComponentType(
                                        "dish_cooking",
                                        builder -> builder.persistent(DishData.CODEC)
                                                        .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(DishData.CODEC))
                        );

        public static final DeferredHolder<DataComponentType<?>, DataComponentType<DishFoodData>> DISH_FOOD =
                        COMPONENTS.registerComponentType(
                                        "dish_food",
                                        builder -> builder.persistent(DishFoodData.CODEC)
                                                        .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(DishFoodData.CODEC))
                        );

        /**
         * Holds one CookingIngredient per stack; setting it again replaces the previous value,
         * because item components store a single value per type.
         */
        public static final DeferredHolder<DataComponentType<?>, DataComponentType<CookingIngredient>> INHERITED_INGREDIENT =
                        COMPONENTS.registerComponentType(
                                        "inherited_ingredient",
                                        builder -> builder.persistent(CookingIngredient.CODEC)
                                                        .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(CookingIngredient.CODEC))
                        );
}
