// Stand-in for Minecraft's ClientLevel: the entities the client knows, and, when the game hosts
// the world itself, the integrated server's copies of them by entity id.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class ClientLevel {
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> serverEntities = new HashMap<>();

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) return entity;
        }
        return null;
    }

    /**
     * The game's ClientLevel keeps no such table of server copies.
     */
    public void addServerEntity(Entity clientEntity, Entity serverEntity) {
        serverEntities.put(clientEntity.getId(), serverEntity);
    }

    public Entity getServerEntity(int id) {
        return serverEntities.get(id);
    }
}
