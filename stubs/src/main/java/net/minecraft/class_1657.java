// Stand-in for Minecraft 1.21.1's PlayerEntity (class_1657): hands, inventory and the open chest screen.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();
    /** PlayerEntity.currentScreenHandler: null while no screen is open. */
    public class_1703 field_7512;
    /** The open screen's title, as the client would show it. */
    public class_2561 screenTitle;

    protected class_1657(class_1937 world, UUID uuid, class_2561 name) {
        super(world, uuid, name);
    }

    /** LivingEntity.getStackInHand */
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.field_7547.get(inventory.field_7545) : inventory.field_7544.get(0);
    }

    /** LivingEntity.setStackInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.field_7547.set(inventory.field_7545, stack);
        else inventory.field_7544.set(0, stack);
    }

    /** PlayerEntity.getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** PlayerEntity.sendMessage: to chat, or to the action bar when overlay. */
    public abstract void method_7353(class_2561 message, boolean overlay);

    /** PlayerEntity.dropItem: the stack lands on the ground at the player's feet. */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        method_37908().server.log(method_5477().getString() + " dropped " + stack.method_7947() + "x "
                + class_7923.field_41178.method_10221(stack.method_7909()));
    }

    /** PlayerEntity.openHandledScreen: closes the open screen, then opens the factory's. */
    public void method_17355(class_3908 factory) {
        if (field_7512 != null) method_7346();
        field_7512 = factory.createMenu(1, inventory, this);
        screenTitle = factory.method_5476();
    }

    /** PlayerEntity.closeHandledScreen */
    public void method_7346() {
        class_1703 handler = field_7512;
        field_7512 = null;
        screenTitle = null;
        if (handler != null) handler.method_7595(this);
    }
}
