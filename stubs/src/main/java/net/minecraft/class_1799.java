// Stand-in for Minecraft 1.21.1's ItemStack (class_1799): an item, a count and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    /** ItemStack.EMPTY */
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    /**
     * Unlike ItemStack, no default components come from the item.
     */
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** ItemStack.set: answers the value it replaced. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** ItemStack.remove */
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    /** ItemStack.get */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return method_7960() ? null : (T) components.get(type);
    }

    /** ItemStack.getOrDefault */
    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }

    /** ItemStack.copy */
    public class_1799 method_7972() {
        // This copies even an empty stack, where ItemStack.copy answers EMPTY.
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** ItemStack.decrement */
    public void method_7934(int amount) {
        count -= amount;
    }

    /** ItemStack.getCount */
    public int method_7947() {
        return count;
    }

    /** ItemStack.isEmpty */
    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    /** ItemStack.getItem */
    public class_1792 method_7909() {
        // This answers the item even when the stack is empty, where ItemStack gives AIR.
        return item;
    }
}
