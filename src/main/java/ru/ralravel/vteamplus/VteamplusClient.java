/*
 * Client entry point: it loads the saved config first, then registers the chat commands and a key
 * binding whose presses open the team screen, and finally logs how many friends and enemies were
 * read. Everything here runs once at client start.
 */
package ru.ralravel.vteamplus;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

import ru.ralravel.vteamplus.command.VteamCommands;
import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.EnemyManager;
import ru.ralravel.vteamplus.manager.FriendManager;
import ru.ralravel.vteamplus.screen.VTeamScreen;

@Environment(EnvType.CLIENT)
public class VteamplusClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// Must run before the counts below are logged, because the friend and enemy sets are
		// filled only by the config loader; on a first run it also writes a default file.
		ConfigManager.load();

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			VteamCommands.register(dispatcher);
		});

		// Each press of the key (V by default) opens the screen on the next client tick.
		KeyMapping openKey = KeyMappingHelper.registerKeyMapping(
				new KeyMapping("key.vteamplus.open", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, KeyMapping.Category.MISC));
		// The while loop drains every click counted since the last tick, and the screen showing at
		// that moment is handed to the new one as its parent.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			while (openKey.consumeClick()) client.setScreen(new VTeamScreen(client.screen));
		});

		Vteamplus.LOGGER.info("VTeamPlus Client initialized!");
		Vteamplus.LOGGER.info("Friends loaded: " + FriendManager.getInstance().getFriends().size());
		Vteamplus.LOGGER.info("Enemies loaded: " + EnemyManager.getInstance().getEnemies().size());
	}
}
