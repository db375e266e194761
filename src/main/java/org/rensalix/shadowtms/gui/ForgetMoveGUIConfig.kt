/*
 * Builds the forget-move menu layout from a JSON file under config, writing a defaults file on
 * first use and caching the result. current() turns the default Menu into a JSON tree and
 * deep-merges the file's contents over it, so any key missing from the file keeps its default. It
 * then writes the merged tree back and reads it into the cached Menu. reload() clears the cache so
 * the next read goes to disk again.
 */
package org.rensalix.shadowtms.gui

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import org.rensalix.shadowtms.ShadowTMs

object ForgetMoveGUIConfig {
    private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val file = File("config/ShadowTMs/gui/forget_move.json")

    data class Sounds(
        val open: String? = "minecraft:block.chest.open",
        val close: String? = "minecraft:block.chest.close",
        val click: String? = "minecraft:ui.button.click",
        val volume: Float = 1.0f,
        val pitch: Float = 1.0f
    )

    data class Button(
        val slot: Int = 0,
        val icon: String = "minecraft:barrier",
        val name: String = "&cCancel",
        val lore: List<String> = emptyList(),
        val modelData: Int? = null,
        val glow: Boolean = false
    )

    data class TemplateButton(
        val icon: String = "minecraft:name_tag",
        val name: String = "&eForget: &f<move_name>",
        val lore: List<String> = emptyList(),
        val modelData: Int? = null,
        val glow: Boolean = true
    )
    data class Filler(
        val icon: String = "minecraft:gray_stained_glass_pane",
        val name: String = " ",
        val lore: List<String> = emptyList(),
        val modelData: Int? = null,
        val glow: Boolean = false,
        val slots: List<Int> = emptyList()
    )
    data class Menu(
        val title: String = "&8Choose a move to forget",
        val size: Int = 27,
        val moveSlots: List<Int> = listOf(10, 12, 14, 16),
        val fillers: List<Filler> = listOf( // List of filler configs
            Filler(
                icon = "minecraft:gray_stained_glass_pane",
                name = " ",
                slots = listOf(0,1,2,3,4,5,6,7,8,9,11,13,15,17,18,19,20,21,22,23,24,25,26) // every slot except the move slots
            )
        ),
        val moveButton: TemplateButton = TemplateButton(
            icon = "minecraft:name_tag",
            name = "&eForget: &f<move_name>",
            lore = listOf("&7Click to replace this move."),
            modelData = null,
            glow = true
        ),
        val cancelButton: Button = Button(
            slot = 22,
            icon = "minecraft:barrier",
            name = "&cCancel",
            lore = listOf("&7Cancel teaching."),
            modelData = null,
            glow = false
        ),
        val sounds: Sounds = Sounds()
    )

    /**
     * Volatile so a Menu stored by one thread is seen by others; it stays null until current()
     * first finishes.
     */
    @Volatile private var cached: Menu? = null

    fun current(): Menu {
        cached?.let { return it }
        val defaults = gson.toJsonTree(Menu()).asJsonObject
        file.parentFile.mkdirs()
        // With no file yet, the defaults tree is written out and returned unmerged.
        if (!file.exists()) { file.writeText(gson.toJson(defaults)); cached = gson.fromJson(defaults, Menu::class.java); return cached!! }
        // A file that cannot be read or parsed is logged and left as it is, and the defaults are
        // used for this session.
        val existing: JsonObject = runCatching { gson.fromJson(file.readText(), JsonObject::class.java) }.getOrElse {
            ShadowTMs.LOGGER.error("[ShadowTMs] Failed to read forget_move gui config, using defaults", it)
            cached = Menu(); return cached!!
        } ?: JsonObject()
        // Writing the merged tree back adds any default keys the user's file lacks; if the write
        // fails, the merged values are still used.
        val merged = deepMerge(defaults, existing)
        runCatching { file.writeText(gson.toJson(merged)) }.onFailure {
            ShadowTMs.LOGGER.error("[ShadowTMs] Failed to save forget_move gui config", it)
        }
        cached = runCatching { gson.fromJson(merged, Menu::class.java) }
            .getOrElse {
                ShadowTMs.LOGGER.error("[ShadowTMs] Failed to load forget_move gui config, using defaults", it)
                Menu()
            }
        return cached!!
    }

    /**
     * Dropping the cache makes current() read, merge and rewrite the file.
     */
    fun reload(): Menu { cached = null; return current() }

    /**
     * Starts from a deep copy of the defaults, then recurses only where both sides hold an object;
     * arrays and primitives from the file replace the default whole, and keys found only in the
     * file are kept. Example: {"sounds":{"volume":0.5}} keeps the default sound names and pitch
     * 1.0 but sets volume 0.5, while "fillers":[] leaves no fillers.
     */
    private fun deepMerge(defaults: JsonObject, overrides: JsonObject): JsonObject {
        val out = JsonObject()
        for ((k,v) in defaults.entrySet()) out.add(k, v.deepCopy())
        for ((k,vOv) in overrides.entrySet()) {
            val ex = out.get(k)
            if (ex is JsonObject && vOv is JsonObject) out.add(k, deepMerge(ex, vOv))
            else out.add(k, vOv)
        }
        return out
    }
}
