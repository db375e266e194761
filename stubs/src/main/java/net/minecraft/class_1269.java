// Stand-in for Minecraft 1.21.1's ActionResult (class_1269).
package net.minecraft;

public enum class_1269 {
    /**
     * The game's ActionResult also has CONSUME.
     */
    field_5812("SUCCESS"), field_5811("PASS"), field_5814("FAIL");

    private final String name;

    class_1269(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
