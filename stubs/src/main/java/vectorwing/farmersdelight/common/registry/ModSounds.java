// Stand-in for Farmer's Delight's sound registry: the kitchen sounds the mod plays.
package vectorwing.farmersdelight.common.registry;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
    /**
     * Only two sounds, registered at class load rather than deferred as in Farmer's Delight.
     */
    public static final Supplier<SoundEvent> BLOCK_SKILLET_ADD_FOOD = register("block.skillet.add_food");
    public static final Supplier<SoundEvent> BLOCK_CUTTING_BOARD_REMOVE = register("block.cutting_board.remove");

    private ModSounds() {
    }

    private static Supplier<SoundEvent> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("farmersdelight", name);
        SoundEvent sound = Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        return () -> sound;
    }
}
