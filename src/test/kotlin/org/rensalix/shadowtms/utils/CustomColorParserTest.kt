/*
 * Checks CustomColorParser.processAllFormats by flattening its result into pieces of text, each
 * with the style it carries, and comparing them to expected styles. The cases are hex tags, &
 * codes, nested bold, gradients, and click and hover events.
 */
package org.rensalix.shadowtms.utils

import net.minecraft.class_124
import net.minecraft.class_2558
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_2583
import net.minecraft.class_5251
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CustomColorParserTest {
    /** Each piece of text with the style it is shown in. */
    private fun pieces(text: class_2561): List<Pair<String, class_2583>> =
        if (text.method_10855().isEmpty()) listOfNotNull((text.string to text.method_10866()).takeIf { it.first.isNotEmpty() })
        else text.method_10855().flatMap { pieces(it) }

    private fun parse(input: String) = pieces(CustomColorParser.processAllFormats(input))
    private val empty = class_2583.field_24360
    private fun rgb(rgb: Int) = empty.method_27703(class_5251.method_27717(rgb))

    @Test
    fun `hex tags, ampersand codes and nested tags style their text`() {
        assertEquals(listOf("red" to rgb(0xFF0000), " plain" to empty), parse("<#FF0000>red</#> plain"))
        // A tag with an invalid hex code is removed and leaves its text unstyled.
        assertEquals(listOf("x" to empty), parse("<#GGGGGG>x"))
        val red = empty.method_27706(class_124.method_544('c')!!)
        // &c sets red and &l adds bold on top of it. &r clears both.
        assertEquals(listOf("A" to red, "B" to red.method_10982(true), "C" to empty), parse("&cA&lB&rC"))
        // Closing the colour tag falls back to the bold set by the outer tag. The text after </b>
        // is plain.
        assertEquals(
            listOf("x" to empty.method_10982(true), "y" to rgb(0x00FF00).method_10982(true), "z" to empty),
            parse("<b>x<#00FF00>y</#></b>z")
        )
    }

    @Test
    fun `a gradient colours each character between its stops`() {
        // Three characters are spread over the stops at 0, 0.5 and 1. The middle one gets 255 ×
        // 0.5 = 127.5 for red and blue, shown as 0x7F, so fractions are cut down. The second stop
        // is written without '#'.
        assertEquals(listOf("a" to rgb(0xFF0000), "b" to rgb(0x7F007F), "c" to rgb(0x0000FF)), parse("<gradient:#FF0000:0000FF>abc</gradient>"))
    }

    @Test
    fun `click and hover tags set their events`() {
        // The quotes around the command are stripped from the click event's value.
        assertEquals(
            listOf("go" to empty.method_10958(class_2558(class_2558.class_2559.field_11750, "/stm reload"))),
            parse("<click:run_command:'/stm reload'>go</click>")
        )
        val (text, style) = parse("<hover:show_text:'hi'>h</hover>").single()
        assertEquals("h" to class_2568.class_5247.field_24342, text to style.hoverEvent().action())
        assertEquals("hi", (style.hoverEvent().value() as class_2561).string)
    }
}
