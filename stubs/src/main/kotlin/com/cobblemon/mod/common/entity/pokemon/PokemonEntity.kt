// Stand-in for Cobblemon's PokemonEntity: a Pokémon standing in the world.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1297
import net.minecraft.class_1937
import net.minecraft.class_2561
import java.util.UUID

class PokemonEntity(world: class_1937, val pokemon: Pokemon) :
    class_1297(world, UUID.randomUUID(), class_2561.method_43470(pokemon.species.name))
