// Stand-in for Minecraft 1.21.1's ScreenHandlerType (class_3917): the generic chest types, 1 to 6 rows.
package net.minecraft;

public final class class_3917<T extends class_1703> {
    /** GENERIC_9X1 .. GENERIC_9X6 */
    public static final class_3917<class_1707> field_18664 = new class_3917<>(), field_18665 = new class_3917<>(),
            field_17326 = new class_3917<>(), field_18666 = new class_3917<>(), field_18667 = new class_3917<>(),
            field_17327 = new class_3917<>();

    private class_3917() {
    }
}
