// Stand-in for Minecraft's NBT Tag: a node of saved data (compound, list, string, number or end).
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
