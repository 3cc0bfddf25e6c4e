/*
 * play starts the Launcher over the test class path with the game directory as working directory,
 * writes every command at once and then closes standard input so the game's loop ends, and gathers
 * its merged output. grids then splits those output lines into one list per widgets listing,
 * keeping only the symbol cells.
 */
package com.ixvovel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in game with the mod in a JVM of its own, as the README's start command does, plays the
 * commands and returns what it prints.
 */
public final class Game {
    private Game() {
    }

    public static List<String> play(Path gameDir, String... commands) throws IOException, InterruptedException {
        return play(gameDir, List.of(), List.of(), commands);
    }

    public static List<String> play(Path gameDir, List<String> jvmOptions, List<String> gameOptions, String... commands)
            throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(jvmOptions);
        // Prefers surefire.test.class.path when that property is set and falls back to
        // java.class.path otherwise, so the child sees the mod, the stubs and the libraries.
        command.addAll(List.of("-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "net.fabricmc.loader.launch.Launcher", "--gameDir", gameDir.toString()));
        command.addAll(gameOptions);
        Process process = new ProcessBuilder(command).directory(gameDir.toFile()).redirectErrorStream(true).start();
        // Closing the writer closes the game's standard input; the game loop reads lines until
        // input ends, so without the close the read below would never finish.
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", commands) + "\n");
        }
        // Output is read to its end before waitFor, so the child cannot stall on a full pipe;
        // standard error is merged in, which carries the Launcher's and Mixin's lines.
        List<String> lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))
                .lines().toList();
        // A non-zero exit fails the test, with the whole output as the message.
        assertEquals(0, process.waitFor(), String.join("\n", lines));
        return lines;
    }

    /** The symbol buttons' labels, in grid order, for each "widgets" listing. */
    public static List<List<String>> grids(List<String> lines) {
        List<List<String>> grids = new ArrayList<>();
        for (String line : lines) {
            // The limit of 6 keeps a label that contains spaces whole in parts[5].
            String[] parts = line.split(" ", 6);
            if (parts[0].equals("screen")) {
                grids.add(new ArrayList<>());
            } else if (parts[0].equals("button") && parts[3].equals(parts[4]) && Integer.parseInt(parts[2]) >= 92) {
                grids.get(grids.size() - 1).add(parts[5]);
            }
        }
        return grids;
    }
}
