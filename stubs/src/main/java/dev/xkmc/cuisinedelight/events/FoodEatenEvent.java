// Stand-in for Cuisine Delight's FoodEatenEvent: a player ate a plate with this data (game bus).
package dev.xkmc.cuisinedelight.events;

import dev.xkmc.cuisinedelight.content.logic.CookedFoodData;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class FoodEatenEvent extends Event {
    public final Player player;
    public final CookedFoodData data;

    public FoodEatenEvent(Player player, CookedFoodData data) {
        this.player = player;
        this.data = data;
    }
}
