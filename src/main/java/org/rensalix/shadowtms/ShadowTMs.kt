/*
 * Mod entry point: loads the main config, the TM and TR item templates and the messages, primes
 * both GUI configs, then registers the commands and the teaching manager. The loaded values sit in
 * companion fields that /stm reload later reassigns.
 */
package org.rensalix.shadowtms

import net.fabricmc.api.ModInitializer
import org.rensalix.shadowtms.command.ShadowTMsCommand
import org.rensalix.shadowtms.config.ConfigManager
import org.rensalix.shadowtms.config.MessageManager
import org.rensalix.shadowtms.config.ShadowTMsConfig
import org.rensalix.shadowtms.config.TmItemConfigManager
import org.rensalix.shadowtms.config.TrItemConfigManager
import org.rensalix.shadowtms.gui.BlankCopyGUIConfig
import org.rensalix.shadowtms.gui.ForgetMoveGUIConfig
import org.rensalix.shadowtms.manager.TeachMoveManager
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ShadowTMs : ModInitializer {

    override fun onInitialize() {
        // The loads run before command and manager registration, so the companion fields are
        // already set when either is registered.
        config = ConfigManager.load()
        tmItems = TmItemConfigManager.load()
        trItems = TrItemConfigManager.load()

        MessageManager.load()

        // Prime the GUI configs.
        ForgetMoveGUIConfig.current()
        BlankCopyGUIConfig.current()

        // Register commands.
        ShadowTMsCommand.register()

        // Register TM teaching manager.
        TeachMoveManager.register()

        LOGGER.info("[ShadowTMs] loaded.")
    }

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger("ShadowTMs")
        /**
         * These are lateinit, so reading them or the item maps before onInitialize assigns them
         * throws UninitializedPropertyAccessException.
         */
        lateinit var config: ShadowTMsConfig
        lateinit var tmItems: Map<String, ShadowTMsConfig.ItemTemplate>
        lateinit var trItems: Map<String, ShadowTMsConfig.ItemTemplate>
    }
}
