// Stand-in for Minecraft's MinecraftClient.
package net.minecraft;

public class class_310 {

    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    /** The server the client is on; null in singleplayer. */
    class_642 serverEntry;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public boolean method_1542() {
        return serverEntry == null;
    }

    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    /**
     * Runs the task here and now; the game queues calls from other threads.
     */
    public synchronized void execute(Runnable task) {
        task.run();
    }
}
