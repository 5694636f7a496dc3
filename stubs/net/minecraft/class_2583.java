// Stand-in for Minecraft's Style.
package net.minecraft;

public record class_2583(class_2558 click, class_2568 hover) {

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(clickEvent, hover);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(click, hoverEvent);
    }
}
