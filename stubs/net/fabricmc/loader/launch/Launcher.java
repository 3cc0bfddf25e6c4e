// Stand-in for Fabric Loader's client launch (not to be had here). It reads the fabric.mod.json files
// on the class path, boots the real Mixin library with their mixin configs, loads the game's and the
// mods' classes through a class loader that passes their bytes through Mixin's transformer, creates
// the client, calls each client entrypoint and runs the client's loop.
// Arguments, as the game's launcher takes them: --width (854), --height (480), --gameDir (working dir).
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>(Map.of("--width", "854", "--height", "480", "--gameDir", "."));
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }

        List<JsonObject> mods = new ArrayList<>();
        // Mods are found only as fabric.mod.json resources on the class path; Fabric Loader also
        // loads mod jars from the game directory's mods folder.
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        System.err.println("[Launcher] Loading " + mods.size() + " mod(s): "
                + String.join(", ", mods.stream().map(mod -> mod.get("id").getAsString()).toList()));

        TransformingClassLoader loader = new TransformingClassLoader(Launcher.class.getClassLoader());
        StandInMixinService.loader = loader;
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : mods) {
            for (JsonElement config : list(mod, "mixins")) {
                Mixins.addConfiguration(config.isJsonObject()
                        ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.gotoPhase(MixinEnvironment.Phase.INIT);
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        loader.transformer = service.createTransformer();
        Thread.currentThread().setContextClassLoader(loader);

        Object client = loader.loadClass("net.minecraft.class_310")
                .getConstructor(File.class, int.class, int.class)
                .newInstance(new File(options.get("--gameDir")), Integer.parseInt(options.get("--width")),
                        Integer.parseInt(options.get("--height")));
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only the "client" entrypoints are called here; Fabric Loader also runs each mod's
            // "main" entrypoints before them.
            for (JsonElement entrypoint : entrypoints == null ? List.<JsonElement>of() : list(entrypoints, "client")) {
                ((ClientModInitializer) loader.loadClass(entrypoint.getAsString()).getConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        client.getClass().getMethod("method_1514").invoke(client);
    }

    private static List<JsonElement> list(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null ? List.of() : element.getAsJsonArray().asList();
    }
}
