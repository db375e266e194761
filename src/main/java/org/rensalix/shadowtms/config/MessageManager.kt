/*
 * Holds the texts shown to players and command senders and turns a key plus placeholder values
 * into styled text. load builds the active map by laying the file's entries over the built-in
 * defaults and writes the merged set back to disk. get and send read whatever map the last load
 * installed, which is the defaults until load first runs, so load should run before texts are
 * expected to reflect the file.
 */
package org.rensalix.shadowtms.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import net.minecraft.class_3222
import net.minecraft.class_5250
import org.rensalix.shadowtms.ShadowTMs
import org.rensalix.shadowtms.utils.CustomColorParser
import java.io.File

/**
 * Texts shown to players and command senders, in config/ShadowTMs/messages.json: a flat object of
 * key to text, merged with the defaults like the other config files.
 */
object MessageManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val file = File("config/ShadowTMs/messages.json")

    /**
     * linkedMapOf keeps this order. The merged file therefore lists these keys first, and a file
     * value for one of these keys replaces it in place. Keys found only in the file follow after
     * them.
     */
    private val DEFAULTS = linkedMapOf(
        "reloaded" to "&aShadowTMs reloaded.",
        "invalidType" to "&cUnknown type &f<type>&c, use tm or tr.",
        "invalidMove" to "&cUnknown move &f<move>&c.",
        "givenSender" to "&aGave &f<amount>x <type> <move> &ato &f<target>&a.",
        "givenReceiver" to "&aYou received &f<amount>x <type> <move>&a.",
        "givenBlankSender" to "&aGave &f<amount>x blank <type> &ato &f<target>&a.",
        "givenBlankReceiver" to "&aYou received &f<amount>x blank <type>&a.",
        "mustUseOnPokemon" to "&cUse this on a Pokémon.",
        "notYourPokemon" to "&cThat is not your Pokémon.",
        "teachMoveBlocked" to "&c<move> can't be taught.",
        "cannotTeachMove" to "&cThis Pokémon can't learn <move>.",
        "alreadyKnowsMove" to "&cThis Pokémon already knows <move>.",
        "taughtMove" to "&aTaught <move>!",
        "teachCancelled" to "&7Cancelled.",
        "tmtrChangedOrMissing" to "&cThe TM/TR in your hand changed or is gone.",
        "pokemonNoMoves" to "&cThis Pokémon has no moves.",
        "noCopyableMoves" to "&cThis Pokémon has no moves that can be copied.",
        "copyMoveBlocked" to "&c<move> can't be copied.",
        "blankImprinted" to "&aImprinted <move> onto a <type>!"
    )

    @Volatile private var messages: Map<String, String> = DEFAULTS

    fun load() {
        file.parentFile.mkdirs()
        // The merge starts from the defaults as JSON. File entries then overwrite matching keys,
        // and unknown keys are kept as well.
        val merged = gson.toJsonTree(DEFAULTS).asJsonObject
        // A file that fails to parse is logged and left as it is, and the default texts are used.
        if (file.exists()) {
            val existing = runCatching { gson.fromJson(file.readText(), JsonObject::class.java) }
                .getOrElse {
                    ShadowTMs.LOGGER.error("[ShadowTMs] Failed to read messages, using defaults", it)
                    messages = DEFAULTS; return
                } ?: JsonObject()
            for ((k, v) in existing.entrySet()) merged.add(k, v)
        }
        // A failed write is only logged. The merged texts below still take effect for this run.
        runCatching { file.writeText(gson.toJson(merged)) }
            .onFailure { ShadowTMs.LOGGER.error("[ShadowTMs] Failed to save messages", it) }
        // A non-string value is kept as its JSON text. For example, {"reloaded": 5} shows "5", and
        // a nested object shows as its JSON.
        messages = merged.entrySet().associate { (k, v) -> k to (if (v.isJsonPrimitive) v.asString else v.toString()) }
    }

    fun get(key: String, vararg placeholders: Pair<String, String>): class_5250 {
        // An unknown key is shown as the key itself rather than failing.
        var out = messages[key] ?: key
        // Each pair replaces both its "<name>" and "%name%" forms, in the order given. For
        // example, ("amount", "2") turns "Got <amount> %amount%" into "Got 2 2". Colour codes are
        // parsed only after substitution, so codes inside a value are styled too.
        placeholders.forEach { (k, v) -> out = out.replace("<$k>", v).replace("%$k%", v) }
        return CustomColorParser.processAllFormats(out)
    }

    /**
     * placeholders follows a defaulted parameter. A caller passing placeholders positionally must
     * therefore give actionBar first, or name the argument.
     */
    fun send(player: class_3222, key: String, actionBar: Boolean = false, vararg placeholders: Pair<String, String>) {
        player.method_7353(get(key, *placeholders), actionBar)
    }
}
