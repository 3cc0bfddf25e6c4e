/*
 * Client initializer entry point; its initialization method has an empty body and does no work.
 */
package com.ixvovel.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class IxvoVelClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
