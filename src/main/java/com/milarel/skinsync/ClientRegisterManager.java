/*
 * Registers the client-side getskin command: a required single-word player argument whose
 * suggestions come from method_18456 on the source's world, and an optional boolean "auto set"
 * argument after it. Both forms run the same GetSkinManager instance, which reads "auto set"
 * itself and treats its absence as false.
 */
package com.milarel.skinsync;

import com.milarel.skinsync.utils.GetSkin.GetSkinManager;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2172;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public class ClientRegisterManager {

    public static void registerCommands () {

        // registerCommands only adds a listener, and the command tree is built whenever the event
        // fires with a dispatcher. Calling registerCommands twice would add a second listener.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(ClientCommandManager.literal("getskin")

                .then(ClientCommandManager.argument("player", StringArgumentType.word())

                // Авто-дополнение имён из списка игроков
                        .suggests((context, builder) -> {
                    class_638 world = context.getSource().getWorld();
                    // Each entry in the method_18456 collection contributes the getName() of its
                    // method_7334() result. The whole list is handed to method_9265 with the
                    // builder.
                    Collection<String> playerNames = world.method_18456()
                            .stream()
                            .map(player -> player.method_7334().getName())
                            .toList();

                    return class_2172.method_9265(playerNames, builder);
                })

                .executes(GetSkinManager.INSTANCE) // Если просто ник написан
                .then(ClientCommandManager.argument("auto set", BoolArgumentType.bool())
    
                .executes(GetSkinManager.INSTANCE) // Если построить во всю ивановскую
        ))));
    };
}
