// Stand-in for Minecraft's ClientWorld.
package net.minecraft;

import java.util.List;

public record class_638(List<class_742> players) {

    public List<class_742> method_18456() {
        return players;
    }
}
