// Stand-in for Minecraft's EntityType: makes entities of one kind; living kinds carry default attributes.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = living("player", null, LivingEntity.createLivingAttributes()
            .add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1), 0.6F, 1.8F);
    /**
     * The mob defaults in this stub carry no movement speed or follow range; in Minecraft, zombies
     * move at 0.23, skeletons and pigs at 0.25, and mobs follow from 16 blocks, zombies from 35.
     */
    public static final EntityType<Mob> ZOMBIE = living("zombie", Mob::new, LivingEntity.createLivingAttributes()
            .add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0), 0.6F, 1.95F);
    public static final EntityType<Mob> SKELETON = living("skeleton", Mob::new, LivingEntity.createLivingAttributes()
            .add(Attributes.ATTACK_DAMAGE, 2.0), 0.6F, 1.99F);
    public static final EntityType<Mob> PIG = living("pig", Mob::new, LivingEntity.createLivingAttributes()
            .add(Attributes.MAX_HEALTH, 10.0).add(Attributes.ATTACK_DAMAGE, 0.0), 0.9F, 0.9F);
    public static final EntityType<ItemEntity> ITEM = register("item", (type, level) -> new ItemEntity(level, 0, 0, 0,
            net.minecraft.world.item.ItemStack.EMPTY), 0.25F, 0.25F);
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = register("area_effect_cloud",
            (type, level) -> new AreaEffectCloud(level, 0, 0, 0), 6.0F, 0.5F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb",
            (type, level) -> new ExperienceOrb(level, 0, 0, 0, 0), 0.5F, 0.5F);
    public static final EntityType<Arrow> ARROW = register("arrow", (type, level) -> new Arrow(level, null), 0.5F, 0.5F);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    private EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, new EntityType<>(factory, width, height));
    }

    private static <T extends LivingEntity> EntityType<T> living(String name, EntityFactory<T> factory,
                                                                 AttributeSupplier attributes, float width, float height) {
        EntityType<T> type = register(name, factory, width, height);
        DefaultAttributes.put(type, attributes);
        return type;
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return builtInRegistryHolder().is(tag);
    }

    public Holder<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
