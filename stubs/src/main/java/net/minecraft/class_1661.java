// Stand-in for Minecraft 1.21.1's PlayerInventory (class_1661): 36 main slots, the off hand and the selected hotbar slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    /** PlayerInventory.main */
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    /** PlayerInventory.offHand */
    public final List<class_1799> field_7544 = new ArrayList<>(Collections.nCopies(1, class_1799.field_8037));
    /** PlayerInventory.selectedSlot, 0 to 8 */
    public int field_7545;

    /** PlayerInventory.insertStack: into the first free main slot; false when none is free. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < field_7547.size(); i++) {
            if (field_7547.get(i).method_7960()) {
                field_7547.set(i, stack);
                return true;
            }
        }
        return false;
    }
}
