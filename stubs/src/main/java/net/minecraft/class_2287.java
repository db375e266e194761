// Stand-in for Minecraft 1.21.1's ItemStackArgumentType (class_2287): reads an item id; item components are not read.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * This does not implement ArgumentType, unlike ItemStackArgumentType.
 */
public final class class_2287 {
    /** ItemStackArgumentType.itemStack */
    public static class_2287 method_9776(class_7157 registryAccess) {
        return new class_2287();
    }

    /** ItemStackArgumentType.parse */
    public class_2290 method_9778(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_.-/:".indexOf(reader.peek()) >= 0) reader.skip();
        String id = reader.getString().substring(start, reader.getCursor());
        class_2960 identifier;
        try {
            identifier = class_2960.method_60654(id);
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Invalid item id '" + id + "'");
        }
        if (!class_7923.field_41178.method_10250(identifier)) throw new CommandSyntaxException("Unknown item '" + id + "'");
        // Trailing text throws here, while ItemStackArgumentType.parse stops after the item and
        // leaves the rest unread.
        if (reader.canRead()) throw new CommandSyntaxException("Unexpected text after the item id: " + reader.getRemaining());
        return new class_2290(class_7923.field_41178.method_10223(identifier));
    }
}
