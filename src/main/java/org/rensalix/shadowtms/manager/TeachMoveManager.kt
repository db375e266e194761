/*
 * Handles server-side right-clicks with TM/TR items on Pokémon entities. A filled item teaches its
 * stored move, and a blank item copies one of the Pokémon's moves onto a new filled item. register
 * installs one entity-use callback that routes to handleTeach or handleBlank; both check ownership
 * and config blocklists, then either act at once or open a chest-style GUI. Each GUI captures the
 * hand, item type and move list when it opens, and its click handler re-runs the checks against
 * the stack held at click time before changing the Pokémon or the inventory. Learnability is
 * probed by reflection over Boolean-returning methods of the Pokémon object.
 */
package org.rensalix.shadowtms.manager

import com.cobblemon.mod.common.api.moves.Move
import com.cobblemon.mod.common.api.moves.MoveSet
import com.cobblemon.mod.common.api.moves.MoveTemplate
import com.cobblemon.mod.common.api.moves.Moves
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7923
import net.minecraft.class_9280
import net.minecraft.class_9290
import net.minecraft.class_9334
import org.rensalix.shadowtms.ShadowTMs
import org.rensalix.shadowtms.config.MessageManager
import org.rensalix.shadowtms.config.ShadowTMsConfig
import org.rensalix.shadowtms.gui.BlankCopyGUIConfig
import org.rensalix.shadowtms.gui.ForgetMoveGUIConfig
import org.rensalix.shadowtms.utils.CustomColorParser
import org.rensalix.shadowtms.utils.GuiInteraction
import org.rensalix.shadowtms.utils.GuiItem
import org.rensalix.shadowtms.utils.TmTrItemFactory
import org.rensalix.shadowtms.utils.getGuiScreenHandlerType
import org.rensalix.shadowtms.utils.openGui
import java.lang.reflect.Method

/**
 * Holds no fields; all per-interaction state lives in the closures of the GUI callbacks created by
 * openForgetGui and openBlankCopyGui.
 */
object TeachMoveManager {

	// ---------------------------------------------------------------------------
	// Utils
	// ---------------------------------------------------------------------------

	fun capFirst(s: String): String =
		s.trim().replaceFirstChar { ch -> if (ch.isLowerCase()) ch.titlecase() else ch.toString() }

	// ---------------------------------------------------------------------------
	// Register click handler
	// ---------------------------------------------------------------------------

	fun register() {
		// Every entity right-click passes through here, so non-TM items must leave with field_5811
		// untouched, as early as possible.
		UseEntityCallback.EVENT.register(UseEntityCallback { player, world, hand, entity, _ ->
			if (world.field_9236) return@UseEntityCallback class_1269.field_5811
			val stack = player.method_5998(hand)

			// A stack that is neither a TM/TR nor a blank is not handled here and returns
			// field_5811.
			val isNormal = TmTrItemManager.isTmTr(stack)
			val isBlank  = TmTrItemManager.isBlank(stack)
			if (!isNormal && !isBlank) return@UseEntityCallback class_1269.field_5811

			// Only server players continue; any other player type gets field_5811.
			val serverPlayer = player as? class_3222 ?: return@UseEntityCallback class_1269.field_5811

			// Right-click must target a Pokémon entity
			val pokemonEntity = entity as? PokemonEntity ?: run {
				// A TM/TR used on a non-Pokémon entity reports mustUseOnPokemon and returns
				// field_5814 rather than passing on.
				MessageManager.send(serverPlayer, "mustUseOnPokemon")
				return@UseEntityCallback class_1269.field_5814
			}

			// Blank is checked first, so a stack for which both isBlank and isTmTr are true goes
			// to the copy flow.
			if (isBlank) return@UseEntityCallback handleBlank(serverPlayer, hand, pokemonEntity)
			handleTeach(serverPlayer, hand, pokemonEntity)
		})
	}

	// ---------------------------------------------------------------------------
	// Teaching flow (normal TM/TR)
	// ---------------------------------------------------------------------------

	private fun handleTeach(player: class_3222, hand: class_1268, pokemonEntity: PokemonEntity): class_1269 {
		val cfg = ShadowTMs.config

		val stack = player.method_5998(hand)
		// A stack with no stored type or move is treated like an unrelated item and returns
		// field_5811.
		val tmtrType = TmTrItemManager.getType(stack) ?: return class_1269.field_5811
		val moveName = TmTrItemManager.getMove(stack) ?: return class_1269.field_5811

		if (!cfg.allowTeachingOthersPokemon) {
			// WILD and OWNED_ANOTHER are both refused; only OWNER passes when teaching others'
			// Pokémon is disallowed.
			val ownership = getOwnership(player, pokemonEntity)
			if (ownership != Ownership.OWNER) {
				MessageManager.send(player, "notYourPokemon")
				return class_1269.field_5814
			}
		}

		// The stored move name is lowercased before lookup; an unknown name reports invalidMove
		// with the name as stored on the item.
		val moveTemplate = Moves.getByName(moveName.lowercase()) ?: run {
			MessageManager.send(player, "invalidMove", false, "move" to moveName)
			return class_1269.field_5814
		}

		val pokemon: Pokemon = pokemonEntity.pokemon
		val moveSet: MoveSet = pokemon.moveSet

		// Global and per-species blocklists for the move to teach
		if (isBlockedTeach(cfg, pokemon, moveTemplate.name)) {
			// The blocklist runs before learnability, so a blocked move reports teachMoveBlocked
			// even when the species could learn it.
			MessageManager.send(player, "teachMoveBlocked", false, "move" to moveTemplate.name)
			return class_1269.field_5814
		}

		// allowAnyPokemonAnyMove skips the reflective probe entirely; otherwise a false probe
		// result refuses the teach.
		if (!cfg.allowAnyPokemonAnyMove && !canPokemonLearnMove(pokemon, moveTemplate)) {
			MessageManager.send(player, "cannotTeachMove", false, "move" to moveTemplate.name)
			return class_1269.field_5814
		}

		// Duplicates are matched by template name ignoring case, so the item is not consumed for a
		// move already known.
		if (moveSet.any { it.template.name.equals(moveTemplate.name, ignoreCase = true) }) {
			MessageManager.send(player, "alreadyKnowsMove", false, "move" to moveTemplate.name)
			return class_1269.field_5814
		}

		// With a free slot the move is added directly and the item is consumed only after add
		// returns true; a false add leaves the item untouched.
		if (moveSet.hasSpace()) {
			val added = moveSet.add(moveTemplate.create())
			if (!added) {
				MessageManager.send(player, "cannotTeachMove", false, "move" to moveTemplate.name)
				return class_1269.field_5814
			}
			consumeTmTr(player, hand, tmtrType)
			MessageManager.send(player, "taughtMove", false, "move" to moveTemplate.name)
			return class_1269.field_5812
		}

		// Full: open Forget GUI
		openForgetGui(player, hand, pokemonEntity, tmtrType, moveName, moveTemplate)
		// Returns field_5812 although nothing has been taught yet; consumption happens later in
		// the GUI click handler, or never if the GUI is closed.
		return class_1269.field_5812
	}

	// ---------------------------------------------------------------------------
	// Forget GUI
	// ---------------------------------------------------------------------------

	private fun openForgetGui(
		player: class_3222,
		hand: class_1268,
		pokemonEntity: PokemonEntity,
		tmtrType: String,
		moveName: String,
		toLearn: MoveTemplate
	) {
		// The config is read once here; later config changes do not affect buttons or slot mapping
		// of an open GUI.
		val g = ForgetMoveGUIConfig.current()
		val pokemon = pokemonEntity.pokemon
		// Snapshot of the moves at open time; the clicked button's index is applied to the live
		// moveset through setMove.
		val current = pokemon.moveSet.toList()

		// Size must be a multiple of 9 from 9 to 54, otherwise 27 is used; for example 30 becomes
		// 27 and 45 is kept.
		val size = if (g.size in 9..54 && g.size % 9 == 0) g.size else 27
		// At most four move slots are used, matching the four-move limit of a moveset.
		val moveSlots = g.moveSlots.take(4)

		val items = mutableListOf<GuiItem>()

		// Fillers (repeat one design across requested slots)
		for (f in g.fillers) {
			// One stack is built per filler design and copied with method_7972 for each slot;
			// slots outside 0 until size are dropped.
			val fill = buildForgetStack(f.icon, f.name, f.lore, f.modelData, f.glow)
			f.slots.filter { it in 0 until size }.forEach { s ->
				items += GuiItem(fill.method_7972(), s, "filler")
			}
		}

		// Move buttons mapped to specified slots
		val count = minOf(4, current.size, moveSlots.size)
		// count is the smallest of 4, known moves and configured slots; with 3 moves and 4 slots
		// only 3 buttons appear and a click on the fourth slot is ignored by the index check.
		for (i in 0 until count) {
			val m = current[i]
			val ph = mapOf("move_name" to capFirst(m.template.name))
			val baseName = applyForgetPlaceholders(g.moveButton.name, ph)
			val baseLore = g.moveButton.lore.map { applyForgetPlaceholders(it, ph) }
			val btn = buildForgetStack(g.moveButton.icon, baseName, baseLore, g.moveButton.modelData, g.moveButton.glow)
			val slot = moveSlots[i]
			// The id "forget:$i" carries the move index; the click handler itself maps slots back
			// through moveSlots rather than reading this id.
			items += GuiItem(btn, slot, "forget:$i")
		}

		// Cancel
		val cancel = buildForgetStack(g.cancelButton.icon, g.cancelButton.name, g.cancelButton.lore, g.cancelButton.modelData, g.cancelButton.glow)
		// Unlike filler slots, the cancel slot is not range-checked against size.
		items += GuiItem(cancel, g.cancelButton.slot, "cancel")

		val title = CustomColorParser.processAllFormats(g.title).method_10862(class_2583.field_24360.method_10978(false))

		openGui(
			player = player,
			title = title,
			items = items,
			size = size,
			handler = getGuiScreenHandlerType(size),
			interaction = object : GuiInteraction {
				// Checks run in order: cancel, slot mapping, entity presence, held item,
				// ownership, blocklist, learnability; only if all pass is the move replaced and
				// the item consumed.
				override fun onItemClick(slot: Int, p: class_3222, rightClick: Boolean) {
					// Cancel button (use configured slot)
					if (slot == g.cancelButton.slot) {
						MessageManager.send(p, "teachCancelled")
						p.method_7346()
						return
					}

					// Only respond to configured move slots
					val index = moveSlots.indexOf(slot)
					// A cancel slot that also appears in moveSlots acts as cancel, since that
					// check comes first; indexOf picks the first entry if a slot is listed twice.
					if (index < 0) return
					// Guards slots configured beyond the moves the Pokémon had when the GUI
					// opened.
					if (index >= current.size) return

					// Pokémon must still exist server-side
					if (pokemonEntity.method_31481()) {
						// If the entity was removed while the GUI was open, the teach is refused
						// and nothing is consumed.
						MessageManager.send(p, "cannotTeachMove", false, "move" to toLearn.name)
						p.method_7346()
						return
					}

					// Validate TM/TR still present and matches
					val nowInHand = p.method_5998(hand)
					val nowType = TmTrItemManager.getType(nowInHand)
					val nowMove = TmTrItemManager.getMove(nowInHand)
					val validTmtr = TmTrItemManager.isTmTr(nowInHand)
						&& nowType != null && nowMove != null
						&& nowType.equals(tmtrType, ignoreCase = true)
						&& nowMove.equals(moveName, ignoreCase = true)

					if (!validTmtr) {
						MessageManager.send(p, "tmtrChangedOrMissing")
						p.method_7346()
						return
					}

					// Enforce ownership rule (if disallowed)
					val cfg = ShadowTMs.config
					if (!cfg.allowTeachingOthersPokemon) {
						// Ownership is re-checked because the Pokémon's store may have changed
						// since the GUI opened.
						val own = getOwnership(p, pokemonEntity)
						if (own != Ownership.OWNER) {
							MessageManager.send(p, "notYourPokemon")
							p.method_7346()
							return
						}
					}

					// Config is re-read at click time, so blocklist edits made while the GUI is
					// open take effect here.
					if (isBlockedTeach(cfg, pokemon, toLearn.name)) {
						MessageManager.send(p, "teachMoveBlocked", false, "move" to toLearn.name)
						p.method_7346()
						return
					}

					// Enforce Pokémon can learn the move (if disallowed)
					if (!cfg.allowAnyPokemonAnyMove && !canPokemonLearnMove(pokemonEntity.pokemon, toLearn)) {
						MessageManager.send(p, "cannotTeachMove", false, "move" to toLearn.name)
						p.method_7346()
						return
					}

					// Replace move at selected index
					pokemon.moveSet.setMove(index, toLearn.create())
					// update runs after setMove so the change to the moveset is propagated; the
					// item is consumed only after the replacement.
					pokemon.moveSet.update()
					consumeTmTr(p, hand, tmtrType)

					MessageManager.send(p, "taughtMove", false, "move" to toLearn.name)
					p.method_7346()
				}

				// Closing without a click does nothing, so the TM/TR is kept.
				override fun onGuiClose(p: class_3222) {}
			}
		)
	}

	// ---------------------------------------------------------------------------
	// Ownership & Consumption
	// ---------------------------------------------------------------------------

	enum class Ownership { OWNER, OWNED_ANOTHER, WILD }

	/** Resolves ownership from the store the Pokémon is kept in. */
	fun getOwnership(player: class_3222, entity: PokemonEntity): Ownership {
		// A Pokémon with no store coordinates counts as WILD; otherwise the store's uuid is
		// compared with player.method_5667().
		val coords = entity.pokemon.storeCoordinates.get() ?: return Ownership.WILD
		return if (coords.store.uuid == player.method_5667()) Ownership.OWNER else Ownership.OWNED_ANOTHER
	}

	/** Consumes 1 TM or decrements TM uses; TR always consumes 1 item. */
	fun consumeTmTr(player: class_3222, hand: class_1268, type: String) {
		val cfg = ShadowTMs.config
		val stack = player.method_5998(hand)
		// Only "tr", ignoring case, takes the single-item path; any other type string is handled
		// as a TM with uses.
		if (type.equals("tr", ignoreCase = true)) {
			stack.method_7934(1)
		} else {
			// Stacks with no stored uses start from cfg.tmUses. For example, tmUses = 3 with no
			// stored value writes 2; a stored 1 gives 0 and removes the item. Zero or fewer uses
			// is infinite, so such a TM is left as it is.
			val cur = TmTrItemManager.getUses(stack) ?: cfg.tmUses
			// A stored value of zero or less skips the decrement; with no stored value the config
			// default tmUses is used instead.
			if (cur <= 0) return
			val left = cur - 1
			if (left <= 0) stack.method_7934(1) else {
				TmTrItemManager.setUses(stack, left)
				// refreshExisting runs only when the stack survives with a new count, after
				// setUses has stored it.
				TmTrItemFactory.refreshExisting(player.field_13995, stack)
			}
		}
	}

	// ---------------------------------------------------------------------------
	// Learnability checks (best-effort via reflection)
	// ---------------------------------------------------------------------------

	private fun canPokemonLearnMove(pokemon: Any, moveTemplate: MoveTemplate): Boolean {
		// Try to create a Move instance for signatures that take one
		val moveInstance: Move? = try { moveTemplate.create() } catch (_: Throwable) { null }

		// Discover from declared + public APIs and sort by fewer params, then name for stability
		val candidates = collectAllMethods(pokemon.javaClass)
			.filter { m ->
				val rt = m.returnType
				(rt == Boolean::class.javaPrimitiveType || rt == java.lang.Boolean::class.java) &&
						nameLooksRight(m.name)
			}
			.sortedWith(compareBy({ it.parameterCount }, { it.name }))

		// Set once any candidate invocation returned a Boolean
		var gotAnyDecision = false

		// Candidates run from fewest parameters up, then by name; zero-parameter methods are
		// skipped because they cannot receive the move.
		for (m in candidates) {
			val params = m.parameterTypes
			if (params.isEmpty()) continue

			// Build small candidate sets per position
			val optionsPerParam = params.mapIndexed { idx, p ->
				when {
					// The first parameter must accept the template, a created Move, or the move
					// name as a String; if none fits, the method is skipped.
					idx == 0 -> {
						buildList {
							if (p.isAssignableFrom(moveTemplate.javaClass)) add(moveTemplate)
							if (moveInstance != null && p.isAssignableFrom(moveInstance.javaClass)) add(moveInstance)
							if (p == String::class.java) add(moveTemplate.name)
						}.distinct()
					}
					// Boolean parameters try false then true, enum parameters try every constant,
					// Strings get the move name and anything else gets defaultFor.
					p == Boolean::class.javaPrimitiveType || p == java.lang.Boolean::class.java -> listOf(false, true)
					p.isEnum -> p.enumConstants?.toList() ?: listOf(null)
					p == String::class.java -> listOf(moveTemplate.name)
					else -> listOf(defaultFor(p))
				}
			}

			if (optionsPerParam[0].isEmpty()) continue // nothing to try for the first position

			// Depth-first tries with a per-method guard
			var tries = 0
			// Caps invocations per method; for example a move-first method with two Boolean
			// parameters and a 20-constant enum has 2×2×20 = 80 combinations, and only the first
			// 64 are tried.
			val maxTries = 64

			fun dfs(i: Int, args: Array<Any?>): Boolean? {
				// Once the cap is hit every remaining branch returns null, so that method ends
				// without a true result.
				if (tries >= maxTries) return null
				if (i == params.size) {
					tries++
					val b = invokeBool(pokemon, m, args)
					// Any Boolean result counts as a decision, including false; a throw or
					// non-Boolean result does not.
					if (b != null) gotAnyDecision = true
					return b
				}
				for (opt in optionsPerParam[i]) {
					args[i] = opt
					val res = dfs(i + 1, args)
					// The first true ends the search for this method and, through the return
					// below, for the whole check.
					if (res == true) return true // any true decides favorably
				}
				return null
			}

			val result = dfs(0, arrayOfNulls(params.size))
			// If no method returns true, the result depends on gotAnyDecision: one false answer
			// anywhere gives false, while no candidates or only failed invocations give true.
			if (result == true) return true
		}

		// Fallback: no method returned true; allow only if none gave any decision at all.
		return !gotAnyDecision
	}

	/**
	 * Entry for blank items: checks ownership, filters out copy-blocked moves, then opens the copy
	 * GUI; nothing is consumed here.
	 */
	private fun handleBlank(player: class_3222, hand: class_1268, pokemonEntity: PokemonEntity): class_1269 {
		val cfg = ShadowTMs.config
		val stack = player.method_5998(hand)
		val tmtrType = TmTrItemManager.getType(stack) ?: return class_1269.field_5811
		// Re-checks isBlank on the stack read in this method before trusting the type.
		if (!TmTrItemManager.isBlank(stack)) return class_1269.field_5811

		// Server ownership for WILD/OWNER, etc.
		if (!cfg.allowTeachingOthersPokemon) {
			val own = getOwnership(player, pokemonEntity)
			if (own != Ownership.OWNER) {
				MessageManager.send(player, "notYourPokemon")
				return class_1269.field_5814
			}
		}

		val pokemon = pokemonEntity.pokemon
		val allMoves = pokemon.moveSet.toList()
		// A Pokémon with no moves reports pokemonNoMoves instead of opening an empty GUI.
		if (allMoves.isEmpty()) {
			MessageManager.send(player, "pokemonNoMoves")
			return class_1269.field_5814
		}

		// Filter out any moves blocked from copying (global or per species)
		val moves = allMoves.filter { m ->
			!isBlockedCopy(cfg, pokemon, m.template.name)
		}
		// If every known move is copy-blocked, noCopyableMoves is sent and no GUI opens.
		if (moves.isEmpty()) {
			MessageManager.send(player, "noCopyableMoves")
			return class_1269.field_5814
		}

		// The filtered list is passed on, so button indices refer to copyable moves, not to
		// moveset positions.
		openBlankCopyGui(player, hand, pokemonEntity, tmtrType, moves)
		return class_1269.field_5812
	}

	/**
	 * Same layout rules as the forget GUI; clicking a move turns one blank of blankType into a
	 * filled TM or TR for that move.
	 */
	private fun openBlankCopyGui(
		player: class_3222,
		hand: class_1268,
		pokemonEntity: PokemonEntity,
		blankType: String,
		currentMoves: List<Move>
	) {
		val g = BlankCopyGUIConfig.current()

		val size = if (g.size in 9..54 && g.size % 9 == 0) g.size else 27
		val moveSlots = g.moveSlots.take(4)

		val items = mutableListOf<GuiItem>()

		// Fillers (repeat across configured slots)
		for (f in g.fillers) {
			val fill = buildBlankCopyStack(f.icon, f.name, f.lore, f.modelData, f.glow)
			f.slots.filter { it in 0 until size }.forEach { s ->
				items += GuiItem(fill.method_7972(), s, "filler")
			}
		}

		// Move buttons mapped to configured slots
		val count = minOf(4, currentMoves.size, moveSlots.size)
		// Buttons follow the filtered list order; with 2 copyable moves and 4 slots only the first
		// 2 slots get buttons.
		for (i in 0 until count) {
			val m = currentMoves[i]
			val ph = mapOf("move_name" to capFirst(m.template.name))
			val baseName = applyBlankCopyPlaceholders(g.moveButton.name, ph)
			val baseLore = g.moveButton.lore.map { applyBlankCopyPlaceholders(it, ph) }
			val btn = buildBlankCopyStack(g.moveButton.icon, baseName, baseLore, g.moveButton.modelData, g.moveButton.glow)

			val slot = moveSlots[i]
			// The "copy:$i" id mirrors the index into currentMoves; clicks are resolved through
			// moveSlots instead.
			items += GuiItem(btn, slot, "copy:$i")
		}

		// Cancel button
		val cancel = buildBlankCopyStack(g.cancelButton.icon, g.cancelButton.name, g.cancelButton.lore, g.cancelButton.modelData, g.cancelButton.glow)
		items += GuiItem(cancel, g.cancelButton.slot, "cancel")

		val title = CustomColorParser.processAllFormats(g.title).method_10862(class_2583.field_24360.method_10978(false))

		openGui(
			player = player,
			title = title,
			items = items,
			size = size,
			handler = getGuiScreenHandlerType(size),
			interaction = object : GuiInteraction {
				// Unlike the forget flow, the copy blocklist is checked before the entity presence
				// and held-item checks.
				override fun onItemClick(slot: Int, p: class_3222, rightClick: Boolean) {
					if (slot == g.cancelButton.slot) {
						MessageManager.send(p, "teachCancelled")
						p.method_7346()
						return
					}

					val idx = moveSlots.indexOf(slot)
					if (idx < 0) return
					// getOrNull silently ignores slots beyond the captured move list.
					val picked = currentMoves.getOrNull(idx) ?: return

					// Re-check blocklist at selection time
					if (isBlockedCopy(ShadowTMs.config, pokemonEntity.pokemon, picked.template.name)) {
						// Config is read at click time, so a move blocked after the GUI opened is
						// refused here.
						MessageManager.send(p, "copyMoveBlocked", false, "move" to picked.template.name)
						p.method_7346()
						return
					}

					// Entity must still exist
					if (pokemonEntity.method_31481()) {
						// A removed entity reports teachCancelled here rather than
						// cannotTeachMove.
						MessageManager.send(p, "teachCancelled")
						p.method_7346()
						return
					}

					// Validate the Blank TM/TR is still the same BLANK type
					val nowStack = p.method_5998(hand)
					val nowType  = TmTrItemManager.getType(nowStack)
					// The held stack must still be a blank of the same type, ignoring case; no
					// move is compared since a blank has none.
					if (nowType == null || !nowType.equals(blankType, ignoreCase = true) || !TmTrItemManager.isBlank(nowStack)) {
						MessageManager.send(p, "tmtrChangedOrMissing")
						p.method_7346()
						return
					}

					// Ownership re-check
					val cfg = ShadowTMs.config
					if (!cfg.allowTeachingOthersPokemon) {
						val own = getOwnership(p, pokemonEntity)
						if (own != Ownership.OWNER) {
							MessageManager.send(p, "notYourPokemon")
							p.method_7346()
							return
						}
					}

					// Replace the Blank TM/TR with a filled one, then consume one of the blanks.
					val filled = if (blankType.equals("tr", ignoreCase = true)) {
						// The filled item is created with a count of 1 for the picked move's
						// template name.
						TmTrItemFactory.createTr(p.field_13995, picked.template.name, 1)
					} else {
						TmTrItemFactory.createTm(p.field_13995, picked.template.name, 1)
					}

					// Consume one blank (if stack > 1, decrement; else swap)
					if (nowStack.method_7947() <= 1) {
						// A single blank is swapped in place for the filled item, so it stays in
						// the same hand.
						p.method_6122(hand, filled)
					} else {
						nowStack.method_7934(1)
						// Put filled stack into the inventory, or drop it if there is no room
						if (!p.method_31548().method_7394(filled)) {
							// When the filled item cannot be inserted into the inventory,
							// method_7328 is given it, per the comment above.
							p.method_7328(filled, false)
						}
					}

					// The type is uppercased for the message, so "tm" is shown as "TM".
					MessageManager.send(p, "blankImprinted", false, "type" to blankType.uppercase(), "move" to picked.template.name)
					p.method_7346()
				}

				override fun onGuiClose(p: class_3222) {}
			}
		)
	}

	/**
	 * Normalization shared by all blocklist comparisons: trimmed and lowercased.
	 */
	private fun norm(s: String): String = s.trim().lowercase()

	/**
	 * Matches after normalizing both sides; for example " Tackle" in the list blocks "tackle".
	 */
	private fun listHasMove(list: List<String>, move: String): Boolean {
		val m = norm(move)
		return list.any { norm(it) == m }
	}

	/**
	 * Only the first entry whose normalized key matches is consulted; if keys "Pikachu" and
	 * "pikachu" both exist, the later one is ignored.
	 */
	private fun mapBlocksMove(map: Map<String, List<String>>, speciesId: String, move: String): Boolean {
		val sid = norm(speciesId)
		val m = norm(move)
		return map.entries.firstOrNull { norm(it.key) == sid }?.value?.any { norm(it) == m } == true
	}

	/**
	 * Reads the species through reflection so the check works on any object; every failed step
	 * falls through to the next option.
	 */
	private fun extractSpeciesId(pokemon: Any): String {
		// Picks the first public zero-argument method whose name matches ignoring case; any throw
		// gives null.
		fun invokeNoArgs(target: Any, name: String): Any? = try {
			target.javaClass.methods.firstOrNull {
				it.name.equals(name, ignoreCase = true) && it.parameterCount == 0
			}?.apply { isAccessible = true }?.invoke(target)
		} catch (_: Throwable) { null }

		// Without a species object the id is "unknown", so a blocklist key "unknown" applies to
		// such Pokémon.
		val speciesObj: Any = invokeNoArgs(pokemon, "getSpecies") ?: invokeNoArgs(pokemon, "species") ?: return "unknown"
		// Prefers getShowdownId, then getName, then the species' toString; the result is
		// lowercased.
		val id: String = invokeNoArgs(speciesObj, "getShowdownId") as? String
			?: invokeNoArgs(speciesObj, "getName")           as? String
			?: speciesObj.toString()
		return id.lowercase()
	}

	/**
	 * Blocked if the move is on the global copy list or on the list for this species.
	 */
	fun isBlockedCopy(cfg: ShadowTMsConfig, pokemon: Any, moveName: String): Boolean {
		val sid = extractSpeciesId(pokemon)
		return listHasMove(cfg.restrictions.blockedCopyMoves, moveName) || mapBlocksMove(cfg.restrictions.blockedCopyBySpecies, sid, moveName)
	}

	/**
	 * Same rule as isBlockedCopy, using the teach lists.
	 */
	private fun isBlockedTeach(cfg: ShadowTMsConfig, pokemon: Any, moveName: String): Boolean {
		val sid = extractSpeciesId(pokemon)
		return listHasMove(cfg.restrictions.blockedTeachMoves, moveName) || mapBlocksMove(cfg.restrictions.blockedTeachBySpecies, sid, moveName)
	}

	// ---------------------------------------------------------------------------
	// Helpers for Forget GUI
	// ---------------------------------------------------------------------------

	private fun applyForgetPlaceholders(s: String, ph: Map<String, String>): String {
		// Both "<key>" and "%key%" forms are replaced; for example "Forget %move_name%" with
		// Tackle becomes "Forget Tackle".
		var out = s
		for ((k, v) in ph) {
			out = out.replace("<$k>", v)
			out = out.replace("%$k%", v)
		}
		return out
	}

	private fun buildForgetStack(icon: String, name: String, lore: List<String>, modelData: Int?, glow: Boolean): class_1799 {
		// An icon id that fails to parse or yields null from the registry falls back to
		// class_1802.field_8407.
		val item = try {
			class_7923.field_41178.method_10223(class_2960.method_60654(icon))
		} catch (_: Throwable) {
			null
		} ?: class_1802.field_8407

		val stack = class_1799(item)
		// The name is always set; lore is set only when non-empty, one formatted line per entry.
		stack.method_57379(class_9334.field_49631, CustomColorParser.processAllFormats(name).method_10862(class_2583.field_24360.method_10978(false)))
		if (lore.isNotEmpty()) {
			val out = lore.map {
				CustomColorParser.processAllFormats(it).method_10862(class_2583.field_24360.method_10978(false))
			}
			stack.method_57379(class_9334.field_49632, class_9290(out))
		}
		// Model data is applied only when configured, and the glow component only when glow is
		// true.
		if (modelData != null) stack.method_57379(class_9334.field_49637, class_9280(modelData))
		if (glow) stack.method_57379(class_9334.field_49641, true)
		return stack
	}

	// ---------------------------------------------------------------------------
	// Helpers for Blank
	// ---------------------------------------------------------------------------

	private fun applyBlankCopyPlaceholders(s: String, ph: Map<String, String>): String {
		// Same placeholder rules as applyForgetPlaceholders, kept separate for the blank-copy GUI.
		var out = s
		for ((k, v) in ph) {
			out = out.replace("<$k>", v)
			out = out.replace("%$k%", v)
		}
		return out
	}

	private fun buildBlankCopyStack(icon: String, name: String, lore: List<String>, modelData: Int?, glow: Boolean): class_1799 {
		// Same icon fallback as buildForgetStack: a parse throw or null lookup uses
		// class_1802.field_8407.
		val item = try {
			class_7923.field_41178.method_10223(class_2960.method_60654(icon))
		} catch (_: Throwable) { null } ?: class_1802.field_8407
		val stack = class_1799(item)
		stack.method_57379(class_9334.field_49631, CustomColorParser.processAllFormats(name).method_10862(class_2583.field_24360.method_10978(false)))
		if (lore.isNotEmpty()) {
			val out = lore.map { CustomColorParser.processAllFormats(it).method_10862(class_2583.field_24360.method_10978(false)) }
			stack.method_57379(class_9334.field_49632, class_9290(out))
		}
		if (modelData != null) stack.method_57379(class_9334.field_49637, class_9280(modelData))
		if (glow) stack.method_57379(class_9334.field_49641, true)
		return stack
	}

	// ---------------------------------------------------------------------------
	// Reflection helpers (Pokémon applicability)
	// ---------------------------------------------------------------------------

	private fun nameLooksRight(n: String): Boolean {
		// Case-insensitive; "canLearnMove" and "isLearnable" match, while "learn" without "move"
		// in the name does not.
		val s = n.lowercase()
		return s.contains("canlearn") || s.contains("learnable") || (s.contains("learn") && s.contains("move"))
	}

	/**
	 * Numeric and char types get zero, Boolean gets false, enums get their first constant, and any
	 * other type gets null.
	 */
	private fun defaultFor(t: Class<*>): Any? = when {
		t == Boolean::class.javaPrimitiveType || t == java.lang.Boolean::class.java -> false
		t == Int::class.javaPrimitiveType     || t == Integer::class.java           -> 0
		t == Long::class.javaPrimitiveType    || t == java.lang.Long::class.java    -> 0L
		t == Double::class.javaPrimitiveType  || t == java.lang.Double::class.java  -> 0.0
		t == Float::class.javaPrimitiveType   || t == java.lang.Float::class.java   -> 0f
		t == Short::class.javaPrimitiveType   || t == java.lang.Short::class.java   -> 0.toShort()
		t == Byte::class.javaPrimitiveType    || t == java.lang.Byte::class.java    -> 0.toByte()
		t == Char::class.javaPrimitiveType    || t == java.lang.Character::class.java -> '\u0000'
		t.isEnum -> t.enumConstants?.firstOrNull()
		else     -> null // leave null for unknown object/record types
	}

	private fun collectAllMethods(clazz: Class<*>): List<Method> {
		// Keys by generic signature so a method seen both as declared and as public is kept once,
		// in first-seen order.
		val out = LinkedHashMap<String, Method>() // key avoids duplicates when both public and declared have same signature
		var c: Class<*>? = clazz
		// Walks declared methods, including non-public ones, from the class up through its
		// superclasses, stopping before Object.
		while (c != null && c != Any::class.java) {
			c.declaredMethods.forEach { out.putIfAbsent(it.toGenericString(), it) }
			c = c.superclass
		}
		// Public methods, which can include interface defaults and Object's members, are added
		// only if their signature was not already seen.
		clazz.methods.forEach { out.putIfAbsent(it.toGenericString(), it) }
		return out.values.toList()
	}

	/**
	 * Any failure in setting access is ignored; a throw from invoke or a non-Boolean result yields
	 * null, so callers can tell it apart from false.
	 */
	private fun invokeBool(pokemon: Any, m: Method, args: Array<Any?>): Boolean? {
		val res = try {
			try { m.trySetAccessible() } catch (_: Throwable) { /* ignore */ }
			m.invoke(pokemon, *args)
		} catch (_: Throwable) {
			null
		}
		return res as? Boolean
	}

}
