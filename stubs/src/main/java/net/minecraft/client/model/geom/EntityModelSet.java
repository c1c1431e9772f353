// Stand-in for Minecraft's EntityModelSet: the baked entity model parts (none are needed here).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
