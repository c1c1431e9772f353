// The README's start: boots the mod in the stand-in host with the data pack next to this file (bread
// gives +4 max health for 600 ticks), and a hungry player eats a bread.
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.Host;

public class Start {
    public static void main(String[] args) {
        Host.startServer(Path.of(args[0]));
        ServerPlayer player = Host.joinPlayer();
        player.getFoodData().setFoodLevel(10);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        System.out.println("Max health before eating:        " + player.getMaxHealth());
        Host.eat(player, InteractionHand.MAIN_HAND);
        System.out.println("Max health just after eating:    " + player.getMaxHealth());
        Host.tick(1500);
        System.out.println("Max health after the effect ran: " + player.getMaxHealth());
    }
}
