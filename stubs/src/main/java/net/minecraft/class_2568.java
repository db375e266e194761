// Stand-in for Minecraft 1.21.1's HoverEvent (class_2568).
package net.minecraft;

public record class_2568(class_5247 action, Object value) {
    /** HoverEvent.Action */
    public enum class_5247 {
        /** SHOW_TEXT */
        field_24342
    }
}
