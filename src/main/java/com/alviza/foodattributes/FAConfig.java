/*
 * Declares the mod's settings as a NeoForge ModConfigSpec, built once in the static initializer
 * from a single builder. Settings are grouped into nested sections opened with push and closed
 * with pop. Each define call adds a key with its default and allowed range to the spec and returns
 * a typed handle, which is kept in a public static field. SPEC is assembled last from that same
 * builder, and every handle resolves its value against it once the spec has been loaded.
 */
package com.alviza.foodattributes;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds only static state: each field is assigned exactly once, either at its declaration or in
 * the static block, so none can change afterwards and no instance is ever needed.
 */
public class FAConfig {
    /**
     * Assigned at the very end of the static block, after every key has been defined; a key
     * defined after build() would not be part of this spec.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Most multipliers use 0 as the floor and Double.MAX_VALUE as the ceiling, so in practice only
     * negative numbers are rejected and 0 is accepted.
     */
    public static final ModConfigSpec.DoubleValue GLOBAL_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue GLOBAL_DURATION_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue SMELTING_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue SMELTING_DURATION_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue PROCEDURAL_DISH_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue PROCEDURAL_DISH_DURATION_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue PROCEDURAL_DISH_HUNGER_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue PROCEDURAL_DISH_SATURATION_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue PROCEDURAL_DISH_SERVINGS_MULTIPLIER;
    /**
     * The switch and its factor are read as a pair; the factor only matters while the switch is
     * true.
     */
    public static final ModConfigSpec.BooleanValue DIMINISHING_RETURNS_ENABLED;
    public static final ModConfigSpec.DoubleValue DIMINISHING_RETURNS_FACTOR;
    public static final ModConfigSpec.BooleanValue PROJECTILE_ON_HIT_ENABLED;
    public static final ModConfigSpec.DoubleValue PROJECTILE_ON_HIT_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue ON_HIT_COOLDOWN_MULTIPLIER;
    public static final ModConfigSpec.IntValue ON_HIT_COOLDOWN_MIN;
    public static final ModConfigSpec.BooleanValue HUNGER_SYSTEM_DISABLED;
    public static final ModConfigSpec.DoubleValue FOOD_HEAL_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue FOOD_HEAL_SPEED_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue FOOD_HEAL_MIN_SPEED;
    public static final ModConfigSpec.DoubleValue FOOD_HEAL_MAX_STORED;
    public static final ModConfigSpec.BooleanValue ALWAYS_EDIBLE;
    public static final ModConfigSpec.BooleanValue BAD_FOOD_PENALTY_ENABLED;
    /**
     * The wildcard list type matches what defineListAllowEmpty returns, so the value can be read
     * as strings but not added to through this handle.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BAD_FOOD_STATES;
    public static final ModConfigSpec.DoubleValue BAD_FOOD_CHANCE;
    public static final ModConfigSpec.IntValue BAD_FOOD_POISON_LEVEL;
    public static final ModConfigSpec.DoubleValue BAD_FOOD_POISON_SECONDS;
    public static final ModConfigSpec.DoubleValue BAD_FOOD_DAMAGE;
    /**
     * Lower-case names accepted in badFoodStates. It is declared above the static block, and
     * static initializers run in textual order, so it is set before the list validator that reads
     * it can run.
     */
    private static final Set<String> BAD_FOOD_STATE_NAMES =
            Set.of("raw", "undercooked", "overcooked", "burnt");
    public static final ModConfigSpec.BooleanValue INTERRUPT_CONSUME_ON_HIT;
    public static final ModConfigSpec.DoubleValue INTERRUPT_CONSUME_MIN_DAMAGE;
    public static final ModConfigSpec.BooleanValue INTERRUPT_CONSUME_PLAYERS_ONLY;
    public static final ModConfigSpec.BooleanValue COOKING_SYSTEM_ENABLED;
    public static final ModConfigSpec.DoubleValue COOKING_BURNT_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue COOKING_RAW_THRESHOLD;
    public static final ModConfigSpec.DoubleValue COOKING_BURNT_THRESHOLD;
    public static final ModConfigSpec.DoubleValue COOKING_UNSTIRRED_PENALTY;
    public static final ModConfigSpec.IntValue COOKING_MAX_INGREDIENTS;

    static {
        // One builder tracks the current section as a stack, so every push must be matched by a
        // pop before build().
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Top-level section with no comment of its own; the global and proceduralDish pushes below
        // nest inside it, giving keys such as attributeInjections.global.globalMultiplier.
        builder.push("attributeInjections");

        // A comment() placed before push() attaches its text to the section being opened rather
        // than to a value.
        builder.comment("Global multipliers applied to all food attribute injections.")
               .push("global");
        GLOBAL_MULTIPLIER = builder
                .comment("Multiplier applied to all modifier values when a food is eaten normally.")
                .defineInRange("globalMultiplier", 1.0, 0.0, Double.MAX_VALUE);
        // The default of 2.5 means a normally eaten food's injections last two and a half times
        // their authored duration.
        GLOBAL_DURATION_MULTIPLIER = builder
                .comment("Multiplier applied to all injection durations when a food is eaten normally.")
                .defineInRange("globalDurationMultiplier", 2.5, 0.0, Double.MAX_VALUE);
        SMELTING_MULTIPLIER = builder
                .comment("Multiplier applied to modifier values inherited from ingredients when the result is produced by a cooking recipe (smelting, smoking, blasting, campfire cooking).")
                .defineInRange("smeltingMultiplier", 1.25, 0.0, Double.MAX_VALUE);
        SMELTING_DURATION_MULTIPLIER = builder
                .comment("Multiplier applied to inherited injection durations when the result is produced by a cooking recipe (smelting, smoking, blasting, campfire cooking).")
                .defineInRange("smeltingDurationMultiplier", 1.25, 0.0, Double.MAX_VALUE);
        builder.pop();

        builder.comment("Procedural dish settings (this mod's custom skillet dishes).")
               .push("proceduralDish");
        PROCEDURAL_DISH_MULTIPLIER = builder
                .comment("Extra multiplier applied to modifier values when the food is a procedurally-made",
                         "skillet dish. Stacks with globalMultiplier.")
                .defineInRange("proceduralDishMultiplier", 2.0, 0.0, Double.MAX_VALUE);
        PROCEDURAL_DISH_DURATION_MULTIPLIER = builder
                .comment("Extra multiplier applied to injection durations for procedurally-made skillet dishes.",
                         "Stacks with globalDurationMultiplier.")
                .defineInRange("proceduralDishDurationMultiplier", 2.5, 0.0, Double.MAX_VALUE);
        PROCEDURAL_DISH_HUNGER_MULTIPLIER = builder
                .comment("Extra multiplier applied to the summed nutrition ('hunger') value of a procedurally-made",
                         "skillet dish before it's baked into the served item's food properties.")
                .defineInRange("proceduralDishHungerMultiplier", 2.5, 0.0, Double.MAX_VALUE);
        PROCEDURAL_DISH_SATURATION_MULTIPLIER = builder
                .comment("Extra multiplier applied to the summed saturation value of a procedurally-made skillet",
                         "dish before it's baked into the served item's food properties.")
                .defineInRange("proceduralDishSaturationMultiplier", 2.0, 0.0, Double.MAX_VALUE);
        // By the rule stated below, a dish sized at 6 bites is served in 3 at the default of 0.5,
        // each bite restoring twice as much.
        PROCEDURAL_DISH_SERVINGS_MULTIPLIER = builder
                .comment("Multiplier applied to how many bites a procedurally-made skillet dish has (based on its",
                         "total ingredient size). The dish's total nutrition is unchanged, so fewer servings means",
                         "more hunger restored per bite. Default 0.5 concentrates an 8-bite dish into 4 bites.")
                .defineInRange("proceduralDishServingsMultiplier", 0.5, 0.0, Double.MAX_VALUE);
        // Worked example at factor 0.5: eight of the same item count as 1 + 0.5 + 0.25 + ... +
        // 0.0078125 = 1.9921875 units, against 8 for eight different items.
        DIMINISHING_RETURNS_ENABLED = builder
                .comment("Whether repeating the same ingredient in one dish gives diminishing returns on the",
                         "nutrition ('hunger') and saturation it contributes (and so, with hungerSystemDisabled, on",
                         "the health and regeneration speed the dish gives). When true, the first unit of an",
                         "ingredient counts in full and every further unit of that same item counts for",
                         "diminishingReturnsFactor as much as the one before it, so eight beefs are worth much less",
                         "than eight different ingredients. Only hunger/saturation are affected: quality, servings",
                         "and attribute injections are untouched.")
                .define("diminishingReturnsEnabled", true);
        // The range is capped at 1.0, so a repeat can never be worth more than the unit before it.
        DIMINISHING_RETURNS_FACTOR = builder
                .comment("How much of the previous unit's nutrition/saturation each further repeat of the same",
                         "ingredient is worth. 0.5 (default) halves it every time (1, 0.5, 0.25, ...), 1.0 disables",
                         "the falloff entirely and 0.0 makes every repeat worthless.",
                         "Only used when diminishingReturnsEnabled is true.")
                .defineInRange("diminishingReturnsFactor", 0.5, 0.0, 1.0);
        builder.pop();
        // This second pop closes attributeInjections; if a pop is dropped or added, every later
        // key shifts into the wrong section path.
        builder.pop();

        builder.push("onHitEffects");
        builder.comment("On-hit effects when attacking with projectiles (arrows, tridents, etc.).")
               .push("projectiles");
        PROJECTILE_ON_HIT_ENABLED = builder
                .comment("Whether a food's on-hit effects also trigger when the eater damages a target with a",
                         "projectile they shot/threw, instead of only on melee hits. When false, projectile hits",
                         "never trigger on-hit effects.")
                .define("projectileOnHitEnabled", true);
        PROJECTILE_ON_HIT_MULTIPLIER = builder
                .comment("Multiplier applied to on-hit effect magnitudes when the hit comes from a projectile",
                         "rather than a melee attack (0.5 = projectile hits are half as strong). Only used when",
                         "projectileOnHitEnabled is true. Does not affect melee hits.")
                .defineInRange("projectileOnHitMultiplier", 0.5, 0.0, Double.MAX_VALUE);
        builder.pop();
        builder.comment("On-hit effect proc cooldowns (minimum ticks between triggers of a given on-hit effect).")
               .push("cooldowns");
        // Worked example by the rule stated below: an authored cooldown of 30 ticks at multiplier
        // 1.5 becomes 45 ticks, and with onHitCooldownMinTicks at 60 it is raised to 60.
        ON_HIT_COOLDOWN_MULTIPLIER = builder
                .comment("Multiplier applied to every on-hit effect's authored 'cooldown' (in ticks) before it is",
                         "enforced. 1.0 leaves authored cooldowns as-is; 2.0 doubles them; 0.0 removes them (subject",
                         "to onHitCooldownMinTicks below).")
                .defineInRange("onHitCooldownMultiplier", 1.0, 0.0, Double.MAX_VALUE);
        // Integer range from 0 up to Integer.MAX_VALUE; the default of 0 adds no floor, so the
        // multiplier alone sets the cooldown.
        ON_HIT_COOLDOWN_MIN = builder
                .comment("Minimum cooldown (in ticks) forced on every on-hit effect, applied after the multiplier.",
                         "0 leaves effects authored with no cooldown proccing on every hit; raise it to throttle all",
                         "on-hit effects server-wide (20 ticks = 1 second).")
                .defineInRange("onHitCooldownMinTicks", 0, 0, Integer.MAX_VALUE);
        builder.pop();
        builder.pop();

        builder.push("hunger");
        builder.comment("Hunger replacement: remove the hunger bar and have foods heal you over time instead.")
               .push("hungerReplacement");
        // Default false keeps the vanilla hunger bar, and then the foodHeal* values in this
        // section go unused.
        HUNGER_SYSTEM_DISABLED = builder
                .comment("Master switch for the hunger replacement. When true the hunger bar is hidden, hunger never",
                         "drains, you never starve and vanilla's hunger-driven health regeneration is off; foods heal",
                         "you directly instead (see the foodHeal* options below). Any food can be eaten at any time.",
                         "On a dedicated server this is authoritative and is synced to clients.")
                .define("hungerSystemDisabled", false);
        // At the default of 0.5, a steak with nutrition 8 banks 4 health, which is 2 hearts.
        FOOD_HEAL_MULTIPLIER = builder
                .comment("How much health a food stores, per point of its nutrition ('hunger') value.",
                         "1.0 = a steak (nutrition 8) banks 8 health = 4 hearts. Only used when hungerSystemDisabled.")
                .defineInRange("foodHealMultiplier", 0.5, 0.0, Double.MAX_VALUE);
        // Worked example at the default: 0.2 × 12.8 saturation = 2.56 health per second for a
        // steak, so its 4 banked health (at foodHealMultiplier 0.5) is returned in about 1.6
        // seconds.
        FOOD_HEAL_SPEED_MULTIPLIER = builder
                .comment("How fast the stored health is given back, in health per second, per point of the food's",
                         "saturation value. 0.2 = a steak (saturation 12.8) heals at ~2.5 health/second.",
                         "Only used when hungerSystemDisabled.")
                .defineInRange("foodHealSpeedMultiplier", 0.2, 0.0, Double.MAX_VALUE);
        // Example: a food with saturation 1.2 would heal at 0.2 × 1.2 = 0.24 health per second,
        // and this default floor raises that to 0.5.
        FOOD_HEAL_MIN_SPEED = builder
                .comment("Floor for the healing speed, in health per second, so foods with little or no saturation",
                         "still hand their stored health back in reasonable time.")
                .defineInRange("foodHealMinSpeed", 0.5, 0.0, Double.MAX_VALUE);
        // The default of 40 banked health is twice the 20 hunger points it replaces.
        FOOD_HEAL_MAX_STORED = builder
                .comment("Maximum health a player can have banked from food at once (the replacement for the 20",
                         "hunger points). Eating past this is wasted, exactly like eating on a full hunger bar.")
                .defineInRange("foodHealMaxStored", 40.0, 0.0, Double.MAX_VALUE);
        builder.pop();

        builder.comment("Eating restrictions.")
               .push("eatingRestrictions");
        // A separate switch from hungerSystemDisabled, so eating on a full hunger bar can be
        // allowed while the hunger bar stays active.
        ALWAYS_EDIBLE = builder
                .comment("When true, any food can be eaten at any time; a full hunger bar no longer refuses it.",
                         "hungerSystemDisabled implies this (with hunger gone nothing ever blocks eating: food goes",
                         "into the healing pool, and eating past its cap is simply wasted).",
                         "Synced from the server, since the client predicts eating.")
                .define("alwaysEdible", false);
        builder.pop();
        builder.pop();

        builder.comment("Food poisoning from badly-cooked food (this mod's skillet dishes).")
               .push("badFoodPenalty");
        // Off by default, so badly cooked dishes carry no penalty unless a server opts in.
        BAD_FOOD_PENALTY_ENABLED = builder
                .comment("Whether eating badly-cooked food can poison and hurt the eater. Every ingredient in the",
                         "dish whose cooked state is listed in badFoodStates rolls separately, so a plate with three",
                         "burnt things is three times as likely to get you (and hits three times as hard).")
                .define("badFoodPenaltyEnabled", false);
        // Each entry is checked case-insensitively through Locale.ROOT, so "Burnt" passes and
        // anything outside the four names is rejected. The supplier gives "burnt" as the starting
        // value when a new entry is added, and the empty list is allowed on purpose.
        BAD_FOOD_STATES = builder
                .comment("Cooked states that count as badly-cooked. Any of: raw, undercooked, overcooked, burnt.",
                         "An empty list disables the penalty just like badFoodPenaltyEnabled = false.")
                .defineListAllowEmpty("badFoodStates", List.of("raw", "undercooked", "overcooked", "burnt"),
                        () -> "burnt",
                        o -> o instanceof String s && BAD_FOOD_STATE_NAMES.contains(s.toLowerCase(Locale.ROOT)));
        // Worked example: with three bad ingredients at 0.5 each, the chance that at least one
        // procs is 1 - 0.5³ = 0.875.
        BAD_FOOD_CHANCE = builder
                .comment("Chance, per badly-cooked ingredient in what you just ate, of taking the penalty",
                         "(0 = never, 1 = always).")
                .defineInRange("badFoodChance", 0.5, 0.0, 1.0);
        // Range 1 to 256. Level 1 is Poison I, so there is no setting for zero; use
        // badFoodPoisonSeconds = 0 to drop the Poison.
        BAD_FOOD_POISON_LEVEL = builder
                .comment("Level of the Poison effect applied (1 = Poison I, 2 = Poison II, ...). Levels do not stack",
                         "when several ingredients proc; the duration is what adds up.")
                .defineInRange("badFoodPoisonLevel", 1, 1, 256);
        // Capped at 1,000,000 seconds. With three procs at the default of 7 seconds, the Poison
        // adds up to 21 seconds.
        BAD_FOOD_POISON_SECONDS = builder
                .comment("How long the Poison lasts, in seconds, per proc. 0 applies no Poison at all.")
                .defineInRange("badFoodPoisonSeconds", 7.0, 0.0, 1_000_000.0);
        // Only a lower bound of 0 is enforced; the default of 2.0 is one heart per proc.
        BAD_FOOD_DAMAGE = builder
                .comment("Health lost per proc, on top of the Poison. This damage ignores armor, enchantments and",
                         "invulnerability frames, so several bad ingredients in one plate all land. 0 = no damage.")
                .defineInRange("badFoodDamage", 2.0, 0.0, Double.MAX_VALUE);
        builder.pop();

        builder.comment("Interrupting consumption when the consumer is hit.")
               .push("interruptConsume");
        INTERRUPT_CONSUME_ON_HIT = builder
                .comment("When true, taking damage while eating or drinking (foods, potions, milk, honey...)",
                         "cancels it: the item is not consumed and its progress is lost.")
                .define("interruptConsumeOnHit", false);
        // The bound is inclusive, so 0 itself is a valid setting.
        INTERRUPT_CONSUME_MIN_DAMAGE = builder
                .comment("Minimum damage (after armor and resistances) a hit must deal to interrupt consumption.",
                         "0 lets any hit interrupt, including ones that deal no damage.")
                .defineInRange("interruptConsumeMinDamage", 0.0, 0.0, Double.MAX_VALUE);
        // Defaults to true, so mobs keep drinking uninterrupted unless this is turned off.
        INTERRUPT_CONSUME_PLAYERS_ONLY = builder
                .comment("When true only players get interrupted; when false any living entity that eats or drinks",
                         "(e.g. mobs drinking potions) is interrupted too.")
                .define("interruptConsumePlayersOnly", true);
        builder.pop();

        builder.comment("Skillet cooking system (percentage-based quality).")
               .push("cookingSystem");
        // Defaults to true, unlike the other master switches in this file, which start off.
        COOKING_SYSTEM_ENABLED = builder
                .comment("Master switch for the skillet cooking system (custom dishes, synergies, plating).",
                         "When false the mod keeps only the food-attribute features and the skillet behaves",
                         "exactly like Farmer's Delight's. On a dedicated server this is authoritative and is",
                         "synced to clients.")
                .define("cookingSystemEnabled", true);
        // The minimum of 1.01 keeps the zero-quality point after the perfect time. Example: a food
        // with a perfect time of 200 ticks reaches 0% at 400 ticks with the default of 2.0.
        COOKING_BURNT_MULTIPLIER = builder
                .comment("Default multiple of a food's perfect cooking time at which its quality reaches 0% again",
                         "(2.0 = cooking twice the perfect time burns it to 0%). Foods can override this per-entry.")
                .defineInRange("cookingBurntMultiplier", 2.0, 1.01, 100.0);
        // Example: an undercooked food at quality fraction 0.2 shows as Raw, while one at 0.3
        // stays Undercooked.
        COOKING_RAW_THRESHOLD = builder
                .comment("Undercooked food whose quality fraction is below this shows as Raw instead of Undercooked.")
                .defineInRange("cookingRawThreshold", 0.25, 0.0, 1.0);
        // Mirrors cookingRawThreshold on the overcooked side, with the same 0.25 default, so both
        // ends of the cooking curve switch label at the same quality.
        COOKING_BURNT_THRESHOLD = builder
                .comment("Overcooked food whose quality fraction is below this shows as Burnt instead of Overcooked.")
                .defineInRange("cookingBurntThreshold", 0.25, 0.0, 1.0);
        // By the stated rule, the speed is 1 + penalty: 0.5 cooks at 1.5× and 0 adds nothing, so
        // unstirred food cooks at normal speed.
        COOKING_UNSTIRRED_PENALTY = builder
                .comment("Extra cooking speed applied while a stir-mode food has gone unstirred past its stir time",
                         "(1.0 = it cooks at double speed until stirred, overshooting toward overcooked/burnt).")
                .defineInRange("cookingUnstirredPenalty", 1.0, 0.0, 100.0);
        // Integer range 1 to 64, so a dish always allows at least one ingredient.
        COOKING_MAX_INGREDIENTS = builder
                .comment("Maximum number of ingredients a single skillet dish can hold.")
                .defineInRange("cookingMaxIngredients", 8, 1, 64);
        builder.pop();

        // Turns every definition above into the spec. The handles give values only after this spec
        // has been loaded; calling get() on one earlier throws in NeoForge.
        SPEC = builder.build();
    }
}
