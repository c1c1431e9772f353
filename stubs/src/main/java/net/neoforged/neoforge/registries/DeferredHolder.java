// Stand-in for NeoForge's DeferredHolder: a registry entry known by id before it is registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @SuppressWarnings("unchecked")
    static <R> Registry<R> registry(ResourceLocation registryName) {
        if (registryName.equals(NeoForgeRegistries.Keys.ATTACHMENT_TYPES.location())) {
            return (Registry<R>) NeoForgeRegistries.ATTACHMENT_TYPES;
        }
        for (Registry<?> r : BuiltInRegistries.ALL) {
            if (r.key().location().equals(registryName)) return (Registry<R>) r;
        }
        throw new IllegalStateException("Unknown registry " + registryName);
    }

    /**
     * Looks up the registry and the entry on each call, while NeoForge binds the holder once and
     * reuses it.
     */
    private Holder.Reference<R> holder() {
        return DeferredHolder.<R>registry(key.registry()).getHolder(key.location())
                .orElseThrow(() -> new IllegalStateException("Registry object not present: " + key.location()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) holder().value();
    }

    @Override
    public R value() {
        return get();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return holder().is(tag);
    }

    @Override
    public Stream<TagKey<R>> tags() {
        return holder().tags();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeferredHolder<?, ?> h && h.key == key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
