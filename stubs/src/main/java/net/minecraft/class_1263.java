// Stand-in for Minecraft 1.21.1's Inventory (class_1263).
package net.minecraft;

public interface class_1263 {
    /** Inventory.size */
    int method_5439();

    /** Inventory.getStack */
    class_1799 method_5438(int slot);

    /** Inventory.setStack */
    void method_5447(int slot, class_1799 stack);
}
