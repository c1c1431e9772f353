// Stand-in for Minecraft's LivingEntity: attributes, health and absorption, mob effects, damage with
// NeoForge's damage events, item use with LivingEntityUseItemEvent, and AttributeSetter's timed injections.
package net.minecraft.world.entity;

import com.alviza.attributesetter.ASLivingEntity;
import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.alviza.attributesetter.api.AttributeInjector;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * NeoForge's LivingEntity posts events for healing, knockback, added effects and death, but this
 * stub posts none of them.
 */
public abstract class LivingEntity extends Entity implements ASLivingEntity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final List<TemporaryAttributeInjection> injections = new ArrayList<>();
    private float health;
    private float absorption;
    public int invulnerableTime;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MAX_ABSORPTION).add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED);
    }

    // -- attributes, health, absorption ----------------------------------------------------------

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    /** Clamped to [0, max_absorption], as the game does. */
    public void setAbsorptionAmount(float amount) {
        this.absorption = Mth.clamp(amount, 0.0F, getMaxAbsorption());
    }

    public float getMaxAbsorption() {
        return (float) getAttributeValue(Attributes.MAX_ABSORPTION);
    }

    public int getArmorValue() {
        return Mth.floor(getAttributeValue(Attributes.ARMOR));
    }

    // -- mob effects -----------------------------------------------------------------------------

    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance existing = effects.get(instance.getEffect().value());
        if (existing == null) {
            effects.put(instance.getEffect().value(), instance);
            return true;
        }
        return existing.update(instance);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect.value());
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect.value());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect.value()) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return List.copyOf(effects.values());
    }

    // -- AttributeSetter injections --------------------------------------------------------------

    @Override
    public void as$addInjection(TemporaryAttributeInjection injection) {
        AttributeInstance instance = getAttribute(injection.attribute);
        if (instance == null) return;
        injections.removeIf(i -> i.modifier.id().equals(injection.modifier.id()) && i.attribute.value() == injection.attribute.value());
        instance.addOrUpdateTransientModifier(injection.modifier);
        injections.add(injection);
    }

    @Override
    public List<TemporaryAttributeInjection> as$getInjections() {
        return List.copyOf(injections);
    }

    // -- hands and item use ----------------------------------------------------------------------

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /**
     * No LivingEntityUseItemEvent.Start is posted here, unlike NeoForge, so listeners can't change
     * or cancel the use duration.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /**
     * No LivingEntityUseItemEvent.Tick is posted here, unlike NeoForge, which posts one on each
     * tick of use.
     */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
        } else if (--useItemRemaining <= 0) {
            completeUsingItem();
        }
    }

    /** Finishes the item (eats it) and posts LivingEntityUseItemEvent.Finish with the pre-use copy. */
    protected void completeUsingItem() {
        ItemStack used = useItem;
        ItemStack copy = used.copy();
        ItemStack result = used.finishUsingItem(level, this);
        result = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result)).getResultStack();
        if (result != used) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        stack.consume(1, this);
        return stack;
    }

    // -- damage ----------------------------------------------------------------------------------

    /**
     * Posts LivingIncomingDamageEvent (it can change or cancel the hit), then applies armor and absorption,
     * takes the health, and posts LivingDamageEvent.Post with the damage that reached health.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level.isClientSide || isDeadOrDying() || isRemoved()) return false;
        // Every hit during the first half of the cooldown is refused, whereas Minecraft lets a
        // stronger hit through for the difference.
        if (invulnerableTime > 10) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        float damage = container.getNewDamage();
        // Only armor lowers the hit here, while Minecraft also applies the Resistance effect and
        // protection enchantments.
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float armor = getArmorValue();
            float reduced = Mth.clamp(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
            damage *= 1.0F - reduced / 25.0F;
        }
        float absorbed = Math.min(damage, getAbsorptionAmount());
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        damage -= absorbed;
        container.setNewDamage(damage);
        invulnerableTime = 20;
        if (damage > 0.0F) setHealth(health - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Empty here, whereas Minecraft's die posts the death event and drops loot.
     */
    protected void die(DamageSource source) {
    }

    /** Pushes the entity away from the direction (x, z), weakened by knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        Vec3 motion = getDeltaMovement();
        // The entity is lifted even in mid-air, while Minecraft changes the vertical motion only
        // on the ground.
        setDeltaMovement(new Vec3(motion.x() / 2.0 - push.x(), Math.min(0.4, motion.y() / 2.0 + strength), motion.z() / 2.0 - push.z()));
    }

    // -- ticking ---------------------------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        AttributeInjector.apply(this);
        if (!level.isClientSide) {
            long now = level.getGameTime();
            effects.values().removeIf(e -> !e.tick());
            injections.removeIf(i -> {
                if (i.endTick > now) return false;
                AttributeInstance instance = getAttribute(i.attribute);
                if (instance != null) instance.removeModifier(i.modifier.id());
                return true;
            });
            if (isFullyFrozen() && tickCount % 40 == 0) hurt(damageSources().freeze(), 1.0F);
        }
        if (health > getMaxHealth()) setHealth(getMaxHealth());
        if (absorption > getMaxAbsorption()) setAbsorptionAmount(absorption);
        if (invulnerableTime > 0) invulnerableTime--;
        updatingUsingItem();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putFloat("AbsorptionAmount", absorption);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        health = tag.getFloat("Health");
        absorption = tag.getFloat("AbsorptionAmount");
    }
}
