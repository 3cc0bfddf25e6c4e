// Stand-in for Fabric Loader's API (not to be had here): the client entrypoint that the loader calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
