// Stand-in for Cobblemon's Pokemon, Species, PokemonSpecies (a small species table with learnable moves),
// StoreCoordinates, PokemonStore and SettableObservable.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.moves.MoveSet
import com.cobblemon.mod.common.api.moves.MoveTemplate
import java.util.UUID

class Species(val name: String, val learnableMoves: Set<String>)

object PokemonSpecies {
    private val species = listOf(
        Species("pikachu", setOf("thunderbolt", "thundershock", "quickattack", "tackle", "growl", "tailwhip")),
        Species("charmander", setOf("ember", "flamethrower", "scratch", "growl")),
        Species("squirtle", setOf("watergun", "surf", "tackle", "tailwhip")),
        Species("bulbasaur", setOf("vinewhip", "tackle", "growl")),
        Species("eevee", setOf("quickattack", "tackle", "tailwhip", "growl"))
    ).associateBy { it.name }

    fun getByName(name: String): Species? = species[name.lowercase()]
}

/** A store of Pokémon, a player's party; uuid is its owner's. */
open class PokemonStore(val uuid: UUID)

class StoreCoordinates(val store: PokemonStore)

class SettableObservable<T>(private var value: T) {
    fun get(): T = value

    fun set(newValue: T) {
        value = newValue
    }
}

class Pokemon(val species: Species) {
    val moveSet = MoveSet()
    /** Where the Pokémon is kept; null while it is wild. */
    val storeCoordinates = SettableObservable<StoreCoordinates?>(null)

    fun canLearnMove(move: MoveTemplate): Boolean = move.name in species.learnableMoves
}
