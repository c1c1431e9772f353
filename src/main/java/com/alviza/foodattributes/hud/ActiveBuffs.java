package com.alviza.foodattributes.hud;

import java.util.List;

/**
 * Holds the buffs reported by the server, for the client-side HUD renderer
 * to draw. It is a volatile snapshot that is swapped whole rather than
 * mutated in place.
 */
public final class ActiveBuffs {

    private static volatile List<ActiveBuffsPayload.Buff> current = List.of();

    private ActiveBuffs() {}

    /**
     * The list is stored as passed, not copied. Callers must not modify it afterwards, since the
     * renderer reads it directly.
     */
    public static void set(List<ActiveBuffsPayload.Buff> buffs) {
        current = buffs;
    }

    public static List<ActiveBuffsPayload.Buff> get() {
        return current;
    }

    public static void clear() {
        current = List.of();
    }
}
