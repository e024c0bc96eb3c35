/*
 * Drives MainHandler directly with message codes and reads what each one starts, then checks the
 * game-services methods. The activity is built but never created, because onCreate needs GL.
 */
package com.pom.jumpyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** MainActivity as Robolectric builds it: onCreate needs GL, so its handler is made here. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private MainHandler handler;

    @Before
    public void setUp() {
        GdxNativesLoader.disableNativesLoading = true;
        activity = Robolectric.buildActivity(MainActivity.class).get();
        handler = new MainHandler(activity);
    }

    /**
     * Handles the message at once rather than through the looper. Returns the next started intent,
     * which Robolectric also removes from its queue, or null when the message started nothing.
     */
    private Intent send(int what) {
        handler.handleMessage(Message.obtain(handler, what));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void handlerSharesExitsAndOpensTheRecommendedApps() {
        // Code 1 shares, through a chooser, a plain text containing BEST.
        Intent chooser = send(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("BEST"));

        // Code 2 shares the JPEG poms/JumpyRun/share.jpg from external storage.
        Intent image = send(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", image.getType());
        Uri shot = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "poms/JumpyRun/share.jpg").getPath(), shot.getPath());

        // Code 6 opens PLActivity without finishing. Code 3 starts nothing and finishes the
        // activity, so it is checked last.
        assertEquals("com.pom.beasley.PLActivity", send(6).getComponent().getClassName());
        assertFalse(activity.isFinishing());
        assertNull(send(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scoresReachTheirLeaderboardOnceSignedIn() {
        // isSignedIn goes from false to true on connect, and the toast from showLeaderboards then
        // shows the submitted score.
        assertFalse(activity.isSignedIn());
        activity.connect();
        assertTrue(activity.isSignedIn());
        activity.submitScore(0x7f040055, 4321);
        activity.showLeaderboards();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("jumpyrun_reverse: 4321"));
    }
}
