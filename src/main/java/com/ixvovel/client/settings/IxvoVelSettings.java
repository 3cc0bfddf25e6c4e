/*
 * One global flag choosing the formatting-code prefix: "&" by default, "§" after setSectionFormat
 * or after an odd number of toggles from the default.
 */
package com.ixvovel.client.settings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class IxvoVelSettings {

    private static boolean useSectionSign = false;

    private IxvoVelSettings() {
    }

    public static String getCodePrefix() {
        return useSectionSign ? "§" : "&";
    }

    public static boolean isSectionSign() {
        return useSectionSign;
    }

    public static void toggleCodeFormat() {
        // Flips the flag, so two calls restore the earlier prefix.
        useSectionSign = !useSectionSign;
    }

    public static void setAmpersandFormat() {
        useSectionSign = false;
    }

    public static void setSectionFormat() {
        useSectionSign = true;
    }
}
