/*
 * Server-to-client sync of the consumable effects that items carry by default. collect reads the
 * CONSUMABLE_EFFECTS component of every registered item into a map keyed by item id.
 * onDatapackSync wraps that map in a payload and sends it. The handler registered in register
 * stores the received map client-side through IntrinsicEffects.set. register must run during
 * payload registration so the client can decode the payload when it arrives.
 */
package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.registry.FADataComponents;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Registers the client-bound {@code IntrinsicEffectsPayload} and collects + sends the
 * server's intrinsic consumable effects to players on datapack sync.
 */
public final class IntrinsicEffectsNetworking {

    private IntrinsicEffectsNetworking() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Payloads are registered under protocol version "1". The handler uses enqueueWork so that
        // IntrinsicEffects.set runs on the client's main thread rather than the network thread,
        // replacing the whole map each time.
        event.registrar("1").playToClient(
                IntrinsicEffectsPayload.TYPE,
                IntrinsicEffectsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> IntrinsicEffects.set(payload.effects())));
    }

    /** Sends the full map to the event's player, or to all players when no single player is given. */
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // The map is collected once per sync event, and the same payload is sent to every
        // recipient.
        IntrinsicEffectsPayload payload = new IntrinsicEffectsPayload(collect());
        ServerPlayer player = event.getPlayer();
        // A non-null player means one player is joining or being synced. Otherwise it is a reload,
        // and every online player gets the payload.
        if (player != null) {
            PacketDistributor.sendToPlayer(player, payload);
        } else {
            event.getPlayerList().getPlayers().forEach(p -> PacketDistributor.sendToPlayer(p, payload));
        }
    }

    private static Map<ResourceLocation, ConsumableEffects> collect() {
        Map<ResourceLocation, ConsumableEffects> map = new HashMap<>();
        for (Map.Entry<ResourceKey<Item>, Item> entry : BuiltInRegistries.ITEM.entrySet()) {
            // Reads the item's default components, so stacks changed at runtime do not affect this
            // map. Items without the component are left out, and clients get null for them.
            ConsumableEffects effects = entry.getValue().components().get(FADataComponents.CONSUMABLE_EFFECTS.get());
            if (effects != null) {
                map.put(entry.getKey().location(), effects);
            }
        }
        return map;
    }
}
