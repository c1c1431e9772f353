// Stand-in for Minecraft's EditBox: a one-line text field that tells its responder about each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || codePoint < ' ' || codePoint == 127) return false;
        // Always appends at the end here; Minecraft inserts at the cursor, replacing any
        // selection, and only while the box is editable and visible.
        setValue(value + codePoint);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        g.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0, true);
    }
}
