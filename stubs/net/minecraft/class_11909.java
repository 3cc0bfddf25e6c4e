// Stand-in for Minecraft (not to be had here): a mouse click at x, y with a button (0 left, 1 right).
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int comp_4800) {
}
