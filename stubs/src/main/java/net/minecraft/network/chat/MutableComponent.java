// Stand-in for Minecraft's MutableComponent: a component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final boolean translated;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, Object[] args, boolean translated) {
        this.text = text;
        this.args = args;
        this.translated = translated;
    }

    /** Fills "%s" and "%n$s" in a translation with the arguments. */
    static String resolve(Component c) {
        if (!c.translated()) return c.text();
        String pattern = Language.getOrDefault(c.text());
        Object[] args = c.args();
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch != '%' || i + 1 >= pattern.length()) {
                out.append(ch);
                continue;
            }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            int index;
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                i = j + 1;
            } else if (pattern.charAt(i + 1) == 's') {
                index = next++;
                i++;
            } else if (pattern.charAt(i + 1) == '%') {
                out.append('%');
                i++;
                continue;
            } else {
                out.append(ch);
                continue;
            }
            // An index past the arguments gives empty text here; Minecraft treats it as a format
            // error and shows the translation pattern as it stands, placeholders included.
            Object arg = index < args.length ? args[index] : "";
            out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
        }
        return out.toString();
    }

    @Override
    public String text() {
        return text;
    }

    @Override
    public Object[] args() {
        return args;
    }

    @Override
    public boolean translated() {
        return translated;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(Style style) {
        // Replaces the whole style; Minecraft's withStyle(Style) merges the given style over the
        // current one instead.
        return setStyle(style);
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.translated == translated && c.text.equals(text)
                && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, translated, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        // Gives the reader's text, where Minecraft's MutableComponent prints a debug form of its
        // contents, style and siblings.
        return getString();
    }
}
