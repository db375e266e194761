/*
 * Starts one shared server lazily the first time server is touched and records which config files
 * that first start wrote. Tests drive everything through run, which sends console lines and
 * returns only the output those lines produced. configure, join and spawn are built on run, so the
 * first call to any of them starts the server.
 */
package org.rensalix.shadowtms

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_3222
import net.minecraft.class_9334
import net.minecraft.server.Main
import net.minecraft.server.MinecraftServer
import java.io.File

/** One server for all tests, started as the stand-in console starts it, in an empty folder. */
object Harness {
    val config = File("config/ShadowTMs")
    lateinit var startFiles: List<String>
    /**
     * The config folder is wiped before the start so the first start has to write every file.
     * startFiles is filled only here, so reading it before server is touched throws.
     */
    val server: MinecraftServer by lazy {
        File("config").deleteRecursively()
        Main.start().also { startFiles = files() }
    }
    /**
     * Player names come from this counter: P1, P2, and so on. Because the server is shared, names
     * stay unique across all tests and never clash.
     */
    private var players = 0

    fun files() = config.walk().filter { it.isFile }.map { it.relativeTo(config).invariantSeparatorsPath }.sorted().toList()

    /** Console lines; answers what the server printed meanwhile. */
    fun run(vararg lines: String): List<String> {
        // The output size is taken before sending, so dropping that many lines leaves just this
        // call's output.
        val from = server.output.size
        lines.forEach { Main.handle(server, it) }
        return server.output.drop(from)
    }

    /** Writes config files, then /stm reload; no files at all gives the defaults. */
    fun configure(vararg files: Pair<String, String>) {
        // The folder is deleted first so no file from an earlier test survives into this
        // configuration.
        config.deleteRecursively()
        config.mkdirs()
        files.forEach { (name, json) -> File(config, name).apply { parentFile.mkdirs() }.writeText(json) }
        run("/stm reload")
    }

    fun join(op: Boolean = false): class_3222 {
        val name = "P${++players}"
        run("join $name" + if (op) " op" else "")
        return server.method_3760().method_14566(name)
    }

    fun spawn(owner: String, species: String, moves: String): PokemonEntity {
        // The entity id is read as the last word of the last output line. For example, a line
        // ending in " 42" gives 42, which is then looked up in the world.
        val id = run("spawn $species $owner $moves").last().substringAfterLast(' ').toInt()
        return server.method_30002().method_8469(id) as PokemonEntity
    }
}

val class_3222.name: String get() = method_5477().string
val class_3222.hand: class_1799 get() = method_5998(class_1268.field_5808)
/**
 * A stack without that component gives an empty list rather than null.
 */
val class_1799.lore: List<String> get() = method_57824(class_9334.field_49632)?.lines?.map { it.string } ?: emptyList()
