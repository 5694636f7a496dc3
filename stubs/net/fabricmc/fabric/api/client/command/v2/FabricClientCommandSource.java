// Stand-in for Fabric API's FabricClientCommandSource.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_638;

public interface FabricClientCommandSource {
    class_638 getWorld();
}
