package com.alviza.foodattributes.survival;

import com.alviza.foodattributes.FAConfig;

import net.minecraft.world.level.Level;

/**
 * The hunger settings as each side sees them: the server reads its own config, the client the
 * values the server last sent (SurvivalNetworking).
 */
public final class SyncedSettings {
    private static volatile boolean hungerDisabled = false;
    private static volatile boolean alwaysEdible = false;

    private SyncedSettings() {
    }

    /** Called on the client when the server's settings arrive. */
    public static void set(boolean hungerSystemDisabled, boolean alwaysEdibleSetting) {
        hungerDisabled = hungerSystemDisabled;
        alwaysEdible = alwaysEdibleSetting;
    }

    /** Back to the defaults, so nothing carries over to the next server joined. */
    public static void clear() {
        set(false, false);
    }

    /** Whether any food can be eaten at any time; hungerSystemDisabled implies it. */
    public static boolean alwaysEdible(Level level) {
        if (level.isClientSide) return alwaysEdible || hungerDisabled;
        return FAConfig.ALWAYS_EDIBLE.get() || FAConfig.HUNGER_SYSTEM_DISABLED.get();
    }

    public static boolean hungerDisabledOnClient() {
        return hungerDisabled;
    }
}
