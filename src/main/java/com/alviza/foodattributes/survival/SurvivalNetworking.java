/*
 * Carries the server's hungerSystemDisabled and alwaysEdible values to clients in one two-boolean
 * payload. register declares the payload as server-to-client under version "1", and its handler
 * stores the values in SyncedSettings. onDatapackSync builds the payload from FAConfig and sends
 * it either to one player or to all.
 */
package com.alviza.foodattributes.survival;

import com.alviza.foodattributes.FAConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Sends the server's hunger settings to its clients on join and reload. */
public final class SurvivalNetworking {

    private SurvivalNetworking() {
    }

    /**
     * STREAM_CODEC writes and reads the two booleans in this order, and composite passes the
     * decoded values positionally to the constructor.
     */
    public record SettingsPayload(boolean hungerSystemDisabled, boolean alwaysEdible) implements CustomPacketPayload {
        public static final Type<SettingsPayload> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("foodattributes", "survival_settings"));

        public static final StreamCodec<RegistryFriendlyByteBuf, SettingsPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, SettingsPayload::hungerSystemDisabled,
                ByteBufCodecs.BOOL, SettingsPayload::alwaysEdible,
                SettingsPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // enqueueWork moves the write to SyncedSettings off the network thread onto the main
        // thread; the version string must match between the two sides' registrations.
        event.registrar("1").playToClient(SettingsPayload.TYPE, SettingsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> SyncedSettings.set(payload.hungerSystemDisabled(), payload.alwaysEdible())));
    }

    /** To the joining player, or to everyone after a reload. */
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // The values are read from the config at send time, so a config change reaches clients
        // with the next sync.
        SettingsPayload payload = new SettingsPayload(FAConfig.HUNGER_SYSTEM_DISABLED.get(), FAConfig.ALWAYS_EDIBLE.get());
        if (event.getPlayer() != null) {
            PacketDistributor.sendToPlayer(event.getPlayer(), payload);
        } else {
            PacketDistributor.sendToAllPlayers(payload);
        }
    }
}
