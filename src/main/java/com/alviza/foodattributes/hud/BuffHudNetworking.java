/*
 * Registers the buff payload for play-phase delivery to the client under version "1". Each
 * received list is handed to ActiveBuffs inside enqueueWork.
 */
package com.alviza.foodattributes.hud;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class BuffHudNetworking {

    private BuffHudNetworking() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1")
                .playToClient(ActiveBuffsPayload.TYPE, ActiveBuffsPayload.STREAM_CODEC,
                        (payload, context) -> context.enqueueWork(() -> ActiveBuffs.set(payload.buffs())));
    }
}
