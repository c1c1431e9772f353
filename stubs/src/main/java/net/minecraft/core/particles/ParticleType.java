// Stand-in for Minecraft's ParticleType: a registered kind of particle with its options codec.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;

public abstract class ParticleType<T extends ParticleOptions> {
    public abstract MapCodec<T> codec();
}
