// Stand-in for Minecraft's EntityRendererProvider: makes the renderer for one entity type.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** What a renderer is made with; the game's models and atlases are not stood in for, so it carries nothing. */
    class Context {
    }
}
