/*
 * Builds and restyles TM and TR item stacks for moves. create and createBlank build a base stack
 * from a configured material string, then write model data, name, lore, glow and tooltip-hiding
 * components from a style template. refreshExisting rewrites those same components on a stack that
 * TmTrItemManager already recognises. The style is chosen by move type from ShadowTMs.tmItems or
 * ShadowTMs.trItems, and the type id is read from the Cobblemon move template by reflection. Text
 * is filled from one placeholder map and then passed through CustomColorParser.
 */
package org.rensalix.shadowtms.utils

import com.cobblemon.mod.common.api.moves.MoveTemplate
import com.cobblemon.mod.common.api.moves.Moves
import com.mojang.brigadier.StringReader

import java.lang.reflect.Method

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2287
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_3902
import net.minecraft.class_7157
import net.minecraft.class_7923
import net.minecraft.class_9280
import net.minecraft.class_9285
import net.minecraft.class_9290
import net.minecraft.class_9334
import net.minecraft.server.MinecraftServer

import org.rensalix.shadowtms.ShadowTMs
import org.rensalix.shadowtms.config.ShadowTMsConfig
import org.rensalix.shadowtms.manager.TmTrItemManager

object TmTrItemFactory {

    /**
     * These four shortcuts only fix the type string passed on, and amount defaults to one.
     */
    fun createTm(server: MinecraftServer, move: String, amount: Int = 1): class_1799 = create(server, move, "tm", amount)
    fun createTr(server: MinecraftServer, move: String, amount: Int = 1): class_1799 = create(server, move, "tr", amount)
    fun createBlankTm(server: MinecraftServer, amount: Int = 1): class_1799 = createBlank(server, "tm", amount)
    fun createBlankTr(server: MinecraftServer, amount: Int = 1): class_1799 = createBlank(server, "tr", amount)

    /**
     * Trims first, then upper-cases only a lowercase first character, so "  thunderbolt " becomes
     * "Thunderbolt" and an empty or blank input returns "".
     */
    private fun capFirst(s: String): String {
        val str = s.trim()
        return if (str.isNotEmpty()) str[0].let { if (it.isLowerCase()) it.titlecase() else it.toString() } + str.substring(1) else str
    }

    /**
     * Sets one fixed component value. create, createBlank and refreshExisting each call it as
     * their last change to the stack.
     */
    private fun applyProtectionAndHideVanilla(stack: class_1799) {
        stack.method_57379(class_9334.field_49636, class_9285.field_49326)
    }

    /**
     * Builds the stack before marking it, so TmTrItemManager.mark writes onto a stack that already
     * carries all display components.
     */
    fun create(server: MinecraftServer, move: String, type: String, amount: Int = 1): class_1799 {
        val cfg = ShadowTMs.config
        val tmtr = type.lowercase()

        // Tries the lowercased name first, then the name as given. If neither is found, the
        // display name comes from the raw input and the type falls back to "default".
        val template = Moves.getByName(move.lowercase()) ?: Moves.getByName(move)
        val moveName = template?.let { capFirst(it.name) } ?: capFirst(move)
        val moveType = template?.let { extractMoveTypeId(it) } ?: "default"

        // The style depends on both the TM/TR kind and the move's type id, for example "tr" with
        // "fire" reads ShadowTMs.trItems["fire"].
        val style = pickStyle(tmtr, moveType)

        val stack = buildBase(server, style.material, amount)
        stack.method_57379(class_9334.field_49637, class_9280(style.modeldata))

        // Only TMs carry a use count. With tmUses 0 or below the text is "∞", with 5 it is "5",
        // and a TR always shows "1" with null uses passed to mark.
        val uses = if (tmtr == "tm") cfg.tmUses else null
        val usesStr = if (tmtr == "tm" && (uses ?: 1) <= 0) "∞" else (uses?.toString() ?: "1")

        // Same capitalisation as capFirst but without trimming, so "fire" shows as "Fire" and the
        // fallback shows as "Default".
        val typeStr = if (moveType.isNotEmpty()) moveType[0].let { if (it.isLowerCase()) it.titlecase() else it.toString() } + moveType.substring(1) else moveType
        val ph = mapOf(
            "move_name" to moveName,
            "move_type" to typeStr,
            "uses" to usesStr,
            "tmtr" to tmtr.uppercase()
        )

        val nameText = CustomColorParser.processAllFormats(applyPlaceholders(style.name, ph))
        // Clears the same style flag on the name that the other builders clear through
        // method_10862.
        stack.method_57379(class_9334.field_49631, nameText.method_27694 { s -> s.method_10978(false) })

        val loreLines = style.lore.map { applyPlaceholders(it, ph) }
        val loreTextList = loreLines.map { CustomColorParser.processAllFormats(it).method_10862(class_2583.field_24360.method_10978(false)) }
        // A style with no lore lines adds no lore component at all.
        if (loreTextList.isNotEmpty()) stack.method_57379(class_9334.field_49632, class_9290(loreTextList))

        if (style.glow) stack.method_57379(class_9334.field_49641, true)
        // Each hide flag is set to the unit value when enabled and removed otherwise.
        if (style.hideAdditionalTooltip) stack.method_57379(class_9334.field_49638, class_3902.field_17274) else stack.method_57381(class_9334.field_49638)
        if (style.hideTooltip) stack.method_57379(class_9334.field_50074, class_3902.field_17274) else stack.method_57381(class_9334.field_50074)

        // mark stores the move lowercased; a refresh looks it up the same two-step way.
        TmTrItemManager.mark(stack, tmtr, move, uses)
        applyProtectionAndHideVanilla(stack)
        return stack
    }

    /**
     * Any type other than "tr" gets the blank TM style. Placeholders are fixed, so a blank always
     * shows "Blank", "Any" and one use.
     */
    private fun createBlank(server: MinecraftServer, type: String, amount: Int): class_1799 {
        val cfg = ShadowTMs.config
        val t = type.lowercase()
        val style = if (t == "tr") cfg.blankTr else cfg.blankTm

        val stack = buildBase(server, style.material, amount)
        stack.method_57379(class_9334.field_49637, class_9280(style.modeldata))

        val ph = mapOf(
            "move_name" to "Blank",
            "move_type" to "Any",
            "uses" to "1",
            "tmtr" to t.uppercase()
        )

        val nameText = CustomColorParser.processAllFormats(applyPlaceholders(style.name, ph)).method_10862(class_2583.field_24360.method_10978(false))
        stack.method_57379(class_9334.field_49631, nameText)

        val loreTextList = style.lore.map { CustomColorParser.processAllFormats(applyPlaceholders(it, ph)).method_10862(class_2583.field_24360.method_10978(false)) }
        if (loreTextList.isNotEmpty()) stack.method_57379(class_9334.field_49632, class_9290(loreTextList))

        // Unlike create, the glow component is removed when the style turns it off.
        if (style.glow) stack.method_57379(class_9334.field_49641, true) else stack.method_57381(class_9334.field_49641)

        if (style.hideAdditionalTooltip) stack.method_57379(class_9334.field_49638, class_3902.field_17274) else stack.method_57381(class_9334.field_49638)
        if (style.hideTooltip) stack.method_57379(class_9334.field_50074, class_3902.field_17274) else stack.method_57381(class_9334.field_50074)

        TmTrItemManager.markBlank(stack, t)
        applyProtectionAndHideVanilla(stack)
        return stack
    }

    /**
     * Falls back from the type-specific template to the "default" entry, then to a freshly
     * constructed ItemTemplate, so a style is always returned.
     */
    private fun pickStyle(tmtr: String, moveType: String): ShadowTMsConfig.ItemTemplate {
        val map = if (tmtr == "tr") ShadowTMs.trItems else ShadowTMs.tmItems
        return map[moveType.lowercase()] ?: map["default"] ?: ShadowTMsConfig.ItemTemplate()
    }

    /**
     * Each key is replaced in both the "<key>" and "%key%" forms, one key after another in map
     * order.
     */
    private fun applyPlaceholders(s: String, ph: Map<String, String>): String {
        var out = s
        ph.forEach { (k, v) -> out = out.replace("<$k>", v).replace("%$k%", v) }
        return out
    }

    // Resolves the move's elemental type id via reflection, trying several accessor names.
    private fun extractMoveTypeId(template: MoveTemplate): String {
        // The first accessor that exists and returns non-null wins, so getType takes precedence
        // over the other two.
        val type = invokeNoArgs(template, "getType")
            ?: invokeNoArgs(template, "getElementalType")
            ?: invokeNoArgs(template, "getMoveType")

        // An enum yields its constant name, for example FIRE. Other objects are tried for a String
        // name, showdown id or id, ending with toString.
        val name = when (type) {
            is Enum<*> -> type.name
            null -> null
            else -> invokeNoArgs(type, "getName") as? String
                ?: invokeNoArgs(type, "getShowdownId") as? String
                ?: invokeNoArgs(type, "getId") as? String
                ?: type.toString()
        }

        // A missing type becomes "default", which matches the fallback key pickStyle looks up.
        return (name ?: "default").lowercase()
    }

    /**
     * Searches only the public methods, including inherited ones, for the first zero-argument
     * match by name. Any failure during lookup or invocation yields null, so callers just move on
     * to the next accessor.
     */
    private fun invokeNoArgs(target: Any, methodName: String): Any? {
        return try {
            val m: Method = target.javaClass.methods.firstOrNull { it.name == methodName && it.parameterCount == 0 } ?: return null
            m.isAccessible = true
            m.invoke(target)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * The full material string, including any bracketed part, is tried with the parser first. The
     * plain id is used only when that parse fails.
     */
    private fun buildBase(server: MinecraftServer, material: String, amount: Int): class_1799 {
        val vanilla = parseWithVanilla(server, material, amount)
        if (vanilla != null) return vanilla

        // Fall back to the plain item id, using paper when the id is unknown.
        val baseId = material.substringBefore('[').trim()
        val id = class_2960.method_60654(baseId)
        val item: class_1792 = class_7923.field_41178.method_10223(id)
        val useItem = if (item == class_1802.field_8162) class_1802.field_8407 else item
        return class_1799(useItem, amount)
    }

    /**
     * Parses material with a stack parser built from server state and creates the stack at the
     * requested amount. Any exception returns null, so buildBase uses its fallback.
     */
    private fun parseWithVanilla(server: MinecraftServer, material: String, amount: Int): class_1799? {
        return try {
            val reader = StringReader(material)
            val access = class_7157.method_46722(
                server.method_30611(),
                server.method_27728().method_45560()
            )
            val arg = class_2287.method_9776(access).method_9778(reader)
            arg.method_9781(amount, true)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Returns false without changing the stack when it is not recognised or lacks a stored type or
     * move. Otherwise it rebuilds the display components in place from the current config.
     */
    fun refreshExisting(server: MinecraftServer, stack: class_1799): Boolean {
        if (!TmTrItemManager.isTmTr(stack)) return false

        val cfg = ShadowTMs.config
        val type = TmTrItemManager.getType(stack) ?: return false
        val move = TmTrItemManager.getMove(stack) ?: return false

        val template = Moves.getByName(move.lowercase()) ?: Moves.getByName(move)
        val moveName = template?.let { capFirst(it.name) } ?: capFirst(move)

        val moveType = template?.let { extractMoveTypeId(it) } ?: "default"
        val style = pickStyle(type.lowercase(), moveType)

        stack.method_57379(class_9334.field_49637, class_9280(style.modeldata))

        val storedUses = TmTrItemManager.getUses(stack)
        // A stored count of 0 or below means infinite. With nothing stored, the current tmUses
        // decides, so a stored 3 shows "3" and no stored count with tmUses -1 shows "∞".
        val isInfinite = type.equals("tm", ignoreCase = true) && ((storedUses != null && storedUses <= 0) || (storedUses == null && cfg.tmUses <= 0))

        val usesStr = if (type.equals("tm", ignoreCase = true)) {
            if (isInfinite) "∞" else (storedUses ?: cfg.tmUses).toString()
        } else {
            "1"
        }

        val typeStr = if (moveType.isNotEmpty()) moveType[0].let { if (it.isLowerCase()) it.titlecase() else it.toString() } + moveType.substring(1) else moveType
        val ph = mapOf(
            "move_name" to moveName,
            "move_type" to typeStr,
            "uses" to usesStr,
            "tmtr" to type.uppercase()
        )

        val nameText = CustomColorParser.processAllFormats(applyPlaceholders(style.name, ph)).method_10862(class_2583.field_24360.method_10978(false))
        stack.method_57379(class_9334.field_49631, nameText)

        val loreLines = style.lore.map { applyPlaceholders(it, ph) }
        val loreTextList = loreLines.map { CustomColorParser.processAllFormats(it).method_10862(class_2583.field_24360.method_10978(false)) }
        // An empty lore list leaves whatever lore the stack already had.
        if (loreTextList.isNotEmpty()) stack.method_57379(class_9334.field_49632, class_9290(loreTextList))

        if (style.glow) stack.method_57379(class_9334.field_49641, true) else stack.method_57381(class_9334.field_49641)
        if (style.hideAdditionalTooltip) stack.method_57379(class_9334.field_49638, class_3902.field_17274) else stack.method_57381(class_9334.field_49638)
        if (style.hideTooltip) stack.method_57379(class_9334.field_50074, class_3902.field_17274) else stack.method_57381(class_9334.field_50074)

        // The stored mark, including the move and use count, is left untouched. Only the display
        // is refreshed.
        applyProtectionAndHideVanilla(stack)
        return true
    }
}
