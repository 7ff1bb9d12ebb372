// Stand-in for Fabric API's WorldRenderEvents (the real one can't be had here).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterTranslucent> AFTER_TRANSLUCENT =
            new Event<>(ls -> context -> ls.forEach(l -> l.afterTranslucent(context)));

    public interface AfterTranslucent {
        void afterTranslucent(WorldRenderContext context);
    }
}
