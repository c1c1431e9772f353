// Stand-in for Minecraft's Arrow: a projectile whose hit is dealt by the arrow on behalf of its shooter.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Arrow extends Entity {
    private final LivingEntity owner;
    private double baseDamage = 2.0;

    public Arrow(Level level, LivingEntity owner) {
        super(EntityType.ARROW, level);
        this.owner = owner;
        if (owner != null) setPos(owner.getX(), owner.getY() + 1.5, owner.getZ());
    }

    public Entity getOwner() {
        return owner;
    }

    public void setBaseDamage(double damage) {
        this.baseDamage = damage;
    }

    /** The arrow reaches the target: damage from the arrow, caused by its shooter. */
    public boolean onHitEntity(Entity target) {
        boolean hit = target.hurt(damageSources().arrow(this, owner == null ? this : owner), (float) baseDamage);
        discard();
        return hit;
    }
}
