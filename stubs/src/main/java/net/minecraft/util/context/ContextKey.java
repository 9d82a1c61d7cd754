// Stand-in for Minecraft's ContextKey: the name of one value a loot context may hold.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public record ContextKey<T>(Identifier name) {
}
