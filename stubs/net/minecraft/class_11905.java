// Stand-in for Minecraft (not to be had here): a typed character, by its code point.
package net.minecraft;

public record class_11905(int comp_4793) {
}
