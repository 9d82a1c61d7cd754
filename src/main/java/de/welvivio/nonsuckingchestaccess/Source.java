package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

/**
 * One storage the menu draws items from: a nearby block or a container held in the player's inventory
 * (see {@link HeldContainers}).
 */
public record Source(
        ContainerKey key,
        Container content,
        List<BaseContainerBlockEntity> blocks,
        ItemStack icon,
        Component name,
        double distance,
        boolean inInventory,
        int bundleFree
) {
    /** A source in the world: not in the inventory, with {@code bundleFree} set to -1. */
    public static Source inWorld(ContainerKey key, Container content, List<BaseContainerBlockEntity> blocks,
                                 ItemStack icon, Component name, double distance) {
        // World sources are never in the inventory; bundleFree -1 marks that no free count
        // applies, unlike held containers, which carry their own.
        return new Source(key, content, blocks, icon, name, distance, false, -1);
    }
}
