// Stand-in for Minecraft 1.21.1's CommandRegistryAccess (class_7157): what argument types look ids up in.
package net.minecraft;

public final class class_7157 {
    /** CommandRegistryAccess.of */
    public static class_7157 method_46722(class_5455 registries, class_7699 enabledFeatures) {
        return new class_7157();
    }
}
