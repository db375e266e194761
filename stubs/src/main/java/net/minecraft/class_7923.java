// Stand-in for Minecraft 1.21.1's Registries (class_7923): the item registry, with the vanilla items the mod's configs name.
package net.minecraft;

public final class class_7923 {
    /** Registries.ITEM */
    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_2960.method_60654("air"));

    static {
        for (String id : new String[] {"air", "paper", "diamond_horse_armor", "golden_horse_armor",
                "gray_stained_glass_pane", "barrier", "name_tag"}) {
            field_41178.register(class_2960.method_60654(id), new class_1792());
        }
    }
}
