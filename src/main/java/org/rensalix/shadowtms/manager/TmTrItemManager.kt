/*
 * Tags an item stack with a compound under the "ShadowTMs" key that holds a type, a move id and an
 * optional use count, and reads those values back. Readers fetch the stack's stored compound with
 * an empty default, so a stack with no data reads as unmarked. Writers go through an update
 * callback that reads the sub-compound, changes it and stores it again under the same key. A stack
 * counts as a full item when both type and move are present, and as a blank when only the type is;
 * markBlank produces the second state by clearing move and uses.
 */
package org.rensalix.shadowtms.manager

import net.minecraft.class_1799
import net.minecraft.class_9279
import net.minecraft.class_9334

object TmTrItemManager {

    private const val ROOT = "ShadowTMs"
    private const val KEY_TYPE = "Type"   // "tm" or "tr"
    private const val KEY_MOVE = "Move"   // move id
    private const val KEY_USES = "Uses"   // int

    fun isTmTr(stack: class_1799): Boolean {
        // The type must be "tm" or "tr" in any letter case and the move must be non-blank, so a
        // stack whose move is stored as whitespace counts as blank rather than full.
        return getType(stack) != null && getMove(stack) != null
    }

    fun isBlank(stack: class_1799): Boolean {
        return getType(stack) != null && getMove(stack) == null
    }

    fun getType(stack: class_1799): String? {
        val nbt = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461()
        if (!nbt.method_10545(ROOT)) return null
        val root = nbt.method_10562(ROOT)
        val t = root.method_10558(KEY_TYPE)
        // The stored text comes back with its original case, so "TM" is returned as "TM"; any
        // other value yields null.
        return if (t.equals("tm", true) || t.equals("tr", true)) t else null
    }

    fun getMove(stack: class_1799): String? {
        val nbt = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461()
        if (!nbt.method_10545(ROOT)) return null
        val root = nbt.method_10562(ROOT)
        val m = root.method_10558(KEY_MOVE)
        return if (m.isNotBlank()) m else null
    }

    fun getUses(stack: class_1799): Int? {
        val nbt = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461()
        if (!nbt.method_10545(ROOT)) return null
        val root = nbt.method_10562(ROOT)
        // The key is tested first so that an absent count gives null instead of a default number.
        return if (root.method_10545(KEY_USES)) root.method_10550(KEY_USES) else null
    }

    fun setUses(stack: class_1799, uses: Int) {
        class_9279.method_57452(class_9334.field_49628, stack) { nbt ->
            val root = nbt.method_10562(ROOT)
            root.method_10569(KEY_USES, uses)
            nbt.method_10566(ROOT, root)
        }
    }

    fun mark(stack: class_1799, type: String, move: String, uses: Int?) {
        class_9279.method_57452(class_9334.field_49628, stack) { nbt ->
            val root = nbt.method_10562(ROOT)
            // Type and move are lowercased on write; a null uses removes any earlier count rather
            // than keeping it.
            root.method_10582(KEY_TYPE, type.lowercase())
            root.method_10582(KEY_MOVE, move.lowercase())
            if (uses != null) root.method_10569(KEY_USES, uses) else if (root.method_10545(KEY_USES)) root.method_10551(KEY_USES)
            nbt.method_10566(ROOT, root)
        }
    }

    fun markBlank(stack: class_1799, type: String) {
        class_9279.method_57452(class_9334.field_49628, stack) { nbt ->
            val root = nbt.method_10562(ROOT)
            root.method_10582(KEY_TYPE, type.lowercase())
            if (root.method_10545(KEY_MOVE)) root.method_10551(KEY_MOVE)
            if (root.method_10545(KEY_USES)) root.method_10551(KEY_USES)
            nbt.method_10566(ROOT, root)
        }
    }
}
