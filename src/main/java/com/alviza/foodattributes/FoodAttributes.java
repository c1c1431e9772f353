/*
 * Sets up the mod and holds its server-side gameplay hooks. The constructor attaches the
 * registries, the config, the network payload registration and the event listeners. Common setup
 * then teaches the attribute-setter ITEM target to turn JSON entries into setters that write
 * consumable effects onto items. When an item carrying the consumable-effects component is eaten,
 * its effects run, scaled by the global config multipliers. Crafting copies the inputs' effects
 * onto the result, and the damage handlers use the resistance, berserk, thorns and reflection
 * attributes that entityAttributes adds to each reported entity type.
 */
package com.alviza.foodattributes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alviza.attributesetter.TargetTypes;
import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.alviza.attributesetter.selectors.ASSelector;
import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.cooking.CookingNetworking;
import com.alviza.foodattributes.effect.ConsumableEffect;
import com.alviza.foodattributes.effect.ConsumableEffects;
import com.alviza.foodattributes.effect.GiveAttributeEffect;
import com.alviza.foodattributes.effect.IntrinsicEffectsNetworking;
import com.alviza.foodattributes.hud.BuffHudNetworking;
import com.alviza.foodattributes.registry.FAAttachments;
import com.alviza.foodattributes.registry.FAAttributes;
import com.alviza.foodattributes.registry.FAConsumableEffects;
import com.alviza.foodattributes.registry.FADataComponents;
import com.alviza.foodattributes.registry.FAItems;
import com.alviza.foodattributes.setters.ConsumableEffectSetter;
import com.alviza.foodattributes.setters.RemoveFoodAttributeSetter;
import com.alviza.foodattributes.survival.SurvivalNetworking;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.slf4j.Logger;

@Mod(FoodAttributes.MODID)
public class FoodAttributes {
    public static final String MODID = "foodattributes";
    private static final Logger LOGGER = LogUtils.getLogger();

    public FoodAttributes(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::entityAttributes);
        modEventBus.addListener(CookingNetworking::register);
        modEventBus.addListener(BuffHudNetworking::register);
        modEventBus.addListener(IntrinsicEffectsNetworking::register);
        modEventBus.addListener(SurvivalNetworking::register);

        FADataComponents.COMPONENTS.register(modEventBus);
        FAItems.ITEMS.register(modEventBus);
        FAAttributes.REGISTRAR.register(modEventBus);
        FAAttachments.ATTACHMENTS.register(modEventBus);

        modContainer.registerConfig(ModConfig.Type.COMMON, FAConfig.SPEC);

        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.addListener(IntrinsicEffectsNetworking::onDatapackSync);
        NeoForge.EVENT_BUS.addListener(SurvivalNetworking::onDatapackSync);

        // The Cuisine Delight listeners are added only when that mod is present, so
        // CuisineDelightCompat is touched only in that case.
        if (ModList.get().isLoaded("cuisinedelight")) {
            NeoForge.EVENT_BUS.addListener(CuisineDelightCompat::onCuisineEaten);
            NeoForge.EVENT_BUS.addListener(CuisineDelightCompat::onTooltip);
        }
    }

    /**
     * Builds an injection from an entry's attribute, value and duration keys. It logs and returns
     * null when a key is missing, when the attribute is not registered or when the operation can't
     * be parsed. The modifier id comes from modifier_id, then id, and otherwise from this mod's
     * namespace plus the entry id. For example, an entry named snack with neither key gets
     * modifier id foodattributes:snack.
     */
    private TemporaryAttributeInjection injectionFromJson(JsonObject obj, String id) {
        JsonElement attrElement = obj.get("attribute");
        JsonElement valueElement = obj.get("value");
        JsonElement durationElement = obj.get("duration");

        if (attrElement == null || valueElement == null || durationElement == null) {
            LOGGER.error("Missing attribute, value, or duration for food attribute injection in entry {}", id);
            return null;
        }

        // ResourceLocation.parse throws on a malformed id, so only a well-formed but unregistered
        // attribute reaches the error branch below.
        Optional<Holder.Reference<Attribute>> attr = BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse(attrElement.getAsString()));

        if (attr == null || attr.isEmpty()) {
            LOGGER.error("Failed to find attribute {} in entry {}", attrElement.getAsString(), id);
            return null;
        }

        // ADD_VALUE is used when no operation key is given. Keys are checked in the order
        // modifier_operation, op, and the first one present wins. "operation" names the entry's
        // own operation (food_attribute), so it is not read here.
        AttributeModifier.Operation modifierOp = AttributeModifier.Operation.ADD_VALUE;
        JsonElement modifierOpElement = obj.get("modifier_operation");

        if (modifierOpElement == null) modifierOpElement = obj.get("op");

        if (modifierOpElement != null) {
            // Aliases are matched after toUpperCase, so case is ignored. For example, "%" gives
            // ADD_MULTIPLIED_BASE and "x" gives ADD_MULTIPLIED_TOTAL.
            modifierOp = switch (modifierOpElement.getAsString().toUpperCase()) {
                case "+", "ADD", "ADDITION" -> AttributeModifier.Operation.ADD_VALUE;
                case "PERCENT", "%", "MULTIPLY_BASE" -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE; // base/initial value
                case "*", "X", "MULTIPLY_TOTAL" -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL; // multiply by each other
                default -> null;
            };

            // Text that is not an alias is tried as an enum constant name, so
            // "add_multiplied_base" also works. An unknown name makes valueOf throw, and the whole
            // entry is rejected.
            if (modifierOp == null) {
                try {
                    modifierOp = AttributeModifier.Operation.valueOf(modifierOpElement.getAsString().toUpperCase());
                } catch (Exception e) {
                    LOGGER.error("Failed to parse modifier_operation {} in entry {}", modifierOpElement.getAsString(), id);
                    return null;
                }
            }
        }

        JsonElement modifierIdElement = obj.get("modifier_id");

        if (modifierIdElement == null) modifierIdElement = obj.get("id");

        ResourceLocation modifierId;

        if (modifierIdElement != null) {
            modifierId = ResourceLocation.parse(modifierIdElement.getAsString());
        } else {
            modifierId = FoodAttributes.res(id);
        }

        TemporaryAttributeInjection injection = new TemporaryAttributeInjection();

        injection.attribute = attr.get();
        // The value is read as a double and the duration as a long from the same entry object.
        injection.modifier = new AttributeModifier(modifierId, valueElement.getAsDouble(), modifierOp);
        injection.duration = durationElement.getAsLong();

        return injection;
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Dispatches on the entry's operation string. Returning null means the entry is not
        // handled or is invalid. There are four branches: removing all food attributes, removing
        // one effect by modifier id, a direct attribute injection, and any other operation that
        // FAConsumableEffects knows, which is decoded through its codec.
        TargetTypes.ITEM.registerSetterBuilder(1, (element, entryId, sel) -> {
            JsonObject obj = (JsonObject) element;
            String id = (String) entryId;
            ASSelector selector = (ASSelector) sel;
            JsonElement opElement = obj.get("operation");

            if (opElement == null) {
                return null;
            }

            String opString = opElement.getAsString();

            // Every branch returns, so the chain acts like if/else if. The first group removes
            // every food attribute, while food_attribute_remove and its spellings target a single
            // id.
            if (opString.equalsIgnoreCase("food_attributes_remove")
               || opString.equalsIgnoreCase("remove_food_attribute")
               || opString.equalsIgnoreCase("remove_food_attributes")) {
                return new RemoveFoodAttributeSetter();
            } if (opString.equalsIgnoreCase("food_attribute_remove")
                || opString.equalsIgnoreCase("food_remove")
                || opString.equalsIgnoreCase("food_removal")) {
                //Remove direct injections
                JsonElement modifierIdElement = obj.get("modifier_id");
                // modifier_id wins over id. injectionFromJson uses the same order for the modifier
                // it creates, so the same key names what to remove.
                if (modifierIdElement == null) modifierIdElement = obj.get("id");

                if (modifierIdElement == null) {
                    LOGGER.error("Missing modifier_id for food effect removal in entry {}", id);
                    return null;
                }

                return new ConsumableEffectSetter(ResourceLocation.parse(modifierIdElement.getAsString()));

            } if (opString.equalsIgnoreCase("food_attribute")
                || opString.equalsIgnoreCase("food_inject")
                || opString.equalsIgnoreCase("food_injection")) {

                TemporaryAttributeInjection injection = injectionFromJson(obj, id);

                if (injection == null) {
                    LOGGER.error("No valid injection found for entry {}", id);
                    return null;
                }

                return new ConsumableEffectSetter(new GiveAttributeEffect(injection));
            } else {
                // An operation name that FAConsumableEffects doesn't know returns null without
                // logging, unlike the decode failure below.
                MapCodec<? extends ConsumableEffect> codec = FAConsumableEffects.codecForOperation(opString);

                if (codec == null) return null;

                // The whole entry object, operation key included, is handed to the codec.
                DataResult<? extends ConsumableEffect> parsed = codec.codec().parse(JsonOps.INSTANCE, obj);

                if (parsed.isError()) {
                    LOGGER.error("Failed to parse {} effect in entry {}: {}", opString, id, parsed.error().map(Object::toString).orElse("unknown error"));
                    return null;
                }

                // This line is reached only after the error check, so getOrThrow returns the
                // decoded effect.
                return new ConsumableEffectSetter(parsed.getOrThrow());
            }
        });
        
        // Accepts shorthands whose operation is one of these removal names and rewrites them as
        // full entries with operation remove_food_attributes. The builder above maps that
        // operation to RemoveFoodAttributeSetter. Any other shorthand returns null.
        TargetTypes.ITEM.registerSetterShorthand(1, (shorthand, id) -> {

            if (!shorthand.opIs(
                "remove_food_attribute",
                "remove_food_attributes",
                "food_attributes_remove",
                "nofoodattribute",
                "nofoodattributes"
            )) {
                return null;
            }

            JsonObject obj = shorthand.base();

            obj.addProperty("operation", "remove_food_attributes");
            return obj;
        });
    }

    @SubscribeEvent
    public void onItemConsumed(LivingEntityUseItemEvent.Finish e) {
        ItemStack item = e.getItem();
        LivingEntity entity = e.getEntity();

        ConsumableEffects effects = item.get(FADataComponents.CONSUMABLE_EFFECTS.get());

        if (effects == null) return;

        double valueMult = FAConfig.GLOBAL_MULTIPLIER.get();
        double durationMult = FAConfig.GLOBAL_DURATION_MULTIPLIER.get();

        for (ConsumableEffect effect : effects.effects()) {
            effect.scaled(valueMult, durationMult).onConsume(entity);
        }
    }

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent e) {
        Container inv = e.getInventory();

        List<ItemStack> inputs = new ArrayList<>(inv.getContainerSize());

        for (int i = 0; i < inv.getContainerSize(); i++)
            inputs.add(inv.getItem(i));

        FoodEffects.apply(e.getCrafting(), inputs, false);
        CookingConfigs.inheritIngredient(e.getCrafting(), inputs);
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent.Post e) {
        LivingEntity ent = e.getEntity();
        DamageSource source = e.getSource();

        if (source.getEntity() == null) return;

        AttributeInstance attr = ent.getAttribute(FAAttributes.THORNS);

        // Thorns damage is not answered with thorns, so two thorny entities don't bounce it.
        if (attr != null && !source.is(DamageTypes.THORNS)) {
            double amount = attr.getValue();
            if (amount > 0) {
                // Thorns sends back the attribute's value as flat damage attributed to the victim,
                // however much was taken. For example, THORNS 3 always returns 3 damage.
                source.getEntity().hurt(new DamageSource(damageType(ent, DamageTypes.THORNS), ent), (float) amount);
            }
        }

        AttributeInstance reflectAttr = ent.getAttribute(FAAttributes.REFLECT_DAMAGE);
        // Magic is excluded because the reflection is itself dealt as magic damage. Without this
        // check, two reflecting entities would keep answering each other.
        if (reflectAttr != null && reflectAttr.getValue() > 0
            && !source.is(DamageTypes.MAGIC) && !source.is(DamageTypes.THORNS)) {
            // Reflection scales with the damage actually taken. For example, 8 damage with
            // REFLECT_DAMAGE 0.25 sends 2 magic damage back.
            float reflected = (float) (e.getNewDamage() * reflectAttr.getValue());
            if (reflected > 0) {
                source.getEntity().hurt(new DamageSource(damageType(ent, DamageTypes.MAGIC), ent), reflected);
            }
        }
    }

    private static Holder<DamageType> damageType(LivingEntity ent, ResourceKey<DamageType> key) {
        // DamageSource needs a Holder, so the key is looked up in the level's damage-type
        // registry. getHolderOrThrow throws if the key is not registered.
        return ent.level().registryAccess().registry(Registries.DAMAGE_TYPE).get().getHolderOrThrow(key);
    }

    /**
     * An entity without the attribute counts as having 0, which makes the resistance step below do
     * nothing.
     */
    private static double attributeValue(LivingEntity entity, DeferredHolder<Attribute, Attribute> attribute) {
        AttributeInstance inst = entity.getAttribute(attribute);
        return inst == null ? 0.0 : inst.getValue();
    }

    @SubscribeEvent
    public void onIncomingDamage(LivingIncomingDamageEvent e) {
        LivingEntity victim = e.getEntity();

        // Per-type damage resistance on the victim, capped at 100%.
        double resist = 0.0;
        // Explosion is checked before projectile, so a source tagged as both uses only explosion
        // resistance.
        if (e.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
            resist = attributeValue(victim, FAAttributes.EXPLOSION_RESISTANCE);
        } else if (e.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
            resist = attributeValue(victim, FAAttributes.PROJECTILE_RESISTANCE);
        }
        if (resist > 0) {
            // For example, resistance 0.3 turns 10 damage into 7.
            e.setAmount((float) (e.getAmount() * (1.0 - Mth.clamp(resist, 0.0, 1.0))));
            if (e.getAmount() <= 0) return; // fully resisted
        }

        // getEntity gives the responsible entity, so a projectile's living owner also counts as
        // the attacker here.
        if (!(e.getSource().getEntity() instanceof LivingEntity attacker)) return;

        AttributeInstance berserkAttr = attacker.getAttribute(FAAttributes.BERSERK_DAMAGE_MULTIPLIER);
        if (berserkAttr == null) return;
        double berserk = berserkAttr.getValue();
        if (berserk <= 0) return;

        AttributeInstance maxEffAttr = attacker.getAttribute(FAAttributes.BERSERK_DAMAGE_MAX_EFFECTIVENESS);
        // When the attacker lacks this attribute, the threshold defaults to 0.2.
        double maxEff = maxEffAttr != null ? maxEffAttr.getValue() : 0.2;

        float maxHealth = attacker.getMaxHealth();
        if (maxHealth <= 0) return;

        double healthPct = attacker.getHealth() / maxHealth;
        double missing = 1.0 - healthPct; // 0 at full HP, 1 at 0 HP

        // Effectiveness rises in a straight line, from 0 at full health to 1 once health drops to
        // the maxEff fraction of max health. For example, with maxEff 0.2 and 60% health, missing
        // is 0.4, denom is 0.8, and effectiveness is 0.5.
        double denom = 1.0 - maxEff;
        double effectiveness;
        // A maxEff of 1 or more leaves no ramp, so any missing health gives full effectiveness and
        // full health gives none.
        if (denom <= 0) {
            effectiveness = missing > 0 ? 1.0 : 0.0;
        } else {
            effectiveness = Mth.clamp(missing / denom, 0.0, 1.0);
        }
        if (effectiveness <= 0) return;

        // For example, berserk 1.0 at effectiveness 0.5 turns 10 damage into 15. At or below 20%
        // health with the default threshold, it turns 10 into 20.
        e.setAmount((float) (e.getAmount() * (1.0 + berserk * effectiveness)));
    }

    /**
     * Builds an id in this mod's namespace. injectionFromJson uses it for the default modifier id.
     */
    public static ResourceLocation res(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    /**
     * Adds every one of the mod's attributes to each entity type the event reports. For those
     * entities, the getAttribute calls above then return an instance instead of null.
     */
    public void entityAttributes(EntityAttributeModificationEvent e) {
        for (EntityType<? extends LivingEntity> type : e.getTypes()) {
            e.add(type, FAAttributes.NATURAL_ABSORPTION_MAX);
            e.add(type, FAAttributes.NATURAL_ABSORPTION_REGEN);
            e.add(type, FAAttributes.THORNS);
            e.add(type, FAAttributes.HUNGER_REDUCTION);
            e.add(type, FAAttributes.BERSERK_DAMAGE_MULTIPLIER);
            e.add(type, FAAttributes.BERSERK_DAMAGE_MAX_EFFECTIVENESS);
            e.add(type, FAAttributes.EXPLOSION_RESISTANCE);
            e.add(type, FAAttributes.PROJECTILE_RESISTANCE);
            e.add(type, FAAttributes.REFLECT_DAMAGE);
            e.add(type, FAAttributes.SECOND_WIND);
            e.add(type, FAAttributes.ITEM_ATTRACTION_RANGE);
            e.add(type, FAAttributes.SPRINT_EXHAUSTION);
            e.add(type, FAAttributes.PASSIVE_REGENERATION);
            e.add(type, FAAttributes.NIGHT_VISION);
        }
    }
}
