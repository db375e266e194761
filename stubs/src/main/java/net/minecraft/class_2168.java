// Stand-in for Minecraft 1.21.1's ServerCommandSource (class_2168): who runs a command, at which operator level.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_1297 entity;
    private final MinecraftServer server;
    private final int level;

    public class_2168(class_1297 entity, MinecraftServer server, int level) {
        this.entity = entity;
        this.server = server;
        this.level = level;
    }

    /** ServerCommandSource.getEntity: null for the console. */
    public class_1297 method_9228() {
        return entity;
    }

    /** ServerCommandSource.getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** ServerCommandSource.hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** ServerCommandSource.sendFeedback */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        // broadcastToOps is ignored, while ServerCommandSource also informs other operators when
        // it is true.
        if (entity instanceof class_1657 player) player.method_7353(feedbackSupplier.get(), false);
        else server.log("[console] " + feedbackSupplier.get().getString());
    }

    /** ServerCommandSource.sendError */
    public void method_9213(class_2561 message) {
        // A player's errors reach only the server log here, not their chat.
        server.log("[" + (entity == null ? "console" : entity.method_5477().getString()) + "] error: " + message.getString());
    }
}
