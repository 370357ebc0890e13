// Stand-in for Minecraft's Component: literal text, or a translation key that resolves from the
// en_us.json of every assets/<namespace>/lang folder on the classpath (the key itself when none
// has it).
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String getString() {
        // Always resolves from en_us on the classpath, where Minecraft uses the language the game
        // has selected.
        return translatable ? language().getOrDefault(text, text) : text;
    }

    @Override
    public String toString() {
        // Gives the plain text here; Minecraft's Component prints a debug form such as
        // literal{...} instead.
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets"))) {
                Path assets = url.getProtocol().equals("jar")
                        ? FileSystems.newFileSystem(Path.of(new URI(url.getPath().substring(0, url.getPath().indexOf("!/")))), (ClassLoader) null).getPath("assets")
                        : Path.of(url.toURI());
                List<Path> namespaces;
                try (Stream<Path> list = Files.list(assets)) {
                    namespaces = list.toList();
                }
                for (Path namespace : namespaces) {
                    Path file = namespace.resolve("lang/en_us.json");
                    if (!Files.exists(file)) continue;
                    JsonObject lang = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    for (String key : lang.keySet()) language.put(key, lang.get(key).getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }
}
