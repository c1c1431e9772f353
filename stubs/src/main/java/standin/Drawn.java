// Stand-in host: one thing the client's stand-in renderers were asked to draw (GUI or 3D), as tests read it.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public sealed interface Drawn {
    /** Marks the start of a GUI layer (or of the open screen, ClientFrame.SCREEN) in a frame. */
    record Layer(ResourceLocation name) implements Drawn {
    }

    record Fill(int x1, int y1, int x2, int y2, int color) implements Drawn {
    }

    record Outline(int x, int y, int width, int height, int color) implements Drawn {
    }

    record Text(String text, int x, int y, int color, boolean shadow) implements Drawn {
    }

    record Sprite(ResourceLocation sprite, int x, int y, int width, int height) implements Drawn {
    }

    /** An item in a GUI slot (a copy of the stack). */
    record GuiItem(ItemStack stack, int x, int y) implements Drawn {
    }

    record Scissor(int x1, int y1, int x2, int y2) implements Drawn {
    }

    record EndScissor() implements Drawn {
    }

    /** An item model drawn in 3D (a copy of the stack), with the pose it was drawn at. */
    record Model(ItemStack stack, ItemDisplayContext context, Matrix4f pose) implements Drawn {
        public Vector3f position() {
            return pose.getTranslation(new Vector3f());
        }
    }

    static List<String> texts(List<Drawn> drawn) {
        return ofType(drawn, Text.class).stream().map(Text::text).toList();
    }

    static <T extends Drawn> List<T> ofType(List<Drawn> drawn, Class<T> type) {
        return drawn.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** What was drawn in the given layer of a GUI frame (empty if the layer wasn't drawn). */
    static List<Drawn> inLayer(List<Drawn> drawn, ResourceLocation layer) {
        List<Drawn> out = new ArrayList<>();
        boolean in = false;
        for (Drawn d : drawn) {
            if (d instanceof Layer l) in = l.name().equals(layer);
            else if (in) out.add(d);
        }
        return out;
    }
}
