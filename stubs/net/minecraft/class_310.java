// Stand-in for Minecraft (not to be had here): the client. It holds the current screen, the game
// directory, the resource manager and the text renderer, and its loop takes the player's part
// through commands on standard input, one a line:
//   chat [text]          open the chat screen (as T does)     type <text>      type the text
//   key <code>           press a key (256 Escape, 259 Backspace)
//   click <x> <y>        left click       rightclick <x> <y>   right click
//   scroll <x> <y> <n>   turn the wheel by n                   tick             one client tick
//   widgets              list the screen's widgets: kind x y width height label-or-text
//   render [x y]         render (mouse at x y) and print each text drawn: text x y string
//   screenshot <file> [x y]   render and save the screen as a PNG
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import javax.imageio.ImageIO;

public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public final File field_1697;
    public final class_327 field_1772 = new class_327();
    private final class_3300 resourceManager = new class_3300();
    private final int width;
    private final int height;
    private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    public class_310(File gameDir, int width, int height) {
        this.field_1697 = gameDir;
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, width, height);
        }
    }

    public void method_1574() {
        if (this.field_1755 != null) {
            this.field_1755.method_25393();
        }
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    /** The game loop: runs the player's commands until standard input ends. */
    public void method_1514() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(line.strip());
            } catch (RuntimeException e) {
                out.println("error " + e);
            }
        }
    }

    private void run(String line) throws IOException {
        String[] words = line.split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        class_437 screen = this.field_1755;
        switch (words[0]) {
            case "chat" -> method_1507(new class_408(rest));
            case "type" -> rest.codePoints().forEach(c -> screen.method_25400(new class_11905(c)));
            case "key" -> screen.method_25404(new class_11908(Integer.parseInt(words[1])));
            case "click", "rightclick" -> screen.method_25402(new class_11909(Double.parseDouble(words[1]),
                    Double.parseDouble(words[2]), words[0].equals("click") ? 0 : 1), false);
            case "scroll" -> screen.method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0,
                    Double.parseDouble(words[3]));
            case "tick" -> method_1574();
            case "widgets" -> {
                out.println("screen " + (screen == null ? "none" : screen.getClass().getName()));
                for (class_364 child : screen == null ? List.<class_364>of() : screen.method_25396()) {
                    if (child instanceof class_339 widget) {
                        out.println((widget instanceof class_342 ? "field " : "button ") + widget.method_46426() + " "
                                + widget.method_46427() + " " + widget.method_25368() + " " + widget.method_25364() + " "
                                + (widget instanceof class_342 field ? field.method_1882() : widget.method_25369().getString()));
                    }
                }
            }
            case "render" -> render(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), words, 1).texts()
                    .forEach(text -> out.println("text " + text));
            case "screenshot" -> {
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                render(image, words, 2);
                ImageIO.write(image, "png", new File(words[1]));
            }
            case "" -> { }
            default -> out.println("unknown command " + words[0]);
        }
    }

    private class_332 render(BufferedImage image, String[] words, int mouseAt) {
        class_332 context = new class_332(image);
        context.method_25294(0, 0, width, height, 0xFF405060);
        if (this.field_1755 != null) {
            int mouseX = words.length > mouseAt + 1 ? Integer.parseInt(words[mouseAt]) : -1;
            int mouseY = words.length > mouseAt + 1 ? Integer.parseInt(words[mouseAt + 1]) : -1;
            this.field_1755.method_25394(context, mouseX, mouseY, 0);
        }
        return context;
    }
}
