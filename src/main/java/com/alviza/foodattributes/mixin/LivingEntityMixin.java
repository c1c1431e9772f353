/*
 * Adds per-tick behaviour to every living entity, driven by custom attributes. Absorption regrows
 * toward a cap on both client and server. On the server only, second-wind healing at low health
 * runs next, then passive regeneration, then, for players, pulling of nearby dropped items. Each
 * routine reads its attribute afresh every tick and returns early when that attribute is absent.
 * The healing and absorption rates are treated as per-second values and divided by 20 to get a
 * per-tick amount.
 */
package com.alviza.foodattributes.mixin;

import com.alviza.foodattributes.registry.FAAttributes;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    @Shadow
    public abstract void setAbsorptionAmount(float absorptionAmount);

    @Shadow
    @Nullable
    public abstract AttributeInstance getAttribute(Holder<Attribute> attribute);

    @Shadow
    public abstract float getAbsorptionAmount();

    @Shadow
    public abstract float getHealth();

    @Shadow
    public abstract float getMaxHealth();

    @Shadow
    public abstract void heal(float amount);

    /**
     * The HEAD injection runs before the vanilla tick body, so healing and absorption changes are
     * already applied when that tick's own logic runs.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // Natural absorption regeneration runs on both client and server;
        // everything else is server-only.
        naturalAbsorptionRegen();

        LivingEntity self = (LivingEntity)(Object)this;
        if (self.level().isClientSide) {
            return;
        }

        secondWind();
        passiveRegeneration();

        if (self instanceof Player) {
            attractItems(self);
        }
    }

    /**
     * Adds one twentieth of the regen value each tick while absorption is below the cap, so regen
     * 2 adds 0.1 per tick. The cap is checked only before adding: at 3.95 with cap 4 and a step of
     * 0.1, the result is 4.05.
     */
    private void naturalAbsorptionRegen() {
        AttributeInstance maxAttr = this.getAttribute(FAAttributes.NATURAL_ABSORPTION_MAX);
        if (maxAttr == null || this.getAbsorptionAmount() >= maxAttr.getValue()) {
            return;
        }
        AttributeInstance regenAttr = this.getAttribute(FAAttributes.NATURAL_ABSORPTION_REGEN);
        if (regenAttr == null) {
            return;
        }

        this.setAbsorptionAmount(this.getAbsorptionAmount() + (float)regenAttr.getValue() / 20.0f);
    }

    /**
     * Heals only while health is above zero and below half of max. With max 20 and a value of 4,
     * this heals 0.2 per tick until health reaches 10.
     */
    private void secondWind() {
        AttributeInstance attr = this.getAttribute(FAAttributes.SECOND_WIND);
        if (attr == null || attr.getValue() <= 0) return;

        float max = this.getMaxHealth();
        if (max <= 0.0F) return;
        if (this.getHealth() >= max * 0.5F) return;
        if (this.getHealth() <= 0.0F) return;

        double healPerSecond = attr.getValue();
        this.heal((float)(healPerSecond / 20.0));
    }

    /**
     * Uses the same per-tick conversion as second wind but heals up to full health. Below half
     * health, both heals apply within the same tick and stack.
     */
    private void passiveRegeneration() {
        AttributeInstance attr = this.getAttribute(FAAttributes.PASSIVE_REGENERATION);
        if (attr == null || attr.getValue() <= 0) return;

        if (this.getHealth() >= this.getMaxHealth()) return;
        if (this.getHealth() <= 0.0F) return;

        double healPerSecond = attr.getValue();
        this.heal((float)(healPerSecond / 20.0));
    }

    /**
     * Adds 0.1 per tick of velocity toward the entity's position to each eligible item, and this
     * pull builds up over successive ticks. The box query is inflated by the range, and the
     * squared-distance test then trims its corners to a sphere.
     */
    private void attractItems(LivingEntity self) {
        AttributeInstance attr = this.getAttribute(FAAttributes.ITEM_ATTRACTION_RANGE);
        if (attr == null || attr.getValue() <= 0) return;

        double range = attr.getValue();
        Vec3 center = self.position();

        for (ItemEntity item : self.level().getEntitiesOfClass(ItemEntity.class,
                self.getBoundingBox().inflate(range),
                e -> !e.hasPickUpDelay() && e.isAlive())) {

            Vec3 pull = center.subtract(item.position());
            // Items within 0.01 blocks of the centre get no pull, since there is no meaningful
            // direction to normalize.
            if (pull.lengthSqr() > range * range || pull.lengthSqr() < 0.0001) continue;

            item.setDeltaMovement(item.getDeltaMovement().add(pull.normalize().scale(0.1)));
        }
    }
}
