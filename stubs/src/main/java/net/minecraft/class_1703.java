// Stand-in for Minecraft 1.21.1's ScreenHandler (class_1703): the server side of an open screen.
package net.minecraft;

public abstract class class_1703 {
    protected class_1703(class_3917<?> type, int syncId) {
    }

    /** ScreenHandler.onSlotClick: a client's click on a slot. Moving stacks with the cursor is not modelled here. */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
    }

    /** ScreenHandler.quickMove: a shift-click. */
    public abstract class_1799 method_7601(class_1657 player, int slot);

    /** ScreenHandler.onClosed */
    public void method_7595(class_1657 player) {
    }

    /** ScreenHandler.syncState: resends every slot to the client; there is no client here. */
    public void method_34252() {
    }
}
