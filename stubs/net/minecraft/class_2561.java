// Stand-in for Minecraft's Text.
package net.minecraft;

public class class_2561 {

    public final String text;
    public class_2583 style = new class_2583(null, null);

    class_2561(String text) {
        this.text = text;
    }

    public static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    @Override
    public String toString() {
        // Appends click and hover values to the text, which Minecraft's Text does not do in its
        // string form.
        return text + (style.click() == null ? "" : "  [click copies: " + style.click().value() + "]")
                + (style.hover() == null ? "" : "  [hover: " + style.hover().value() + "]");
    }
}
