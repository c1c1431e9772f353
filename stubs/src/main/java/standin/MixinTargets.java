// Stand-in host: loads every class the mods' mixin configs target, so a mixin that fails to apply is
// reported (MixinAgent.checkErrors) while the host boots rather than later or never.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

final class MixinTargets {
    private MixinTargets() {
    }

    static void loadAll() {
        String config = System.getProperty("standin.mixinConfig", "foodattributes.mixins.json");
        ClassLoader loader = MixinTargets.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(config)) {
            if (in == null) throw new IllegalStateException("Mixin config " + config + " not found");
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            List<String> mixins = new ArrayList<>();
            for (String section : new String[] {"mixins", "client", "server"}) {
                if (json.has(section)) for (JsonElement e : json.getAsJsonArray(section)) mixins.add(pkg + "." + e.getAsString());
            }
            for (String mixin : mixins) {
                for (String target : targetsOf(loader, mixin)) Class.forName(target, true, loader);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Mixin target missing", e);
        }
    }

    /** The classes named by the @Mixin annotation of a mixin class, read without loading it. */
    private static List<String> targetsOf(ClassLoader loader, String mixin) throws IOException {
        List<String> targets = new ArrayList<>();
        try (InputStream in = loader.getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            if (in == null) throw new IllegalStateException("Mixin class " + mixin + " not found");
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String n, Object value) {
                                    targets.add(value instanceof Type t ? t.getClassName() : ((String) value).replace('/', '.'));
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return targets;
    }
}
