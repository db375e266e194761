// Stand-in for Cobblemon's move API (Moves, MoveTemplate, Move, MoveSet) and its ElementalType: a small table of moves.
package com.cobblemon.mod.common.api.moves

class ElementalType(val name: String)

class MoveTemplate(val name: String, val elementalType: ElementalType) {
    fun create(): Move = Move(this)
}

class Move(val template: MoveTemplate)

/** The four move slots of a Pokémon; iterating skips empty slots. */
class MoveSet : Iterable<Move> {
    private val moves = arrayOfNulls<Move>(4)

    override fun iterator(): Iterator<Move> = moves.filterNotNull().iterator()

    fun hasSpace(): Boolean = moves.any { it == null }

    /** Puts the move in the first empty slot; false when all four are taken. */
    fun add(move: Move): Boolean {
        val slot = moves.indexOfFirst { it == null }
        if (slot < 0) return false
        moves[slot] = move
        return true
    }

    fun setMove(pos: Int, move: Move?) {
        moves[pos] = move
    }

    /** Tells the set's observers it changed; nothing observes it here. */
    fun update() {}
}

object Moves {
    private val templates = listOf(
        "thunderbolt" to "electric", "thundershock" to "electric", "quickattack" to "normal",
        "tackle" to "normal", "growl" to "normal", "scratch" to "normal", "tailwhip" to "normal",
        "ember" to "fire", "flamethrower" to "fire", "watergun" to "water", "surf" to "water", "vinewhip" to "grass"
    ).associate { (name, type) -> name to MoveTemplate(name, ElementalType(type)) }

    fun getByName(name: String): MoveTemplate? = templates[name]

    fun names(): Collection<String> = templates.keys
}
