// Stand-in for Minecraft 1.21.1's ServerPlayerEntity (class_3222): a joined player, with an operator level.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** ServerPlayerEntity.server */
    public final MinecraftServer field_13995;
    private final int permissionLevel;

    public class_3222(MinecraftServer server, String name, int permissionLevel) {
        super(server.method_30002(), UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                class_2561.method_43470(name));
        this.field_13995 = server;
        this.permissionLevel = permissionLevel;
    }

    /** Entity.getCommandSource: this player at their operator level. */
    public class_2168 method_5671() {
        return new class_2168(this, field_13995, permissionLevel);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        field_13995.log("[" + method_5477().getString() + "]" + (overlay ? " (action bar) " : " ") + message.getString());
    }
}
