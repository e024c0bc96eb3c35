/*
 * Drives the main menu headlessly: each openMenu call builds a fresh MainMenuScreen, takes its
 * private tween manager by field name and advances that manager by hand, so the menu's timelines
 * and tap handlers run without rendering. Taps go to fixed screen points standing for the start,
 * gear, intro and mode buttons. The start test depends on order, since its first tap changes the
 * state that Settings keeps, and its second pass then expects the mode picker instead of the
 * tutorial.
 */
package com.pom.jumpyrun.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pom.jumpyrun.Headless;
import com.pom.jumpyrun.util.Settings;

import org.junit.Test;

/** The menu's own timelines, run on its tween manager; taps at the buttons' places. */
public class MainMenuScreenTest {
    /**
     * Replaced on every openMenu call, together with tweens, so each check sees only the newest
     * menu.
     */
    private MainMenuScreen menu;
    private TweenManager tweens;

    private void openMenu(float seconds) throws Exception {
        menu = new MainMenuScreen(Headless.game);
        tweens = Headless.tweens(menu, "tweenManager");
        Headless.run(tweens, seconds);
    }

    @Test
    public void entryEnablesTapsOnlyAtItsEnd() throws Exception {
        // At 1.9 s the entry timeline is still running, and after 0.2 s more (2.1 s in all) it has
        // finished, so its end falls between the two.
        openMenu(1.9f);
        assertFalse(menu.menuReady);
        assertEquals(300f, MainMenuScreen.shangLetter.getY(), 0.01f);
        Headless.run(tweens, 0.2f);
        assertTrue(menu.menuReady);
        assertEquals(20f, MainMenuScreen.playButton.getY(), 0.01f);
        assertEquals(0.5f, MainMenuScreen.divider.getScaleX(), 0.01f);
    }

    @Test
    public void startOpensTheTutorialFirstThenTheModePicker() throws Exception {
        openMenu(2.1f);
        Headless.tap(menu, 400, 440);
        // After the tap this call gives false, and that is the state the second pass below relies
        // on.
        assertFalse(Settings.checkAndMarkFirstIntro(true));
        // The 1.8 s covers the exit transition that ends in setScreen.
        Headless.run(tweens, 1.8f);
        assertTrue(Headless.game.getScreen() instanceof TutorialScreen);

        openMenu(2.1f);
        Headless.tap(menu, 400, 440);
        Headless.run(tweens, 0.4f);
        assertFalse(menu.modeSelectOpen);
        Headless.run(tweens, 0.2f);
        assertTrue(menu.modeSelectOpen);
        // The play button has left to y -180, and the three mode buttons now sit at y 20.
        assertEquals(-180f, MainMenuScreen.playButton.getY(), 0.01f);
        Sprite[] buttons = {MainMenuScreen.reverseModeButton, MainMenuScreen.normalModeButton, MainMenuScreen.mixedModeButton};
        int[] modes = {2, 1, 3};
        for (int b = 0; b < 3; b++) {
            assertEquals(20f, buttons[b].getY(), 0.01f);
            // Gives x 300, 400 and 500, so tapping x 300 must set mode 2 (reverse), 400 mode 1 and
            // 500 mode 3.
            int x = 300 + 100 * b;
            // GameScreen needs GL, so building it fails here, after the mode is set.
            assertThrows(Throwable.class, () -> Headless.tap(menu, x, 440));
            assertEquals(modes[b], GameScreen.mode);
        }
    }

    @Test
    public void gearOpensSettingsAndIntroTheTutorial() throws Exception {
        openMenu(2.1f);
        // x 40 is the gear at the left, and x 760 below is the intro button at the right.
        Headless.tap(menu, 40, 440);
        Headless.run(tweens, 1.8f);
        assertTrue(Headless.game.getScreen() instanceof SettingsScreen);
        openMenu(2.1f);
        Headless.tap(menu, 760, 440);
        Headless.run(tweens, 1.8f);
        assertTrue(Headless.game.getScreen() instanceof TutorialScreen);
    }
}
