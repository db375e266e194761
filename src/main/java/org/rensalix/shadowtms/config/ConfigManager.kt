/*
 * Reads the main ShadowTMs settings from a JSON file under the working directory's config folder,
 * and creates that file from the default config when it is absent. An existing file is parsed as a
 * JSON tree, merged over the defaults' tree, written back, and then decoded into the config type.
 * Each failure after the first write is logged and returns a fresh default config.
 */
package org.rensalix.shadowtms.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import org.rensalix.shadowtms.ShadowTMs
import java.io.File

object ConfigManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val file = File("config/ShadowTMs/config.json")

    fun load(): ShadowTMsConfig {
        file.parentFile.mkdirs()

        val defaults = gson.toJsonTree(ShadowTMsConfig()).asJsonObject
        if (!file.exists()) {
            // This write is not wrapped in runCatching, so a failure here propagates out of load.
            file.writeText(gson.toJson(defaults))
            return gson.fromJson(defaults, ShadowTMsConfig::class.java)
        }

        // An unreadable or malformed file is logged and left as it is; the defaults are used
        // until it is mended. An empty file becomes an empty object and gets the defaults written.
        val existing = runCatching { gson.fromJson(file.readText(), JsonObject::class.java) }
            .getOrElse {
                ShadowTMs.LOGGER.error("[ShadowTMs] Failed to read config, using defaults", it)
                return ShadowTMsConfig()
            } ?: JsonObject()

        val merged = deepMerge(defaults, existing)
        // The write happens before decoding, so a value of the wrong type is still saved even when
        // decoding falls back to defaults.
        runCatching { file.writeText(gson.toJson(merged)) }
            .onFailure { ShadowTMs.LOGGER.error("[ShadowTMs] Failed to save config", it) }

        return runCatching { gson.fromJson(merged, ShadowTMsConfig::class.java) }
            .getOrElse {
                ShadowTMs.LOGGER.error("[ShadowTMs] Failed to load config, using defaults", it)
                ShadowTMsConfig()
            }
    }

    /**
     * Keys found only in overrides are kept. A key in both recurses only when both values are
     * objects; otherwise the override replaces the default whole, arrays included. Example:
     * defaults {a:1,b:{x:1,y:2}} with overrides {b:{y:5},c:3} gives {a:1,b:{x:1,y:5},c:3}.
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
