package com.alviza.foodattributes.cooking;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A block (or block tag) that supplies heat for cooking, with a per-source
 * multiplier.
 *
 * {@code requires_lit} defaults to {@code true} when the block has a LIT
 * property and {@code false} otherwise.
 *
 * @param block starts with {@code #} for tags, otherwise a block id
 */
public record CookingSource(String block, float multiplier, Optional<Boolean> requiresLit) {

    /** Codec used by datapack and network configuration records. */
    public static final Codec<CookingSource> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("block").forGetter(CookingSource::block),
            Codec.FLOAT.optionalFieldOf("multiplier", 1.0f).forGetter(CookingSource::multiplier),
            Codec.BOOL.optionalFieldOf("requires_lit").forGetter(CookingSource::requiresLit)
    ).apply(instance, CookingSource::new));

    /** Whether this source applies to the given block state. */
    public boolean matches(BlockState state) {
        // A leading # names a block tag and is stripped before parsing. ResourceLocation.parse
        // throws on a malformed id instead of returning no match.
        if (block.startsWith("#")) {
            var tag = TagKey.create(Registries.BLOCK, ResourceLocation.parse(block.substring(1)));
            if (!state.is(tag)) {
                return false;
            }
        } else {
            // An id that is not in the block registry matches nothing.
            var resolved = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(block));
            if (resolved.isEmpty() || !state.is(resolved.get())) {
                return false;
            }
        }
        // An unset requires_lit follows the state, so blocks with LIT must be lit. An explicit
        // true on a block without LIT still matches, and an explicit false ignores LIT.
        boolean needsLit = requiresLit.orElse(state.hasProperty(BlockStateProperties.LIT));
        if (needsLit && state.hasProperty(BlockStateProperties.LIT)) {
            return state.getValue(BlockStateProperties.LIT);
        }
        return true;
    }
}
