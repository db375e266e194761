// Stand-in for Minecraft 1.21.1's PlayerManager (class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** PlayerManager.getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** PlayerManager.getPlayer by name, ignoring case; null when not on. */
    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.method_5477().getString().equalsIgnoreCase(name)) return p;
        return null;
    }
}
