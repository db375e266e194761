/*
 * Loads the TM item templates, keyed by id, from their own JSON file, wrapped under an items key
 * so the tree merge can reach each template's fields. A missing file is created from the default
 * map. An existing file is parsed, merged over the defaults, written back and decoded, and each
 * failure after the first write is logged and answered with the default map.
 */
package org.rensalix.shadowtms.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import org.rensalix.shadowtms.ShadowTMs
import java.io.File

/**
 * TM 物品模板配置，独立文件：config/ShadowTMs/tm_item.json。
 * 与主配置一样支持深度合并：新增字段会自动补充，已有内容保留。
 */
object TmItemConfigManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val file = File("config/ShadowTMs/tm_item.json")

    data class TmItemsConfig(
        val items: Map<String, ShadowTMsConfig.ItemTemplate> = ShadowTMsConfig.defaultTmItems()
    )

    fun load(): Map<String, ShadowTMsConfig.ItemTemplate> {
        file.parentFile.mkdirs()
        val defaults = gson.toJsonTree(TmItemsConfig()).asJsonObject
        if (!file.exists()) {
            // A failure of this unguarded write propagates to the caller instead of falling back.
            file.writeText(gson.toJson(defaults))
            return gson.fromJson(defaults, TmItemsConfig::class.java).items
        }
        // A file that fails to parse is logged and left as it is, and the default items are used.
        val existing = runCatching { gson.fromJson(file.readText(), JsonObject::class.java) }
            .getOrElse {
                ShadowTMs.LOGGER.error("[ShadowTMs] Failed to read tm_item config, using defaults", it)
                return TmItemsConfig().items
            } ?: JsonObject()
        // Defaults are copied in first, so a default template deleted from the file comes back and
        // is saved again. Editing the file can add or change templates but cannot remove one.
        val merged = deepMerge(defaults, existing)
        runCatching { file.writeText(gson.toJson(merged)) }
            .onFailure { ShadowTMs.LOGGER.error("[ShadowTMs] Failed to save tm_item config", it) }
        // A single template that does not decode fails the whole map, which returns every default
        // even though the merged file is already on disk.
        return runCatching { gson.fromJson(merged, TmItemsConfig::class.java).items }
            .getOrElse {
                ShadowTMs.LOGGER.error("[ShadowTMs] Failed to load tm_item config, using defaults", it)
                TmItemsConfig().items
            }
    }

    /**
     * Object values present on both sides are merged field by field. Any other file value replaces
     * the default whole, and item ids that appear only in the file are kept.
     */
    private fun deepMerge(defaults: JsonObject, overrides: JsonObject): JsonObject {
        val out = JsonObject()
        for (entry in defaults.entrySet()) {
            out.add(entry.key, entry.value.deepCopy())
        }
        for ((k, vOv) in overrides.entrySet()) {
            val ex = out.get(k)
            if (ex != null && ex.isJsonObject && vOv.isJsonObject) {
                out.add(k, deepMerge(ex.asJsonObject, vOv.asJsonObject))
            } else {
                out.add(k, vOv)
            }
        }
        return out
    }
}
