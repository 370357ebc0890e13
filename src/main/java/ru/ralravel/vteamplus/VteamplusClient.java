package ru.ralravel.vteamplus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

import ru.ralravel.vteamplus.command.VteamCommands;
import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.EnemyManager;
import ru.ralravel.vteamplus.manager.FriendManager;

@Environment(EnvType.CLIENT)
public class VteamplusClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// Loading comes first so the friend, enemy and loot state is filled before any command can
		// read or change it.
		ConfigManager.load();

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			VteamCommands.register(dispatcher);
		});

		Vteamplus.LOGGER.info("VTeamPlus Client initialized!");
		// These counts are taken after load, so they show what teams.json supplied.
		Vteamplus.LOGGER.info("Friends loaded: " + FriendManager.getInstance().getFriends().size());
		Vteamplus.LOGGER.info("Enemies loaded: " + EnemyManager.getInstance().getEnemies().size());
	}
}
