package org.rensalix.shadowtms.utils

import net.minecraft.class_2168

/**
 * Permission nodes map onto Minecraft's operator level: level 2, the one vanilla asks for its own
 * /give, grants every node.
 */
class PermissionsSystem {
    fun hasPermission(source: class_2168, node: String): Boolean = source.method_9259(2)
}
