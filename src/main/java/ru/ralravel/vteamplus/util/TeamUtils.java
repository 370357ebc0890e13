/*
 * Classifies entities for hitbox colouring: players are checked against the friend and enemy
 * lists, dropped items against a mutable set of important loot, and the result is either a type
 * code (0 none, 1 friend, 2 enemy, 3 loot) or a colour from ConfigManager. Both getEntityType and
 * getEntityColor return 0 while the smart-hitbox setting is off, and loot matching also needs the
 * loot setting. The loot set starts empty until initDefaultLoot or addLoot fills it.
 */
package ru.ralravel.vteamplus.util;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.EnemyManager;
import ru.ralravel.vteamplus.manager.FriendManager;

public class TeamUtils {
    /**
     * Filled once by the static block and never changed afterwards; isWeapon checks it before
     * falling back to class names.
     */
    private static final Set<Item> WEAPON_ITEMS = new HashSet<>();
    /**
     * Shared static state that isImportantLoot reads; it stays empty until one of the loot methods
     * below adds to it.
     */
    private static final Set<Item> IMPORTANT_LOOT = new HashSet<>();

    static {
        WEAPON_ITEMS.add(Items.WOODEN_SWORD);
        WEAPON_ITEMS.add(Items.STONE_SWORD);
        WEAPON_ITEMS.add(Items.IRON_SWORD);
        WEAPON_ITEMS.add(Items.GOLDEN_SWORD);
        WEAPON_ITEMS.add(Items.DIAMOND_SWORD);
        WEAPON_ITEMS.add(Items.NETHERITE_SWORD);
        WEAPON_ITEMS.add(Items.WOODEN_AXE);
        WEAPON_ITEMS.add(Items.STONE_AXE);
        WEAPON_ITEMS.add(Items.IRON_AXE);
        WEAPON_ITEMS.add(Items.GOLDEN_AXE);
        WEAPON_ITEMS.add(Items.DIAMOND_AXE);
        WEAPON_ITEMS.add(Items.NETHERITE_AXE);
        WEAPON_ITEMS.add(Items.END_CRYSTAL);
        WEAPON_ITEMS.add(Items.RESPAWN_ANCHOR);
        WEAPON_ITEMS.add(Items.TRIDENT);
        WEAPON_ITEMS.add(Items.BOW);
        WEAPON_ITEMS.add(Items.CROSSBOW);
        WEAPON_ITEMS.add(Items.MACE);
    }

    /**
     * Clearing first makes repeated calls reset the set to exactly these eight defaults, dropping
     * any items added earlier.
     */
    public static void initDefaultLoot() {
        IMPORTANT_LOOT.clear();
        IMPORTANT_LOOT.add(Items.TOTEM_OF_UNDYING);
        IMPORTANT_LOOT.add(Items.ENCHANTED_GOLDEN_APPLE);
        IMPORTANT_LOOT.add(Items.GOLDEN_APPLE);
        IMPORTANT_LOOT.add(Items.END_CRYSTAL);
        IMPORTANT_LOOT.add(Items.ENDER_PEARL);
        IMPORTANT_LOOT.add(Items.ELYTRA);
        IMPORTANT_LOOT.add(Items.NETHERITE_INGOT);
        IMPORTANT_LOOT.add(Items.DIAMOND);
    }

    public static void addLoot(Item item) { IMPORTANT_LOOT.add(item); }
    public static void removeLoot(Item item) { IMPORTANT_LOOT.remove(item); }
    public static void clearLoot() { IMPORTANT_LOOT.clear(); }
    /**
     * Returns the live set rather than a copy, so changes made through it take effect in loot
     * matching at once.
     */
    public static Set<Item> getImportantLoot() { return IMPORTANT_LOOT; }

    public static boolean isWeapon(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        Item item = stack.getItem();
        if (WEAPON_ITEMS.contains(item)) return true;
        // Items missing from the fixed set still count when their runtime class name contains
        // "Sword" or "Axe", e.g. a class named RubySwordItem.
        String className = item.getClass().getSimpleName();
        return className.contains("Sword") || className.contains("Axe");
    }

    public static boolean isImportantLoot(Entity entity) {
        if (!ConfigManager.lootEnabled) return false;
        if (entity instanceof ItemEntity itemEntity) {
            return IMPORTANT_LOOT.contains(itemEntity.getItem().getItem());
        }
        return false;
    }

    /**
     * The friend check runs before the enemy check, so a player on both lists gets 1; a player on
     * neither falls through to the loot check, which is false for non-item entities, giving 0.
     */
    public static int getEntityType(Entity entity) {
        if (!ConfigManager.smartHitboxEnabled) return 0;
        if (entity instanceof Player) {
            if (FriendManager.getInstance().isFriend(entity)) return 1;
            if (EnemyManager.getInstance().isEnemy(entity)) return 2;
        }
        if (isImportantLoot(entity)) return 3;
        return 0;
    }

    public static int getColorAsInt(int type) {
        return switch (type) {
            case 1 -> ConfigManager.colorFriend;
            case 2 -> ConfigManager.colorEnemy;
            case 3 -> ConfigManager.colorLoot;
            // Any other code, including 0, maps to opaque white.
            default -> 0xFFFFFFFF;
        };
    }

    public static int getEntityColor(Entity entity) {
        if (!ConfigManager.smartHitboxEnabled) return 0;

        if (entity instanceof Player) {
            if (FriendManager.getInstance().isFriend(entity)) return ConfigManager.colorFriend;
            if (EnemyManager.getInstance().isEnemy(entity)) return ConfigManager.colorEnemy;
        }

        if (isImportantLoot(entity)) {
            // The cast holds because isImportantLoot returns true only for an ItemEntity.
            ItemEntity itemEntity = (ItemEntity) entity;
            Item item = itemEntity.getItem().getItem();
            // The registry key string, such as "minecraft:diamond", selects a per-item colour
            // override before the general loot colour is used.
            String id = BuiltInRegistries.ITEM.getKey(item).toString();

            if (ConfigManager.customLootColors.containsKey(id)) {
                return ConfigManager.customLootColors.get(id);
            }
            return ConfigManager.colorLoot;
        }

        return 0;
    }
}
