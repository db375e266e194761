/*
 * Covers how the six config files are written, merged and reloaded. A first start writes each one,
 * and a partial file keeps its values and gains the missing keys. A malformed file stays untouched
 * on disk while the defaults load. /stm reload picks up edits, and edited messages still fill
 * placeholders.
 */
package org.rensalix.shadowtms.config

import com.google.gson.JsonParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.rensalix.shadowtms.Harness
import org.rensalix.shadowtms.Harness.configure
import org.rensalix.shadowtms.Harness.join
import org.rensalix.shadowtms.Harness.run
import org.rensalix.shadowtms.ShadowTMs
import org.rensalix.shadowtms.gui.BlankCopyGUIConfig
import org.rensalix.shadowtms.gui.ForgetMoveGUIConfig
import org.rensalix.shadowtms.hand
import org.rensalix.shadowtms.manager.TmTrItemManager
import org.rensalix.shadowtms.name
import java.io.File

class ConfigTest {
    /**
     * The list is in sorted order with '/' separators, matching Harness.files(), so the gui
     * entries sort between config.json and messages.json.
     */
    private val all = listOf("config.json", "gui/blank_copy.json", "gui/forget_move.json", "messages.json", "tm_item.json", "tr_item.json")

    @Test
    fun `first start writes every config file`() {
        // Touching the server starts it if no earlier test did. The files checked are those
        // recorded at that first start, whichever test ran first.
        Harness.server
        assertEquals(all, Harness.startFiles)
    }

    @Test
    fun `an edited file keeps its values and gains the missing keys`() {
        configure(
            "config.json" to """{"tmUses": 5, "extra": 1}""",
            "tm_item.json" to """{"items": {"electric": {"modeldata": 7}}}""",
            "tr_item.json" to """{"items": {"mine": {"modeldata": 8}}}""",
            "gui/forget_move.json" to """{"size": 54}""",
            "gui/blank_copy.json" to """{"cancelButton": {"slot": 4}}""",
            "messages.json" to """{"reloaded": "done"}"""
        )
        assertEquals(5, ShadowTMs.config.tmUses)
        // The unknown key "extra" survives the merge, and the missing "restrictions" section is
        // added.
        assertTrue(JsonParser.parseString(File(Harness.config, "config.json").readText()).asJsonObject.let { it.has("extra") && it.has("restrictions") })
        assertEquals(7, ShadowTMs.tmItems.getValue("electric").modeldata)
        // The electric entry gave only modeldata. Its name is checked to equal the default
        // entry's.
        assertEquals(ShadowTMs.tmItems.getValue("default").name, ShadowTMs.tmItems.getValue("electric").name)
        assertEquals(8, ShadowTMs.trItems.getValue("mine").modeldata)
        // The built-in fairy entry stays next to the new "mine" entry.
        assertEquals(1217, ShadowTMs.trItems.getValue("fairy").modeldata)
        assertEquals(54, ForgetMoveGUIConfig.current().size)
        assertEquals("&8Choose a move to forget", ForgetMoveGUIConfig.current().title)
        assertEquals(4, BlankCopyGUIConfig.current().cancelButton.slot)
        assertEquals("&cCancel", BlankCopyGUIConfig.current().cancelButton.name)
        // The edited "reloaded" text replaces the default. Having no colour code, it shows as
        // plain text.
        assertEquals(listOf("[console] done"), run("/stm reload"))
        assertTrue(File(Harness.config, "messages.json").readText().contains("taughtMove"))
    }

    @Test
    fun `a malformed file gives the defaults and is left as it is`() {
        // Each of the six files gets the same invalid JSON.
        configure(*all.map { it to "{ not json" }.toTypedArray())
        // The file name is passed as the assertion message, so a failure names the file.
        all.forEach { assertEquals("{ not json", File(Harness.config, it).readText(), it) }
        assertEquals(ShadowTMsConfig(), ShadowTMs.config)
        assertEquals(ShadowTMsConfig.defaultTmItems(), ShadowTMs.tmItems)
        assertEquals(ShadowTMsConfig.defaultTrItems(), ShadowTMs.trItems)
        assertEquals(ForgetMoveGUIConfig.Menu(), ForgetMoveGUIConfig.current())
        assertEquals(BlankCopyGUIConfig.Menu(), BlankCopyGUIConfig.current())
        // Even the reload message falls back to its default text.
        assertEquals(listOf("[console] ShadowTMs reloaded."), run("/stm reload"))
    }

    @Test
    fun `stm reload picks up a changed tmUses`() {
        configure()
        val p = join()
        // The file is written directly, without configure, so only the reload below can pick up
        // the change.
        File(Harness.config, "config.json").writeText("""{"tmUses": 7}""")
        // take(1) keeps the reload line and ignores the give's own output.
        assertEquals(listOf("[console] ShadowTMs reloaded."), run("/stm reload", "/stm give ${p.name} tackle tm").take(1))
        assertEquals(7, TmTrItemManager.getUses(p.hand))
    }

    @Test
    fun `an edited message shows with its placeholders filled`() {
        // One placeholder uses the angle form and one the percent form, and both are filled.
        configure("messages.json" to """{"givenReceiver": "Got <amount> %move%"}""")
        val p = join()
        // The receiver's line is the last one printed by give.
        assertEquals("[${p.name}] Got 1 tackle", run("/stm give ${p.name} tackle tm").last())
    }
}
