/*
 * Turns a marked-up string into a styled text component, handling <b>-style decoration tags,
 * <#RRGGBB>, gradient, click, hover and link tags, and &-prefixed format codes. processAllFormats
 * starts one recursive pass in parseSegment. There, each opening tag computes a new style and
 * recurses until its matching closing tag, and the child's result is appended to the parent. Plain
 * text between markers is tracked by index and flushed with whatever style is in force at that
 * moment. stripColorTags removes codes and tags by regex instead of parsing them.
 */
package org.rensalix.shadowtms.utils

import net.minecraft.class_124
import net.minecraft.class_2558
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_2583
import net.minecraft.class_5250
import net.minecraft.class_5251

object CustomColorParser {

    /**
     * With no parent tag, no closer can end the top level, so parsing runs to the end of the
     * input; a stray closer such as "</b>" is dropped as an unknown tag.
     */
    fun processAllFormats(input: String, baseStyle: class_2583 = class_2583.field_24360): class_5250 {
        return parseSegment(input, 0, baseStyle, null).first
    }

    /**
     * Returns the component built so far and the index just past the consumed text, which is where
     * the caller resumes scanning.
     */
    private fun parseSegment(
        text: String,
        start: Int,
        incomingStyle: class_2583,
        parentTag: String?
    ): Pair<class_5250, Int> {
        val result = class_2561.method_43470("")
        var i = start
        var currentStyle = incomingStyle
        // Start of the pending plain-text run that has not yet been appended to result.
        var literalStart = i

        while (i < text.length) {
            // A closer is matched only against the tag that opened this segment; any other closer
            // falls through and is dropped below. So "<b><i>x</b>y" leaves both segments open, and
            // "y" is bold and italic until the input ends.
            if (text.startsWith("</", i)) {
                val endPos = text.indexOf('>', i + 2)
                if (endPos != -1) {
                    val tagName = text.substring(i + 2, endPos)
                    if (tagName == parentTag) {
                        flushLiteral(text, result, currentStyle, literalStart, i)
                        return result to (endPos + 1)
                    }
                }
            }
            if (text[i] == '<') {
                flushLiteral(text, result, currentStyle, literalStart, i)
                val endPos = text.indexOf('>', i + 1)
                // A '<' with no later '>' stays as literal text: everything before it was just
                // flushed, so literalStart restarts at the '<' and scanning moves on by one char.
                if (endPos == -1) { literalStart = i; i++; continue }
                val rawTag = text.substring(i + 1, endPos).trim()
                i = endPos + 1

                when {
                    rawTag == "reset" || rawTag == "r" -> {
                        // The tag switches to the default style field, not to incomingStyle as the
                        // &-reset code does.
                        currentStyle = class_2583.field_24360; literalStart = i
                        continue
                    }
                    // Each decoration covers a child segment up to its closer, e.g. "<b>hi</b> x"
                    // gives bold "hi" followed by " x" in the outer style.
                    rawTag in setOf("b", "i", "u", "strike", "obf") -> {
                        val ns = when (rawTag) {
                            "b" -> currentStyle.method_10982(true)
                            "i" -> currentStyle.method_10978(true)
                            "u" -> currentStyle.method_30938(true)
                            "strike" -> currentStyle.method_36140(true)
                            "obf" -> currentStyle.method_36141(true)
                            else -> currentStyle
                        }
                        val (child, newIndex) = parseSegment(text, i, ns, rawTag)
                        i = newIndex
                        result.method_10852(child)
                        literalStart = i
                    }
                    rawTag.matches(Regex("#[A-Fa-f0-9]{6}")) -> {
                        // Six hex digits only; "<#GGGGGG>" is dropped like any unknown tag. The
                        // section closes with "</#>".
                        val hex = class_5251.method_27717(rawTag.substring(1).toInt(16))
                        val ns = currentStyle.method_27703(hex)
                        val (child, newIndex) = parseSegment(text, i, ns, "#")
                        i = newIndex
                        result.method_10852(child)
                        literalStart = i
                    }
                    rawTag.startsWith("gradient:") -> {
                        val colorRegex = Regex("^#?[A-Fa-f0-9]{6}$")
                        // Only six-digit hex stops are kept, with or without '#', so
                        // "gradient:#FF0000:bad:00FF00" yields two stops; if none are left, every
                        // char ends up white.
                        val cl = rawTag.removePrefix("gradient:").split(":")
                            .map { it.trim() }
                            .filter { it.matches(colorRegex) }
                            .map { if (it.startsWith("#")) it else "#$it" }

                        // The inner segment is parsed only for its plain string, so styles and
                        // events set inside it are discarded and each char is recolored on top of
                        // the outer style.
                        val (child, newIndex) = parseSegment(text, i, currentStyle, "gradient")
                        val s = child.string
                        result.method_10852(applyGradient(cl, s, currentStyle))
                        i = newIndex
                        literalStart = i
                    }
                    rawTag.startsWith("click:") -> {
                        // The value must sit in single quotes, and the greedy group runs to the
                        // last quote. With no match, no segment opens and the later "</click>" is
                        // dropped, so the text keeps the current style.
                        val m = Regex("(run_command|suggest_command|open_url|copy_to_clipboard):'(.+)'").find(rawTag.removePrefix("click:"))
                        if (m != null) {
                            val act = m.groupValues[1]
                            val v = m.groupValues[2]
                            val ce = when (act) {
                                "copy_to_clipboard" -> class_2558(class_2558.class_2559.field_21462, v)
                                "open_url" -> class_2558(class_2558.class_2559.field_11749, v)
                                "run_command" -> class_2558(class_2558.class_2559.field_11750, v)
                                "suggest_command" -> class_2558(class_2558.class_2559.field_11745, v)
                                else -> null
                            }
                            val ns = if (ce != null) currentStyle.method_10958(ce) else currentStyle
                            val (child, newIndex) = parseSegment(text, i, ns, "click")
                            i = newIndex
                            result.method_10852(child)
                            literalStart = i
                        } else literalStart = i
                    }
                    // Only show_text hovers are recognized, and the hover text is added as plain
                    // literal text with no markup parsed.
                    rawTag.startsWith("hover:show_text:") -> {
                        val m = Regex("show_text:'(.+)'").find(rawTag.removePrefix("hover:"))
                        if (m != null) {
                            val v = m.groupValues[1]
                            val he = class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(v))
                            val ns = currentStyle.method_10949(he)
                            val (child, newIndex) = parseSegment(text, i, ns, "hover")
                            i = newIndex
                            result.method_10852(child)
                            literalStart = i
                        } else literalStart = i
                    }
                    rawTag.startsWith("link:") -> {
                        // Everything after "link:" is used as the URL unchanged.
                        val url = rawTag.removePrefix("link:")
                        val ce = class_2558(class_2558.class_2559.field_11749, url)
                        val ns = currentStyle.method_10958(ce)
                        val (child, newIndex) = parseSegment(text, i, ns, "link")
                        i = newIndex
                        result.method_10852(child)
                        literalStart = i
                    }
                    else -> {
                        literalStart = i
                    }
                }
            } else if (text[i] == '&' && i + 1 < text.length && class_124.method_544(text[i + 1]) != null) {
                flushLiteral(text, result, currentStyle, literalStart, i)
                // An &-code changes the style for the rest of this segment without opening a
                // child; a parent's style is untouched because currentStyle is local to each call.
                currentStyle = applyVanillaFormatting(currentStyle, incomingStyle, text[i + 1])
                i += 2
                literalStart = i
            } else {
                i++
            }
        }

        // Reached when no closer matched: the index equals text.length, which also ends every
        // enclosing segment.
        flushLiteral(text, result, currentStyle, literalStart, i)
        return result to i
    }

    private fun applyGradient(colors: List<String>, s: String, st: class_2583): class_5250 {
        val r = class_2561.method_43470("")
        if (s.isEmpty()) return r
        // The ratio runs from 0 at the first char to 1 at the last; coerceAtLeast(1) avoids
        // dividing by zero, so a one-char string gets the first stop.
        val n = s.length - 1
        for (i in s.indices) {
            val c = interpolateColors(colors, i.toFloat() / n.coerceAtLeast(1))
            r.method_10852(class_2561.method_43470(s[i].toString()).method_10862(st.method_27703(class_5251.method_27717(c.substring(1).toInt(16)))))
        }
        return r
    }

    private fun interpolateColors(colors: List<String>, ratio: Float): String {
        if (colors.isEmpty()) return "#FFFFFF"
        if (colors.size == 1) return colors[0]
        // With three stops and ratio 0.75, scaled is 1.5, giving i1 1, i2 2 and localRatio 0.5,
        // halfway between the second and third colors. A ratio of 1.0 gives scaled 2, which is
        // clamped to i1 1 with localRatio 1, landing exactly on the last color.
        val scaled = ratio * (colors.size - 1)
        val i1 = scaled.toInt().coerceIn(0, colors.size - 2)
        val i2 = i1 + 1
        val localRatio = scaled - i1
        val c1 = parseHex(colors[i1])
        val c2 = parseHex(colors[i2])
        // toInt truncates, so the midpoint of red 0x00 and 0xFF is 127.
        val r = (c1.first + (c2.first - c1.first) * localRatio).toInt()
        val g = (c1.second + (c2.second - c1.second) * localRatio).toInt()
        val b = (c1.third + (c2.third - c1.third) * localRatio).toInt()
        return String.format("#%02X%02X%02X", r, g, b)
    }

    private fun parseHex(hex: String): Triple<Int, Int, Int> {
        val h = hex.removePrefix("#")
        val c = h.toInt(16)
        return Triple((c shr 16) and 0xFF, (c shr 8) and 0xFF, c and 0xFF)
    }

    fun stripColorTags(text: String): String {
        // Removes section-sign and ampersand codes in either case, then anything shaped like a
        // tag, known or not, without checking that tags pair up.
        val colorCodeRegex = Regex("§[0-9a-fk-or]|&[0-9a-fk-or]", RegexOption.IGNORE_CASE)
        val customTagsRegex = Regex("<(\\/)?[a-zA-Z0-9#:_\\-]+(:(.*?)?)?>")
        val withoutColors = colorCodeRegex.replace(text, "")
        return customTagsRegex.replace(withoutColors, "")
    }

    // Helper to append literal substring into result with given style
    private fun flushLiteral(text: String, result: class_5250, style: class_2583, from: Int, to: Int) {
        // Empty runs add nothing, so adjacent tags create no empty components.
        if (to > from) {
            val s = text.substring(from, to)
            if (s.isNotEmpty()) {
                result.method_10852(class_2561.method_43470(s).method_10862(style))
            }
        }
    }

    // Apply a vanilla '&x' style code. Uses incomingStyle for the reset code.
    private fun applyVanillaFormatting(current: class_2583, incomingStyle: class_2583, c: Char): class_2583 {
        val formatting = class_124.method_544(c)
        return when {
            formatting == null -> current
            // Restores the segment's starting style, unlike the <reset> tag, which uses the
            // default style field.
            formatting == class_124.field_1070 -> incomingStyle
            else -> current.method_27706(formatting) ?: current
        }
    }
}
