// Stand-in for Minecraft 1.21.1's Text (class_2561): a chat text with content, style and siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    /** Text.literal */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** Text.getStyle */
    class_2583 method_10866();

    /** Text.getSiblings */
    List<class_2561> method_10855();

    /** The content followed by each sibling's string. */
    String getString();
}
