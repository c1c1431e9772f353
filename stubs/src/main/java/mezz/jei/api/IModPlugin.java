// Stand-in for JEI's IModPlugin: a mod's JEI plugin, found through @JeiPlugin.
package mezz.jei.api;

import mezz.jei.api.registration.IAdvancedRegistration;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerAdvanced(IAdvancedRegistration registration) {
    }
}
