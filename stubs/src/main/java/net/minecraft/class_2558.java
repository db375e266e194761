// Stand-in for Minecraft 1.21.1's ClickEvent (class_2558).
package net.minecraft;

public record class_2558(class_2559 action, String value) {
    /** ClickEvent.Action */
    public enum class_2559 {
        /** OPEN_URL */
        field_11749,
        /** RUN_COMMAND */
        field_11750,
        /** SUGGEST_COMMAND */
        field_11745,
        /** COPY_TO_CLIPBOARD */
        field_21462
    }
}
