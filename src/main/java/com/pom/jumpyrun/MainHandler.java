package com.pom.jumpyrun;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pom.jumpyrun.util.Settings;

import java.io.File;

/**
 * Built without a looper, so messages are handled on the thread that creates this handler, and
 * that thread must have one.
 */
final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        // 1 shares a text and 2 the menu snapshot MainMenuScreen wrote, both through the chooser;
        // 3 closes the game; 6 opens the recommended apps. Other codes are ignored.
        switch (message.what) {
            case 1:
                Intent text = new Intent(Intent.ACTION_SEND);
                text.setType("text/plain");
                text.putExtra(Intent.EXTRA_TEXT, "JumpyRun BEST " + Settings.formatTime(Settings.bestOverall()));
                // A null title leaves the chooser with its default heading.
                activity.startActivity(Intent.createChooser(text, null));
                return;
            case 2:
                Intent image = new Intent(Intent.ACTION_SEND);
                image.setType("image/jpeg");
                // The snapshot is read only when the chooser starts, so it must already be at this
                // fixed path by then.
                File shot = new File(Environment.getExternalStorageDirectory(), "poms/JumpyRun/share.jpg");
                image.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shot));
                activity.startActivity(Intent.createChooser(image, null));
                return;
            case 3:
                activity.finish();
                return;
            case 6:
                // PLActivity is the ad SDK's; it is opened by name.
                Intent apps = new Intent();
                apps.setClassName(activity, "com.pom.beasley.PLActivity");
                activity.startActivity(apps);
                return;
            default:
        }
    }
}
