/*
 * Maps each consumable effect type id to the MapCodec that reads and writes it, and maps short
 * operation aliases to the same codecs. The static block fills both maps when the class loads.
 * CODEC then dispatches on a "type" field and looks the codec up in BY_ID, while codecForOperation
 * serves lookups by alias. STREAM_CODEC reuses CODEC for network transfer, so both formats accept
 * exactly the types registered here.
 */
package com.alviza.foodattributes.registry;

import com.alviza.foodattributes.effect.AbsorptionOnHit;
import com.alviza.foodattributes.effect.ConsumableEffect;
import com.alviza.foodattributes.effect.DamageOnHit;
import com.alviza.foodattributes.effect.DisarmOnHit;
import com.alviza.foodattributes.effect.ExecuteOnHit;
import com.alviza.foodattributes.effect.FireOnAttacked;
import com.alviza.foodattributes.effect.FireOnHit;
import com.alviza.foodattributes.effect.FrostOnHit;
import com.alviza.foodattributes.effect.GiantSlayerOnHit;
import com.alviza.foodattributes.effect.GiveAttributeEffect;
import com.alviza.foodattributes.effect.GiveMobEffect;
import com.alviza.foodattributes.effect.KnockbackOnAttacked;
import com.alviza.foodattributes.effect.LeechOnHit;
import com.alviza.foodattributes.effect.LifestealOnHit;
import com.alviza.foodattributes.effect.LightningOnHit;
import com.alviza.foodattributes.effect.MobEffectCloudOnHit;
import com.alviza.foodattributes.effect.MobEffectOnAttacked;
import com.alviza.foodattributes.effect.MobEffectOnHit;
import com.alviza.foodattributes.effect.ModifyDamageOnAttacked;
import com.alviza.foodattributes.effect.ModifyDamageOnHit;
import com.alviza.foodattributes.effect.MomentumOnHit;
import com.alviza.foodattributes.effect.SmiteOnHit;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/** Registry of consumable effects + codecs. */
public final class FAConsumableEffects {
    /**
     * Holds only static state, so it is never instantiated.
     */
    private FAConsumableEffects() {
    }

    /**
     * Keyed by each effect's TYPE_ID. Both maps must stay declared above CODEC, because the bound
     * reference BY_ID::get reads this field during class initialization and would throw if it were
     * still null.
     */
    private static final Map<ResourceLocation, MapCodec<? extends ConsumableEffect>> BY_ID = new LinkedHashMap<>();
    /**
     * Keys are lower-cased aliases. Because put overwrites, a repeated alias or id silently
     * replaces the earlier codec.
     */
    private static final Map<String, MapCodec<? extends ConsumableEffect>> BY_OPERATION = new LinkedHashMap<>();

    private static void register(ResourceLocation typeId, MapCodec<? extends ConsumableEffect> codec) {
        BY_ID.put(typeId, codec);
    }

    private static void registerOp(ResourceLocation typeId,
                                   MapCodec<? extends ConsumableEffect> codec,
                                   String... operations) {
        register(typeId, codec);
        // Lower-casing both when storing and when looking up makes matching case-insensitive, so
        // "ON_HIT_FIRE" and "on_hit_fire" both find FireOnHit's codec. Locale.ROOT gives the same
        // result under every system locale.
        for (String op : operations) {
            BY_OPERATION.put(op.toLowerCase(Locale.ROOT), codec);
        }
    }

    /**
     * Returns null for an alias that was never registered, and a null operation throws on
     * toLowerCase.
     */
    public static MapCodec<? extends ConsumableEffect> codecForOperation(String operation) {
        return BY_OPERATION.get(operation.toLowerCase(Locale.ROOT));
    }

    static {
        // Registered by id only, so GiveAttributeEffect can be decoded through CODEC but has no
        // alias for codecForOperation.
        register(GiveAttributeEffect.TYPE_ID, GiveAttributeEffect.CODEC);
        registerOp(GiveMobEffect.TYPE_ID, GiveMobEffect.CODEC, "give_mob_effect", "mob_effect");
        registerOp(MobEffectOnHit.TYPE_ID,
                MobEffectOnHit.CODEC,
                "mob_effect_on_hit", "on_hit_effect");
        registerOp(FireOnHit.TYPE_ID,
                FireOnHit.CODEC,
                "on_hit_fire");
        registerOp(FrostOnHit.TYPE_ID,
                FrostOnHit.CODEC,
                "on_hit_frost");
        registerOp(LightningOnHit.TYPE_ID,
                LightningOnHit.CODEC,
                "on_hit_lightning");
        registerOp(MobEffectCloudOnHit.TYPE_ID,
                MobEffectCloudOnHit.CODEC,
                "mob_effect_cloud_on_hit", "on_hit_mob_effect_cloud", "on_hit_venom_cloud"
        );
        registerOp(LifestealOnHit.TYPE_ID,
                LifestealOnHit.CODEC,
                "on_hit_lifesteal"
        );
        registerOp(LeechOnHit.TYPE_ID,
                LeechOnHit.CODEC,
                "on_hit_leech"
        );
        registerOp(AbsorptionOnHit.TYPE_ID,
                AbsorptionOnHit.CODEC,
                "on_hit_absorption"
        );
        registerOp(ExecuteOnHit.TYPE_ID,
                ExecuteOnHit.CODEC,
                "on_hit_execute"
        );
        registerOp(GiantSlayerOnHit.TYPE_ID,
                GiantSlayerOnHit.CODEC,
                "on_hit_giant_slayer"
        );
        registerOp(MomentumOnHit.TYPE_ID,
                MomentumOnHit.CODEC,
                "on_hit_momentum"
        );
        registerOp(SmiteOnHit.TYPE_ID,
                SmiteOnHit.CODEC,
                "on_hit_smite"
        );
        registerOp(DisarmOnHit.TYPE_ID,
                DisarmOnHit.CODEC,
                "on_hit_disarm"
        );
        registerOp(DamageOnHit.TYPE_ID,
                DamageOnHit.CODEC,
                "on_hit_damage", "damage_on_hit"
        );
        registerOp(ModifyDamageOnHit.TYPE_ID,
                ModifyDamageOnHit.CODEC,
                "on_hit_modify_damage", "modify_damage_on_hit"
        );
        registerOp(MobEffectOnAttacked.TYPE_ID,
                MobEffectOnAttacked.CODEC,
                "on_attacked_mob_effect", "on_attacked_effect"
        );
        registerOp(FireOnAttacked.TYPE_ID,
                FireOnAttacked.CODEC,
                "on_attacked_fire"
        );
        registerOp(KnockbackOnAttacked.TYPE_ID,
                KnockbackOnAttacked.CODEC,
                "on_attacked_knockback"
        );
        registerOp(ModifyDamageOnAttacked.TYPE_ID,
                ModifyDamageOnAttacked.CODEC,
                "on_attacked_modify_damage", "modify_damage_on_attacked"
        );
    }

    /**
     * Decoding reads "type" as a ResourceLocation, and validate turns an id missing from BY_ID
     * into an error result that names it, so BY_ID::get is reached only for known ids. Encoding
     * skips validation: it takes the effect's typeId unchanged and writes the chosen MapCodec's
     * fields beside "type".
     */
    public static final Codec<ConsumableEffect> CODEC = ResourceLocation.CODEC
            .comapFlatMap(FAConsumableEffects::validate, Function.identity())
            .dispatch("type", ConsumableEffect::typeId, BY_ID::get);

    /**
     * Converts through CODEC with registry-aware ops, so network payloads accept and reject the
     * same types as saved data.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConsumableEffect> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    /**
     * Fails rather than returning null, so an unknown id surfaces as a readable decode error.
     */
    private static DataResult<ResourceLocation> validate(ResourceLocation typeId) {
        return BY_ID.containsKey(typeId)
                ? DataResult.success(typeId)
                : DataResult.error(() -> "Unknown consumable effect type: " + typeId);
    }
}
