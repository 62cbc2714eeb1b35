/*
 * Checks which apiUrl AppConfig.initEnvironment picks for the stored app_environment setting: an
 * empty setting selects the API address, and an unknown name keeps the current value.
 */
package com.almeza.piano.base;

import static org.junit.Assert.assertEquals;

import com.almeza.piano.utils.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest
{
	@Test
	public void emptySettingSelectsTheApiAndAnUnknownNameLeavesTheAddressesAlone()
	{
		SharedPrefsManager.getInstance().putString("app_environment", "");
		AppConfig.initEnvironment();
		assertEquals("https://api.backend.example/app/", AppConfig.apiUrl);

		SharedPrefsManager.getInstance().putString("app_environment", "local");
		// Set by hand so the next assertion passes only if the unknown name leaves apiUrl
		// unchanged.
		AppConfig.apiUrl = "http://127.0.0.1:9/app/";
		AppConfig.initEnvironment();
		assertEquals("http://127.0.0.1:9/app/", AppConfig.apiUrl);

		// "qa" brings back the API address, replacing the hand-set value.
		SharedPrefsManager.getInstance().putString("app_environment", "qa");
		AppConfig.initEnvironment();
		assertEquals("https://api.backend.example/app/", AppConfig.apiUrl);
	}
}
