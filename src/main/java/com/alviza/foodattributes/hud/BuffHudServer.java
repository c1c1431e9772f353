package com.alviza.foodattributes.hud;

import com.alviza.attributesetter.ASLivingEntity;
import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.alviza.foodattributes.effect.ActiveConsumableEffects;
import com.alviza.foodattributes.effect.GiveAttributeEffect;
import com.alviza.foodattributes.effect.OnAttackedConsumableEffect;
import com.alviza.foodattributes.effect.OnHitConsumableEffect;
import com.alviza.foodattributes.registry.FAAttachments;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Aggregates and syncs a player's active buffs to their client for the
 * buff HUD. Runs server-side and sends one full snapshot per player
 * whenever the list of active buffs changes (compared by a signature),
 * rather than on every tick.
 *
 * Sources covered: temporary attribute injections and active consumable
 * effect entries.
 */
@EventBusSubscriber(modid = "foodattributes")
public final class BuffHudServer {

    private static final int POSITIVE = 0xFF5A9BFF;
    private static final int NEGATIVE = 0xFFFF5555;
    /**
     * Every consumable-effect entry gets this colour, whatever the sign of its effect.
     */
    private static final int RIDER = 0xFFFFB040;

    /** Only recompute the buff list every this many ticks. */
    private static final int SCAN_INTERVAL = 5;

    /** Signature of the buff list last handled for each player. */
    private static final Map<UUID, Integer> lastSignature = new ConcurrentHashMap<>();
    /**
     * Equals the hashCode of an empty List. Later empty scans therefore match it and send nothing.
     */
    private static final int EMPTY_SIGNATURE = 1;

    private BuffHudServer() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Scans only at tickCount 0, 5, 10 and so on, so a change can reach the client up to 4
        // ticks late.
        if (player.tickCount % SCAN_INTERVAL != 0) return;

        List<ActiveBuffsPayload.Buff> buffs = gather(player);
        UUID id = player.getUUID();
        if (buffs.isEmpty() && !lastSignature.containsKey(id)) {
            // Nothing sent yet and nothing to send - record the empty state without sending.
            lastSignature.put(id, EMPTY_SIGNATURE);
            return;
        }

        // List.hashCode folds in each Buff record's fields and their order. A changed label, end
        // tick, duration, colour or ordering normally gives a new signature.
        int signature = buffs.hashCode();
        Integer previous = lastSignature.get(id);
        // Nothing changed since the last send. Going from some buffs to none does differ (the
        // empty list hashes to 1), so the empty list is sent and the client clears.
        if (previous != null && previous == signature) return;
        // Recorded before sending, so the same list is not sent again on the next scan.
        lastSignature.put(id, signature);

        PacketDistributor.sendToPlayer(player, new ActiveBuffsPayload(buffs));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The next login starts with no signature. An initial empty state is then recorded
        // silently, and the first non-empty list is sent.
        lastSignature.remove(event.getEntity().getUUID());
    }

    /**
     * Order is fixed: attribute injections first, then consumable effects. Since the order feeds
     * the signature, reordering sources changes what counts as a change.
     */
    private static List<ActiveBuffsPayload.Buff> gather(ServerPlayer player) {
        List<ActiveBuffsPayload.Buff> out = new ArrayList<>();
        // Reused across every entry below; only the first line is used as the label.
        List<Component> line = new ArrayList<>(1);

        // The cast assumes every ServerPlayer implements ASLivingEntity; otherwise it throws
        // ClassCastException.
        for (TemporaryAttributeInjection injection : ((ASLivingEntity) player).as$getInjections()) {
            line.clear();
            // Reuse the effect's own tooltip text; its first line is the label.
            new GiveAttributeEffect(injection).appendTooltip(line, 1, 0);

            // If the tooltip adds no lines, the modifier id stands in as the label.
            Component label = line.isEmpty()
                    ? Component.literal(injection.modifier.id().toString())
                    : line.get(0);
            // Colour from the sign of the live modifier amount.
            int color = injection.modifier.amount() >= 0 ? POSITIVE : NEGATIVE;
            out.add(new ActiveBuffsPayload.Buff(label, injection.endTick, injection.duration, color));
        }

        // getExistingData does not create the attachment for players who never had it.
        ActiveConsumableEffects active = player.getExistingData(FAAttachments.ACTIVE_EFFECTS).orElse(null);
        if (active != null) {
            for (ActiveConsumableEffects.Entry entry : active.activeEntries()) {
                line.clear();
                // Same as above: the effect's own tooltip supplies the label.
                entry.effect().appendTooltip(line, 1, 0);
                Component label = line.isEmpty()
                        ? Component.literal(entry.effect().id().toString())
                        : line.get(0);

                // Only on-hit and on-attacked effects report a duration; others are sent as 0.
                long effectDuration = switch (entry.effect()) {
                    case OnHitConsumableEffect effect -> effect.duration();
                    case OnAttackedConsumableEffect effect -> effect.duration();
                    default -> 0L;
                };
                out.add(new ActiveBuffsPayload.Buff(label, entry.endTick(), effectDuration, RIDER));
            }
        }
        return out;
    }
}
