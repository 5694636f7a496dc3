// Stand-in for Minecraft's ClientPlayerEntity: prints and keeps the chat it shows.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public class class_746 extends class_742 {

    public final class_634 field_3944;
    public final List<class_2561> chat = new ArrayList<>();

    public class_746(GameProfile profile, class_634 networkHandler) {
        super(profile);
        this.field_3944 = networkHandler;
    }

    /**
     * Ignores overlay; the game shows those above the hotbar.
     */
    public synchronized void method_7353(class_2561 message, boolean overlay) {
        chat.add(message);
        System.out.println("[CHAT] " + message);
    }
}
