// Stand-in for Minecraft 1.21.1's NbtCompound (class_2487): named values, compounds nested.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 {
    /**
     * Keeps insertion order, unlike the game's compound, which is backed by a hash map.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** NbtCompound.contains */
    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    /** NbtCompound.getCompound: the compound stored there, or a new empty one. */
    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** NbtCompound.getString: "" when absent. */
    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** NbtCompound.getInt: 0 when absent. */
    public int method_10550(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    /** NbtCompound.putInt */
    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    /** NbtCompound.putString */
    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    /** NbtCompound.put */
    public void method_10566(String key, class_2487 value) {
        values.put(key, value);
    }

    /** NbtCompound.remove */
    public void method_10551(String key) {
        values.remove(key);
    }

    /** NbtCompound.copy: a deep copy. */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        values.forEach((k, v) -> copy.values.put(k, v instanceof class_2487 c ? c.method_10553() : v));
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        // Strings go in double quotes without escaping, whereas Minecraft's SNBT writer escapes
        // quotes and backslashes.
        values.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof String ? "\"" + v + "\"" : v));
        return out.append('}').toString();
    }
}
