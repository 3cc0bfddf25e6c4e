/*
 * Shows a full-screen picker with three modes: a searchable, scrollable grid of symbols read from
 * the bundled symbols.json, a grid of colour and format codes, and a settings page. method_25426
 * builds every widget from the current mode and filter state. The narrower rebuild methods replace
 * only the category or symbol buttons when a filter, query or scroll offset changes. Picking a
 * symbol or code passes its text to ChatTextState and returns to the parent screen. Favorites,
 * recent symbols and the button size are written to a JSON file after each change and again on
 * close.
 */
package com.ixvovel.client.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.ixvovel.client.chat.ChatTextState;
import com.ixvovel.client.settings.IxvoVelSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class SymbolScreen extends class_437 {
	private static final int COLOR_BG = 0xFF1A120B;
	private static final int COLOR_PANEL = 0xFF2A1A0F;

	private static final int COLOR_HEADER = 0xFF3A2518;
	private static final int COLOR_FOOTER = 0xFF3A2518;

	private static final int COLOR_LEFT_PANEL = 0xFF2F1C10;
	private static final int COLOR_RIGHT_PANEL = 0xFF22150D;

	private static final int COLOR_BORDER = 0xFF6B4A32;
	private static final int COLOR_BORDER_LIGHT = 0xFF8BA64A;

	private static final int COLOR_TEXT_PRIMARY = 0xFFFFE0B0;
	private static final int COLOR_TEXT_SECONDARY = 0xFFEDC88A;
	private static final int COLOR_TEXT_MUTED = 0xFFB89870;
	private static final int COLOR_TEXT_FOOTER = 0xFFE8C8A0;
	private static final int COLOR_TEXT_SELECTED = 0xFFFFD700;

	private static final int COLOR_BUTTON_HOVER = 0xFF5A3A22;
	private static final int COLOR_BUTTON_ACTIVE = 0xFF8A5A32;
	private static final int COLOR_CATEGORY_SELECTED = 0xFF6A4A2A;

	private static final int COLOR_FAVORITE = 0xFFFFD700;
	private static final int COLOR_RECENT = 0xFFC8A880;

	/**
	 * Both panels span the rows between the header and the footer. The search field and the top
	 * controls sit inside the header at y 10.
	 */
	private static final int HEADER_HEIGHT = 48;
	private static final int FOOTER_HEIGHT = 36;

	private static final int NAV_BUTTON_HEIGHT = 28;
	private static final int NAV_BUTTON_GAP = 6;

	private static final int CATEGORY_BUTTON_HEIGHT = 24;
	private static final int CATEGORY_GAP = 4;

	/**
	 * Edge length of a symbol button in pixels. Compact mode moves it in steps of 6, and
	 * normalizeSymbolSize clamps it into MIN..MAX, so a stored 80 becomes 56.
	 */
	private static final int DEFAULT_SYMBOL_SIZE = 34;
	private static final int MIN_SYMBOL_SIZE = 20;
	private static final int MAX_SYMBOL_SIZE = 56;
	private static final int SYMBOL_GAP = 6;

	private static final int SEARCH_HEIGHT = 24;

	/**
	 * Recent symbols are trimmed from the oldest end on each add. Favorites only refuse new
	 * additions at the cap; removal still works.
	 */
	private static final int MAX_RECENT = 100;
	private static final int MAX_FAVORITES = 500;

	private static final class_2960 SYMBOLS_RESOURCE =
			class_2960.method_60655("ixvovel", "symbols.json");
	private static final String SETTINGS_FILE = "ixvovel_symbol_screen.json";

	@Environment(EnvType.CLIENT)
	private enum ScreenMode {
		SYMBOLS,
		STYLING,
		SETTINGS
	}

	@Environment(EnvType.CLIENT)
	private static class SymbolsDatabase {
		/**
		 * Gson maps the top-level "categories" array of symbols.json onto this list.
		 */
		@SerializedName("categories")
		List<SymbolCategory> categories = new ArrayList<>();
	}

	@Environment(EnvType.CLIENT)
	private static class SymbolCategory {
		@SerializedName("name")
		String name;

		@SerializedName("symbols")
		List<SymbolEntry> symbols = new ArrayList<>();

		/**
		 * Any number of unnamed categories share this translated fallback name, and findCategory
		 * returns the first of them.
		 */
		String getName() {
			return name != null && !name.isBlank()
					? name
					: class_2561.method_43471("screen.ixvovel.uncategorized").getString();
		}
	}

	@Environment(EnvType.CLIENT)
	private static class SymbolEntry {
		@SerializedName("symbol")
		String symbol;

		@SerializedName("name")
		String name;

		@SerializedName("aliases")
		List<String> aliases = new ArrayList<>();

		@SerializedName("unicodeName")
		String unicodeName;

		/**
		 * Never returns null, so callers can compare, render and store the value without null
		 * checks.
		 */
		String getSymbol() {
			return symbol == null ? "" : symbol;
		}

		String getName() {
			return name != null && !name.isBlank() ? name : getSymbol();
		}

		String getUnicodeName() {
			return unicodeName == null ? "" : unicodeName;
		}

		/**
		 * Only entries that pass this check are copied into allSymbols. Invalid entries stay in
		 * their category's own list.
		 */
		boolean isValid() {
			return symbol != null && !symbol.isBlank();
		}
	}

	@Environment(EnvType.CLIENT)
	private static class PersistentData {
		List<String> favorites = new ArrayList<>();
		List<String> recent = new ArrayList<>();
		int symbolSize = DEFAULT_SYMBOL_SIZE;
	}

	@Environment(EnvType.CLIENT)
	private static class SearchResult {
		private final SymbolEntry entry;
		private final int score;

		private SearchResult(SymbolEntry entry, int score) {
			this.entry = entry;
			this.score = score;
		}

		private int score() {
			return score;
		}
	}

	private final class_437 parent;
	private final class_342 chatField;
	private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Holds the parsed categories, with the synthetic "all" category at index 0 when
	 * ensureAllCategory had to add it.
	 */
	private final List<SymbolCategory> categories = new ArrayList<>();
	/**
	 * Every valid entry in file order. The synthetic "all" category uses this same list as its
	 * symbols.
	 */
	private final List<SymbolEntry> allSymbols = new ArrayList<>();
	/**
	 * The filtered and ordered list the grid shows. Button i on screen maps to index symbolScroll
	 * * columns + i here.
	 */
	private final List<SymbolEntry> visibleSymbols = new ArrayList<>();

	/**
	 * Stored as raw symbol strings and resolved back to entries through findSymbolByValue. Strings
	 * with no matching entry are kept but not shown.
	 */
	private final List<String> favorites = new ArrayList<>();
	private final List<String> recentSymbols = new ArrayList<>();

	/**
	 * These lists track the added widgets so the rebuild methods can remove exactly the ones they
	 * created.
	 */
	private final List<class_4185> categoryButtons = new ArrayList<>();
	private final List<class_4185> symbolButtons = new ArrayList<>();
	private final List<class_4185> navigationButtons = new ArrayList<>();
	private final List<class_4185> actionButtons = new ArrayList<>();

	private ScreenMode screenMode = ScreenMode.SYMBOLS;

	/**
	 * Compared against SymbolCategory.getName; the constructor swaps it for the translated "all"
	 * name when no category carries this value.
	 */
	private String selectedCategory = "Все";
	private String selectedSymbol = "";
	private String searchText = "";

	/**
	 * Category scroll is measured in pixels, while symbolScroll below counts whole grid rows.
	 */
	private int categoryScroll = 0;
	private int symbolScroll = 0;

	private int symbolButtonSize = DEFAULT_SYMBOL_SIZE;

	/**
	 * At most one of these two filters is on at a time, and either one overrides the selected
	 * category.
	 */
	private boolean showFavoritesOnly = false;
	private boolean showRecentOnly = false;
	private boolean compactMode = false;

	private class_342 searchField;

	private class_4185 closeButton;
	private class_4185 favoritesButton;
	private class_4185 recentButton;
	private class_4185 compactButton;
	private class_4185 clearRecentButton;

	/**
	 * Symbols are loaded first so that later lookups have data, then the stored favorites, recent
	 * list and size, then the size is clamped, and only then is the selected category checked
	 * against the final category list.
	 */
	public SymbolScreen(class_437 parent, class_342 chatField) {
		super(class_2561.method_43471("screen.ixvovel.title"));

		this.parent = parent;
		this.chatField = chatField;

		loadSymbolsFromJson();
		loadPersistentData();
		normalizeSymbolSize();
		ensureAllCategory();

		// With no categories at all the default value is kept unchanged.
		if (!categories.isEmpty() && !categoryExists(this.selectedCategory)) {
			this.selectedCategory = class_2561.method_43471("screen.ixvovel.all").getString();
		}
	}

	public SymbolScreen(class_437 parent) {
		this(parent, null);
	}

	public static void open(class_437 parent, class_342 chatField) {
		class_310.method_1551().method_1507(new SymbolScreen(parent, chatField));
	}

	public static void open(class_437 parent) {
		open(parent, null);
	}

	@Override
	protected void method_25426() {
		super.method_25426();

		method_37067();
		clearButtonLists();

		createNavigation();
		createCloseButton();

		switch (screenMode) {
			case SYMBOLS -> {
				createSearchField();
				createTopControls();
				rebuildVisibleSymbols();
				createCategoryButtons();
				createSymbolButtons();
			}

			case STYLING -> createStylingInterface();

			case SETTINGS -> createSettingsInterface();
		}
	}

	private void clearButtonLists() {
		categoryButtons.clear();
		symbolButtons.clear();
		navigationButtons.clear();
		actionButtons.clear();
	}

	/**
	 * The width steps with the screen width: 480 gives 140, 800 gives 185 and 1000 gives 205. The
	 * right panel starts exactly where this one ends.
	 */
	private int getLeftPanelWidth() {
		int w = this.field_22789;
		if (w < 500) return 140;
		if (w < 700) return 165;
		if (w < 900) return 185;
		return 205;
	}

	private int getRightPanelX() {
		return getLeftPanelWidth();
	}

	private int getContentTop() {
		return HEADER_HEIGHT;
	}

	private int getContentBottom() {
		return this.field_22790 - FOOTER_HEIGHT;
	}

	private int getContentHeight() {
		return getContentBottom() - getContentTop();
	}

	/**
	 * Nav buttons start at 48 + 8 = 56 and step by 28 + 6, so the third ends at 124 + 28 = 152.
	 * The categories label is drawn 14 above this 172.
	 */
	private int getCategoryAreaTop() {
		return 172;
	}

	private int getCategoryAreaBottom() {
		return this.field_22790 - FOOTER_HEIGHT - 8;
	}

	private int getCategoryAreaHeight() {
		return Math.max(0, getCategoryAreaBottom() - getCategoryAreaTop());
	}

	private int getSymbolAreaX() {
		return getRightPanelX() + 10;
	}

	/**
	 * Leaves room for the title and count row drawn at y 58 in renderSymbolsPage.
	 */
	private int getSymbolAreaY() {
		return 92;
	}

	private int getSymbolAreaWidth() {
		return Math.max(1, this.field_22789 - getSymbolAreaX() - 10);
	}

	private int getSymbolAreaHeight() {
		return Math.max(1, this.field_22790 - getSymbolAreaY() - FOOTER_HEIGHT - 10);
	}

	/**
	 * Three stacked nav buttons at y 56, 90 and 124, inset 8 pixels on each side of the left
	 * panel.
	 */
	private void createNavigation() {
		int x = 8;
		int y = HEADER_HEIGHT + 8;
		int width = getLeftPanelWidth() - 16;

		addNavButton(x, y, width, "screen.ixvovel.symbols", ScreenMode.SYMBOLS);

		addNavButton(
				x,
				y + NAV_BUTTON_HEIGHT + NAV_BUTTON_GAP,
				width,
				"screen.ixvovel.styling",
				ScreenMode.STYLING
		);

		addNavButton(
				x,
				y + (NAV_BUTTON_HEIGHT + NAV_BUTTON_GAP) * 2,
				width,
				"screen.ixvovel.settings",
				ScreenMode.SETTINGS
		);
	}

	/**
	 * The active mode gets a "▸ " marker. Switching modes resets both scrolls and both filters but
	 * keeps the search text and the selected category, then re-runs method_25426 to rebuild
	 * everything for the new mode.
	 */
	private void addNavButton(int x, int y, int width, String key, ScreenMode mode) {
		boolean active = screenMode == mode;

		String text = active
				? "▸ " + class_2561.method_43471(key).getString()
				: class_2561.method_43471(key).getString();

		class_4185 button = class_4185.method_46430(class_2561.method_43470(text), pressed -> {
					if (screenMode != mode) {
						screenMode = mode;

						categoryScroll = 0;
						symbolScroll = 0;

						showFavoritesOnly = false;
						showRecentOnly = false;

						method_25426();
					}
				})
				.method_46434(x, y, width, NAV_BUTTON_HEIGHT)
				.method_46431();

		navigationButtons.add(button);
		method_37063(button);
	}

	/**
	 * Placed at x = width - 30 with size 24, so it ends 6 pixels from the right edge, clear of the
	 * top controls.
	 */
	private void createCloseButton() {
		this.closeButton = class_4185.method_46430(class_2561.method_43471("screen.ixvovel.close"), button -> method_25419())
				.method_46434(this.field_22789 - 30, 6, 24, 24)
				.method_46431();

		method_37063(closeButton);
	}

	private void createSearchField() {
		int searchX = getRightPanelX() + 8;
		int searchY = 10;
		// The field ends at width - 156, where the favorites button starts, unless the 90-pixel
		// minimum pushes it further.
		int searchWidth = Math.max(90, this.field_22789 - searchX - 156);

		this.searchField = new class_342(
				this.field_22793,
				searchX,
				searchY,
				searchWidth,
				SEARCH_HEIGHT,
				class_2561.method_43471("screen.ixvovel.search")
		);

		this.searchField.method_1880(256);
		this.searchField.method_47404(class_2561.method_43471("screen.ixvovel.search"));
		// A re-init keeps the query that still filters the list visible in the new field.
		this.searchField.method_1852(this.searchText);

		// Each edit resets the scroll to the first row and rebuilds only the list and the grid, so
		// the field itself keeps its focus.
		this.searchField.method_1863(value -> {
			this.searchText = value == null ? "" : value;
			this.symbolScroll = 0;
			rebuildVisibleSymbols();
			rebuildSymbolButtons();
		});

		method_37063(this.searchField);
	}

	private void createTopControls() {
		int right = this.field_22789 - 8;
		int buttonY = 10;
		int buttonSize = 34;
		int gap = 4;

		// Three 34-wide buttons with 4-pixel gaps run right to left: compact at width - 80, recent
		// at width - 118 and favorites at width - 156.
		int x = right - buttonSize - gap - buttonSize;

		this.compactButton = class_4185.method_46430(
						class_2561.method_43470(compactMode ? "▦" : "▤"),
						button -> {
							// Only the size is persisted, not compactMode. The steps are not
							// always symmetric: 34 goes to 28 and back to 34, but 22 goes to 20
							// and then to 26.
							this.compactMode = !this.compactMode;
							button.method_25355(class_2561.method_43470(compactMode ? "▦" : "▤"));

							this.symbolButtonSize = this.compactMode
									? Math.max(MIN_SYMBOL_SIZE, this.symbolButtonSize - 6)
									: Math.min(MAX_SYMBOL_SIZE, this.symbolButtonSize + 6);

							savePersistentData();
							this.symbolScroll = 0;
							rebuildSymbolButtons();
						}
				)
				.method_46434(x, buttonY, buttonSize, 20)
				.method_46431();

		method_37063(this.compactButton);

		x -= gap + buttonSize;

		this.recentButton = class_4185.method_46430(
						class_2561.method_43470("◷"),
						button -> {
							// Turning recent on turns favorites off, which keeps the two filters
							// exclusive.
							this.showRecentOnly = !this.showRecentOnly;
							this.showFavoritesOnly = false;
							this.symbolScroll = 0;

							rebuildVisibleSymbols();
							rebuildSymbolButtons();
						}
				)
				.method_46434(x, buttonY, buttonSize, 20)
				.method_46431();

		method_37063(this.recentButton);

		x -= gap + buttonSize;

		this.favoritesButton = class_4185.method_46430(
						class_2561.method_43470("★"),
						button -> {
							this.showFavoritesOnly = !this.showFavoritesOnly;
							this.showRecentOnly = false;
							this.symbolScroll = 0;

							rebuildVisibleSymbols();
							rebuildSymbolButtons();
						}
				)
				.method_46434(x, buttonY, buttonSize, 20)
				.method_46431();

		method_37063(this.favoritesButton);
	}

	/**
	 * Buttons are placed by list index, offset by the pixel scroll. A button is skipped only when
	 * it lies fully above the area or starts below its bottom.
	 */
	private void createCategoryButtons() {
		int x = 6;
		int width = getLeftPanelWidth() - 12;

		int top = getCategoryAreaTop();
		int bottom = getCategoryAreaBottom();

		for (int i = 0; i < categories.size(); i++) {
			SymbolCategory category = categories.get(i);

			// With a scroll of 0, the third category (i = 2) sits at 172 + 2 * 28 = 228.
			int y = top + i * (CATEGORY_BUTTON_HEIGHT + CATEGORY_GAP) - categoryScroll;

			if (y + CATEGORY_BUTTON_HEIGHT < top || y > bottom) {
				continue;
			}

			String name = category.getName();
			// The marker only appears while no favorites or recent filter overrides the category.
			boolean selected = !showFavoritesOnly && !showRecentOnly && selectedCategory.equals(name);

			String label = selected ? "▸ " + name : name;

			// The category buttons are rebuilt as well so that the "▸ " marker moves to the newly
			// chosen category.
			class_4185 button = class_4185.method_46430(class_2561.method_43470(label), pressed -> {
						selectedCategory = name;

						showFavoritesOnly = false;
						showRecentOnly = false;
						symbolScroll = 0;

						rebuildVisibleSymbols();
						rebuildCategoryButtons();
						rebuildSymbolButtons();
					})
					.method_46434(x, y, width, CATEGORY_BUTTON_HEIGHT)
					.method_46431();

			categoryButtons.add(button);
			method_37063(button);
		}
	}

	private void rebuildCategoryButtons() {
		categoryButtons.forEach(this::method_37066);
		categoryButtons.clear();
		createCategoryButtons();
	}

	private void createSymbolButtons() {
		int areaX = getSymbolAreaX();
		int areaY = getSymbolAreaY();
		int areaWidth = getSymbolAreaWidth();
		int areaHeight = getSymbolAreaHeight();

		// A 854 by 480 screen gives an area width of 854 - 215 - 10 = 629, so (629 + 6) / (34 + 6)
		// = 15 columns. The height of 342 gives 8 rows, so 120 buttons per page.
		int columns = Math.max(1, (areaWidth + SYMBOL_GAP) / (symbolButtonSize + SYMBOL_GAP));
		int rows = Math.max(1, (areaHeight + SYMBOL_GAP) / (symbolButtonSize + SYMBOL_GAP));

		// symbolScroll counts rows, so page two at 15 columns starts at index 15.
		int start = symbolScroll * columns;
		int end = Math.min(visibleSymbols.size(), start + rows * columns);

		for (int i = start; i < end; i++) {
			int local = i - start;

			int x = areaX + (local % columns) * (symbolButtonSize + SYMBOL_GAP);
			int y = areaY + (local / columns) * (symbolButtonSize + SYMBOL_GAP);

			SymbolEntry entry = visibleSymbols.get(i);

			class_4185 button = class_4185.method_46430(
							class_2561.method_43470(entry.getSymbol()),
							pressed -> {
								// The recent list is saved before insertText closes the screen.
								// The label shown is the symbol itself, which the right-click
								// handler relies on.
								selectedSymbol = entry.getSymbol();
								addRecentSymbol(entry.getSymbol());
								insertText(entry.getSymbol());
							}
					)
					.method_46434(x, y, symbolButtonSize, symbolButtonSize)
					.method_46431();

			symbolButtons.add(button);
			method_37063(button);
		}
	}

	private void rebuildSymbolButtons() {
		symbolButtons.forEach(this::method_37066);
		symbolButtons.clear();

		// Outside the symbols mode the old buttons are removed and none are created.
		if (screenMode == ScreenMode.SYMBOLS) {
			createSymbolButtons();
		}
	}

	/**
	 * Source precedence is favorites, then recent, then the "all" category by translated name,
	 * then the named category. An unknown category name leaves the list empty.
	 */
	private void rebuildVisibleSymbols() {
		visibleSymbols.clear();

		List<SymbolEntry> source = new ArrayList<>();

		if (showFavoritesOnly) {
			// Favorites and recent keep their stored order, so the most recent symbol comes first
			// when there is no query.
			for (String symbol : favorites) {
				SymbolEntry entry = findSymbolByValue(symbol);

				if (entry != null) {
					source.add(entry);
				}
			}
		} else if (showRecentOnly) {
			for (String symbol : recentSymbols) {
				SymbolEntry entry = findSymbolByValue(symbol);

				if (entry != null) {
					source.add(entry);
				}
			}
		} else if (selectedCategory.equals(
				class_2561.method_43471("screen.ixvovel.all").getString()
		)) {
			source.addAll(allSymbols);
		} else {
			SymbolCategory category = findCategory(selectedCategory);

			if (category != null) {
				source.addAll(category.symbols);
			}
		}

		String query = normalizeSearch(searchText);

		// A blank query keeps the source order. Otherwise only entries scoring above zero remain.
		if (query.isBlank()) {
			visibleSymbols.addAll(source);
			return;
		}

		List<SearchResult> results = new ArrayList<>();

		for (SymbolEntry entry : source) {
			int score = calculateSearchScore(entry, query);

			if (score > 0) {
				results.add(new SearchResult(entry, score));
			}
		}

		// Highest score first, with ties ordered by display name in String order.
		results.sort(
				Comparator.comparingInt(SearchResult::score)
						.reversed()
						.thenComparing(result -> result.entry.getName())
		);

		results.forEach(result -> visibleSymbols.add(result.entry));
	}

	/**
	 * An exact symbol match returns 1000 at once. For the query "arr" against the name "right
	 * arrow", the name contains it (600) and the word "arrow" starts with it (650), so the score
	 * is 650.
	 */
	private int calculateSearchScore(SymbolEntry entry, String query) {
		if (entry == null) {
			return 0;
		}

		String symbol = normalizeSearch(entry.getSymbol());
		String name = normalizeSearch(entry.getName());
		String unicodeName = normalizeSearch(entry.getUnicodeName());
		int score = 0;

		// Every rule that matches is checked, and the entry keeps the highest score among them. So
		// an alias that equals the query (850) outranks a name that only contains it (600).
		if (symbol.equals(query)) {
			return 1000;
		}

		if (name.equals(query)) {
			score = Math.max(score, 900);
		}

		if (symbol.startsWith(query)) {
			score = Math.max(score, 800);
		}

		if (name.startsWith(query)) {
			score = Math.max(score, 700);
		}

		if (name.contains(query)) {
			score = Math.max(score, 600);
		}

		if (unicodeName.contains(query)) {
			score = Math.max(score, 500);
		}

		for (String alias : entry.aliases) {
			String normalizedAlias = normalizeSearch(alias);

			if (normalizedAlias.equals(query)) {
				score = Math.max(score, 850);
			}

			if (normalizedAlias.startsWith(query)) {
				score = Math.max(score, 750);
			}

			if (normalizedAlias.contains(query)) {
				score = Math.max(score, 550);
			}
		}

		// The name is split on single spaces, so each word can match by prefix even when the full
		// name does not start with the query.
		for (String word : name.split(" ")) {
			if (word.startsWith(query)) {
				score = Math.max(score, 650);
			}
		}

		if (score > 0) {
			return score;
		}

		// This fallback runs only when no other rule scored. "rar" against "right arrow" matches
		// the letters r, a and r in order, so it scores 300.
		return containsAllCharacters(name, query) ? 300 : 0;
	}

	/**
	 * Checks whether the query's characters appear in the text in the same order, not necessarily
	 * next to each other. An empty query always passes.
	 */
	private boolean containsAllCharacters(String text, String query) {
		int pos = 0;

		for (int i = 0; i < text.length() && pos < query.length(); i++) {
			if (text.charAt(i) == query.charAt(pos)) {
				pos++;
			}
		}

		return pos == query.length();
	}

	/**
	 * Search and stored text pass through the same lowercasing, trimming and ё-to-е mapping, so
	 * "Ёлка" matches the query "елка".
	 */
	private String normalizeSearch(String value) {
		return value == null ? "" : value.toLowerCase(Locale.ROOT).replace('ё', 'е').trim();
	}

	/**
	 * Moves the symbol to the front without duplicating it, trims the list to 100 and saves at
	 * once.
	 */
	private void addRecentSymbol(String symbol) {
		if (symbol == null || symbol.isBlank()) {
			return;
		}

		recentSymbols.remove(symbol);
		recentSymbols.add(0, symbol);

		while (recentSymbols.size() > MAX_RECENT) {
			recentSymbols.remove(recentSymbols.size() - 1);
		}

		savePersistentData();
	}

	/**
	 * Removing a favorite always works, while adding one past 500 is silently ignored. The file is
	 * written and the grid refreshed either way.
	 */
	private void toggleFavorite(String symbol) {
		if (symbol == null || symbol.isBlank()) {
			return;
		}

		if (favorites.contains(symbol)) {
			favorites.remove(symbol);
		} else if (favorites.size() < MAX_FAVORITES) {
			favorites.add(symbol);
		}

		savePersistentData();
		rebuildVisibleSymbols();
		rebuildSymbolButtons();
	}

	private void clearRecent() {
		recentSymbols.clear();
		savePersistentData();
		rebuildVisibleSymbols();
		rebuildSymbolButtons();
	}

	/**
	 * Empty text is ignored, so a blank symbol neither hands text over nor closes the screen.
	 */
	private void insertText(String text) {
		if (text == null || text.isEmpty()) {
			return;
		}

		ChatTextState.setPendingText(text);
		method_25419();
	}

	/**
	 * The usable width is split four ways after three 6-pixel gaps. At 854 wide, (609 - 18) / 4 =
	 * 147, which is clamped to 145.
	 */
	private void createStylingInterface() {
		int x = getRightPanelX() + 20;
		int y = 98;

		int availableWidth = this.field_22789 - x - 20;
		int buttonWidth = Math.max(90, Math.min(145, (availableWidth - 18) / 4));
		int buttonHeight = 26;
		int gap = 6;

		String[] colorCodes = {
				"0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "a", "b", "c", "d", "e", "f"
		};

		String[] colorKeys = {
				"black", "dark_blue", "dark_green", "dark_aqua",
				"dark_red", "dark_purple", "gold", "gray",
				"dark_gray", "blue", "green", "aqua",
				"red", "light_purple", "yellow", "white"
		};

		// The 16 colour codes fill a 4 by 4 grid, and each code is paired with the translation key
		// at the same index.
		for (int i = 0; i < colorCodes.length; i++) {
			int bx = x + (i % 4) * (buttonWidth + gap);
			int by = y + (i / 4) * (buttonHeight + gap);

			String name = class_2561.method_43471("screen.ixvovel.color." + colorKeys[i]).getString();

			addStylingButton(bx, by, buttonWidth, buttonHeight, colorCodes[i], name);
		}

		// Skips the four colour rows plus one more row and 20 pixels: 98 + 32 * 5 + 20 = 278,
		// below the format label drawn at 262.
		int formatY = y + (buttonHeight + gap) * 5 + 20;

		String[] formatCodes = {"k", "l", "m", "n", "o", "r"};

		String[] formatKeys = {
				"magic", "bold", "strikethrough",
				"underline", "italic", "reset"
		};

		for (int i = 0; i < formatCodes.length; i++) {
			int bx = x + (i % 3) * (buttonWidth + gap);
			int by = formatY + (i / 3) * (buttonHeight + gap);

			String name = class_2561.method_43471("screen.ixvovel.format." + formatKeys[i]).getString();

			addStylingButton(bx, by, buttonWidth, buttonHeight, formatCodes[i], name);
		}
	}

	private void addStylingButton(int x, int y, int width, int height, String code, String name) {
		// The prefix is read when the button is built, so it only changes once method_25426 builds
		// the buttons again.
		String prefix = IxvoVelSettings.getCodePrefix();

		class_4185 button = class_4185.method_46430(
						class_2561.method_43470(prefix + code + " " + name),
						pressed -> insertText(prefix + code)
				)
				.method_46434(x, y, width, height)
				.method_46431();

		actionButtons.add(button);
		method_37063(button);
	}

	private void createSettingsInterface() {
		int x = getRightPanelX() + 20;
		int y = 128;
		int width = Math.min(360, Math.max(180, this.field_22789 - x - 20));

		class_4185 formatButton = class_4185.method_46430(
						class_2561.method_43471("screen.ixvovel.change_format"),
						button -> {
							// method_25426 is re-run after the toggle so that every widget is
							// rebuilt with the new prefix.
							IxvoVelSettings.toggleCodeFormat();
							method_25426();
						}
				)
				.method_46434(x, y + 30, width, 30)
				.method_46431();

		method_37063(formatButton);
		actionButtons.add(formatButton);

		class_4185 clearButton = class_4185.method_46430(
						class_2561.method_43470("Очистить недавние"),
						button -> clearRecent()
				)
				.method_46434(x, y + 70, width, 30)
				.method_46431();

		method_37063(clearButton);
		actionButtons.add(clearButton);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		renderBackground(context);

		renderPanels(context);
		renderHeader(context);

		switch (screenMode) {
			case SYMBOLS -> {
				renderSymbolsPage(context);
			}

			case STYLING -> {
				renderStylingPage(context);
			}

			case SETTINGS -> {
				renderSettingsPage(context);
			}
		}

		renderFooter(context);

		super.method_25394(context, mouseX, mouseY, delta);

		renderSymbolTooltip(context, mouseX, mouseY);
	}

	private void renderBackground(class_332 context) {
		// The panel colour is inset 2 pixels, which leaves a thin frame of the background colour
		// around the edges.
		context.method_25294(0, 0, this.field_22789, this.field_22790, COLOR_BG);
		context.method_25294(2, 2, this.field_22789 - 2, this.field_22790 - 2, COLOR_PANEL);
	}

	private void renderPanels(class_332 context) {
		int leftWidth = getLeftPanelWidth();

		context.method_25294(0, HEADER_HEIGHT, leftWidth, this.field_22790 - FOOTER_HEIGHT, COLOR_LEFT_PANEL);
		context.method_25294(leftWidth, HEADER_HEIGHT, this.field_22789, this.field_22790 - FOOTER_HEIGHT, COLOR_RIGHT_PANEL);

		drawBorder(context, 0, HEADER_HEIGHT, leftWidth, this.field_22790 - HEADER_HEIGHT - FOOTER_HEIGHT);
		drawBorder(context, leftWidth, HEADER_HEIGHT, this.field_22789 - leftWidth, this.field_22790 - HEADER_HEIGHT - FOOTER_HEIGHT);
	}

	/**
	 * Draws four 1-pixel lines along the inner edges of the rectangle. A zero or negative size
	 * draws nothing.
	 */
	private void drawBorder(class_332 context, int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}

		context.method_25294(x, y, x + width, y + 1, COLOR_BORDER);
		context.method_25294(x, y + height - 1, x + width, y + height, COLOR_BORDER);
		context.method_25294(x, y, x + 1, y + height, COLOR_BORDER);
		context.method_25294(x + width - 1, y, x + width, y + height, COLOR_BORDER);
	}

	private void renderHeader(class_332 context) {
		context.method_25294(0, 0, this.field_22789, HEADER_HEIGHT, COLOR_HEADER);

		context.method_27535(
				this.field_22793,
				class_2561.method_43471("screen.ixvovel.title"),
				8,
				16,
				COLOR_TEXT_PRIMARY
		);

		String title = switch (screenMode) {
			case SYMBOLS -> class_2561.method_43471("screen.ixvovel.symbols").getString();
			case STYLING -> class_2561.method_43471("screen.ixvovel.styling").getString();
			case SETTINGS -> class_2561.method_43471("screen.ixvovel.settings").getString();
		};

		context.method_27535(
				this.field_22793,
				class_2561.method_43470(title),
				getRightPanelX() + 8,
				16,
				COLOR_TEXT_SECONDARY
		);
	}

	private void renderSymbolsPage(class_332 context) {
		int leftWidth = getLeftPanelWidth();

		context.method_27535(
				this.field_22793,
				class_2561.method_43471("screen.ixvovel.categories"),
				8,
				getCategoryAreaTop() - 14,
				COLOR_TEXT_PRIMARY
		);

		// The title follows the same precedence as rebuildVisibleSymbols: favorites, then recent,
		// then the category name.
		String title = showFavoritesOnly
				? class_2561.method_43471("screen.ixvovel.favorites").getString()
				: showRecentOnly
				? class_2561.method_43471("screen.ixvovel.recent").getString()
				: selectedCategory;

		context.method_27535(
				this.field_22793,
				class_2561.method_43470(title),
				leftWidth + 8,
				58,
				COLOR_TEXT_PRIMARY
		);

		context.method_27535(
				this.field_22793,
				class_2561.method_43469("screen.ixvovel.symbols_count", visibleSymbols.size()),
				this.field_22789 - 100,
				58,
				COLOR_TEXT_MUTED
		);
	}

	private void renderStylingPage(class_332 context) {
		int x = getRightPanelX() + 20;
		int y = 82;

		context.method_27535(
				this.field_22793,
				class_2561.method_43471("screen.ixvovel.color_section"),
				x,
				y,
				COLOR_TEXT_PRIMARY
		);

		context.method_27535(
				this.field_22793,
				class_2561.method_43471("screen.ixvovel.format_section"),
				x,
				y + 160 + 20,
				COLOR_TEXT_PRIMARY
		);
	}

	private void renderSettingsPage(class_332 context) {
		int x = getRightPanelX() + 20;
		int y = 68;

		context.method_27535(
				this.field_22793,
				class_2561.method_43471("screen.ixvovel.settings_title"),
				x,
				y,
				COLOR_TEXT_PRIMARY
		);

		context.method_27535(
				this.field_22793,
				class_2561.method_43469(
						"screen.ixvovel.current_format",
						IxvoVelSettings.getCodePrefix()
				),
				x,
				y + 32,
				COLOR_TEXT_SECONDARY
		);
	}

	private void renderFooter(class_332 context) {
		int y = this.field_22790 - FOOTER_HEIGHT;

		context.method_25294(0, y, this.field_22789, this.field_22790, COLOR_FOOTER);

		String text = switch (screenMode) {
			case STYLING -> class_2561.method_43471("screen.ixvovel.insert_code").getString();
			// The default branch covers the symbols mode. A selected symbol not found in
			// allSymbols is shown as its raw string.
			case SETTINGS -> class_2561.method_43469("screen.ixvovel.symbol_size", symbolButtonSize).getString();

			default -> {
				if (selectedSymbol == null || selectedSymbol.isBlank()) {
					yield class_2561.method_43471("screen.ixvovel.choose_symbol").getString();
				}

				SymbolEntry entry = findSymbolByValue(selectedSymbol);

				yield entry != null
						? class_2561.method_43469("screen.ixvovel.selected", entry.getName()).getString()
						: selectedSymbol;
			}
		};

		context.method_27535(
				this.field_22793,
				class_2561.method_43470(text),
				8,
				y + 12,
				COLOR_TEXT_FOOTER
		);
	}

	/**
	 * Finds the hovered button and maps its position in symbolButtons back to visibleSymbols. This
	 * only works because createSymbolButtons adds buttons in index order starting at symbolScroll
	 * * columns.
	 */
	private void renderSymbolTooltip(class_332 context, int mouseX, int mouseY) {
		if (screenMode != ScreenMode.SYMBOLS) {
			return;
		}

		for (int i = 0; i < symbolButtons.size(); i++) {
			class_4185 button = symbolButtons.get(i);

			if (!button.method_25405(mouseX, mouseY)) {
				continue;
			}

			int columns = Math.max(
					1,
					(getSymbolAreaWidth() + SYMBOL_GAP)
							/ (symbolButtonSize + SYMBOL_GAP)
			);

			int index = symbolScroll * columns + i;

			if (index < 0 || index >= visibleSymbols.size()) {
				return;
			}

			SymbolEntry entry = visibleSymbols.get(index);

			List<class_2561> tooltip = new ArrayList<>();
			tooltip.add(class_2561.method_43470(entry.getName()));

			if (!entry.getUnicodeName().isBlank()) {
				tooltip.add(class_2561.method_43470(entry.getUnicodeName()));
			}

			if (!entry.aliases.isEmpty()) {
				tooltip.add(class_2561.method_43470("Алиасы: " + String.join(", ", entry.aliases)));
			}

			context.method_51434(this.field_22793, tooltip, mouseX, mouseY);
			return;
		}
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
		if (screenMode != ScreenMode.SYMBOLS) {
			return super.method_25401(mouseX, mouseY, horizontal, vertical);
		}

		if (mouseX < getLeftPanelWidth()) {
			int maxScroll = Math.max(
					0,
					categories.size() * (CATEGORY_BUTTON_HEIGHT + CATEGORY_GAP) - getCategoryAreaHeight()
			);

			categoryScroll = Math.max(
					0,
					Math.min(
							categoryScroll - (int) (vertical * 25),
							maxScroll
					)
			);

			rebuildCategoryButtons();
			return true;
		}

		int columns = Math.max(
				1,
				(getSymbolAreaWidth() + SYMBOL_GAP)
						/ (symbolButtonSize + SYMBOL_GAP)
		);

		int rows = Math.max(
				1,
				(getSymbolAreaHeight() + SYMBOL_GAP)
						/ (symbolButtonSize + SYMBOL_GAP)
		);

		// Rounds the row count up, so 121 symbols in 15 columns need 9 rows, which allows one row
		// of scrolling when 8 rows fit. The (int) cast drops any fraction, so a delta between -1
		// and 1 does not move the grid.
		int totalRows = (visibleSymbols.size() + columns - 1) / columns;
		int maxScroll = Math.max(0, totalRows - rows);

		symbolScroll = Math.max(
				0,
				Math.min(
						symbolScroll - (int) vertical,
						maxScroll
				)
		);

		rebuildSymbolButtons();
		return true;
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		// A right click on a symbol marks or unmarks it as a favorite.
		if (click.comp_4800() == 1) {
			for (class_4185 button : symbolButtons) {
				if (button.method_25405(click.comp_4798(), click.comp_4799())) {
					// The button label is the symbol string, so it doubles as the favorite key.
					// The other modes create no symbol buttons, so this loop finds nothing there.
					toggleFavorite(button.method_25369().getString());
					return true;
				}
			}
		}

		return super.method_25402(click, doubled);
	}

	@Override
	public boolean method_25404(class_11908 input) {
		// Only this one key code closes the screen and is consumed. Every other key goes to the
		// superclass.
		if (input.comp_4795() == 256) {
			method_25419();
			return true;
		}

		return super.method_25404(input);
	}

	@Override
	public boolean method_25400(class_11905 input) {
		return super.method_25400(input);
	}

	@Override
	public void method_25419() {
		// Saving happens before the parent is restored, so a close by button, key or symbol pick
		// all persist the state.
		savePersistentData();

		if (this.field_22787 != null) {
			this.field_22787.method_1507(this.parent);
		}
	}

	/**
	 * Both lists are cleared first, so a reload never duplicates entries. A missing resource or a
	 * parse error leaves them empty, and the screen still opens with only the "all" category.
	 */
	private void loadSymbolsFromJson() {
		categories.clear();
		allSymbols.clear();

		class_310 client = class_310.method_1551();

		if (client == null) {
			return;
		}

		try {
			class_3298 resource = client.method_1478()
					.method_14486(SYMBOLS_RESOURCE)
					.orElse(null);

			if (resource == null) {
				System.err.println("[IxvoVel] symbols.json not found");
				return;
			}

			try (
					InputStream input = resource.method_14482();
					Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)
			) {
				SymbolsDatabase database = gson.fromJson(reader, SymbolsDatabase.class);

				if (database == null || database.categories == null) {
					return;
				}

				for (SymbolCategory category : database.categories) {
					if (category == null) {
						continue;
					}

					// A category whose symbols key is missing gets an empty list, so later addAll
					// and iteration calls need no null checks.
					if (category.symbols == null) {
						category.symbols = new ArrayList<>();
					}

					categories.add(category);

					for (SymbolEntry entry : category.symbols) {
						if (entry == null || !entry.isValid()) {
							continue;
						}

						allSymbols.add(entry);
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			System.err.println("[IxvoVel] Error loading symbols.json: " + e.getMessage());
		}

		ensureAllCategory();
	}

	/**
	 * Adds the "all" category only when no loaded category already uses the translated name.
	 * Because its symbol list is allSymbols itself, it always reflects the loaded entries.
	 */
	private void ensureAllCategory() {
		for (SymbolCategory cat : categories) {
			if (cat.getName().equals(class_2561.method_43471("screen.ixvovel.all").getString())) {
				return;
			}
		}

		SymbolCategory all = new SymbolCategory();
		all.name = class_2561.method_43471("screen.ixvovel.all").getString();
		all.symbols = allSymbols;

		categories.add(0, all);
	}

	private SymbolCategory findCategory(String name) {
		if (name == null) {
			return null;
		}

		for (SymbolCategory cat : categories) {
			if (cat.getName().equals(name)) {
				return cat;
			}
		}

		return null;
	}

	private boolean categoryExists(String name) {
		return findCategory(name) != null;
	}

	/**
	 * A linear scan of allSymbols, with the first equal symbol winning. Symbols present only in
	 * invalid entries are never found.
	 */
	private SymbolEntry findSymbolByValue(String value) {
		if (value == null) {
			return null;
		}

		for (SymbolEntry entry : allSymbols) {
			if (value.equals(entry.getSymbol())) {
				return entry;
			}
		}

		return null;
	}

	private Path getPersistentFile() {
		class_310 client = class_310.method_1551();
		// Returns null without a client, which makes both loading and saving quietly do nothing.
		return client == null ? null : client.field_1697.toPath().resolve(SETTINGS_FILE);
	}

	/**
	 * The stored lists are appended to the current in-memory ones without removing duplicates or
	 * applying the caps. A missing file leaves the defaults in place.
	 */
	private void loadPersistentData() {
		Path path = getPersistentFile();

		if (path == null || !Files.exists(path)) {
			return;
		}

		try {
			String json = Files.readString(path, StandardCharsets.UTF_8);
			PersistentData data = gson.fromJson(json, PersistentData.class);

			if (data == null) {
				return;
			}

			if (data.favorites != null) {
				this.favorites.addAll(data.favorites);
			}

			if (data.recent != null) {
				this.recentSymbols.addAll(data.recent);
			}

			this.symbolButtonSize = data.symbolSize;
			normalizeSymbolSize();
		} catch (IOException | RuntimeException e) {
			System.err.println("[IxvoVel] Error loading settings: " + e.getMessage());
		}
	}

	private void savePersistentData() {
		Path path = getPersistentFile();

		if (path == null) {
			return;
		}

		PersistentData data = new PersistentData();
		// Copies are serialized rather than the live lists. CREATE with TRUNCATE_EXISTING replaces
		// any earlier content, and write errors are only logged.
		data.favorites = new ArrayList<>(favorites);
		data.recent = new ArrayList<>(recentSymbols);
		data.symbolSize = symbolButtonSize;

		try {
			Files.writeString(
					path,
					gson.toJson(data),
					StandardCharsets.UTF_8,
					StandardOpenOption.CREATE,
					StandardOpenOption.TRUNCATE_EXISTING
			);
		} catch (IOException e) {
			System.err.println("[IxvoVel] Error saving settings: " + e.getMessage());
		}
	}

	private void normalizeSymbolSize() {
		symbolButtonSize = Math.max(MIN_SYMBOL_SIZE, Math.min(MAX_SYMBOL_SIZE, symbolButtonSize));
	}
}
