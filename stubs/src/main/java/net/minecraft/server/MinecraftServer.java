// Stand-in for Minecraft 1.21.1's MinecraftServer: its commands, players and one world; what it prints is kept.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3324;
import net.minecraft.class_5219;
import net.minecraft.class_5455;

public class MinecraftServer {
    private final class_2170 commandManager = new class_2170();
    private final class_3324 playerManager = new class_3324();
    private final class_1937 overworld = new class_1937(this);
    private final class_5455 registryManager = new class_5455();
    private final class_5219 saveProperties = new class_5219();
    /** Every line the server printed, in order. */
    public final List<String> output = new ArrayList<>();

    /** MinecraftServer.getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** MinecraftServer.getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** MinecraftServer.getOverworld */
    public class_1937 method_30002() {
        return overworld;
    }

    /** MinecraftServer.getRegistryManager */
    public class_5455 method_30611() {
        return registryManager;
    }

    /** MinecraftServer.getSaveProperties */
    public class_5219 method_27728() {
        return saveProperties;
    }

    /** MinecraftServer.getCommandSource: the console, at operator level 4. */
    public class_2168 method_3739() {
        return new class_2168(null, this, 4);
    }

    public void log(String line) {
        System.out.println(line);
        output.add(line);
    }
}
