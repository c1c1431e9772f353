package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.registry.FAConsumableEffects;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The active consumable effects, each with the tick it ends at.
 *
 * <p>Entries are indexed by effect id and grouped by {@link ConsumableEffect#typeId()}; on-hit
 * cooldowns are tracked per effect id.
 */
public final class ActiveConsumableEffects {

    /** One registered effect and the tick at which it ends. */
    public record Entry(ConsumableEffect effect, long endTick) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                FAConsumableEffects.CODEC.fieldOf("effect").forGetter(Entry::effect),
                Codec.LONG.fieldOf("end_tick").forGetter(Entry::endTick)
        ).apply(instance, Entry::new));
    }

    /** Persisted as one flat list; the indices are rebuilt on load. */
    public static final Codec<ActiveConsumableEffects> CODEC = Entry.CODEC.listOf().xmap(
            ActiveConsumableEffects::new, ActiveConsumableEffects::entries);

    /**
     * byId keeps insertion order; byType holds the same Entry objects grouped by type id. index
     * and deindex must be used together so both maps stay in step.
     */
    private final LinkedHashMap<ResourceLocation, Entry> byId = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<Entry>> byType = new LinkedHashMap<>();
    /** Tick at which each effect's on-hit trigger is ready again, by effect id. */
    private final Map<ResourceLocation, Long> onHitReadyAt = new HashMap<>();

    public ActiveConsumableEffects() {
    }

    /**
     * Rebuilds both indices from the saved list in order. On-hit cooldowns are not saved, so after
     * a load every effect starts ready.
     */
    private ActiveConsumableEffects(List<Entry> entries) {
        for (Entry e : entries) {
            index(e);
        }
    }

    private List<Entry> entries() {
        return new ArrayList<>(byId.values());
    }

    /** Snapshot of the active entries. */
    public List<Entry> activeEntries() {
        return new ArrayList<>(byId.values());
    }

    /**
     * Does not remove an older entry with the same id from byType. Callers replacing an entry must
     * deindex it first, as put does.
     */
    private void index(Entry entry) {
        byId.put(entry.effect().id(), entry);
        byType.computeIfAbsent(entry.effect().typeId(), k -> new ArrayList<>()).add(entry);
    }

    /**
     * Touches byType only; removal from byId is left to the caller. Empty buckets are dropped, so
     * byType never holds an empty list.
     */
    private void deindex(Entry entry) {
        List<Entry> bucket = byType.get(entry.effect().typeId());
        if (bucket == null) {
            return;
        }
        bucket.remove(entry);
        if (bucket.isEmpty()) {
            byType.remove(entry.effect().typeId());
        }
    }

    /**
     * Records an effect until {@code endTick}. If one with the same id is already active, it is
     * replaced by the result of {@link ConsumableEffect#resolveConflict} on the existing effect.
     */
    public void put(ConsumableEffect effect, long endTick) {
        Entry existing = byId.get(effect.id());
        // resolveConflict is called on the existing effect with the new one. The end tick is
        // always the new one, whichever effect is kept.
        ConsumableEffect resolved = existing == null ? effect : existing.effect().resolveConflict(effect);
        if (existing != null) {
            // Without this the old entry would stay in byType while byId points at the new one.
            deindex(existing);
        }
        index(new Entry(resolved, endTick));
    }

    /** Drops expired entries (and their on-hit cooldown stamps); true if anything expired. */
    public boolean prune(long gameTime) {
        boolean removed = false;
        // Removing through the iterator avoids a ConcurrentModificationException on byId.
        Iterator<Entry> it = byId.values().iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            // An entry whose end tick equals the current tick counts as expired.
            if (e.endTick() <= gameTime) {
                it.remove();
                deindex(e);
                // Replacing an effect through put keeps its cooldown stamp; only expiry clears it.
                onHitReadyAt.remove(e.effect().id());
                removed = true;
            }
        }
        return removed;
    }

    public boolean isEmpty() {
        return byId.isEmpty();
    }

    /** The active on-hit effects. */
    public List<OnHitConsumableEffect> onHitEffects() {
        List<OnHitConsumableEffect> out = new ArrayList<>();
        for (List<Entry> bucket : byType.values()) {
            for (Entry e : bucket) {
                if (e.effect() instanceof OnHitConsumableEffect onHit) {
                    out.add(onHit);
                }
            }
        }
        return out;
    }

    public boolean onHitReady(ResourceLocation id, long gameTime) {
        Long readyAt = onHitReadyAt.get(id);
        // With no stamp the effect is ready. It is ready again on the tick equal to the stamp.
        return readyAt == null || gameTime >= readyAt;
    }

    public void stampOnHitCooldown(ResourceLocation id, long readyAtTick) {
        onHitReadyAt.put(id, readyAtTick);
    }

    /** The active when-attacked effects. */
    public List<OnAttackedConsumableEffect> onAttackedEffects() {
        List<OnAttackedConsumableEffect> out = new ArrayList<>();
        for (List<Entry> bucket : byType.values()) {
            for (Entry e : bucket) {
                if (e.effect() instanceof OnAttackedConsumableEffect onAttacked) {
                    out.add(onAttacked);
                }
            }
        }
        return out;
    }
}
