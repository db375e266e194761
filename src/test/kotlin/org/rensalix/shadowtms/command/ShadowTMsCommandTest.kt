/*
 * Drives /stm give and /stm reload end to end through console lines. It checks the messages to
 * sender and receiver, the stack that is built and what TmTrItemManager reads back from it,
 * argument errors, tab suggestions and that players need op. Each test starts from the default
 * config files.
 */
package org.rensalix.shadowtms.command

import net.minecraft.class_2960
import net.minecraft.class_7923
import net.minecraft.class_9334
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.rensalix.shadowtms.Harness.configure
import org.rensalix.shadowtms.Harness.join
import org.rensalix.shadowtms.Harness.run
import org.rensalix.shadowtms.hand
import org.rensalix.shadowtms.lore
import org.rensalix.shadowtms.manager.TmTrItemManager
import org.rensalix.shadowtms.name

class ShadowTMsCommandTest {
    /**
     * The server and config folder are shared across tests, so resetting here keeps another test's
     * edited config from changing these outputs.
     */
    @BeforeEach
    fun defaults() = configure()

    @Test
    fun `give puts TMs styled from their move type's template into the inventory`() {
        val p = join()
        assertEquals(
            listOf("[console] Gave 2x TM thunderbolt to ${p.name}.", "[${p.name}] You received 2x TM thunderbolt."),
            run("/stm give ${p.name} ThunderBolt TM 2")
        )
        val stack = p.hand
        assertEquals(2, stack.method_7947())
        assertEquals(class_7923.field_41178.method_10223(class_2960.method_60654("diamond_horse_armor")), stack.method_7909())
        assertEquals("[TM] Thunderbolt", stack.method_57824(class_9334.field_49631)!!.string)
        // The name and lore come from the template for the move's type, Electric here. The uses of
        // 3 come from the default tmUses.
        assertEquals(listOf("Type: Electric", "Uses: 3"), stack.lore)
        // The expected value is the one the default Electric TM template carries.
        assertEquals(1103, stack.method_57824(class_9334.field_49637)!!.value)
        assertEquals(listOf("tm", "thunderbolt", 3), listOf(TmTrItemManager.getType(stack), TmTrItemManager.getMove(stack), TmTrItemManager.getUses(stack)))
    }

    @Test
    fun `give blank gives a blank of that type`() {
        val p = join()
        // The type is typed lower case as "tr" but shown upper case in the message and the item
        // name.
        assertEquals("[console] Gave 1x blank TR to ${p.name}.", run("/stm give ${p.name} blank tr").first())
        assertTrue(TmTrItemManager.isBlank(p.hand))
        assertEquals("tr", TmTrItemManager.getType(p.hand))
        assertEquals("[TR] Blank", p.hand.method_57824(class_9334.field_49631)!!.string)
        assertEquals(1002, p.hand.method_57824(class_9334.field_49637)!!.value)
        assertEquals(true, p.hand.method_57824(class_9334.field_49641))
    }

    @Test
    fun `give refuses a wrong type, an unknown move or player and an amount over 64`() {
        val p = join()
        // A bad type gives the same text whether a move or blank was asked for. An amount of 65 is
        // rejected by the argument's bounds before the command runs.
        assertEquals(
            listOf(
                "[console] error: Unknown type xx, use tm or tr.",
                "[console] error: Unknown type xx, use tm or tr.",
                "[console] error: Unknown move bogus.",
                "[console] error: No player was found",
                "[console] error: Integer must be between 1 and 64, found 65"
            ),
            run(
                "/stm give ${p.name} tackle xx", "/stm give ${p.name} blank xx", "/stm give ${p.name} bogus tm",
                "/stm give Nobody tackle tm", "/stm give ${p.name} tackle tm 65"
            )
        )
        // None of the refused lines gave anything.
        assertTrue(p.hand.method_7960())
    }

    @Test
    fun `suggestions offer the moves holding the typed part and both types`() {
        val p = join()
        // "bolt" is matched anywhere in the move name, not only as a prefix.
        assertEquals(listOf("suggestions: thunderbolt"), run("suggest /stm give ${p.name} bolt"))
        // Both types are offered even though the typed "x" starts neither.
        assertEquals(listOf("suggestions: tm, tr"), run("suggest /stm give ${p.name} tackle x"))
    }

    @Test
    fun `players need op for give and reload, the console does not`() {
        val p = join()
        val op = join(op = true)
        for (line in listOf("/stm give ${p.name} tackle tm", "/stm give ${p.name} blank tm", "/stm reload")) {
            // A non-op player gets the unknown-command error, not a permission message, because
            // the command is hidden from them.
            assertTrue(run("${p.name} $line").single().startsWith("[${p.name}] error: Unknown or incomplete command"))
        }
        assertTrue(p.hand.method_7960())
        run("${op.name} /stm give ${p.name} tackle tm")
        assertEquals("tackle", TmTrItemManager.getMove(p.hand))
        assertEquals(listOf("[${op.name}] ShadowTMs reloaded."), run("${op.name} /stm reload"))
    }
}
