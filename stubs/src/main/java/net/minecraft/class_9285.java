// Stand-in for Minecraft 1.21.1's AttributeModifiersComponent (class_9285).
package net.minecraft;

public final class class_9285 {
    /** DEFAULT: no modifiers */
    public static final class_9285 field_49326 = new class_9285();
}
