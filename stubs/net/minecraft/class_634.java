// Stand-in for Minecraft's ClientPlayNetworkHandler: prints and keeps the commands sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public record class_634(Map<String, class_640> playerList, List<String> sentCommands) {

    public class_634(Map<String, class_640> playerList) {
        this(playerList, new ArrayList<>());
    }

    public class_640 method_2874(String name) {
        return playerList.get(name);
    }

    public void method_45730(String command) {
        sentCommands.add(command);
        System.out.println("[SENT] /" + command);
    }
}
