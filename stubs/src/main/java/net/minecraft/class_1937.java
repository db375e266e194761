// Stand-in for Minecraft 1.21.1's World (class_1937): the server's one world and the entities in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    /** World.isClient */
    public final boolean field_9236 = false;
    public final MinecraftServer server;
    private final List<class_1297> entities = new ArrayList<>();

    public class_1937(MinecraftServer server) {
        this.server = server;
    }

    /** World.spawnEntity */
    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    /** World.getEntityById */
    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    boolean holds(class_1297 entity) {
        return entities.contains(entity);
    }
}
