// Stand-in for Minecraft 1.21.1's NamedScreenHandlerFactory (class_3908).
package net.minecraft;

public interface class_3908 extends class_3913 {
    /** getDisplayName: the screen's title */
    class_2561 method_5476();
}
