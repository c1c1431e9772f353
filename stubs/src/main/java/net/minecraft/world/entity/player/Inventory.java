// Stand-in for Minecraft's Inventory: 36 main slots (9 hotbar) and the offhand slot (index 36).
package net.minecraft.world.entity.player;

import java.util.Collections;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int OFFHAND_SLOT = 36;
    private final Player player;
    public int selected;

    public Inventory(Player player) {
        super(Collections.nCopies(OFFHAND_SLOT + 1, ItemStack.EMPTY).toArray(ItemStack[]::new));
        this.player = player;
    }

    /** Merges into matching stacks, then the first empty main slot; false if some is left over. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < OFFHAND_SLOT && !stack.isEmpty(); i++) {
            ItemStack slot = getItem(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < OFFHAND_SLOT && !stack.isEmpty(); i++) {
            if (getItem(i).isEmpty()) {
                setItem(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    /** Puts the stack into the inventory, dropping what doesn't fit at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !player.level().isClientSide) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack.copy()));
        }
    }

    public int countItem(Item item) {
        int count = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) count += getItem(i).getCount();
        return count;
    }
}
