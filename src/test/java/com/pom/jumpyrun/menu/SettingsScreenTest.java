/*
 * Checks that tapping the sound and music toggles writes each value to the "jumpyrun" preferences
 * and that Settings.loadSettings reads it back.
 */
package com.pom.jumpyrun.menu;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.pom.jumpyrun.Headless;
import com.pom.jumpyrun.util.Settings;

import org.junit.Test;

public class SettingsScreenTest {
    /** What the "jumpyrun" preferences file holds now. */
    private static boolean saved(String key) {
        // The default is true, so the false pass can only succeed if the tap really wrote the key.
        return new HeadlessPreferences("jumpyrun", ".prefs/").getBoolean(key, true);
    }

    @Test
    public void togglesAreSavedAndLoaded() {
        // Both start on, so the first pass's taps turn them off and the second pass's taps turn
        // them back on.
        Settings.sound = true;
        Settings.music = true;
        SettingsScreen screen = new SettingsScreen(Headless.game);
        for (boolean on : new boolean[] {false, true}) {
            Headless.tap(screen, 200, 140);
            Headless.tap(screen, 560, 140);
            assertEquals(on, saved("sound"));
            assertEquals(on, saved("music"));
            // Sets the opposite of what was saved, so the asserts below hold only if loadSettings
            // overwrote it.
            Settings.sound = !on;
            Settings.music = !on;
            Settings.loadSettings();
            assertEquals(on, Settings.sound);
            assertEquals(on, Settings.music);
        }
    }
}
