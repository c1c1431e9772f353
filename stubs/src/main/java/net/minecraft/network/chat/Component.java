// Stand-in for Minecraft's Component: chat/tooltip text, literal or translated through Language.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** Literal text, or the translation key with its arguments. */
    String text();

    Object[] args();

    boolean translated();

    Style getStyle();

    List<Component> getSiblings();

    /** The text as a reader sees it: translated, with arguments filled in, then the siblings. */
    default String getString() {
        StringBuilder out = new StringBuilder(MutableComponent.resolve(this));
        for (Component sibling : getSiblings()) out.append(sibling.getString());
        return out.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text(), args(), translated()).setStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, new Object[0], false);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args, true);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
