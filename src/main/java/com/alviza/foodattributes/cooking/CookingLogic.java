/*
 * Simulates a cooking pot whose contents cook lazily: a DishData stores each entry's timers as of
 * its lastUpdateTime, plus one shared speed multiplier, and fold projects those timers forward to
 * the current tick. The mutating operations (addIngredient, stir, stirOne, merge) each fold first
 * and then build and return a new DishData from the folded copy. evaluate turns projected timers
 * into per-entry quality and cook state after matching the configured synergy rules against the
 * pot. serve uses those evaluations to build a dish ItemStack with aggregated food values,
 * attribute effects and pass-through consumable effects.
 */
package com.alviza.foodattributes.cooking;

import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.alviza.foodattributes.FAConfig;
import com.alviza.foodattributes.effect.ConsumableEffect;
import com.alviza.foodattributes.effect.ConsumableEffects;
import com.alviza.foodattributes.effect.GiveAttributeEffect;
import com.alviza.foodattributes.registry.FADataComponents;
import com.alviza.foodattributes.registry.FAItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * Pure logic for the interactive cooking system: lazy per-entry timer folding, cook-state evaluation,
 * stirring, merging, and serving.
 */
public final class CookingLogic {

    /** Caps a single elapsed-time window at 400 ticks (20s). */
    public static final long MAX_FOLD_GAP = 400L;

    public static final long REFOLD_INTERVAL = 200L;

    /**
     * Private constructor; every member is static, so the class is never instantiated.
     */
    private CookingLogic() {
    }

    /** The three independent timers of one entry. */
    public record Timers(float cook, float side1, float side2) {
    }

    /**
     * Compute the timers for an entry over the elapsed window {@code [dish.lastUpdateTime(), now]}
     * using the shared dish multiplier scaled by {@code speedFactor}. For stirred entries, time more than
     * {@code stirTime} ticks after the last stir cooks additionally at the unstirred penalty rate.
     */
    private static Timers computeTimers(DishData dish, DishData.Entry entry, long now, float speedFactor) {
        // A null config means the stack has no cooking definition; its stored timers are then
        // returned unchanged.
        CookingIngredient cfg = CookingConfigs.ingredientFor(entry.stack());
        float cook = entry.cookProgress(), side1 = entry.side1Progress(), side2 = entry.side2Progress();
        // No elapsed time is applied when the ingredient does not cook or the pot's multiplier is
        // zero or negative, so the stored timers stand as they are.
        if (cfg == null || cfg.mode() == CookMode.NONE || dish.activeMultiplier() <= 0f) {
            return new Timers(cook, side1, side2);
        }

        // Elapsed time is clamped to [0, 400]: a clock running backwards adds nothing, and any
        // time beyond 400 ticks in one window is dropped, so long gaps between folds lose cooking
        // time.
        long elapsed = Mth.clamp(now - dish.lastUpdateTime(), 0L, MAX_FOLD_GAP);
        // A negative speed factor is floored to 0, so synergies can stop cooking but never reverse
        // it.
        float rate = dish.activeMultiplier() * Math.max(0f, speedFactor);
        float delta = elapsed * rate;
        cook += delta;

        if (cfg.mode() == CookMode.STIR && cfg.stirTime() > 0) {
            // Penalty time starts stirTime ticks after the last stir, limited to this window.
            long penaltyStart = Math.max(dish.lastUpdateTime(), entry.lastStirTime() + (long) cfg.stirTime());
            // Example: lastUpdate 100, now 300, lastStir 50, stirTime 100 gives elapsed 200,
            // penaltyStart 150 and 150 penalty ticks, each adding rate * penalty on top of the
            // normal delta.
            long penaltyTicks = Math.max(0L, Math.min(now - penaltyStart, elapsed));
            cook += penaltyTicks * rate * FAConfig.COOKING_UNSTIRRED_PENALTY.get().floatValue();
        } else if (cfg.mode() == CookMode.SIDED) {
            // Sided entries additionally advance the side-timer currently facing down.
            if (entry.flipped()) {
                // A flipped entry has side2 facing down; stir and stirOne toggle flipped only for
                // SIDED entries.
                side2 += delta;
            } else {
                side1 += delta;
            }
        }
        return new Timers(cook, side1, side2);
    }

    /** Fold every entry's timers forward to {@code now}; later time runs at {@code newMultiplier}. */
    public static DishData fold(DishData dish, long now, float newMultiplier) {
        if (dish.isEmpty()) {
            // An empty pot just records the new multiplier and time, so later additions measure
            // elapsed time from now.
            return new DishData(List.of(), newMultiplier, now);
        }
        // Timers advance at each entry's synergy-adjusted cook speed.
        List<EntryEval> evals = evaluate(dish, now);
        List<DishData.Entry> folded = new ArrayList<>(dish.entries().size());
        for (int i = 0; i < dish.entries().size(); i++) {
            DishData.Entry entry = dish.entries().get(i);
            // Synergy effects come from evaluate on the unfolded dish, so conditions are judged on
            // timers projected to now, and each entry's speed uses its own combined
            // cookSpeedMultiplier.
            Timers t = computeTimers(dish, entry, now, evals.get(i).effects().cookSpeedMultiplier());
            folded.add(new DishData.Entry(entry.stack(), t.cook(), t.side1(), t.side2(), entry.flipped(), entry.lastStirTime(), entry.preCookQuality(), entry.restTime()));
        }
        // lastUpdateTime becomes now, so the next fold only counts time after this point, at
        // newMultiplier.
        return new DishData(List.copyOf(folded), newMultiplier, now);
    }

    /** Evaluation of one entry: baseline quality vs. synergy-adjusted quality + the synergy effects. */
    public record EntryEval(DishData.Entry entry, @Nullable CookingIngredient cfg, float baseQuality,
                            float effectiveQuality, CookState state, SynergyRule.Effects effects,
                            boolean overridden, Timers timers, List<String> synergyNames) {
        @Nullable
        public CookingIngredient cfg() {
            return cfg;
        }
    }

    /**
     * Evaluate every entry: base quality from the un-adjusted timers (used as the conditions basis),
     * then synergies combine {@link SynergyRule.Effects} per entry and quality is recomputed with the
     * synergy-adjusted timer ranges and timers scaled by {@code cookSpeedMultiplier}. {@code percent}
     * overrides finally set the quality and force PERFECT.
     */
    public static List<EntryEval> evaluate(DishData dish, long now) {
        int n = dish.entries().size();
        CookingIngredient[] cfgs = new CookingIngredient[n];
        float[] baseQuality = new float[n];
        float[] cookTicks = new float[n];
        for (int i = 0; i < n; i++) {
            DishData.Entry e = dish.entries().get(i);
            cfgs[i] = CookingConfigs.ingredientFor(e.stack());
            // First pass uses speed factor 1 and identity effects; these base values are what
            // synergy conditions test, so one rule's effects never feed into another rule's
            // conditions.
            Timers base = computeTimers(dish, e, now, 1f);
            cookTicks[i] = base.cook();
            baseQuality[i] = qualityFrom(cfgs[i], base, SynergyRule.Effects.IDENTITY);
        }

        // Every entry starts with identity effects and an override of -1, which marks "no
        // override" because real overrides are compared with max.
        SynergyRule.Effects[] effects = new SynergyRule.Effects[n];
        float[] override = new float[n];
        List<List<String>> names = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            effects[i] = SynergyRule.Effects.IDENTITY;
            override[i] = -1f;
            names.add(new ArrayList<>());
        }

        // Rules are applied in the order CookingConfigs returns them, and each rule is tried
        // against every entry as the target.
        for (SynergyRule rule : CookingConfigs.synergies()) {
            for (int i = 0; i < n; i++) {
                DishData.Entry target = dish.entries().get(i);
                if (!rule.target().test(target.stack())) continue;
                // The optional self condition is checked on the target's base quality and
                // unadjusted cook ticks.
                if (rule.self().isPresent() && !rule.self().get().matches(target, baseQuality[i], cookTicks[i])) continue;

                // Pick the `with` partners: never self; per condition, the other entries matching it, whose stack counts must reach count.
                List<Integer> matchedWith = new ArrayList<>();
                boolean allConditionsMet = true;
                for (SynergyRule.EntryCondition cond : rule.with()) {
                    int count = 0;
                    List<Integer> matches = new ArrayList<>();
                    for (int j = 0; j < n; j++) {
                        if (j == i) continue;
                        if (cond.matchesWith(dish.entries().get(j), baseQuality[j], cookTicks[j])) {
                            // Stack counts are summed, with an empty count treated as 1; for
                            // example a condition needing count 3 is met by two other matching
                            // entries holding 2 and 1.
                            count += Math.max(1, dish.entries().get(j).stack().getCount());
                            matches.add(j);
                        }
                    }
                    // One failing condition rejects the whole rule for this target; partners found
                    // for earlier conditions are discarded.
                    if (count < cond.count()) {
                        allConditionsMet = false;
                        break;
                    }
                    // An entry matching several conditions is added once per condition; that only
                    // repeats idempotent max and name checks below.
                    matchedWith.addAll(matches);
                }
                if (!allConditionsMet) continue;

                // Effects from several matching rules accumulate via combine, in rule order.
                effects[i] = effects[i].combine(rule.effects());
                if (rule.overrideSelfPercent().isPresent()) {
                    // Overlapping overrides keep the largest value; partners may receive one even
                    // when they are not targets themselves.
                    override[i] = Math.max(override[i], rule.overrideSelfPercent().get());
                }
                if (rule.overrideWithPercent().isPresent()) {
                    for (int j : matchedWith) {
                        override[j] = Math.max(override[j], rule.overrideWithPercent().get());
                    }
                }
                // Rule names are recorded once per entry, on the target and on every matched
                // partner.
                if (rule.name().isPresent()) {
                    if (!names.get(i).contains(rule.name().get())) {
                        names.get(i).add(rule.name().get());
                    }
                    for (int j : matchedWith) {
                        if (!names.get(j).contains(rule.name().get())) {
                            names.get(j).add(rule.name().get());
                        }
                    }
                }
            }
        }

        List<EntryEval> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            DishData.Entry e = dish.entries().get(i);
            // Second pass: timers re-projected with the combined speed multiplier, then judged
            // against ranges scaled by the same effects.
            Timers eff = computeTimers(dish, e, now, effects[i].cookSpeedMultiplier());
            float q = qualityFrom(cfgs[i], eff, effects[i]);
            CookState st = stateFrom(cfgs[i], eff, effects[i]);
            boolean overridden = override[i] >= 0f;
            // An override replaces the computed quality outright and forces PERFECT regardless of
            // the timers.
            if (overridden) {
                q = override[i];
                st = CookState.PERFECT;
            }
            out.add(new EntryEval(e, cfgs[i], baseQuality[i], q, st, effects[i], overridden, eff, List.copyOf(names.get(i))));
        }
        return out;
    }

    private static EntryEval evalFor(DishData dish, DishData.Entry entry, long now) {
        for (EntryEval eval : evaluate(dish, now)) {
            // Matched by reference, so entry must be the very instance held in dish.entries(); a
            // copy falls through to the default below.
            if (eval.entry() == entry) return eval;
        }
        // Fallback for an entry not found in the dish: full quality, PERFECT, no effects and
        // zeroed timers.
        return new EntryEval(entry, CookingConfigs.ingredientFor(entry.stack()), 1f, 1f, CookState.PERFECT, SynergyRule.Effects.IDENTITY, false, new Timers(0f, 0f, 0f), List.of());
    }

    /**
     * Quality contribution of one timer: 1.0 inside {@code [min, max]}, climbing from 0 below {@code min},
     * dropping linearly to 0 at {@code burntMultiplier * max}, and 0 beyond.
     */
    public static float curve(float progress, TimeRange range, float burntMultiplier) {
        float min = range.min();
        // An inverted range is treated as the single point min.
        float max = Math.max(range.min(), range.max());
        if (progress < min) {
            // Below min the score rises linearly; with min 100, progress 50 scores 0.5.
            return min <= 0f ? 1f : Mth.clamp(progress / min, 0f, 1f);
        }
        // A range with max at or below 0 never burns.
        if (max <= 0f || progress <= max) {
            return 1f;
        }
        // The multiplier is floored at 1.001 so burnt stays above max and the division below never
        // hits zero.
        float burnt = max * Math.max(1.001f, burntMultiplier);
        // Example: range [100, 200] with multiplier 1.5 gives burnt 300, so progress 250 scores
        // 0.5 and 300 or more scores 0.
        return Mth.clamp(1f - (progress - max) / (burnt - max), 0f, 1f);
    }

    private static float qualityFrom(@Nullable CookingIngredient cfg, Timers t, SynergyRule.Effects fx) {
        // Ingredients without a config or with mode NONE always give full quality.
        if (cfg == null || cfg.mode() == CookMode.NONE) {
            return 1f;
        }
        float burnt = burntMultiplier(cfg);
        TimeRange cookRange = cfg.cookTime().scaled(fx.cookTimeMultiplier(), fx.cookTimeAdd());
        float qCook = curve(t.cook(), cookRange, burnt);
        // Stirred ingredients are judged on the cook timer alone.
        if (cfg.mode() == CookMode.STIR) {
            return qCook;
        }
        TimeRange s1 = cfg.side1Time().scaled(fx.cookTimeMultiplier(), fx.cookTimeAdd());
        TimeRange s2 = cfg.side2Time().scaled(fx.cookTimeMultiplier(), fx.cookTimeAdd());
        // Weighted average over the non-zero timer ranges.
        float w0 = cookRange.isZero() ? 0f : cookRange.weight();
        float w1 = s1.isZero() ? 0f : s1.weight();
        float w2 = s2.isZero() ? 0f : s2.weight();
        float total = w0 + w1 + w2;
        if (total <= 0f) return 1f;
        return (qCook * w0 + curve(t.side1(), s1, burnt) * w1 + curve(t.side2(), s2, burnt) * w2) / total;
    }

    /**
     * A per-ingredient burnt multiplier takes precedence over the global config value.
     */
    public static float burntMultiplier(CookingIngredient cfg) {
        return cfg.burntMultiplier().orElse(FAConfig.COOKING_BURNT_MULTIPLIER.get().floatValue());
    }

    /** Per-entry cook state, judged against the effective (synergy-adjusted) timer ranges; later constants count as worse. */
    public enum CookState {
        /**
         * worse compares ordinals, so this declaration order is the severity order; reordering the
         * constants changes which state wins.
         */
        PERFECT, UNDERCOOKED, OVERCOOKED, RAW, BURNT;

        public String translationKey() {
            // Key built from the lower-cased constant name, for example
            // foodattributes.cook_state.burnt.
            return "foodattributes.cook_state." + name().toLowerCase();
        }
    }

    private static CookState stateFrom(@Nullable CookingIngredient cfg, Timers t, SynergyRule.Effects fx) {
        if (cfg == null || cfg.mode() == CookMode.NONE) {
            return CookState.PERFECT;
        }
        float burnt = burntMultiplier(cfg);
        // The cook timer is always checked; side timers join only in SIDED mode, and the worst of
        // the checked states is returned.
        CookState worst = timerState(t.cook(), cfg.cookTime().scaled(fx.cookTimeMultiplier(), fx.cookTimeAdd()), burnt);
        if (cfg.mode() == CookMode.SIDED) {
            worst = worse(worst, timerState(t.side1(), cfg.side1Time().scaled(fx.cookTimeMultiplier(), fx.cookTimeAdd()), burnt));
            worst = worse(worst, timerState(t.side2(), cfg.side2Time().scaled(fx.cookTimeMultiplier(), fx.cookTimeAdd()), burnt));
        }
        return worst;
    }

    private static CookState worse(CookState a, CookState b) {
        // On a tie the first argument is kept; both are the same state anyway.
        return a.ordinal() >= b.ordinal() ? a : b;
    }

    private static CookState timerState(float progress, TimeRange range, float burntMultiplier) {
        // A zero range means the timer is not used and cannot make the state worse.
        if (range.isZero()) {
            return CookState.PERFECT;
        }
        float q = curve(progress, range, burntMultiplier);
        // Below min the curve score picks the band; for example, with a raw threshold of 0.5 and
        // min 100, progress 40 scores 0.4 and gives RAW while progress 60 gives UNDERCOOKED.
        if (progress < range.min()) {
            return q < FAConfig.COOKING_RAW_THRESHOLD.get() ? CookState.RAW : CookState.UNDERCOOKED;
        }
        float max = Math.max(range.min(), range.max());
        if (max <= 0f || progress <= max) {
            return CookState.PERFECT;
        }
        // Past max the burnt threshold splits OVERCOOKED from BURNT the same way.
        return q < FAConfig.COOKING_BURNT_THRESHOLD.get() ? CookState.BURNT : CookState.OVERCOOKED;
    }

    /**
     * Each call runs a full evaluate over the whole dish, so quality and state together evaluate
     * it twice.
     */
    public static float quality(DishData dish, DishData.Entry entry, long now) {
        return evalFor(dish, entry, now).effectiveQuality();
    }

    public static CookState state(DishData dish, DishData.Entry entry, long now) {
        return evalFor(dish, entry, now).state();
    }

    /** Fold to {@code now} with the multiplier, then append {@code unit} as a fresh entry. */
    public static DishData addIngredient(DishData dish, ItemStack unit, long now, float multiplier) {
        // Folding first credits existing entries with their time at the old rate before the new
        // entry joins and the new multiplier takes effect.
        DishData folded = fold(dish, now, multiplier);
        List<DishData.Entry> entries = new ArrayList<>(folded.entries());
        // The new entry starts fresh at now, so it only cooks from this point on.
        entries.add(DishData.Entry.fresh(unit, now));
        return new DishData(List.copyOf(entries), folded.activeMultiplier(), folded.lastUpdateTime());
    }

    /** Stir the whole pot: folds everything and resets every entry's stir clock (flips sided entries). */
    public static DishData stir(DishData dish, long now, float multiplier) {
        DishData folded = fold(dish, now, multiplier);
        List<DishData.Entry> entries = new ArrayList<>(folded.entries().size());
        for (DishData.Entry entry : folded.entries()) {
            CookingIngredient cfg = CookingConfigs.ingredientFor(entry.stack());
            // Only SIDED entries flip; other modes keep their flag.
            boolean flipped = cfg != null && cfg.mode() == CookMode.SIDED ? !entry.flipped() : entry.flipped();
            // Setting lastStirTime to now restarts each entry's stirTime countdown before the
            // unstirred penalty applies.
            entries.add(new DishData.Entry(entry.stack(), entry.cookProgress(), entry.side1Progress(), entry.side2Progress(), flipped, now, entry.preCookQuality(), entry.restTime()));
        }
        return new DishData(List.copyOf(entries), folded.activeMultiplier(), folded.lastUpdateTime());
    }

    /** Stir a single entry of the pot. Folds everything first. */
    public static DishData stirOne(DishData dish, int index, long now, float multiplier) {
        DishData folded = fold(dish, now, multiplier);
        List<DishData.Entry> entries = new ArrayList<>(folded.entries());
        // An out-of-range index still returns the folded dish, so time and multiplier are updated
        // even when nothing is stirred.
        if (index < 0 || index >= entries.size()) {
            return folded;
        }
        DishData.Entry entry = entries.get(index);
        CookingIngredient cfg = CookingConfigs.ingredientFor(entry.stack());
        boolean flipped = cfg != null && cfg.mode() == CookMode.SIDED ? !entry.flipped() : entry.flipped();
        entries.set(index, new DishData.Entry(entry.stack(), entry.cookProgress(), entry.side1Progress(), entry.side2Progress(), flipped, now, entry.preCookQuality(), entry.restTime()));
        return new DishData(List.copyOf(entries), folded.activeMultiplier(), folded.lastUpdateTime());
    }

    /**
     * Merge a served dish's ingredients into the pot. Their rested time ({@code now - servedAt}) is
     * credited to every appended entry.
     */
    public static DishData merge(DishData dish, DishFoodData food, long now, float multiplier) {
        DishData folded = fold(dish, now, multiplier);
        List<DishData.Entry> entries = new ArrayList<>(folded.entries());
        // Rest time is measured from serving; for example served at 1000 and merged at 1600 gives
        // 600, and a later servedAt gives 0.
        long rest = Math.max(0L, now - food.servedAt());
        for (DishData.Entry entry : food.entries()) {
            // Merged entries keep their timers, flip state and preCookQuality, restart their stir
            // clock at now, and take this rest value in place of any earlier one.
            entries.add(new DishData.Entry(entry.stack(), entry.cookProgress(), entry.side1Progress(), entry.side2Progress(), entry.flipped(), now, entry.preCookQuality(), rest));
        }
        return new DishData(List.copyOf(entries), folded.activeMultiplier(), folded.lastUpdateTime());
    }

    /**
     * Build the dish item: aggregates nutrition, saturation and size scaled by each entry's quality and
     * synergy effects, and collects attribute and pass-through consumable effects.
     */
    public static ItemStack serve(DishData dish, long now, ServerLevel level, ItemStack containerUnit) {
        // Evaluation projects timers to now without a fold, so the served timers include the final
        // uncommitted window.
        List<EntryEval> evals = evaluate(dish, now);
        double dishMult = FAConfig.PROCEDURAL_DISH_MULTIPLIER.get();
        double dishDurationMult = FAConfig.PROCEDURAL_DISH_DURATION_MULTIPLIER.get();
        boolean diminishing = FAConfig.DIMINISHING_RETURNS_ENABLED.get();
        float diminishingFactor = FAConfig.DIMINISHING_RETURNS_FACTOR.get().floatValue();
        Map<Item, Integer> counted = new LinkedHashMap<>();

        float totalNutrition = 0f, totalSaturation = 0f, weightedQuality = 0f;
        int totalSize = 0;
        Map<ResourceLocation, TemporaryAttributeInjection> injections = new LinkedHashMap<>();
        Map<ResourceLocation, ConsumableEffect> passthrough = new LinkedHashMap<>();
        List<DishData.Entry> served = new ArrayList<>(evals.size());
        List<List<String>> synergyNames = new ArrayList<>(evals.size());

        for (EntryEval eval : evals) {
            DishData.Entry entry = eval.entry();
            CookingIngredient cfg = eval.cfg();
            SynergyRule.Effects fx = eval.effects();
            float q = eval.effectiveQuality();
            // An empty stack still counts as one unit for size and food values.
            int count = Math.max(1, entry.stack().getCount());

            // Config values override the item's own food component; items without one contribute
            // 0.
            float nutrition = cfg != null ? cfg.nutrition().orElseGet(() -> foodNutrition(entry.stack())) : foodNutrition(entry.stack());
            float saturation = cfg != null ? cfg.saturation().orElseGet(() -> foodSaturation(entry.stack())) : foodSaturation(entry.stack());
            // Without a config each unit has size 1.
            int size = (cfg != null ? cfg.size() : 1) * count;

            // Diminishing returns: repeated ingredients contribute geometrically less nutrition/saturation;
            // attributes and size are unaffected.
            float foodCount = count;
            if (diminishing) {
                // Counts are tracked per Item in dish order; before is how many units of the same
                // item came earlier.
                int before = counted.merge(entry.stack().getItem(), count, Integer::sum) - count;
                foodCount = repeatWeight(before, count, diminishingFactor);
            }

            // Synergy additions apply before multiplication, the result is floored at 0, then
            // scaled by quality and the diminishing weight.
            totalNutrition += Math.max(0f, (nutrition + fx.nutritionAdd()) * fx.nutritionMultiplier()) * q * foodCount;
            totalSaturation += Math.max(0f, (saturation + fx.saturationAdd()) * fx.saturationMultiplier()) * q * foodCount;
            totalSize += size;
            // Overall quality is averaged by size, so larger ingredients count more.
            weightedQuality += q * size;

            List<TemporaryAttributeInjection> contributed = new ArrayList<>();
            ConsumableEffects effects = entry.stack().get(FADataComponents.CONSUMABLE_EFFECTS.get());
            // Effects of a zero-quality ingredient are dropped entirely, including pass-through
            // ones.
            if (effects != null && q > 0f) {
                for (ConsumableEffect effect : effects.effects()) {
                    if (effect instanceof GiveAttributeEffect give) {
                        // Item attribute effects scale with quality; quality-band and
                        // synergy-added attributes below are copied at full strength.
                        contributed.add(scale(give.injection(), q));
                    } else {
                        // Non-attribute effects pass through unmodified.
                        passthrough.put(effect.id(), effect);
                    }
                }
            }
            if (cfg != null) {
                for (CookingIngredient.QualityAttribute qa : cfg.qualityAttributes()) {
                    if (qa.inBand(q)) {
                        // Copying keeps the duration change below from altering the config's own
                        // injection objects.
                        contributed.add(copy(qa.injection()));
                    }
                }
            }
            // Attributes added by synergies.
            for (TemporaryAttributeInjection added : fx.addedAttributes()) {
                contributed.add(copy(added));
            }
            for (TemporaryAttributeInjection injection : contributed) {
                // Order: synergy multiplier and per-attribute modifiers first, then the global
                // dish multiplier, then duration scaling truncated to whole ticks.
                TemporaryAttributeInjection result = scale(applySynergyAttributes(injection, fx), dishMult);
                result.duration = (long) (result.duration * dishDurationMult);
                injections.put(result.modifier.id(), result); // keyed by modifier id; later ones replace earlier ones
            }
            // The served entry keeps the projected timers and records its effective quality as
            // preCookQuality.
            served.add(new DishData.Entry(entry.stack(), eval.timers().cook(), eval.timers().side1(), eval.timers().side2(), entry.flipped(), entry.lastStirTime(), q, entry.restTime()));
            synergyNames.add(eval.synergyNames());
        }

        double servingsMult = FAConfig.PROCEDURAL_DISH_SERVINGS_MULTIPLIER.get();
        // Servings lie between 1 and 64; for example total size 5 with multiplier 0.5 rounds 2.5
        // up to 3.
        int servings = Mth.clamp(Math.round(totalSize * (float) servingsMult), 1, 64);
        float overallQuality = totalSize > 0 ? weightedQuality / totalSize : 0f;
        double dishHungerMult = FAConfig.PROCEDURAL_DISH_HUNGER_MULTIPLIER.get();
        double dishSaturationMult = FAConfig.PROCEDURAL_DISH_SATURATION_MULTIPLIER.get();
        int biteNutrition = Math.max(0, Math.round((float) (totalNutrition * dishHungerMult / servings)));
        // Vanilla food saturation is nutrition * modifier * 2, so dividing by 2 * biteNutrition
        // makes each bite restore this per-serving saturation; with no nutrition the modifier is
        // 0.
        float saturationModifier = biteNutrition > 0
                ? ((float) (totalSaturation * dishSaturationMult / servings)) / (biteNutrition * 2f) : 0f;

        ItemStack out = new ItemStack(FAItems.DISH.get());
        ResourceLocation display = DishTextures.pick(level, served);
        // The container is stored as a single item; servings is passed for two fields of the dish
        // data.
        out.set(FADataComponents.DISH_FOOD.get(), new DishFoodData(List.copyOf(served), servings, servings, overallQuality, now, display, containerUnit.copyWithCount(1), List.copyOf(synergyNames)));
        out.set(DataComponents.FOOD, new FoodProperties.Builder().nutrition(biteNutrition).saturationModifier(saturationModifier).build());
        // Attribute effects (already synergy-scaled) followed by the collected pass-through effects.
        List<ConsumableEffect> finalEffects = new ArrayList<>();
        for (TemporaryAttributeInjection injection : injections.values()) {
            finalEffects.add(new GiveAttributeEffect(injection));
        }
        finalEffects.addAll(passthrough.values());
        // The component is set only when there is at least one effect.
        if (!finalEffects.isEmpty()) {
            out.set(FADataComponents.CONSUMABLE_EFFECTS.get(), new ConsumableEffects(finalEffects));
        }
        return out;
    }

    /** Experience granted when a dish is served: {@code round(quality * totalServings)}; 0 for non-dishes. */
    public static int serveExperience(@Nullable DishFoodData food) {
        if (food == null) return 0;
        // Example: quality 0.8 over 5 servings gives 4 experience.
        return Math.round(food.quality() * food.totalServings());
    }

    /** Sum of {@code factor^repeat} over {@code count} occurrences starting at {@code before}. */
    private static float repeatWeight(int before, int count, float factor) {
        // A factor of 1 or more disables reduction and every unit counts fully.
        if (factor >= 1f) return count;
        // A factor of 0 or below lets only the item's first entry count, as exactly 1 whatever its
        // count.
        if (factor <= 0f) return before == 0 ? 1f : 0f;
        float first = (float) Math.pow(factor, before);
        // Closed-form geometric sum; with factor 0.5, a first entry of count 3 gives 1.75 and a
        // later single unit after those 3 gives 0.125.
        return first * (1f - (float) Math.pow(factor, count)) / (1f - factor);
    }

    private static float foodNutrition(ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        // Stacks without a food component give 0 rather than failing.
        return food == null ? 0f : food.nutrition();
    }

    private static float foodSaturation(ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food == null ? 0f : food.saturation();
    }

    private static TemporaryAttributeInjection copy(TemporaryAttributeInjection injection) {
        // A scale by 1 builds a new injection and modifier, so callers can change the copy's
        // duration without touching the original.
        return scale(injection, 1.0);
    }

    private static TemporaryAttributeInjection scale(TemporaryAttributeInjection injection, double factor) {
        TemporaryAttributeInjection out = new TemporaryAttributeInjection();
        out.attribute = injection.attribute;
        out.duration = injection.duration;
        // The modifier keeps its id and operation, so serve still groups injections by the same
        // key.
        out.modifier = new AttributeModifier(injection.modifier.id(), injection.modifier.amount() * factor, injection.modifier.operation());
        return out;
    }

    /** Apply the synergy attribute multiplier, then every matching {@code attribute_modifiers} entry (multiplier, then add). */
    private static TemporaryAttributeInjection applySynergyAttributes(TemporaryAttributeInjection injection, SynergyRule.Effects fx) {
        // Example: amount 2 with attributeMultiplier 1.5 is 3; a matching modifier with multiplier
        // 2 and add 1 then makes it 7, and several matching modifiers apply in list order.
        double amount = injection.modifier.amount() * fx.attributeMultiplier();
        for (SynergyRule.AttributeModifierEffect mod : fx.attributeModifiers()) {
            if (sameAttribute(injection.attribute, mod.attribute())) {
                amount = amount * mod.multiplier() + mod.add();
            }
        }
        TemporaryAttributeInjection out = new TemporaryAttributeInjection();
        out.attribute = injection.attribute;
        out.duration = injection.duration;
        out.modifier = new AttributeModifier(injection.modifier.id(), amount, injection.modifier.operation());
        return out;
    }

    private static boolean sameAttribute(Holder<Attribute> a, Holder<Attribute> b) {
        // Holders count as the same attribute when they are the same holder or wrap the same
        // Attribute instance.
        return a == b || a.value() == b.value();
    }
}
