// Stand-in for Minecraft 1.21.1's EntityHitResult (class_3966): the entity a player aims at.
package net.minecraft;

public record class_3966(class_1297 entity) {
}
