// Stand-in for Minecraft 1.21.1's ItemStackArgument (class_2290): a parsed item.
package net.minecraft;

public record class_2290(class_1792 item) {
    /** ItemStackArgument.createStack */
    public class_1799 method_9781(int amount, boolean checkOverstack) {
        return new class_1799(item, amount);
    }
}
