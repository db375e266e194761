// Stand-in for Minecraft 1.21.1's DynamicRegistryManager (class_5455); the stand-in's only registry is class_7923's.
package net.minecraft;

public final class class_5455 {
}
