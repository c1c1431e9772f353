// Stand-in host: java agent (Premain-Class) that boots the Mixin library and applies the mixin config
// named by the agent argument to classes as the application class loader loads them.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/", "com/google/", "org/junit/", "org/apache/maven/", "standin/Mixin"};
    private static final List<Throwable> ERRORS = Collections.synchronizedList(new ArrayList<>());
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static volatile boolean active;

    private MixinAgent() {}

    public static void premain(String agentArgs, Instrumentation inst) throws ReflectiveOperationException {
        // Name the service outright: on the class path the library lists its own LaunchWrapper/ModLauncher
        // services first, and on this JDK probing them throws out of Mixin's ServiceLoader loop.
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        if (agentArgs != null && !agentArgs.isBlank()) Mixins.addConfiguration(agentArgs.trim());
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
        IMixinTransformer transformer = service.transformerFactory().createTransformer();
        ClassLoader app = ClassLoader.getSystemClassLoader();
        inst.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(Module module, ClassLoader loader, String className,
                    Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != app || className == null || redefined != null || module.isNamed() || skipped(className)
                        || BUSY.get()) return null;
                BUSY.set(true);
                try {
                    String name = className.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    ERRORS.add(t);
                    System.err.println("[MixinAgent] failed to transform " + className + ":");
                    t.printStackTrace(System.err);
                    return null;
                } finally {
                    BUSY.set(false);
                }
            }
        });
        active = true;
    }

    private static boolean skipped(String className) {
        for (String prefix : SKIPPED) if (className.startsWith(prefix)) return true;
        return false;
    }

    /** True once premain has finished: Mixin is booted and the transformer is registered. */
    public static boolean active() { return active; }

    /** Everything thrown while transforming classes (including Mixin apply failures), oldest first. */
    public static List<Throwable> errors() { return Collections.unmodifiableList(ERRORS); }

    /** Throws if any class failed to transform, so a mixin that did not apply fails the caller. */
    public static void checkErrors() {
        List<Throwable> copy;
        synchronized (ERRORS) { copy = List.copyOf(ERRORS); }
        if (copy.isEmpty()) return;
        Throwable root = copy.get(0);
        while (root.getCause() != null) root = root.getCause();
        throw new IllegalStateException(copy.size() + " mixin transformation error(s); first: " + root, copy.get(0));
    }
}
