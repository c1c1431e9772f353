// Stand-in for Minecraft's ComponentSerialization: the codec of text components
// ({"text"| "translate"+"with", "color", "bold", "italic", "extra"}).
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            return read(ops, input).map(c -> Pair.of(c, input));
        }

        @Override
        public <T> DataResult<T> encode(Component c, DynamicOps<T> ops, T prefix) {
            return DataResult.success(write(ops, c));
        }
    };

    private ComponentSerialization() {
    }

    private static <T> T write(DynamicOps<T> ops, Component c) {
        List<Pair<T, T>> fields = new ArrayList<>();
        fields.add(Pair.of(ops.createString(c.translated() ? "translate" : "text"), ops.createString(c.text())));
        if (c.args().length > 0) {
            List<T> args = new ArrayList<>();
            for (Object arg : c.args()) {
                args.add(arg instanceof Component comp ? write(ops, comp)
                        : arg instanceof Number n ? ops.createNumeric(n) : ops.createString(String.valueOf(arg)));
            }
            fields.add(Pair.of(ops.createString("with"), ops.createList(args.stream())));
        }
        Style style = c.getStyle();
        if (style.color() != null) fields.add(Pair.of(ops.createString("color"), ops.createString(style.color().getName())));
        if (style.bold()) fields.add(Pair.of(ops.createString("bold"), ops.createBoolean(true)));
        if (style.italic()) fields.add(Pair.of(ops.createString("italic"), ops.createBoolean(true)));
        if (!c.getSiblings().isEmpty()) {
            fields.add(Pair.of(ops.createString("extra"), ops.createList(c.getSiblings().stream().map(s -> write(ops, s)))));
        }
        return ops.createMap(fields.stream());
    }

    private static <T> DataResult<Component> read(DynamicOps<T> ops, T input) {
        DataResult<String> plain = ops.getStringValue(input);
        if (plain.isSuccess()) return plain.map(Component::literal);
        // Only text, translate with its arguments, a named colour, bold, italic and extra are read
        // here, and keys such as underlined, click and hover events or a hex colour are dropped,
        // where Minecraft's codec reads them; a JSON array also fails here, while Minecraft reads
        // it as its first component with the rest appended as siblings.
        return ops.getMap(input).flatMap(map -> {
            MutableComponent c;
            if (map.get("translate") != null) {
                String key = ops.getStringValue(map.get("translate")).result().orElse("");
                List<Object> args = new ArrayList<>();
                T with = map.get("with");
                if (with != null) {
                    ops.getStream(with).result().orElseGet(java.util.stream.Stream::empty).forEach(arg -> args.add(
                            ops.getNumberValue(arg).result().<Object>map(n -> n)
                                    .orElseGet(() -> read(ops, arg).result().orElse(Component.empty()))));
                }
                c = Component.translatable(key, args.toArray());
            } else if (map.get("text") != null) {
                c = Component.literal(ops.getStringValue(map.get("text")).result().orElse(""));
            } else {
                return DataResult.error(() -> "Not a text component: " + input);
            }
            applyStyle(ops, map, c);
            T extra = map.get("extra");
            if (extra != null) {
                ops.getStream(extra).result().orElseGet(java.util.stream.Stream::empty)
                        .forEach(e -> read(ops, e).result().ifPresent(c::append));
            }
            return DataResult.success(c);
        });
    }

    private static <T> void applyStyle(DynamicOps<T> ops, MapLike<T> map, MutableComponent c) {
        T color = map.get("color");
        if (color != null) {
            ChatFormatting f = ChatFormatting.getByName(ops.getStringValue(color).result().orElse(""));
            if (f != null) c.withStyle(f);
        }
        if (map.get("bold") != null && ops.getBooleanValue(map.get("bold")).result().orElse(false)) c.withStyle(ChatFormatting.BOLD);
        if (map.get("italic") != null && ops.getBooleanValue(map.get("italic")).result().orElse(false)) c.withStyle(ChatFormatting.ITALIC);
    }
}
