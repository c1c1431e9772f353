// Stand-in for Minecraft's numeric tags (byte, int, long, float, double...) as one number holder.
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }
}
