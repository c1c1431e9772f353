/*
 * Defines and registers the two cooking payloads: a server-to-client snapshot of the cooking
 * configuration and a client-to-server ingredient selection index. ConfigPayload.current reads the
 * live values from FAConfig and CookingConfigs, and the client handler writes them back into
 * CookingConfigs. Both handlers defer their work with enqueueWork instead of touching game state
 * on the network thread. The selection handler stores the index on the sending player's
 * SKILLET_SELECTION attachment.
 */
package com.alviza.foodattributes.cooking;

import com.alviza.foodattributes.FAConfig;
import com.alviza.foodattributes.registry.FAAttachments;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Payload registration and config sync. */
public final class CookingNetworking {
    /**
     * Only static members are used, so instances are never created.
     */
    private CookingNetworking() {
    }

    /** Wrapper for replicating cooking configuration to connected players. */
    public record ConfigPayload(
            boolean enabled,
            List<CookingSource> sources,
            List<CookingIngredient> ingredients,
            List<SynergyRule> synergies,
            List<ResourceLocation> textureCandidates) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ConfigPayload> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("foodattributes", "cooking_configs"));

        /**
         * The JSON-style field names here define the payload layout, and STREAM_CODEC is derived
         * from this codec, so renaming or reordering fields changes the wire format for both
         * sides.
         */
        public static final Codec<ConfigPayload> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.BOOL.fieldOf("enabled").forGetter(ConfigPayload::enabled),
                CookingSource.CODEC.listOf().fieldOf("sources").forGetter(ConfigPayload::sources),
                CookingIngredient.CODEC.listOf().fieldOf("ingredients").forGetter(ConfigPayload::ingredients),
                SynergyRule.CODEC.listOf().fieldOf("synergies").forGetter(ConfigPayload::synergies),
                ResourceLocation.CODEC.listOf().fieldOf("texture_candidates").forGetter(ConfigPayload::textureCandidates)
        ).apply(instance, ConfigPayload::new));

        /**
         * Encodes through CODEC using the registry access carried by the RegistryFriendlyByteBuf,
         * which the ResourceLocation and nested codecs can rely on.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ConfigPayload> STREAM_CODEC =
                ByteBufCodecs.fromCodecWithRegistries(CODEC);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /** Snapshot of the active server configuration. */
        public static ConfigPayload current() {
            // Values are read at call time, so a payload built before a config reload still
            // carries the old values.
            return new ConfigPayload(
                    FAConfig.COOKING_SYSTEM_ENABLED.get(),
                    CookingConfigs.sources(),
                    CookingConfigs.ingredients(),
                    CookingConfigs.synergies(),
                    CookingConfigs.textureCandidates());
        }
    }

    /** Registers all cooking payload handlers. */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Peers compare this version string, so a change to either payload layout calls for a new
        // value.
        PayloadRegistrar registrar = event.registrar("1");
        // The client takes the server's lists wholesale; nothing is merged with the client's own
        // config.
        registrar.playToClient(ConfigPayload.TYPE, ConfigPayload.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> {
                    // The enabled flag and all four lists are replaced inside one queued task, so
                    // main-thread code never sees a half-applied sync.
                    CookingConfigs.setEnabled(payload.enabled());
                    CookingConfigs.setAll(payload.sources(), payload.ingredients(),
                            payload.synergies(), payload.textureCandidates());
                }));
        // The player is the sender, and negative indices are stored as 0; for example, -3 becomes
        // 0.
        registrar.playToServer(SelectIngredientPayload.TYPE, SelectIngredientPayload.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> context.player().setData(
                        FAAttachments.SKILLET_SELECTION.get(),
                        Math.max(0, payload.index()))));
    }
}
