/*
 * Three cooking modes for an ingredient, stored and parsed as the lowercase strings stir, sided
 * and none through CODEC, which matches on getSerializedName.
 */
package com.alviza.foodattributes.cooking;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum CookMode implements StringRepresentable {
    STIR("stir"),
    SIDED("sided"),
    NONE("none");

    public static final Codec<CookMode> CODEC = StringRepresentable.fromEnum(CookMode::values);

    private final String name;

    CookMode(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
