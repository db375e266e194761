/*
 * Loads the TR item templates from a separate JSON file, using the same flow as the TM loader:
 * create from defaults when missing, otherwise parse, merge over the defaults, save and decode.
 * The map sits under an items key, so templates that exist in both the file and the defaults are
 * merged field by field. Every failure after the first write is logged and yields the default TR
 * map.
 */
package org.rensalix.shadowtms.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import org.rensalix.shadowtms.ShadowTMs
import java.io.File

/**
 * TR 物品模板配置，独立文件：config/ShadowTMs/tr_item.json。
 * 与主配置一样支持深度合并：新增字段会自动补充，已有内容保留。
 */
object TrItemConfigManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val file = File("config/ShadowTMs/tr_item.json")

    data class TrItemsConfig(
        val items: Map<String, ShadowTMsConfig.ItemTemplate> = ShadowTMsConfig.defaultTrItems()
    )

    fun load(): Map<String, ShadowTMsConfig.ItemTemplate> {
        file.parentFile.mkdirs()
        val defaults = gson.toJsonTree(TrItemsConfig()).asJsonObject
        if (!file.exists()) {
            // This write is outside runCatching, so an I/O error here escapes load.
            file.writeText(gson.toJson(defaults))
            return gson.fromJson(defaults, TrItemsConfig::class.java).items
        }
        // A file that fails to parse is logged and left as it is, and the default items are used.
        val existing = runCatching { gson.fromJson(file.readText(), JsonObject::class.java) }
            .getOrElse {
                ShadowTMs.LOGGER.error("[ShadowTMs] Failed to read tr_item config, using defaults", it)
                return TrItemsConfig().items
            } ?: JsonObject()
        // Since the defaults seed the result, a default TR entry that is missing from the file is
        // restored and written back on every load.
        val merged = deepMerge(defaults, existing)
        runCatching { file.writeText(gson.toJson(merged)) }
            .onFailure { ShadowTMs.LOGGER.error("[ShadowTMs] Failed to save tr_item config", it) }
        // Decoding fails as a whole, so one malformed template replaces the entire result with the
        // defaults while the rewritten file keeps the bad value.
        return runCatching { gson.fromJson(merged, TrItemsConfig::class.java).items }
            .getOrElse {
                ShadowTMs.LOGGER.error("[ShadowTMs] Failed to load tr_item config, using defaults", it)
                TrItemsConfig().items
            }
    }

    /**
     * Recursion happens only where both sides hold objects, for example the same template id in
     * both. Arrays, primitives and mismatched types from the file overwrite the default.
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
