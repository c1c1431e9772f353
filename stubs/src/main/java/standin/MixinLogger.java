// Stand-in host: logger for the Mixin library; WARN and above go to System.err, the rest is dropped
// (stdout belongs to the test runner).
package standin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public final class MixinLogger extends LoggerAdapterAbstract {
    public MixinLogger(String id) { super(id); }

    @Override public String getType() { return "System.err"; }

    @Override public void catching(Level level, Throwable t) { log(level, "Catching " + t, t); }

    @Override public void log(Level level, String message, Object... params) {
        if (level.compareTo(Level.WARN) > 0) return;
        FormattedMessage formatted = new FormattedMessage(message, params);
        print(level, formatted.getMessage(), formatted.hasThrowable() ? formatted.getThrowable() : null);
    }

    @Override public void log(Level level, String message, Throwable t) {
        if (level.compareTo(Level.WARN) <= 0) print(level, message, t);
    }

    /**
     * This returns the throwable without logging it, whereas a Log4j logger's throwing also logs
     * it before returning it.
     */
    @Override public <T extends Throwable> T throwing(T t) { return t; }

    private void print(Level level, String message, Throwable t) {
        synchronized (System.err) {
            System.err.println("[" + getId() + "/" + level + "] " + message);
            if (t != null) t.printStackTrace(System.err);
        }
    }
}
