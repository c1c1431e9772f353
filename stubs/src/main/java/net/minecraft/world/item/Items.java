// Stand-in for Minecraft's Items: the vanilla items the mod, its data and its tests use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item EGG = register("egg", new Item(new Item.Properties().stacksTo(16)));
    public static final Item BOWL = register("bowl", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item BREAD = register("bread", food(5, 0.6F));
    public static final Item APPLE = register("apple", food(4, 0.3F));
    public static final Item GOLDEN_APPLE = register("golden_apple",
            new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build())));
    public static final Item CARROT = register("carrot", food(3, 0.6F));
    public static final Item POTATO = register("potato", food(1, 0.3F));
    public static final Item BAKED_POTATO = register("baked_potato", food(5, 0.6F));
    public static final Item BEEF = register("beef", food(3, 0.3F));
    public static final Item COOKED_BEEF = register("cooked_beef", food(8, 0.8F));
    public static final Item PORKCHOP = register("porkchop", food(3, 0.3F));
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop", food(8, 0.8F));
    /**
     * Minecraft's raw chicken has a chance to cause hunger, but food in this stub has no effects.
     */
    public static final Item CHICKEN = register("chicken", food(2, 0.3F));
    public static final Item COOKED_CHICKEN = register("cooked_chicken", food(6, 0.6F));
    public static final Item MUSHROOM_STEW = register("mushroom_stew",
            new Item(new Item.Properties().stacksTo(1).craftRemainder(BOWL).food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6F).build())));
    /**
     * Minecraft's shovels have durability and a tier, but these have neither, only a stack size of
     * 1.
     */
    public static final Item WOODEN_SHOVEL = register("wooden_shovel", new ShovelItem(new Item.Properties()));
    public static final Item IRON_SHOVEL = register("iron_shovel", new ShovelItem(new Item.Properties()));
    public static final Item CAMPFIRE = register("campfire", new BlockItem(Blocks.CAMPFIRE, new Item.Properties()));
    public static final Item FURNACE = register("furnace", new BlockItem(Blocks.FURNACE, new Item.Properties()));
    public static final Item SMOKER = register("smoker", new BlockItem(Blocks.SMOKER, new Item.Properties()));
    public static final Item BLAST_FURNACE = register("blast_furnace", new BlockItem(Blocks.BLAST_FURNACE, new Item.Properties()));
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item MAGMA_BLOCK = register("magma_block", new BlockItem(Blocks.MAGMA_BLOCK, new Item.Properties()));

    private Items() {
    }

    private static Item food(int nutrition, float saturationModifier) {
        return new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier).build()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
