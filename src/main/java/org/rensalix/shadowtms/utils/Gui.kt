package org.rensalix.shadowtms.utils

import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1707
import net.minecraft.class_1713
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3917
import net.minecraft.class_747

/** A stack shown at a chest slot; id names what the button does. */
data class GuiItem(val stack: class_1799, val slot: Int, val id: String)

interface GuiInteraction {
    fun onItemClick(slot: Int, p: class_3222, rightClick: Boolean)
    fun onGuiClose(p: class_3222)
}

/** The generic chest screen type for size / 9 rows. */
fun getGuiScreenHandlerType(size: Int): class_3917<class_1707> = when (size / 9) {
    1 -> class_3917.field_18664
    2 -> class_3917.field_18665
    4 -> class_3917.field_18666
    5 -> class_3917.field_18667
    6 -> class_3917.field_17327
    else -> class_3917.field_17326
}

/**
 * Opens a chest screen whose slots can't be taken from: a click on one of its slots goes to
 * interaction, and closing it calls onGuiClose. Later items at the same slot win.
 */
fun openGui(
    player: class_3222,
    title: class_2561,
    items: List<GuiItem>,
    size: Int,
    handler: class_3917<class_1707>,
    interaction: GuiInteraction
) {
    val inventory = class_1277(size)
    items.forEach { inventory.method_5447(it.slot, it.stack) }
    player.method_17355(class_747({ syncId, inv, _ ->
        object : class_1707(handler, syncId, inv, inventory, size / 9) {
            override fun method_7593(slot: Int, button: Int, actionType: class_1713, p: class_1657) {
                if (slot in 0 until size && p is class_3222) interaction.onItemClick(slot, p, button == 1)
                method_34252()
            }

            override fun method_7601(p: class_1657, slot: Int): class_1799 = class_1799.field_8037

            override fun method_7595(p: class_1657) {
                super.method_7595(p)
                if (p is class_3222) interaction.onGuiClose(p)
            }
        }
    }, title))
}
