// Stand-in for Minecraft's DefaultedRegistry: values by id and ids by value, with a default entry
// that answers for an unknown id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class DefaultedRegistry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();
    private final Identifier defaultId;

    public DefaultedRegistry(Identifier defaultId) {
        this.defaultId = defaultId;
    }

    public <V extends T> V register(Identifier id, V value) {
        // A repeated id overwrites here, where the game's registry throws.
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T getValue(Identifier id) {
        T value = byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }

    public Identifier getKey(T value) {
        return byValue.getOrDefault(value, defaultId);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }
}
