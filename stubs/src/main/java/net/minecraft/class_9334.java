// Stand-in for Minecraft 1.21.1's DataComponentTypes (class_9334): the components the mod sets on stacks.
package net.minecraft;

/**
 * Only eight of Minecraft's component types; these keys are records, so keys with equal names are
 * equal.
 */
public final class class_9334 {
    /** CUSTOM_DATA */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    /** CUSTOM_NAME */
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    /** LORE */
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    /** ATTRIBUTE_MODIFIERS */
    public static final class_9331<class_9285> field_49636 = new class_9331<>("attribute_modifiers");
    /** CUSTOM_MODEL_DATA */
    public static final class_9331<class_9280> field_49637 = new class_9331<>("custom_model_data");
    /** HIDE_ADDITIONAL_TOOLTIP */
    public static final class_9331<class_3902> field_49638 = new class_9331<>("hide_additional_tooltip");
    /** ENCHANTMENT_GLINT_OVERRIDE */
    public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
    /** HIDE_TOOLTIP */
    public static final class_9331<class_3902> field_50074 = new class_9331<>("hide_tooltip");
}
