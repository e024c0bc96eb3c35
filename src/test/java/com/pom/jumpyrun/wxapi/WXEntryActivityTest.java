/*
 * Starts WXEntryActivity under Robolectric with a "wx_req" extra, which its handler base reads in
 * onCreate. A get request must launch MainActivity, and a show request must toast its "ext_info".
 */
package com.pom.jumpyrun.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pom.jumpyrun.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void aRequestFromWeChatOpensTheGame() {
        // "get" is not "show", so the handler base takes the get-message branch.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_req", "get")).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShowMessageRequestToastsItsExtInfo() {
        Intent show = new Intent().putExtra("wx_req", "show").putExtra("ext_info", "level 3");
        // create() runs onCreate, which dispatches the show request before the toast is read.
        Robolectric.buildActivity(WXEntryActivity.class, show).create();
        assertEquals("level 3", ShadowToast.getTextOfLatestToast());
    }
}
