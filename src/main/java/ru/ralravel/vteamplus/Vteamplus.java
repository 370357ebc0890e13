/*
 * Common entry point that only logs one startup line; the shared MOD_ID and LOGGER are reused by
 * the client-side classes.
 */
package ru.ralravel.vteamplus;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Vteamplus implements ModInitializer {

	public static final String MOD_ID = "vteamplus";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("VTeamPlus initialized!");
	}
}
