/*
 * Singleton keeping the enemy list as two independent sets, lowercased names and UUIDs. Add,
 * remove and clear save the config when they change something, while the load methods used by
 * ConfigManager only add. The isEnemy checks honor the enabled toggle and let a friend entry
 * override an enemy, and a stored name "@all" marks every player whose name is not on the friend
 * list.
 */
package ru.ralravel.vteamplus.manager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EnemyManager {
    private static final EnemyManager INSTANCE = new EnemyManager();
    private final Set<String> enemiesByName = new HashSet<>();
    private final Set<UUID> enemiesByUUID = new HashSet<>();

    private EnemyManager() {
    }

    public static EnemyManager getInstance() {
        return INSTANCE;
    }

    public boolean addEnemy(String name) {
        // Lowercasing makes "Steve" and "STEVE" one entry; save runs only when the set changed, so
        // a duplicate add writes nothing.
        boolean added = enemiesByName.add(name.toLowerCase());
        if (added) ConfigManager.save();
        return added;
    }

    public boolean addEnemy(UUID uuid) {
        boolean added = enemiesByUUID.add(uuid);
        if (added) ConfigManager.save();
        return added;
    }

    public boolean removeEnemy(String name) {
        boolean removed = enemiesByName.remove(name.toLowerCase());
        if (removed) ConfigManager.save();
        return removed;
    }

    public boolean removeEnemy(UUID uuid) {
        boolean removed = enemiesByUUID.remove(uuid);
        if (removed) ConfigManager.save();
        return removed;
    }

    public boolean contains(String name) {
        return enemiesByName.contains(name.toLowerCase());
    }

    /**
     * A player matches by display name or by UUID, and either set alone is enough; non-player
     * entities are never enemies.
     */
    public boolean isEnemy(Entity entity) {
        if (!ConfigManager.enemiesEnabled) return false;
        if (entity instanceof Player player) {
            return isEnemy(player.getName().getString()) || isEnemy(player.getUUID());
        }
        return false;
    }

    public boolean isEnemy(String name) {
        if (!ConfigManager.enemiesEnabled) return false;

        String lowerName = name.toLowerCase();
        if (FriendManager.getInstance().contains(lowerName))
            return false;
        if (enemiesByName.contains(lowerName)) return true;
        return enemiesByName.contains("@all");
    }

    public boolean isEnemy(UUID uuid) {
        if (!ConfigManager.enemiesEnabled) return false;

        if (FriendManager.getInstance().contains(uuid))
            return false;
        return enemiesByUUID.contains(uuid);
    }

    /**
     * Raw membership, ignoring the enabled toggle and the friend list, unlike isEnemy.
     */
    public boolean contains(UUID uuid) {
        return enemiesByUUID.contains(uuid);
    }

    /**
     * Read-only live views: callers see later changes but cannot modify the sets.
     */
    public Set<String> getEnemies() {
        return Collections.unmodifiableSet(enemiesByName);
    }

    public Set<UUID> getEnemyUUIDs() {
        return Collections.unmodifiableSet(enemiesByUUID);
    }

    public void clearEnemies() {
        enemiesByName.clear();
        enemiesByUUID.clear();
        ConfigManager.save();
    }

    public void loadEnemy(String name) {
        // Adds without saving, for use while the config file is being read.
        enemiesByName.add(name.toLowerCase());
    }

    public void loadEnemyUUID(UUID uuid) {
        enemiesByUUID.add(uuid);
    }
}
