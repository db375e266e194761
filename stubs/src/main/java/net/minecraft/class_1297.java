// Stand-in for Minecraft 1.21.1's Entity (class_1297): an id, a uuid, a name and the world it is in.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    private final class_1937 world;
    private final UUID uuid;
    private final class_2561 name;

    protected class_1297(class_1937 world, UUID uuid, class_2561 name) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
    }

    /** Entity.getId */
    public int method_5628() {
        return id;
    }

    /** Entity.getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** Entity.isRemoved: no longer in its world. */
    public boolean method_31481() {
        return !world.holds(this);
    }

    /** Entity.getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** Entity.getName */
    public class_2561 method_5477() {
        return name;
    }
}
