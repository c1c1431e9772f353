// Stand-in host: the client side of this JVM (its world, its player, its tick).
package standin;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;

public final class ClientFrame {
    private static ClientLevel nextLevel;

    private ClientFrame() {
    }

    /** Fires the client's registration events on the mod buses. */
    static void registerClient(List<IEventBus> modBuses) {
    }

    static void startClient(ClientLevel level) {
        nextLevel = level;
    }

    static void joinClient(ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        mc.level = nextLevel;
        mc.player = new LocalPlayer(nextLevel);
        mc.player.setPos(player.getX(), player.getY(), player.getZ());
        nextLevel.setPlayer(mc.player);
        nextLevel.addFreshEntity(mc.player);
    }

    static void leaveClient() {
        Minecraft mc = Minecraft.getInstance();
        mc.player = null;
        mc.level = null;
    }

    static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) mc.level.tick();
    }
}
