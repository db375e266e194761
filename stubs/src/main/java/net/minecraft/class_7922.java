// Stand-in for Minecraft 1.21.1's DefaultedRegistry (class_7922): ids to entries, an unknown id gives the default.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_7922<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * Minecraft's registries freeze and reject duplicate ids; here register works anytime and
     * overwrites.
     */
    public T register(class_2960 id, T entry) {
        entries.put(id, entry);
        return entry;
    }

    /** Registry.get */
    public T method_10223(class_2960 id) {
        T entry = entries.get(id);
        return entry != null ? entry : entries.get(defaultId);
    }

    /** Registry.containsId */
    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }

    /** Registry.getId */
    public class_2960 method_10221(T entry) {
        for (Map.Entry<class_2960, T> e : entries.entrySet()) if (e.getValue() == entry) return e.getKey();
        return defaultId;
    }
}
