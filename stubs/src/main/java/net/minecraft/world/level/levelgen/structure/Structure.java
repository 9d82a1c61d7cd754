// Stand-in for Minecraft's Structure: a kind of generated structure (a village, a stronghold, ...).
package net.minecraft.world.level.levelgen.structure;

public record Structure(String name) {
}
