/*
 * Changes two player rules. Food exhaustion is scaled down before the vanilla method uses it, by
 * the hunger-reduction attribute and, while sprinting, also by the sprint-exhaustion attribute.
 * The eat check can also be forced to true by a world-level synced setting.
 */
package com.alviza.foodattributes.mixin;

import com.alviza.foodattributes.registry.FAAttributes;
import com.alviza.foodattributes.survival.SyncedSettings;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerMixin {

    /**
     * Both reductions are clamped to 0..1 and multiply together, so 0.5 and then 0.5 while
     * sprinting leaves 0.25 of the original exhaustion. A value of 1 removes the exhaustion
     * entirely.
     */
    @ModifyVariable(
            method = "causeFoodExhaustion",
            at = @At("HEAD"),
            argsOnly = true
    )
    private float foodattributes$reduceExhaustion(float exhaustion) {
        Player self = (Player)(Object)this;

        AttributeInstance attr = self.getAttribute(FAAttributes.HUNGER_REDUCTION);
        if (attr != null) {
            double reduction = Mth.clamp(attr.getValue(), 0.0, 1.0);
            exhaustion = (float)(exhaustion * (1.0 - reduction));
        }

        if (self.isSprinting()) {
            AttributeInstance sprintAttr = self.getAttribute(FAAttributes.SPRINT_EXHAUSTION);
            if (sprintAttr != null) {
                double reduction = Mth.clamp(sprintAttr.getValue(), 0.0, 1.0);
                exhaustion = (float)(exhaustion * (1.0 - reduction));
            }
        }

        return exhaustion;
    }

    /**
     * Setting true at HEAD skips the vanilla hunger check. When the setting is off, the original
     * result is left untouched.
     */
    @Inject(method = "canEat", at = @At("HEAD"), cancellable = true)
    private void foodattributes$alwaysAllowEating(boolean canAlwaysEat, CallbackInfoReturnable<Boolean> cir) {
        Player self = (Player)(Object)this;
        if (SyncedSettings.alwaysEdible(self.level())) {
            cir.setReturnValue(true);
        }
    }
}
