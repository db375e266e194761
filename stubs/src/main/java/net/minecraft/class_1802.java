// Stand-in for Minecraft 1.21.1's Items (class_1802).
package net.minecraft;

public final class class_1802 {
    /** Items.AIR */
    public static final class_1792 field_8162 = class_7923.field_41178.method_10223(class_2960.method_60654("air"));
    /** Items.PAPER */
    public static final class_1792 field_8407 = class_7923.field_41178.method_10223(class_2960.method_60654("paper"));
}
