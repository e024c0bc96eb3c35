/*
 * Runs the tutorial's own timeline, fetched from its "tweens" field, and checks where the two
 * player sprites are mid-jump and at rest. It also checks that the end of the timeline hands over
 * to the game.
 */
package com.pom.jumpyrun.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.TweenManager;

import com.pom.jumpyrun.Headless;

import org.junit.Test;

import java.util.Arrays;

public class TutorialScreenTest {
    @Test
    public void jumpsComeBackDownAndTheEndStartsTheGame() throws Exception {
        TutorialScreen tutorial = new TutorialScreen(Headless.game);
        TweenManager tweens = Headless.tweens(tutorial, "tweens");
        Headless.run(tweens, 5.25f);
        // At 5.25 s the top player is in the air, above y 340.
        assertTrue(TutorialScreen.topPlayerSprite.getY() > 340f);
        Headless.run(tweens, 17.95f);
        // After 23.2 s in all, both jumps are over and the sprites are back at rest, at y 246.4
        // and y 209.6.
        assertEquals(246.4f, TutorialScreen.topPlayerSprite.getY(), 0.01f);
        assertEquals(209.6f, TutorialScreen.bottomPlayerSprite.getY(), 0.01f);
        // The timeline ends in StartGameCallback, whose GameScreen needs GL: building it fails here.
        Throwable end = assertThrows(Throwable.class, () -> Headless.run(tweens, 0.2f));
        // Requiring StartGameCallback in the stack trace keeps an unrelated failure from passing
        // this check.
        assertTrue(Arrays.stream(end.getStackTrace()).anyMatch(f -> f.getClassName().equals(StartGameCallback.class.getName())));
    }
}
