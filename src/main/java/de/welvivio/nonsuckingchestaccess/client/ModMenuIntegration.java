/*
 * Supplies Mod Menu with a factory for the settings screen. Each time it is called, the factory
 * checks whether item components are bound. If they are, it builds a SettingsScreen over the
 * parent. If not, it shows an alert, and both its button and closing it hand control back to the
 * parent through Windows.open.
 */
package de.welvivio.nonsuckingchestaccess.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import de.welvivio.nonsuckingchestaccess.compat.Windows;

import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;

/**
 * Mod Menu entry for the settings screen. Until item components are bound it shows a notice
 * to join a world first.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> {
            // The chest's holder is the only one checked; SettingsScreen is built only once it
            // reports its components bound.
            if (Items.CHEST.builtInRegistryHolder().areComponentsBound()) {
                return new SettingsScreen(parent);
            }
            Runnable back = () -> Windows.open(parent);
            return new AlertScreen(back,
                    Component.translatable("nonsuckingchestaccess.settings.title"),
                    Component.translatable("nonsuckingchestaccess.settings.join_world_first")) {
                @Override
                public void onClose() {
                    // Escape and the alert's own button run the same action, so every way out of
                    // the alert returns to the parent.
                    back.run();
                }
            };
        };
    }
}
