// Stand-in for Minecraft 1.21.1's SaveProperties (class_5219): the world's saved settings.
package net.minecraft;

public final class class_5219 {
    private final class_7699 enabledFeatures = new class_7699();

    /** SaveProperties.getEnabledFeatures */
    public class_7699 method_45560() {
        return enabledFeatures;
    }
}
