/*
 * Builds the /stm command tree. The reload form re-reads the configs into the shared ShadowTMs
 * fields, and two give forms hand a player TM or TR stacks, either for a named move or blank.
 * register adds three separate trees under the same stm literal, and Brigadier merges them into
 * one. Each give leaf collects its arguments and calls executeGive or executeGiveBlank. These
 * check the type, build the stack through TmTrItemFactory, deliver it and message both sides.
 * Permission checks sit on the reload, blank and move nodes.
 */
package org.rensalix.shadowtms.command

import com.cobblemon.mod.common.api.moves.Moves
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.suggestion.SuggestionProvider
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_3222
import org.rensalix.shadowtms.ShadowTMs
import org.rensalix.shadowtms.config.ConfigManager
import org.rensalix.shadowtms.config.MessageManager
import org.rensalix.shadowtms.config.TmItemConfigManager
import org.rensalix.shadowtms.config.TrItemConfigManager
import org.rensalix.shadowtms.gui.BlankCopyGUIConfig
import org.rensalix.shadowtms.gui.ForgetMoveGUIConfig
import org.rensalix.shadowtms.utils.PermissionsSystem
import org.rensalix.shadowtms.utils.TmTrItemFactory
import java.util.concurrent.CompletableFuture

object ShadowTMsCommand {

    /**
     * One permission checker, shared by every predicate that requiresPerm builds.
     */
    private val perms = PermissionsSystem()

    /**
     * Async suggestion provider for move names.
     */
    private val MOVE_SUGGESTIONS = SuggestionProvider<class_2168> { ctx, builder ->
        CompletableFuture.supplyAsync {
            // Runs on the common fork-join pool via supplyAsync. The typed remainder and each move
            // name are lowercased before the substring test, so matching ignores case. Example:
            // typing BOLT becomes bolt and suggests every name containing bolt in any case. A
            // blank remainder suggests every name.
            val input = builder.remaining.lowercase()
            for (name in Moves.names()) {
                if (input.isBlank() || name.lowercase().contains(input)) {
                    builder.suggest(name)
                }
            }
            builder.build()
        }
    }

    /**
     * Always offers both tm and tr without filtering by the typed text. buildFuture returns an
     * already-completed future.
     */
    private val TYPE_SUGGESTIONS = SuggestionProvider<class_2168> { ctx, builder ->
        builder.suggest("tm")
        builder.suggest("tr")
        builder.buildFuture()
    }

    // Sources that aren't players always pass; players need the permission node.
    private fun requiresPerm(node: String): (class_2168) -> Boolean = { src ->
        if (src.method_9228() !is class_3222) true else perms.hasPermission(src, node)
    }

    /**
     * The callback runs whenever the command registration event fires. Each time, it registers all
     * three trees from the stm literal.
     */
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, registryAccess, environment ->
            // ---------------------------------------------------------------
            // /stm reload
            // ---------------------------------------------------------------
            dispatcher.register(
                class_2170.method_9247("stm")
                    .then(class_2170.method_9247("reload")
                        .requires(requiresPerm("shadowtms.reload"))
                        .executes { ctx ->
                            ShadowTMs.config = ConfigManager.load()
                            // Loads run in the same order as at startup, with config first. Each
                            // assignment replaces the shared field, so code still holding the
                            // previous map keeps its old contents.
                            ShadowTMs.tmItems = TmItemConfigManager.load()
                            ShadowTMs.trItems = TrItemConfigManager.load()
                            MessageManager.load()
                            ForgetMoveGUIConfig.reload()
                            BlankCopyGUIConfig.reload()
                            // The feedback text is supplied lazily through a lambda, and 1 is
                            // returned as the success count.
                            ctx.source.method_9226({ MessageManager.get("reloaded") }, false)
                            1
                        })
            )

            // ---------------------------------------------------------------
            // /stm give <player> blank <type> [amount]
            // ---------------------------------------------------------------
            dispatcher.register(
                class_2170.method_9247("stm")
                    .then(class_2170.method_9247("give")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9247("blank")
                                .requires(requiresPerm("shadowtms.give"))
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                    .suggests(TYPE_SUGGESTIONS)
                                    .executes { ctx ->
                                        val sender    = ctx.source
                                        val target    = class_2186.method_9315(ctx, "player")
                                        val typeStr   = StringArgumentType.getString(ctx, "type")
                                        // This executor runs when the optional amount node is
                                        // absent, so the count defaults to 1.
                                        executeGiveBlank(sender, target, typeStr, 1)
                                    }
                                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 64))
                                        .executes { ctx ->
                                            val sender  = ctx.source
                                            val target  = class_2186.method_9315(ctx, "player")
                                            val typeStr = StringArgumentType.getString(ctx, "type")
                                            // IntegerArgumentType.integer(1, 64) has already
                                            // rejected anything outside 1..64, so amount is always
                                            // within that range here.
                                            val amount  = IntegerArgumentType.getInteger(ctx, "amount")
                                            executeGiveBlank(sender, target, typeStr, amount)
                                        })))))
            )

            // ---------------------------------------------------------------
            // /stm give <player> <move> <type> [amount]
            // ---------------------------------------------------------------
            dispatcher.register(
                class_2170.method_9247("stm")
                    .then(class_2170.method_9247("give")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9244("move", StringArgumentType.word())
                                .suggests(MOVE_SUGGESTIONS)
                                .requires(requiresPerm("shadowtms.give"))
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                    .suggests(TYPE_SUGGESTIONS)
                                    .executes { ctx ->
                                        val sender    = ctx.source
                                        val target    = class_2186.method_9315(ctx, "player")
                                        // Input equal to blank never reaches this branch. When a
                                        // literal and an argument share a position, Brigadier
                                        // sends input that exactly matches the literal to the
                                        // literal node.
                                        val moveStr   = StringArgumentType.getString(ctx, "move")
                                        val typeStr   = StringArgumentType.getString(ctx, "type")
                                        executeGive(sender, target, moveStr, typeStr, 1)
                                    }
                                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 64))
                                        .executes { ctx ->
                                            val sender    = ctx.source
                                            val target    = class_2186.method_9315(ctx, "player")
                                            val moveStr   = StringArgumentType.getString(ctx, "move")
                                            val typeStr   = StringArgumentType.getString(ctx, "type")
                                            val amount    = IntegerArgumentType.getInteger(ctx, "amount")
                                            executeGive(sender, target, moveStr, typeStr, amount)
                                        })))))
            )
        }
    }

    /**
     * Returns 0 after sending an error when the type is neither tm nor tr or the move is unknown.
     * Otherwise it returns 1 after delivering the stack and messaging both sender and target.
     */
    private fun executeGive(
        sender: class_2168,
        target: class_3222,
        moveName: String,
        typeStr: String,
        amount: Int
    ): Int {
        val server = sender.method_9211()
        val normalizedType = typeStr.lowercase()
        // The type check ignores case, so TM, Tm and tm all pass, while the error echoes the
        // spelling as typed.
        if (normalizedType != "tm" && normalizedType != "tr") {
            sender.method_9213(MessageManager.get("invalidType", "type" to typeStr))
            return 0
        }
        // The lookup tries the lowercased name first, then the name as typed. Example: AbC is
        // tried as abc, then as AbC. The run block sends the error, and its return exits
        // executeGive itself with 0.
        val template = Moves.getByName(moveName.lowercase()) ?: Moves.getByName(moveName) ?: run {
            sender.method_9213(MessageManager.get("invalidMove", "move" to moveName))
            return 0
        }
        // The stack and both messages use the name held by the found template, not the typed
        // string.
        val stack = if (normalizedType == "tr")
            TmTrItemFactory.createTr(server!!, template.name, amount)
        else
            TmTrItemFactory.createTm(server!!, template.name, amount)
        // If method_7394 on the target's method_31548 returns false, the same stack goes to
        // method_7328 with false instead.
        if (!target.method_31548().method_7394(stack)) target.method_7328(stack, false)
        // The type is uppercased for display, giving TM or TR. Only the sender's message names the
        // target.
        sender.method_9226({
            MessageManager.get("givenSender",
                "type"   to normalizedType.uppercase(),
                "move"   to template.name,
                "amount" to amount.toString(),
                "target" to target.method_5477().string)
        }, false)
        MessageManager.send(target, "givenReceiver", false,
            "type"   to normalizedType.uppercase(),
            "move"   to template.name,
            "amount" to amount.toString())
        return 1
    }

    /**
     * Mirrors executeGive without a move lookup: only an invalid type fails, returning 0, and
     * success returns 1.
     */
    private fun executeGiveBlank(
        sender: class_2168,
        target: class_3222,
        typeStr: String,
        amount: Int
    ): Int {
        val server = sender.method_9211()
        val normalizedType = typeStr.lowercase()
        if (normalizedType != "tm" && normalizedType != "tr") {
            sender.method_9213(MessageManager.get("invalidType", "type" to typeStr))
            return 0
        }
        // Blank stacks need only the server and the amount from TmTrItemFactory.
        val stack = if (normalizedType == "tr")
            TmTrItemFactory.createBlankTr(server!!, amount)
        else
            TmTrItemFactory.createBlankTm(server!!, amount)
        // Same delivery fallback as in executeGive.
        if (!target.method_31548().method_7394(stack)) target.method_7328(stack, false)
        sender.method_9226({
            MessageManager.get("givenBlankSender",
                "type"   to normalizedType.uppercase(),
                "amount" to amount.toString(),
                "target" to target.method_5477().string)
        }, false)
        // Uses message keys separate from executeGive's, so blank gives can be worded differently.
        MessageManager.send(target, "givenBlankReceiver", false,
            "type"   to normalizedType.uppercase(),
            "amount" to amount.toString())
        return 1
    }
}
