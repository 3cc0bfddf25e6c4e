// Stand-in for Minecraft (not to be had here): a key press, by its key code (256 Escape, 259 Backspace).
package net.minecraft;

public record class_11908(int comp_4795) {
}
