/*
 * Uses TM, TR and blank items on Pokémon through console lines and checks the outcome. The cases
 * are teaching into a free slot, uses counting down and stacks running out, refusals with their
 * messages, and the forget screen for a full move set. Blanks copying a move through the copy
 * screen are covered too. Helpers give an item to a freshly joined player, use the hand on an
 * entity id or a player name, and read a Pokémon's move names.
 */
package org.rensalix.shadowtms.manager

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_3222
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.rensalix.shadowtms.Harness.configure
import org.rensalix.shadowtms.Harness.join
import org.rensalix.shadowtms.Harness.run
import org.rensalix.shadowtms.Harness.spawn
import org.rensalix.shadowtms.hand
import org.rensalix.shadowtms.lore
import org.rensalix.shadowtms.name

class TeachMoveManagerTest {
    private fun holding(item: String): class_3222 = join().also { run("/stm give ${it.name} $item") }
    /**
     * A Pokémon target is named by entity id and anything else by player name. Any other kind of
     * target fails the cast.
     */
    private fun use(p: class_3222, target: Any) = run("use ${p.name} ${if (target is PokemonEntity) target.method_5628() else (target as class_3222).name}")
    private fun moves(mon: PokemonEntity) = mon.pokemon.moveSet.map { it.template.name }

    @Test
    fun `a TM teaches into a free slot and counts its uses down, a TR is used up`() {
        configure()
        val p = holding("thunderbolt tm")
        val mon = spawn(p.name, "pikachu", "tackle")
        // The success message comes first, then the use result.
        assertEquals(listOf("[${p.name}] Taught thunderbolt!", "use: SUCCESS"), use(p, mon))
        assertEquals(listOf("tackle", "thunderbolt"), moves(mon))
        // One teach takes uses from 3 to 2, and the lore line is rewritten to match.
        assertEquals(2, TmTrItemManager.getUses(p.hand))
        assertEquals("Uses: 2", p.hand.lore[1])
        TmTrItemManager.setUses(p.hand, 1)
        use(p, spawn(p.name, "pikachu", "tackle"))
        // With 1 use left, the next teach removes the stack.
        assertTrue(p.hand.method_7960())
        run("/stm give ${p.name} growl tr")
        use(p, mon)
        assertEquals(listOf("tackle", "thunderbolt", "growl"), moves(mon))
        // A TR is gone after a single teach. Growl went into the third slot.
        assertTrue(p.hand.method_7960())
        val other = spawn(p.name, "eevee", "tackle")
        // With an empty hand the use passes, with no message and no change.
        assertEquals(listOf("use: PASS"), use(p, other))
        assertEquals(listOf("tackle"), moves(other))
        // This configure resets every other option to its defaults. A tmUses of 0 means the TM
        // never runs out.
        configure("config.json" to """{"tmUses": 0}""")
        run("/stm give ${p.name} tailwhip tm")
        use(p, mon)
        use(p, other)
        assertEquals(listOf("tackle", "tailwhip"), moves(other))
        // After two teaches the uses still read 0, and the lore shows the infinity sign.
        assertEquals(listOf(0, "Uses: ∞"), listOf(TmTrItemManager.getUses(p.hand), p.hand.lore[1]))
    }

    @Test
    fun `teaching is refused off a Pokemon, for others' and wild ones, known, blocked and unlearnable moves`() {
        configure()
        val p = holding("thunderbolt tm")
        fun refused(target: Any, message: String) {
            // Each refusal must leave the uses unchanged, so refusals never spend a use.
            val uses = TmTrItemManager.getUses(p.hand)
            assertEquals(listOf("[${p.name}] $message", "use: FAIL"), use(p, target))
            assertEquals(uses, TmTrItemManager.getUses(p.hand))
        }
        refused(join(), "Use this on a Pokémon.")
        refused(spawn(join().name, "pikachu", "tackle"), "That is not your Pokémon.")
        // A Pokémon whose owner is "wild" counts as not the player's.
        refused(spawn("wild", "pikachu", "tackle"), "That is not your Pokémon.")
        refused(spawn(p.name, "pikachu", "thunderbolt"), "This Pokémon already knows thunderbolt.")
        // The species key "Eevee" and the entry " Thunderbolt" still block the lower-case move for
        // an eevee. So species and move names are compared after trimming and ignoring case.
        configure("config.json" to """{"allowAnyPokemonAnyMove": false, "restrictions": {"blockedTeachBySpecies": {"Eevee": [" Thunderbolt"]}}}""")
        refused(spawn(p.name, "eevee", "tackle"), "thunderbolt can't be taught.")
        refused(spawn(p.name, "charmander", "ember"), "This Pokémon can't learn thunderbolt.")
        // Pikachu can still learn thunderbolt under the same restrictive config.
        assertEquals("[${p.name}] Taught thunderbolt!", use(p, spawn(p.name, "pikachu", "tackle")).first())
        // This config names only a global block list. Every species is refused the move, the
        // pikachu that learnt it just before included.
        configure("config.json" to """{"restrictions": {"blockedTeachMoves": ["thunderbolt"]}}""")
        refused(spawn(p.name, "pikachu", "tackle"), "thunderbolt can't be taught.")
    }

    @Test
    fun `a full move set opens the forget screen, a move's click replaces it, cancel leaves all alone`() {
        configure()
        val p = holding("ember tm")
        val mon = spawn(p.name, "pikachu", "thunderbolt,tackle,growl,quickattack")
        // A full move set prints nothing and succeeds by opening the screen.
        assertEquals(listOf("use: SUCCESS"), use(p, mon))
        // The default layout puts the four moves on slots 10, 12, 14 and 16 and Cancel on slot 22.
        // Move names start with a capital.
        assertEquals(
            listOf("screen: Choose a move to forget", "  slot 10: Forget: Thunderbolt", "  slot 12: Forget: Tackle",
                "  slot 14: Forget: Growl", "  slot 16: Forget: Quickattack", "  slot 22: Cancel"),
            run("screen ${p.name}")
        )
        // Cancel sends its message, keeps all four moves and leaves the uses at 3.
        assertEquals(listOf("[${p.name}] Cancelled."), run("click ${p.name} 22"))
        assertNull(p.field_7512)
        assertEquals(listOf("thunderbolt", "tackle", "growl", "quickattack"), moves(mon))
        assertEquals(3, TmTrItemManager.getUses(p.hand))
        use(p, mon)
        // Slot 12 holds the second move, so ember replaces tackle in place and the order of the
        // others is kept. Only now does a use get spent, taking 3 to 2.
        assertEquals(listOf("[${p.name}] Taught ember!"), run("click ${p.name} 12"))
        assertNull(p.field_7512)
        assertEquals(listOf("thunderbolt", "ember", "growl", "quickattack"), moves(mon))
        assertEquals(2, TmTrItemManager.getUses(p.hand))
    }

    @Test
    fun `a blank copies a move the copy screen offers, further blanks stay in the hand`() {
        // With tackle blocked from copying, an eevee knowing only tackle has nothing to offer.
        configure("config.json" to """{"restrictions": {"blockedCopyMoves": ["tackle"]}}""")
        val p = holding("blank tm 2")
        assertEquals("[${p.name}] This Pokémon has no moves that can be copied.", use(p, spawn(p.name, "eevee", "tackle")).first())
        val mon = spawn(p.name, "pikachu", "tackle,thunderbolt")
        use(p, mon)
        // The blocked tackle is left off the copy screen, so thunderbolt takes the first move
        // slot.
        assertEquals(listOf("screen: Select a move to copy", "  slot 10: Copy: Thunderbolt", "  slot 22: Cancel"), run("screen ${p.name}"))
        assertEquals(listOf("[${p.name}] Imprinted thunderbolt onto a TM!"), run("click ${p.name} 10"))
        assertTrue(TmTrItemManager.isBlank(p.hand))
        assertEquals(1, p.hand.method_7947())
        // With two blanks in the hand, one blank stays there. The imprinted TM lands at inventory
        // index 1.
        assertEquals("thunderbolt", TmTrItemManager.getMove(p.method_31548().field_7547[1]))
        use(p, mon)
        run("click ${p.name} 10")
        // The last blank is turned into the TM in the hand itself.
        assertEquals(listOf("tm", "thunderbolt"), listOf(TmTrItemManager.getType(p.hand), TmTrItemManager.getMove(p.hand)))
    }
}
