// Stand-in for Minecraft (not to be had here): the resource manager, serving assets/<namespace>/<path>
// from the class path, where the game's and the mods' jars are.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

public class class_3300 {
    public Optional<class_3298> method_14486(class_2960 id) {
        URL url = loader().getResource(path(id));
        return Optional.ofNullable(url).map(class_3298::new);
    }

    /** Every resource of that name on the class path, as the game stacks its resource packs. */
    public List<class_3298> method_14489(class_2960 id) {
        try {
            List<class_3298> resources = new ArrayList<>();
            for (URL url : Collections.list(loader().getResources(path(id)))) {
                resources.add(new class_3298(url));
            }
            return resources;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The namespaces, the folders under assets/ in every jar and folder of the class path. */
    public Set<String> method_14487() {
        Set<String> namespaces = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader().getResources("assets/"))) {
                if (url.openConnection() instanceof JarURLConnection jar) {
                    jar.getJarFile().stream()
                            .map(entry -> entry.getName().split("/"))
                            .filter(parts -> parts.length > 2 && parts[0].equals("assets"))
                            .forEach(parts -> namespaces.add(parts[1]));
                } else {
                    Collections.addAll(namespaces, new File(url.toURI()).list());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return namespaces;
    }

    private static String path(class_2960 id) {
        return "assets/" + id.method_12836() + "/" + id.method_12832();
    }

    private static ClassLoader loader() {
        return class_3300.class.getClassLoader();
    }
}
