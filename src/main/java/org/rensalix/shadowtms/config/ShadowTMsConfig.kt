/*
 * Holds the plugin's settings as immutable data classes with defaults: use count, teaching
 * permissions, move restrictions, item appearance templates and the sound played on use. The
 * companion builds the default item templates. defaultTmItems and defaultTrItems turn one base
 * template into a map with a "default" entry plus one entry per Pokémon type, giving each type its
 * own modeldata number.
 */
package org.rensalix.shadowtms.config

data class ShadowTMsConfig(
    val tmUses: Int = 3,
    val allowAnyPokemonAnyMove: Boolean = true,
    val allowTeachingOthersPokemon: Boolean = false,
    val restrictions: Restrictions = Restrictions(),
    val blankTm: ItemTemplate = defaultBlankTmTemplate(),
    val blankTr: ItemTemplate = defaultBlankTrTemplate(),
    val sounds: Sounds = Sounds(),
) {
    /**
     * Its defaults have the same values as defaultTmTemplate. The angle-bracket tokens such as
     * <move_name>, <move_type> and <uses> are left unfilled here.
     */
    data class ItemTemplate(
        val material: String = "minecraft:diamond_horse_armor",
        val modeldata: Int = 1001,
        val name: String = "&8[<#27F5A6>TM</#>&8] <#EDFFFA><move_name></#>",
        val lore: List<String> = listOf(
            "<#828282>Type:</#> <#EDFFFA><move_type></#>",
            "<#828282>Uses:</#> <#EDFFFA><uses></#>",
        ),
        val glow: Boolean = false,
        val hideAdditionalTooltip: Boolean = true,
        val hideTooltip: Boolean = false
    )

    /**
     * All four collections default to empty. The species maps key a name to its own list of moves.
     */
    data class Restrictions(
        val blockedCopyMoves: List<String> = emptyList(),
        val blockedCopyBySpecies: Map<String, List<String>> = emptyMap(),

        val blockedTeachMoves: List<String> = emptyList(),
        val blockedTeachBySpecies: Map<String, List<String>> = emptyMap()
    )

    /**
     * useOnPokemon is nullable, unlike the volume and pitch fields.
     */
    data class Sounds(
        val useOnPokemon: String? = "minecraft:item.book.page_turn",
        val useOnPokemonVolume: Float = 1.0f,
        val useOnPokemonPitch: Float = 1.0f
    )

    companion object {

        private fun defaultBlankTmTemplate() = ItemTemplate(
            material = "minecraft:diamond_horse_armor",
            modeldata = 1001,
            name = "&8[<#27F5A6>TM</#>&8] <#EDFFFA>Blank</#>",
            lore = listOf(
                "<#828282>Use on a Pokémon to copy one of its moves.</#>",
                "<#828282>Uses:</#> <#EDFFFA><uses></#>"
            ),
            glow = true,
            hideAdditionalTooltip = true,
            hideTooltip = false
        )

        private fun defaultBlankTrTemplate() = ItemTemplate(
            material = "minecraft:golden_horse_armor",
            modeldata = 1002,
            name = "&8[<#27CCF5>TR</#>&8] <#EDFFFA>Blank</#>",
            lore = listOf(
                "<#828282>Use on a Pokémon to copy one of its moves.</#>",
                "<#CC7747>Single-use</#>"
            ),
            glow = true,
            hideAdditionalTooltip = true,
            hideTooltip = false
        )

        /**
         * The list's order fixes each type's modeldata offset, so reordering or inserting a type
         * shifts the numbers of every type after it.
         */
        private val POKE_TYPES = listOf(
            "normal","fire","water","electric","grass","ice","fighting","poison",
            "ground","flying","psychic","bug","rock","ghost","dragon","dark","steel","fairy"
        )

        private fun defaultTmTemplate() = ItemTemplate(
            material = "minecraft:diamond_horse_armor",
            modeldata = 1001,
            name = "&8[<#27F5A6>TM</#>&8] <#EDFFFA><move_name></#>",
            lore = listOf(
                "<#828282>Type:</#> <#EDFFFA><move_type></#>",
                "<#828282>Uses:</#> <#EDFFFA><uses></#>"
            ),
            glow = false,
            hideAdditionalTooltip = true,
            hideTooltip = false
        )

        /**
         * Unlike the TM base, it sets glow to true and uses golden_horse_armor with modeldata
         * 1002.
         */
        private fun defaultTrTemplate() = ItemTemplate(
            material = "minecraft:golden_horse_armor",
            modeldata = 1002,
            name = "&8[<#27CCF5>TR</#>&8] <#EDFFFA><move_name></#>",
            lore = listOf(
                "<#828282>Type:</#> <#EDFFFA><move_type></#>",
                "<#CC7747>&7Single-use</#>"
            ),
            glow = true,
            hideAdditionalTooltip = true,
            hideTooltip = false
        )

        /**
         * A linked map keeps "default" first and the types in POKE_TYPES order, 19 entries in all.
         * Each copy changes only modeldata, to 1100 plus the type's index: "fire" at index 1 gets
         * 1101 and "fairy" at index 17 gets 1117, while "default" keeps 1001.
         */
        fun defaultTmItems(): Map<String, ItemTemplate> {
            val base = defaultTmTemplate()
            val map = linkedMapOf("default" to base)
            POKE_TYPES.forEachIndexed { idx, t ->
                map[t] = base.copy(modeldata = 1100 + idx)
            }
            return map
        }

        /**
         * This mirrors defaultTmItems but offsets from 1200, so "normal" gets 1200 and "fairy"
         * 1217, while "default" keeps 1002.
         */
        fun defaultTrItems(): Map<String, ItemTemplate> {
            val base = defaultTrTemplate()
            val map = linkedMapOf("default" to base)
            POKE_TYPES.forEachIndexed { idx, t ->
                map[t] = base.copy(modeldata = 1200 + idx)
            }
            return map
        }
    }
}
