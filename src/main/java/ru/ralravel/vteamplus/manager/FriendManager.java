/*
 * Keeps the client's friend list as two sets, one of lower-cased names and one of UUIDs, behind a
 * single shared instance. Add, remove and clear calls persist through ConfigManager.save(), but
 * add and remove only do so when the set actually changed. The load methods fill the sets without
 * saving, for use while reading stored config. The isFriend checks return false while friends are
 * disabled, and an entry in EnemyManager outranks a friend entry.
 */
package ru.ralravel.vteamplus.manager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Singleton manager for friendly players.
 */
public class FriendManager {
    private static final FriendManager INSTANCE = new FriendManager();

    private final Set<String> friendsByName = new HashSet<>();
    private final Set<UUID> friendsByUUID = new HashSet<>();

    private FriendManager() {
    }

    public static FriendManager getInstance() {
        return INSTANCE;
    }

    // --- Add / remove methods ---

    public boolean addFriend(String name) {
        // HashSet.add returns false for an existing entry, so a duplicate add neither saves nor
        // reports success.
        boolean added = friendsByName.add(name.toLowerCase());
        if (added)
            ConfigManager.save();
        return added;
    }

    public boolean addFriend(UUID uuid) {
        boolean added = friendsByUUID.add(uuid);
        if (added)
            ConfigManager.save();
        return added;
    }

    public boolean removeFriend(String name) {
        boolean removed = friendsByName.remove(name.toLowerCase());
        if (removed)
            ConfigManager.save();
        return removed;
    }

    public boolean removeFriend(UUID uuid) {
        boolean removed = friendsByUUID.remove(uuid);
        if (removed)
            ConfigManager.save();
        return removed;
    }

    public boolean contains(String name) {
        // Raw membership test that ignores the enable flag, enemies and "@all", unlike isFriend.
        return friendsByName.contains(name.toLowerCase());
    }

    // --- Entity-based methods ---

    public boolean isFriend(Entity entity) {
        if (!ConfigManager.friendsEnabled)
            return false;
        // Only players can be friends; any other entity is rejected here.
        if (entity instanceof Player player) {
            // Check both name and UUID
            return isFriend(player.getName().getString()) || isFriend(player.getUUID());
        }
        return false;
    }

    // --- Low-level methods ---

    public boolean isFriend(String name) {
        if (!ConfigManager.friendsEnabled)
            return false;
        // Example with "@all" stored and "bob" listed in EnemyManager: isFriend("Bob") lowers to
        // "bob", hits the enemy check and returns false, while isFriend("Ann") misses the name set
        // and returns true through "@all".
        String lowerName = name.toLowerCase();

        // Priority 1: Exceptions (Enemies overrides Friends)
        if (EnemyManager.getInstance().contains(lowerName)) {
            return false;
        }

        // Priority 2: Name-based friend check
        if (friendsByName.contains(lowerName)) {
            return true;
        }

        // Priority 3: Check for @all
        return friendsByName.contains("@all");
    }

    public boolean isFriend(UUID uuid) {
        if (!ConfigManager.friendsEnabled)
            return false;

        // Priority 1: Exceptions (Enemies overrides Friends)
        if (EnemyManager.getInstance().contains(uuid)) {
            return false;
        }

        // Priority 2: UUID-based friend check
        return friendsByUUID.contains(uuid);
    }

    public boolean contains(UUID uuid) {
        return friendsByUUID.contains(uuid);
    }

    public Set<String> getFriends() {
        return Collections.unmodifiableSet(friendsByName);
    }

    public Set<UUID> getFriendUUIDs() {
        return Collections.unmodifiableSet(friendsByUUID);
    }

    /**
     * Saves every time, even when both sets were already empty.
     */
    public void clearFriends() {
        friendsByName.clear();
        friendsByUUID.clear();
        ConfigManager.save();
    }

    /**
     * Adds without calling ConfigManager.save(), so filling the list from stored data does not
     * trigger a write.
     */
    public void loadFriend(String name) {
        friendsByName.add(name.toLowerCase());
    }

    public void loadFriendUUID(UUID uuid) {
        friendsByUUID.add(uuid);
    }
}
