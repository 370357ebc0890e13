// Stand-in for Minecraft's Items: the items that the mod names, each registered under its
// minecraft: id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item WOODEN_SWORD = register("wooden_sword");
    public static final Item STONE_SWORD = register("stone_sword");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item GOLDEN_SWORD = register("golden_sword");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item NETHERITE_SWORD = register("netherite_sword");
    public static final Item WOODEN_AXE = register("wooden_axe");
    public static final Item STONE_AXE = register("stone_axe");
    public static final Item IRON_AXE = register("iron_axe");
    public static final Item GOLDEN_AXE = register("golden_axe");
    public static final Item DIAMOND_AXE = register("diamond_axe");
    public static final Item NETHERITE_AXE = register("netherite_axe");
    public static final Item END_CRYSTAL = register("end_crystal");
    public static final Item RESPAWN_ANCHOR = register("respawn_anchor");
    public static final Item TRIDENT = register("trident");
    public static final Item BOW = register("bow");
    public static final Item CROSSBOW = register("crossbow");
    public static final Item MACE = register("mace");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple");
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item ELYTRA = register("elytra");
    public static final Item NETHERITE_INGOT = register("netherite_ingot");
    public static final Item DIAMOND = register("diamond");

    private Items() {
    }

    /** Loading this class registers every item. */
    public static void bootstrap() {
    }

    private static Item register(String id) {
        // Each item here is a plain Item, unlike Minecraft, where bows, tridents and ender pearls
        // are instances of their own Item subclasses.
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(id), new Item());
    }
}
