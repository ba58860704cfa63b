// Stand-in for Minecraft's EntityRenderState: what a renderer copies out of an entity before drawing it.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public int lightCoords;
}
