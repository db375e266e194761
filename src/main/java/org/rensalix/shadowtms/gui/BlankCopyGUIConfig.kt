/*
 * Loads the Blank TM copy menu layout from a JSON file, fills any keys the file lacks from the
 * built-in defaults, and caches the result. On a cache miss, current() writes the defaults if the
 * file is absent; otherwise it deep-merges the file's JSON over the default JSON, writes the
 * merged JSON back and deserializes it into a Menu. reload() clears the cache, so the next read
 * goes back to disk.
 */
package org.rensalix.shadowtms.gui

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import org.rensalix.shadowtms.ShadowTMs

/**
 * Hot-reloadable GUI layout for the Blank TM copy picker.
 * Drop a JSON at config/ShadowTMs/gui/blank_copy.json to override.
 */
object BlankCopyGUIConfig {
    data class Sounds(
        val open: String? = "minecraft:block.chest.open",
        val close: String? = "minecraft:block.chest.close",
        val click: String? = "minecraft:ui.button.click",
        val volume: Float = 1f,
        val pitch: Float = 1f
    )

    data class Filler(
        val icon: String = "minecraft:gray_stained_glass_pane",
        val name: String = " ",
        val lore: List<String> = emptyList(),
        val modelData: Int? = null,
        val glow: Boolean = false,
        val slots: List<Int> = emptyList()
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
        val name: String = "&aCopy: &f<move_name>",
        val lore: List<String> = emptyList(),
        val modelData: Int? = null,
        val glow: Boolean = true
    )

    /**
     * With the defaults, the fillers cover all 27 slots except the four move slots 10, 12, 14 and
     * 16, which is 23 filler slots.
     */
    data class Menu(
        val title: String = "&8Select a move to copy",
        val size: Int = 27,
        val moveSlots: List<Int> = listOf(10, 12, 14, 16),
        // background around the move slots
        val fillers: List<Filler> = listOf(
            Filler(slots = listOf(0,1,2,3,4,5,6,7,8,9,11,13,15,17,18,19,20,21,22,23,24,25,26))
        ),
        val moveButton: TemplateButton = TemplateButton(
            lore = listOf("&7Click to imprint this move onto the blank TM/TR.")
        ),
        val cancelButton: Button = Button(slot = 22, lore = listOf("&7Cancel imprinting.")),
        val sounds: Sounds = Sounds()
    )

    private val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val file = File("config/ShadowTMs/gui/blank_copy.json")

    /**
     * Volatile makes a Menu stored or cleared on one thread visible to the others.
     */
    @Volatile private var cached: Menu? = null

    fun current(): Menu {
        cached?.let { return it }

        // The default Menu as a JSON tree is both the file written on first run and the base that
        // overrides are merged onto.
        val defaultJson = gson.toJsonTree(Menu()).asJsonObject
        file.parentFile.mkdirs()
        if (!file.exists()) {
            file.writeText(gson.toJson(defaultJson))
            cached = gson.fromJson(defaultJson, Menu::class.java)
            return cached!!
        }

        // An unreadable or malformed file is logged and left as it is, and the defaults are used
        // for this session.
        val fileJson = runCatching { gson.fromJson(file.readText(), JsonObject::class.java) }.getOrElse {
            ShadowTMs.LOGGER.error("[ShadowTMs] Failed to read blank_copy gui config, using defaults", it)
            cached = Menu(); return cached!!
        } ?: JsonObject()
        val merged = deepMerge(defaultJson, fileJson)
        // Writing the merged tree back adds any default keys the file lacked; if the write fails,
        // it is only logged and the merged values are still used.
        runCatching { file.writeText(gson.toJson(merged)) }.onFailure {
            ShadowTMs.LOGGER.error("[ShadowTMs] Failed to save blank_copy gui config", it)
        }
        val parsed = runCatching { gson.fromJson(merged, Menu::class.java) }.getOrElse {
            ShadowTMs.LOGGER.error("[ShadowTMs] Failed to load blank_copy gui config, using defaults", it)
            Menu()
        }
        cached = parsed
        return parsed
    }

    fun reload(): Menu { cached = null; return current() }

    /**
     * Nested objects merge key by key; an override array or primitive replaces the default
     * outright, and keys found only in the override are kept. For example,
     * {"cancelButton":{"slot":18}} keeps the default icon, name and lore but moves the button to
     * slot 18, while "moveSlots":[10] replaces the whole default list.
     */
    private fun deepMerge(defaults: JsonObject, overrides: JsonObject): JsonObject {
        val out = JsonObject()
        for ((k, v) in defaults.entrySet()) out.add(k, v.deepCopy())
        for ((k, vOv) in overrides.entrySet()) {
            val ex = out.get(k)
            if (ex is JsonObject && vOv is JsonObject) out.add(k, deepMerge(ex, vOv)) else out.add(k, vOv)
        }
        return out
    }
}
