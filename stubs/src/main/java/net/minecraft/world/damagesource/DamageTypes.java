// Stand-in for Minecraft's DamageTypes: the vanilla damage type keys and their registry entries.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> THORNS = key("thorns");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> ARROW = key("arrow");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> FREEZE = key("freeze");
    public static final ResourceKey<DamageType> STARVE = key("starve");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    /** Fills a damage type registry with the types above. */
    public static Registry<DamageType> bootstrap() {
        Registry<DamageType> registry = new Registry<>(Registries.DAMAGE_TYPE);
        for (ResourceKey<DamageType> key : new ResourceKey[] {GENERIC, MAGIC, THORNS, PLAYER_ATTACK, MOB_ATTACK, ARROW,
                EXPLOSION, PLAYER_EXPLOSION, ON_FIRE, FREEZE, STARVE, LIGHTNING_BOLT}) {
            // Here only the three attack kinds cost 0.1 exhaustion; in Minecraft, explosion,
            // player_explosion and thorns cost 0.1 too.
            float exhaustion = key == PLAYER_ATTACK || key == MOB_ATTACK || key == ARROW ? 0.1F : 0.0F;
            // Message ids copy the key path in this stub; Minecraft uses others, such as player
            // for player_attack.
            registry.registerHolder(key.location(), new DamageType(key.location().getPath(), exhaustion));
        }
        return registry;
    }
}
