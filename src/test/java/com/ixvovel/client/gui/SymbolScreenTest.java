/*
 * Each test opens the chat screen, clicks the mod's button to reach the symbol screen and replays
 * clicks, keys and wheel turns at fixed positions, then asserts on the printed widgets and texts
 * and on the ixvovel_symbol_screen.json the screen writes in the game directory. grids(out).get(n)
 * is the grid of the n-th widgets command, since only that command prints a screen line.
 */
package com.ixvovel.client.gui;

import static com.ixvovel.client.Game.grids;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvovel.client.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the symbol screen from the chat screen, as a player would, through the stand-in game. */
class SymbolScreenTest {
    /**
     * Fixed click positions: the top-bar controls lie at y 20, the tabs in the left column at x
     * 90.
     */
    private static final String OPEN = "click 10 450";
    private static final String SEARCH = "click 300 20";
    private static final String FAVORITES = "click 711 20";
    private static final String RECENT = "click 749 20";
    private static final String SIZE = "click 787 20";
    private static final String STYLING = "click 90 104";
    private static final String SETTINGS = "click 90 138";
    private static final String ESCAPE = "key 256";

    @TempDir
    Path gameDir;

    private List<String> play(String... commands) throws Exception {
        return playAtHeight(480, commands);
    }

    private List<String> playAtHeight(int height, String... commands) throws Exception {
        // The chat screen's mod button is 20 px tall with its top 38 px above the bottom (y 442 at
        // height 480), so a click 30 px above the bottom hits it at any height.
        List<String> all = new ArrayList<>(List.of("chat", "click 10 " + (height - 30)));
        all.addAll(List.of(commands));
        return Game.play(gameDir, List.of(), List.of("--height", String.valueOf(height)), all.toArray(String[]::new));
    }

    /** A click on the symbol at this index of the grid (16 columns of 40 px from 195, 92). */
    private static String cell(String click, int index) {
        // Index 17, for example, gives column 1 and row 1: x 212 + 40 = 252, y 109 + 40 = 149,
        // which is 17 px inside that cell.
        return click + " " + (212 + index % 16 * 40) + " " + (109 + index / 16 * 40);
    }

    private JsonObject saved() throws Exception {
        // Throws if the screen has not written its file yet.
        return JsonParser.parseString(Files.readString(gameDir.resolve("ixvovel_symbol_screen.json"))).getAsJsonObject();
    }

    private void save(String json) throws Exception {
        Files.writeString(gameDir.resolve("ixvovel_symbol_screen.json"), json);
    }

    @Test
    void clickingASymbolAppendsItToTheChatFieldAndRecordsIt() throws Exception {
        // "chat hi" starts the field with "hi"; picking the first symbol returns to the chat
        // screen, so the later typing lands after the arrow.
        List<String> out = Game.play(gameDir, "chat hi", OPEN, cell("click", 0), "type !", "widgets");

        assertTrue(out.contains("screen net.minecraft.class_408"), out::toString);
        assertTrue(out.contains("field 4 468 850 12 hi→!"), out::toString);
        assertEquals("[\"→\"]", saved().get("recent").toString());
    }

    @Test
    void categoryShowsItsSymbolsAndTheWheelScrollsTheCategoriesWithinTheirArea() throws Exception {
        // At height 300 the grid listing comes from the first widgets command, after one wheel
        // notch over the category list; the heading and count are texts from the earlier render.
        List<String> out = playAtHeight(300, "click 90 265", "render", "scroll 50 250 -1", "widgets",
                "scroll 50 250 -10", "widgets");

        assertTrue(out.contains("text 193 58 Hearts") && out.contains("text 754 58 8 symbols"), out::toString);
        assertEquals(List.of("♥", "♡", "❤", "❣", "❥", "❦", "❧", "ღ"), grids(out).get(0));
        assertTrue(out.contains("button 6 175 173 24 Arrows"), out::toString);
        assertTrue(out.contains("button 6 172 173 24 Math"), out::toString);
    }

    @Test
    void searchKeepsAndRanksTheMatchingSymbols() throws Exception {
        // After the styling tab and a click back at 90 70, the same nine matches and the same
        // field text come back, so the query and its ranking outlive the tab switch; the field
        // line is printed once per listing, hence the count of 2.
        List<String> out = play(SEARCH, "type ARROW", "widgets", STYLING, "click 90 70", "widgets");

        assertEquals(List.of("⤴", "↺", "⇒", "↓", "➜", "←", "↔", "→", "↑"), grids(out).get(0));
        assertEquals(grids(out).get(0), grids(out).get(1));
        assertEquals(2, out.stream().filter("field 193 10 505 24 ARROW"::equals).count(), out::toString);
    }

    @Test
    void searchRanksAnEntryByItsBestRule() throws Exception {
        // Red heart has the alias "heart" (850), Floral heart a word start (650), Sweetheart only contains it (600);
        // the round-tipped arrow has its letters in order (300).
        List<String> out = play(SEARCH, "type heart", "widgets");

        assertEquals(List.of("♥", "❣", "❦", "ღ", "❤", "❧", "♡", "❥", "➜"), grids(out).get(0));
    }

    @Test
    void searchFoldsYoIntoYe() throws Exception {
        // The query is typed with е; finding both stars shows that е and ё are matched alike.
        List<String> out = play(SEARCH, "type звездочка", "widgets");

        assertEquals(List.of("★", "⋆"), grids(out).get(0));
    }

    @Test
    void rightClickMarksAndUnmarksFavoritesThatStayAfterReopening() throws Exception {
        // Cell 1 (←) then cell 0 (→) are marked, and the favorites tab lists them in that order;
        // right-clicking cell 0 there unmarks ←, and → is still listed after Escape and reopening.
        List<String> out = play(cell("rightclick", 1), cell("rightclick", 0), FAVORITES, "widgets",
                cell("rightclick", 0), "widgets", ESCAPE, OPEN, FAVORITES, "widgets");

        assertEquals(List.of("←", "→"), grids(out).get(0));
        assertEquals(List.of("→"), grids(out).get(1));
        assertEquals(List.of("→"), grids(out).get(2));
    }

    @Test
    void recentShowsPicksNewestFirstAndSettingsClearsThem() throws Exception {
        // Cell 2 is ↑: picking ↑, →, ↑ lists [↑, →], since a repeat moves to the front without a
        // second copy; the settings click then empties the list, both on screen and in the file.
        List<String> out = play(cell("click", 2), OPEN, cell("click", 0), OPEN, cell("click", 2), OPEN, RECENT, "widgets",
                SETTINGS, "click 300 210", "click 90 70", RECENT, "widgets");

        assertEquals(List.of("↑", "→"), grids(out).get(0));
        assertEquals(List.of(), grids(out).get(1));
        assertEquals("[]", saved().get("recent").toString());
    }

    @Test
    void recentMovesARepeatedPickToTheFrontAndKeepsAtMostAHundred() throws Exception {
        // Seeds 100 entries: → then x1 to x99. Picking ↑ puts it first and drops x99 to stay at
        // 100; picking → moves it from third to first, giving [→, ↑, x1 … x98].
        List<String> stored = new ArrayList<>(List.of("→"));
        IntStream.range(1, 100).forEach(i -> stored.add("x" + i));
        save("{\"recent\": " + new Gson().toJson(stored) + "}");

        play(cell("click", 2), OPEN, cell("click", 0));

        List<String> recent = new ArrayList<>();
        saved().getAsJsonArray("recent").forEach(symbol -> recent.add(symbol.getAsString()));
        assertEquals(100, recent.size());
        assertEquals(List.of("→", "↑", "x1"), recent.subList(0, 3));
        assertEquals("x98", recent.get(99));
    }

    @Test
    void sizeToggleStepsTheSymbolSizeAndTheWheelScrollsTheGridByRows() throws Exception {
        // Both cell sizes 28 and 34 show up in the listings after the toggles, each time with →
        // back at the grid's origin, so the grid shows its first row again after a toggle.
        List<String> out = playAtHeight(200, "scroll 500 150 -1", "widgets", SIZE, "widgets", SIZE, "widgets");

        assertEquals("⋆", grids(out).get(0).get(0));
        assertTrue(out.contains("button 195 92 28 28 →"), out::toString);
        assertTrue(out.contains("button 195 92 34 34 →"), out::toString);
    }

    @Test
    void wheelOverTheGridStopsAtTheFirstAndLastRows() throws Exception {
        // Ten notches down leave only ═ and █, the end of the symbol list, in the listing; ten
        // notches up bring → back to the first cell.
        List<String> out = playAtHeight(200, "scroll 500 150 -10", "widgets", "scroll 500 150 10", "widgets");

        assertEquals(List.of("═", "█"), grids(out).get(0));
        assertEquals("→", grids(out).get(1).get(0));
    }

    @Test
    void hoveringASymbolShowsItsNameUnicodeNameAndAliases() throws Exception {
        // The mouse at 212, 109 rests on cell 0 (→); the tooltip's three lines are drawn 10 px
        // apart from y 97.
        List<String> out = play("render 212 109");

        assertTrue(out.containsAll(List.of("text 224 97 Right arrow", "text 224 107 RIGHTWARDS ARROW",
                "text 224 117 Алиасы: right, вправо, стрелка")), out::toString);
    }

    @Test
    void stylingButtonsInsertPrefixAndCode() throws Exception {
        // Each styling click returns to the chat screen, hence the second OPEN; the two inserted
        // codes end up side by side.
        List<String> out = play(STYLING, "click 270 205", OPEN, STYLING, "click 420 290", "widgets");

        assertTrue(out.contains("field 4 468 850 12 &c&l"), out::toString);
    }

    @Test
    void formatButtonSwitchesThePrefixForTheLabelsAndTheCurrentFormat() throws Exception {
        // The first render shows the default size of 34; the click at 300 170 switches the prefix
        // from & to §, which the styling labels then use.
        List<String> out = play(SETTINGS, "render", "click 300 170", "render", STYLING, "widgets");

        assertTrue(out.containsAll(List.of("text 205 100 Current format: &", "text 8 456 Symbol size: 34",
                "text 205 100 Current format: §", "button 205 98 145 26 §0 Black")), out::toString);
    }

    @Test
    void savedFavoritesRecentAndClampedSizeAreReadBack() throws Exception {
        // A stored size of 100 is clamped to 56 when read and written back as 56 when Escape
        // saves.
        save("{\"favorites\": [\"★\"], \"recent\": [\"♥\"], \"symbolSize\": 100}");

        List<String> out = play(FAVORITES, "widgets", RECENT, "widgets", SETTINGS, "render", ESCAPE);

        assertEquals(List.of("★"), grids(out).get(0));
        assertEquals(List.of("♥"), grids(out).get(1));
        assertTrue(out.contains("text 8 456 Symbol size: 56"), out::toString);
        assertEquals(56, saved().get("symbolSize").getAsInt());
    }

    @Test
    void escapeAndTheCloseButtonSaveAndReturnToTheChatScreen() throws Exception {
        // Both ways back save the file, which is why a symbolSize of 34 is present even though
        // nothing changed.
        List<String> out = play(ESCAPE, "widgets", OPEN, "click 836 18", "widgets");

        assertEquals(2, out.stream().filter("screen net.minecraft.class_408"::equals).count(), out::toString);
        assertEquals(34, saved().get("symbolSize").getAsInt());
    }
}
