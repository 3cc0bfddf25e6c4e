// Stand-in for Minecraft (not to be had here): a text, literal or translated through the loaded
// assets/<namespace>/lang/en_us.json files; an unknown key shows as itself.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

public final class class_2561 {
    private static Map<String, String> translations;

    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, null, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    public String getString() {
        if (key == null) {
            return literal;
        }
        String format = translations().getOrDefault(key, key);
        Object[] values = Arrays.stream(args)
                .map(arg -> arg instanceof class_2561 text ? text.getString() : arg)
                .toArray();
        try {
            // Arguments are filled in with String.format, so any Java specifier works here and a
            // bad one returns the raw pattern; Minecraft's translated text handles only %s, %n$s
            // and %%.
            return String.format(Locale.ROOT, format, values);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            class_3300 resources = new class_3300();
            for (String namespace : resources.method_14487()) {
                for (class_3298 resource : resources.method_14489(class_2960.method_60655(namespace, "lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                        translations.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
        return translations;
    }
}
