package com.alviza.foodattributes.cooking;

import com.alviza.foodattributes.FAConfig;
import com.alviza.foodattributes.registry.FAAttachments;
import com.alviza.foodattributes.registry.FADataComponents;
import com.alviza.foodattributes.registry.FAItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import vectorwing.farmersdelight.common.block.entity.SkilletBlockEntity;
import vectorwing.farmersdelight.common.registry.ModItems;
import vectorwing.farmersdelight.common.registry.ModSounds;

/**
 * Skillet cooking interactions: clicking a placed skillet block, using a held skillet with an
 * item in the other hand, and folding the cooking progress of skillets carried in the inventory.
 * A dish stays in the pan from the first ingredient until it is served into a container or
 * flushed (empty hand + sneak).
 */
@EventBusSubscriber(modid = "foodattributes")
public final class SkilletEvents {
    /** Items a cooked dish can be served into. */
    public static final TagKey<Item> DISH_CONTAINERS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("foodattributes", "dish_containers"));

    private SkilletEvents() {
    }

    /**
     * True when {@code level} runs the cooking system: the synced value on clients, the server's
     * own config server-side.
     */
    public static boolean cookingEnabled(Level level) {
        // The client reads the value the server sent, not its own config file, so both sides agree
        // on whether cooking runs.
        return level.isClientSide
                ? CookingConfigs.isEnabled() : FAConfig.COOKING_SYSTEM_ENABLED.get();
    }

    @SubscribeEvent
    public static void addReloadListeners(AddReloadListenerEvent event) {
        // With cooking disabled, none of the four loaders join this reload.
        if (!FAConfig.COOKING_SYSTEM_ENABLED.get()) {
            return;
        }
        event.addListener(new CookingConfigs.SourceLoader(event.getRegistryAccess()));
        event.addListener(new CookingConfigs.IngredientLoader(event.getRegistryAccess()));
        event.addListener(new CookingConfigs.SynergyLoader(event.getRegistryAccess()));
        event.addListener(new CookingConfigs.TextureLoader(event.getRegistryAccess()));
    }

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        CookingNetworking.ConfigPayload payload = CookingNetworking.ConfigPayload.current();
        // A player is present when one player joins; null means a reload that must reach every
        // player.
        if (event.getPlayer() != null) {
            PacketDistributor.sendToPlayer(event.getPlayer(), payload);
        } else {
            PacketDistributor.sendToAllPlayers(payload);
        }
    }

    public static boolean isSkillet(ItemStack stack) {
        return stack.is(ModItems.SKILLET.get());
    }

    public static boolean isShovel(ItemStack stack) {
        return stack.getItem() instanceof ShovelItem;
    }

    /** The player's selected dish entry, clamped into the dish's current entries. */
    private static int selectedIndex(Player player, DishData dish) {
        int index = player.getData(FAAttachments.SKILLET_SELECTION.get());
        // The stored selection can outlast entries removed from the dish. For example, a selection
        // of 7 on 3 entries gives 2, and -1 gives 0. An empty dish yields 0, since the upper bound
        // never drops below 0.
        return Mth.clamp(index, 0, Math.max(0, dish.entries().size() - 1));
    }

    // --- heat -----------------------------------------------------------------------------

    /** Placed skillet: the multiplier of the heat source below it, zero when waterlogged. */
    public static float blockHeatMultiplier(Level level, BlockPos pos, BlockState state) {
        // The property check comes first because getValue throws on a state without WATERLOGGED.
        if (state.hasProperty(BlockStateProperties.WATERLOGGED)
                && state.getValue(BlockStateProperties.WATERLOGGED)) {
            return 0.0F;
        }
        return CookingConfigs.sourceMultiplier(level.getBlockState(pos.below()));
    }

    /**
     * Held skillet: the hottest source in the 3x3x3 around the player, at least 1 while the
     * player is on fire.
     */
    public static float handHeatMultiplier(Player player) {
        float best = 0.0F;
        BlockPos center = player.blockPosition();
        // Scans 27 positions, the player's own block included. Each position is read at once and
        // not kept.
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
            best = Math.max(best, CookingConfigs.sourceMultiplier(player.level().getBlockState(pos)));
        }
        if (player.isOnFire()) {
            // Being on fire only raises the result to 1. A hotter nearby source still wins.
            best = Math.max(best, 1.0F);
        }
        return best;
    }

    // --- block interaction ----------------------------------------------------------------

    /**
     * Whether {@code other} would be handled by the pan: a cooked dish, a container or empty
     * hand while something is cooking, or a configured ingredient when the pan is heated or
     * already has a dish.
     */
    private static boolean isPanRelevant(ItemStack other, DishData dish, float heat) {
        // Both the dish item and its DISH_FOOD component are required. A dish item without food is
        // not mergeable.
        if (other.is(FAItems.DISH.get()) && other.has(FADataComponents.DISH_FOOD.get())) {
            return true;
        }
        if (!dish.isEmpty() && (other.is(DISH_CONTAINERS) || other.isEmpty())) {
            return true;
        }
        // An ingredient in a cold, empty pan is not relevant, so no dish can start without heat.
        return CookingConfigs.ingredientFor(other) != null && (heat > 0.0F || !dish.isEmpty());
    }

    /** A held skillet has a dish cooking, or the other hand holds a pan-relevant item. */
    private static boolean holdingActivePan(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (isSkillet(stack)) {
                ItemStack other = player.getItemInHand(
                        hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
                DishData dish = stack.getOrDefault(FADataComponents.DISH_COOKING.get(), DishData.EMPTY);
                // Short-circuiting skips the block scan when a dish is already cooking.
                if (!dish.isEmpty() || isPanRelevant(other, dish, handHeatMultiplier(player))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void cancel(PlayerInteractEvent.RightClickBlock event) {
        // SUCCESS as the result stops further handling of this hand, and cancelling blocks both
        // block use and item use.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    private static void playSound(Level level, BlockPos pos, SoundEvent sound) {
        // A null player sends the sound to everyone nearby, the clicker included.
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 0.8F, 1.0F);
    }

    private static void message(Player player, boolean server, String key) {
        // These handlers run on both sides. Sending only from the server shows each message once.
        if (server) {
            player.displayClientMessage(Component.translatable("foodattributes.skillet." + key), true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        Player player = event.getEntity();
        if (!cookingEnabled(level)) {
            return;
        }
        // A skillet entity without the dish accessor is treated like any other block.
        if (level.getBlockEntity(event.getPos()) instanceof SkilletBlockEntity skillet
                && skillet instanceof SkilletDishAccess access) {
            handleSkilletBlockClick(event, level, player, skillet, access);
            return;
        }
        // Not the pan block: while an active pan is held, the clicked block is not used,
        // unless the player is sneaking.
        if (!player.isShiftKeyDown() && holdingActivePan(player)) {
            // Only block use is denied. Item use still runs, so onRightClickItem can handle the
            // held pan.
            event.setUseBlock(TriState.FALSE);
        }
    }

    private static void handleSkilletBlockClick(PlayerInteractEvent.RightClickBlock event, Level level,
            Player player, SkilletBlockEntity skillet, SkilletDishAccess access) {
        ItemStack held = event.getItemStack();
        DishData dish = access.foodattributes$getDish();
        long now = level.getGameTime();
        float mult = blockHeatMultiplier(level, skillet.getBlockPos(), skillet.getBlockState());
        boolean server = !level.isClientSide;

        // 1) Merge a cooked dish back into the pan; its container is returned.
        DishFoodData food = held.get(FADataComponents.DISH_FOOD.get());
        if (held.is(FAItems.DISH.get()) && food != null) {
            // Combined entry counts are checked. For example, with a limit of 8, a pan of 5 plus a
            // dish of 4 gives 9 and is refused; exactly 8 is allowed.
            if (dish.entries().size() + food.entries().size() > FAConfig.COOKING_MAX_INGREDIENTS.get()) {
                message(player, server, "full");
            } else {
                if (server) {
                    access.foodattributes$setDish(CookingLogic.merge(dish, food, now, mult), true);
                    held.shrink(1);
                    if (!food.container().isEmpty()) {
                        // The container is copied so the returned item is separate from the one
                        // stored in the dish component.
                        player.getInventory().placeItemBackInInventory(food.container().copy());
                    }
                    playSound(level, skillet.getBlockPos(), ModSounds.BLOCK_SKILLET_ADD_FOOD.get());
                }
            }
            // Cancelled on both sides even when full or client-side, so the click is consumed and
            // no block or item use follows.
            cancel(event);
            return;
        }
        // 2) Add one unit of a configured ingredient per click.
        CookingIngredient cfg = CookingConfigs.ingredientFor(held);
        // Unlike the held pan, a placed pan takes an ingredient even when unheated.
        if (cfg != null) {
            // Uses >= because exactly one unit is added. At the limit, nothing more fits.
            if (dish.entries().size() >= FAConfig.COOKING_MAX_INGREDIENTS.get()) {
                message(player, server, "full");
            } else {
                if (server) {
                    // One unit is split off so that its crafting remainder can be returned.
                    ItemStack unit = held.split(1);
                    access.foodattributes$setDish(CookingLogic.addIngredient(dish, unit, now, mult), true);
                    // Give back the crafting remainder, if any.
                    ItemStack remainder = unit.getCraftingRemainingItem();
                    if (!remainder.isEmpty()) {
                        player.getInventory().placeItemBackInInventory(remainder);
                    }
                    playSound(level, skillet.getBlockPos(), ModSounds.BLOCK_SKILLET_ADD_FOOD.get());
                }
            }
            cancel(event);
            return;
        }
        // 3) Serve into a container.
        if (!dish.isEmpty() && held.is(DISH_CONTAINERS)) {
            // Serving and awarding experience need a ServerLevel.
            if (server && level instanceof ServerLevel serverLevel) {
                // Serve receives the container before it is shrunk, so a stack of one is not
                // already empty when served.
                ItemStack dishStack = CookingLogic.serve(dish, now, serverLevel, held);
                held.shrink(1);
                int xp = CookingLogic.serveExperience(
                        dishStack.get(FADataComponents.DISH_FOOD.get()));
                player.getInventory().placeItemBackInInventory(dishStack);
                if (xp > 0) {
                    ExperienceOrb.award(serverLevel, player.position(), xp);
                }
                // The pan keeps its current multiplier and time with no entries. A flush sets
                // DishData.EMPTY instead.
                access.foodattributes$setDish(new DishData(List.of(), mult, now), true);
                playSound(level, skillet.getBlockPos(), ModSounds.BLOCK_CUTTING_BOARD_REMOVE.get());
            }
            cancel(event);
            return;
        }
        // 4) Shovel stirs the selected entry. Main hand only.
        if (event.getHand() == InteractionHand.MAIN_HAND && isShovel(held) && !dish.isEmpty()) {
            if (server) {
                access.foodattributes$setDish(CookingLogic.stirOne(dish, selectedIndex(player, dish), now, mult), true);
                playSound(level, skillet.getBlockPos(), ModSounds.BLOCK_SKILLET_ADD_FOOD.get());
            }
            cancel(event);
            return;
        }
        // 5) Empty hand: stir, or flush the dish when sneaking.
        if (held.isEmpty() && !dish.isEmpty()) {
            if (server) {
                if (player.isShiftKeyDown()) {
                    access.foodattributes$setDish(DishData.EMPTY, true);
                    playSound(level, skillet.getBlockPos(), ModSounds.BLOCK_CUTTING_BOARD_REMOVE.get());
                    message(player, true, "flushed");
                } else {
                    access.foodattributes$setDish(CookingLogic.stir(dish, now, mult), true);
                    playSound(level, skillet.getBlockPos(), ModSounds.BLOCK_SKILLET_ADD_FOOD.get());
                }
            }
            cancel(event);
            return;
        }
        // 6) Anything else while cooking: for a main-hand click, let the off hand's pan-relevant
        // item get its turn; otherwise report that the item is not an ingredient.
        if (!dish.isEmpty() && !held.isEmpty()) {
            // Returning without cancelling lets the off-hand pass run next, so an ingredient or
            // container held there is still handled. Cancelling with SUCCESS would stop that pass.
            InteractionHand otherHand = event.getHand() == InteractionHand.MAIN_HAND
                    ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
            ItemStack other = player.getItemInHand(otherHand);
            if (event.getHand() == InteractionHand.MAIN_HAND && isPanRelevant(other, dish, mult)) {
                return;
            }
            message(player, server, "not_ingredient");
            cancel(event);
        }
    }

    // --- item-on-item ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        if (!cookingEnabled(level)) {
            return;
        }
        InteractionHand skilletHand;
        // When both hands hold skillets, the main-hand one is used.
        if (isSkillet(player.getMainHandItem())) {
            skilletHand = InteractionHand.MAIN_HAND;
        } else if (isSkillet(player.getOffhandItem())) {
            skilletHand = InteractionHand.OFF_HAND;
        } else {
            return;
        }
        InteractionHand otherHand = skilletHand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack skilletStack = player.getItemInHand(skilletHand);
        ItemStack other = player.getItemInHand(otherHand);
        // An absent component counts as an empty dish.
        DishData dish = skilletStack.getOrDefault(FADataComponents.DISH_COOKING.get(), DishData.EMPTY);
        float mult = handHeatMultiplier(player);
        long now = level.getGameTime();
        boolean server = !level.isClientSide;

        // 1) Merge a cooked dish back into the pan; its container is returned.
        DishFoodData food = other.get(FADataComponents.DISH_FOOD.get());
        if (other.is(FAItems.DISH.get()) && food != null) {
            if (dish.entries().size() + food.entries().size() > FAConfig.COOKING_MAX_INGREDIENTS.get()) {
                message(player, server, "full");
            } else {
                if (server) {
                    skilletStack.set(FADataComponents.DISH_COOKING.get(), CookingLogic.merge(dish, food, now, mult));
                    other.shrink(1);
                    if (!food.container().isEmpty()) {
                        player.getInventory().placeItemBackInInventory(food.container().copy());
                    }
                    playSound(level, player.blockPosition(), ModSounds.BLOCK_SKILLET_ADD_FOOD.get());
                }
            }
            consume(event);
            return;
        }
        // 2) Add one unit of an ingredient, only when the pan is heated or already has a dish.
        CookingIngredient cfg = CookingConfigs.ingredientFor(other);
        // A held pan starts a dish only with heat, matching isPanRelevant.
        if (cfg != null && (mult > 0.0F || !dish.isEmpty())) {
            if (dish.entries().size() >= FAConfig.COOKING_MAX_INGREDIENTS.get()) {
                message(player, server, "full");
            } else {
                if (server) {
                    ItemStack unit = other.split(1);
                    skilletStack.set(FADataComponents.DISH_COOKING.get(),
                            CookingLogic.addIngredient(dish, unit, now, mult));
                    ItemStack remainder = unit.getCraftingRemainingItem();
                    if (!remainder.isEmpty()) {
                        player.getInventory().placeItemBackInInventory(remainder);
                    }
                    playSound(level, player.blockPosition(), ModSounds.BLOCK_SKILLET_ADD_FOOD.get());
                }
            }
            consume(event);
            return;
        }
        // 3) Serve into the container in the other hand; the pan empties.
        if (!dish.isEmpty() && other.is(DISH_CONTAINERS)) {
            if (server && level instanceof ServerLevel serverLevel) {
                ItemStack dishStack = CookingLogic.serve(dish, now, serverLevel, other);
                other.shrink(1);
                int xp = CookingLogic.serveExperience(
                        dishStack.get(FADataComponents.DISH_FOOD.get()));
                player.getInventory().placeItemBackInInventory(dishStack);
                if (xp > 0) {
                    ExperienceOrb.award(serverLevel, player.position(), xp);
                }
                // The component is removed rather than set empty, so inventory ticking skips this
                // pan.
                skilletStack.remove(FADataComponents.DISH_COOKING.get());
                playSound(level, player.blockPosition(), ModSounds.BLOCK_CUTTING_BOARD_REMOVE.get());
            }
            consume(event);
            return;
        }
        // 4) Shovel stirs the selected entry: skillet in the off hand, shovel used from the
        // main hand.
        if (skilletHand == InteractionHand.OFF_HAND && event.getHand() == InteractionHand.MAIN_HAND
                && isShovel(other) && !dish.isEmpty()) {
            if (server) {
                skilletStack.set(FADataComponents.DISH_COOKING.get(),
                        CookingLogic.stirOne(dish, selectedIndex(player, dish), now, mult));
                playSound(level, player.blockPosition(), ModSounds.BLOCK_SKILLET_ADD_FOOD.get());
            }
            consume(event);
            return;
        }
        // 5) Empty other hand: stir, or flush the dish when sneaking.
        if (other.isEmpty() && !dish.isEmpty()) {
            if (server) {
                if (player.isShiftKeyDown()) {
                    skilletStack.remove(FADataComponents.DISH_COOKING.get());
                    playSound(level, player.blockPosition(), ModSounds.BLOCK_CUTTING_BOARD_REMOVE.get());
                    message(player, true, "flushed");
                } else {
                    skilletStack.set(FADataComponents.DISH_COOKING.get(), CookingLogic.stir(dish, now, mult));
                    playSound(level, player.blockPosition(), ModSounds.BLOCK_SKILLET_ADD_FOOD.get());
                }
            }
            consume(event);
        }
    }

    private static void consume(PlayerInteractEvent.RightClickItem event) {
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    // --- entity targeting -----------------------------------------------------------------

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!cookingEnabled(event.getLevel())) {
            return;
        }
        // While an active pan is held, entity interactions are cancelled unless sneaking.
        if (!event.getEntity().isShiftKeyDown() && holdingActivePan(event.getEntity())) {
            // Entity use is cancelled so clicks while holding an active pan do not reach the
            // entity.
            event.setCanceled(true);
        }
    }

    // --- inventory ticking ----------------------------------------------------------------

    /**
     * Folds the cooking progress of skillets in the player's inventory, only when a pan's heat
     * multiplier changed or its last fold is at least 200 ticks old.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        Level level = player.level();
        // Folding runs only server-side, against the server's own config.
        if (level.isClientSide || !FAConfig.COOKING_SYSTEM_ENABLED.get()) {
            return;
        }
        long now = level.getGameTime();
        // Computed lazily, at most once per tick.
        float handHeat = Float.NaN;
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!isSkillet(stack)) {
                continue;
            }
            DishData dish = stack.get(FADataComponents.DISH_COOKING.get());
            if (dish == null || dish.isEmpty()) {
                continue;
            }
            // Only a pan in either hand gets heat; others cool at zero.
            boolean inHand = stack == player.getMainHandItem() || stack == player.getOffhandItem();
            float mult = 0.0F;
            if (inHand) {
                if (Float.isNaN(handHeat)) {
                    handHeat = handHeatMultiplier(player);
                }
                mult = handHeat;
            }
            // The tolerance keeps float noise from causing a refold every tick; a real change such
            // as 1.0 to 0.0 always folds.
            boolean multiplierChanged = Math.abs(mult - dish.activeMultiplier()) > 0.001;
            // 200 ticks is ten seconds at 20 ticks per second. For example, last update 1000 and
            // now 1200 folds, while now 1199 does not.
            boolean stale = now - dish.lastUpdateTime() >= CookingLogic.REFOLD_INTERVAL;
            if (multiplierChanged || stale) {
                // The component is rewritten only on a change or when stale, not every tick.
                stack.set(FADataComponents.DISH_COOKING.get(), CookingLogic.fold(dish, now, mult));
            }
        }
    }
}
