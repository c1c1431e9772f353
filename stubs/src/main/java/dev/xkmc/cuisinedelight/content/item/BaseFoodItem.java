// Stand-in for Cuisine Delight's BaseFoodItem: a plate whose CookedFoodData sits in a component; eating
// it posts FoodEatenEvent and then eats it as food.
package dev.xkmc.cuisinedelight.content.item;

import dev.xkmc.cuisinedelight.content.logic.CookedFoodData;
import dev.xkmc.cuisinedelight.events.FoodEatenEvent;
import dev.xkmc.cuisinedelight.init.registrate.CDItems;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;

public class BaseFoodItem extends Item {
    public BaseFoodItem(Properties properties) {
        super(properties);
    }

    /** The plate's data, or null when the stack carries none. */
    public static CookedFoodData getData(ItemStack stack) {
        return stack.get(CDItems.FOOD_DATA);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        CookedFoodData data = getData(stack);
        if (data != null && !level.isClientSide && entity instanceof Player player) {
            NeoForge.EVENT_BUS.post(new FoodEatenEvent(player, data));
        }
        return super.finishUsingItem(stack, level, entity);
    }
}
