/*
 * Holds the client's glowing container records, keyed by record id. toggle adds an entry that
 * expires highlightDuration seconds later, or removes an entry that is already present. tick drops
 * expired entries, and GlowRenderer reads and prunes the same map through active().
 */
package top.quaravia.chestdirectory.glow;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import top.quaravia.chestdirectory.config.ModConfig;
import top.quaravia.chestdirectory.data.ContainerRecord;

@Environment(EnvType.CLIENT)
public class GlowManager {

    private static final Map<UUID, ActiveGlow> ACTIVE = new HashMap<>();

    public static Map<UUID, ActiveGlow> active() { return ACTIVE; }

    public static boolean isActive(UUID id) { return ACTIVE.containsKey(id); }

    public static void toggle(ContainerRecord rec) {
        // Toggling an active glow clears it, so a glow can be turned off as well as on.
        if (ACTIVE.remove(rec.id) != null) return;
        ActiveGlow glow = new ActiveGlow();
        glow.rec = rec;
        // highlightDuration is in seconds and the math runs in long; a duration of 10 gives an
        // expiry 10000 ms ahead.
        glow.expiresAt = System.currentTimeMillis() + ModConfig.INSTANCE.highlightDuration * 1000L;
        ACTIVE.put(rec.id, glow);
    }

    public static class ActiveGlow {
        public ContainerRecord rec;
        public long expiresAt;
    }

    /** Drop glows whose duration has elapsed. */
    public static void tick() {
        long now = System.currentTimeMillis();
        // Because the comparison is strictly less-than, an entry survives through its exact expiry
        // millisecond.
        ACTIVE.entrySet().removeIf(e -> e.getValue().expiresAt < now);
    }
}
