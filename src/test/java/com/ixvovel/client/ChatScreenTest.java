package com.ixvovel.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatScreenTest {
    @TempDir
    Path gameDir;

    @Test
    void loaderAppliesTheMixinsAndTheTickRunsTheCounter() throws Exception {
        List<String> out = Game.play(gameDir, List.of("-Dmixin.debug.export=true"), List.of(), "chat", "tick");

        assertTrue(out.contains("[Launcher] Loading 1 mod(s): ixvovel"), out::toString);
        assertFalse(out.stream().anyMatch(line -> line.startsWith("error") || line.contains("[ERROR]")), out::toString);
        // With mixin.debug.export set, Mixin writes the transformed client class under .mixin.out;
        // reading it as ISO-8859-1 maps each byte to one char, so the counter's internal class
        // name can be found as plain text.
        String client = Files.readString(gameDir.resolve(".mixin.out/class/net/minecraft/class_310.class"),
                StandardCharsets.ISO_8859_1);
        assertTrue(client.contains("com/ixvovel/client/chat/ChatCharacterCounter"));
    }

    @Test
    void chatButtonSitsAboveTheFieldAndOpensTheSymbolScreen() throws Exception {
        List<String> out = Game.play(gameDir, "chat", "widgets", "click 10 450", "widgets");

        assertTrue(out.contains("field 4 468 850 12 "), out::toString);
        assertTrue(out.contains("button 4 442 110 20 ✦ IxvoVel"), out::toString);
        assertTrue(out.contains("screen com.ixvovel.client.gui.SymbolScreen"), out::toString);
    }

    @Test
    void counterShowsTheChatFieldLengthEveryFrame() throws Exception {
        List<String> out = Game.play(gameDir, "chat", "type hello", "render", "key 259", "render");

        // The five letters of "hello" give 5/256; key 259 (Backspace) removes one, giving 4/256.
        assertTrue(out.contains("text 809 456 5/256"), out::toString);
        assertTrue(out.contains("text 809 456 4/256"), out::toString);
    }
}
