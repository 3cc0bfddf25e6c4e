// Stand-in for Minecraft (not to be had here): an element that can be selected for narration.
package net.minecraft;

public interface class_6379 {
}
