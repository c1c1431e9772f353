// Stand-in for Minecraft's MultiBufferSource: where 3D drawing goes; here each draw is recorded.
package net.minecraft.client.renderer;

import standin.Drawn;

@FunctionalInterface
public interface MultiBufferSource {
    void record(Drawn drawn);
}
