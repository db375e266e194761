// Stand-in for Minecraft 1.21.1's Unit (class_3902), the value of flag components.
package net.minecraft;

public enum class_3902 {
    /** INSTANCE */
    field_17274
}
