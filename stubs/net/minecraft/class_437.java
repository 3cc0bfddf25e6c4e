// Stand-in for Minecraft (not to be had here): a screen, holding its children and the focus, and
// handing the player's clicks, chars, keys and wheel to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_364 {
    protected final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Run each time the client sets the screen: the children are made anew by method_25426. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25393() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : List.copyOf(children)) {
            if (child instanceof class_339 widget) {
                widget.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    public List<class_364> method_25396() {
        return children;
    }

    protected <T extends class_364 & class_6379> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
        if (focused == child) {
            focused = null;
        }
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public void method_25395(class_364 child) {
        if (focused != null) {
            focused.method_25365(false);
        }
        focused = child;
        if (child != null) {
            child.method_25365(true);
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : List.copyOf(children)) {
            // The first child under the pointer takes the focus and its answer is returned even
            // when false; the game instead focuses the first child that handles the click.
            if (child.method_25405(click.comp_4798(), click.comp_4799())) {
                method_25395(child);
                return child.method_25402(click, doubled);
            }
        }
        return false;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Escape always closes here; the game's screen first checks whether it may close, and
        // moves the focus on Tab.
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }
}
