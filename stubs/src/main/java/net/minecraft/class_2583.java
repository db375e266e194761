// Stand-in for Minecraft 1.21.1's Style (class_2583): immutable, a null flag is unset.
package net.minecraft;

/**
 * Unlike Minecraft's Style, this record keeps no insertion or font, so text styled here can carry
 * neither.
 */
public record class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined,
                         Boolean strikethrough, Boolean obfuscated, class_2558 clickEvent, class_2568 hoverEvent) {
    /** Style.EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null);

    /** Style.withColor */
    public class_2583 method_27703(class_5251 c) {
        return new class_2583(c, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** Style.withBold */
    public class_2583 method_10982(Boolean b) {
        return new class_2583(color, b, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** Style.withItalic */
    public class_2583 method_10978(Boolean i) {
        return new class_2583(color, bold, i, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** Style.withUnderline */
    public class_2583 method_30938(Boolean u) {
        return new class_2583(color, bold, italic, u, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** Style.withStrikethrough */
    public class_2583 method_36140(Boolean s) {
        return new class_2583(color, bold, italic, underlined, s, obfuscated, clickEvent, hoverEvent);
    }

    /** Style.withObfuscated */
    public class_2583 method_36141(Boolean o) {
        return new class_2583(color, bold, italic, underlined, strikethrough, o, clickEvent, hoverEvent);
    }

    /** Style.withClickEvent */
    public class_2583 method_10958(class_2558 e) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, e, hoverEvent);
    }

    /** Style.withHoverEvent */
    public class_2583 method_10949(class_2568 e) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, e);
    }

    /** Style.withFormatting: a colour code sets the colour, k-o set their flag, r gives the empty style. */
    public class_2583 method_27706(class_124 f) {
        if (f.color != null) return method_27703(class_5251.method_27717(f.color));
        return switch (f) {
            case field_1051 -> method_36141(true);
            case field_1067 -> method_10982(true);
            case field_1055 -> method_36140(true);
            case field_1073 -> method_30938(true);
            case field_1056 -> method_10978(true);
            default -> field_24360;
        };
    }
}
