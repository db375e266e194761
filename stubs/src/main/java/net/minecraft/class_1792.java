// Stand-in for Minecraft 1.21.1's Item (class_1792): items are told apart by identity and registry id.
package net.minecraft;

public class class_1792 {
}
