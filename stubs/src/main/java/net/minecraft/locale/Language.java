// Stand-in for Minecraft 1.20.1's Language: the zh_cn translations of the given namespaces, read
// from assets/<namespace>/lang/zh_cn.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language m_128107_() {
        return instance;
    }

    public String m_6834_(String key) {
        return entries.getOrDefault(key, key);
    }

    public static void load(Collection<String> namespaces) throws IOException {
        Language language = new Language();
        for (String ns : namespaces) {
            // Only zh_cn is read, with no en_us fallback; the game layers the chosen language over
            // en_us.
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + ns + "/lang/zh_cn.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> language.entries.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
        instance = language;
    }
}
