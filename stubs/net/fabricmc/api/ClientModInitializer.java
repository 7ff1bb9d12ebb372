// Stand-in for Fabric Loader's ClientModInitializer (the real one can't be had here).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
