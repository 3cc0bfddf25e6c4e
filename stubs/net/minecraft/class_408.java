// Stand-in for Minecraft (not to be had here): the chat screen, with its chat field along the bottom.
package net.minecraft;

public class class_408 extends class_437 {
    protected class_342 field_2382;
    private final String field_18973;

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        this.field_18973 = originalChatText;
    }

    @Override
    protected void method_25426() {
        // The text survives a new init, as when the screen is shown again after another one.
        String text = this.field_2382 == null ? this.field_18973 : this.field_2382.method_1882();
        this.field_2382 = new class_342(this.field_22793, 4, this.field_22790 - 12, this.field_22789 - 4, 12,
                class_2561.method_43471("chat.editBox"));
        this.field_2382.method_1880(256);
        this.field_2382.method_1852(text);
        method_37063(this.field_2382);
        method_25395(this.field_2382);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(2, this.field_22790 - 14, this.field_22789 - 2, this.field_22790 - 2, 0x80000000);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
