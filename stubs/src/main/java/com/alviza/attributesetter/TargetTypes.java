// Stand-in for AttributeSetter's TargetTypes: per target kind (items here), the setter builders and
// shorthand handlers that mods register, asked in priority order (highest first).
package com.alviza.attributesetter;

import com.alviza.attributesetter.selectors.ASSelector;
import com.alviza.attributesetter.setters.item.ItemSetter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class TargetTypes {
    public static final TargetTypes ITEM = new TargetTypes();

    /** Turns one entry into a setter, or null when the entry isn't this builder's. */
    @FunctionalInterface
    public interface SetterBuilder {
        ItemSetter build(JsonElement entry, String entryId, ASSelector selector);
    }

    /** A shorthand entry: its name, and the entry's other keys. */
    public record Shorthand(String op, JsonObject base) {
        public boolean opIs(String... names) {
            for (String name : names) if (name.equalsIgnoreCase(op)) return true;
            return false;
        }
    }

    /** Rewrites a shorthand into a full entry, or null when it isn't this handler's. */
    @FunctionalInterface
    public interface ShorthandHandler {
        JsonObject rewrite(Shorthand shorthand, String entryId);
    }

    private record Ranked<T>(int priority, T value) {
    }

    private final List<Ranked<SetterBuilder>> builders = new ArrayList<>();
    private final List<Ranked<ShorthandHandler>> shorthands = new ArrayList<>();

    private TargetTypes() {
    }

    public synchronized void registerSetterBuilder(int priority, SetterBuilder builder) {
        builders.add(new Ranked<>(priority, builder));
        builders.sort(Comparator.comparingInt((Ranked<SetterBuilder> r) -> r.priority()).reversed());
    }

    public synchronized void registerSetterShorthand(int priority, ShorthandHandler handler) {
        shorthands.add(new Ranked<>(priority, handler));
        shorthands.sort(Comparator.comparingInt((Ranked<ShorthandHandler> r) -> r.priority()).reversed());
    }

    public synchronized JsonObject rewriteShorthand(Shorthand shorthand, String entryId) {
        for (Ranked<ShorthandHandler> h : shorthands) {
            JsonObject rewritten = h.value().rewrite(new Shorthand(shorthand.op(), shorthand.base().deepCopy()), entryId);
            if (rewritten != null) return rewritten;
        }
        return null;
    }

    public synchronized ItemSetter buildSetter(JsonObject entry, String entryId, ASSelector selector) {
        for (Ranked<SetterBuilder> b : builders) {
            ItemSetter setter = b.value().build(entry, entryId, selector);
            if (setter != null) return setter;
        }
        return null;
    }
}
