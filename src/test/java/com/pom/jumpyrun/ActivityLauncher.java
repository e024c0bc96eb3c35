package com.pom.jumpyrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.net.ApiClient;
import com.pom.beasley.store.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs one activity of the app in Robolectric, as a person would open it, and shows
 * what it puts on screen. Not part of the test run; started through the "run" profile:
 * mvn -Prun test -Dactivity=com.pom.beasley.PLActivity [-Dextras=key=value,key=int:5,key=ad:2] [-Dseconds=8]
 * (ad:N is the ad with id N as the running ad server serves it, handed on as PLActivity does).
 * It lets the activity's threads and main looper work for the given seconds, prints the texts on
 * screen, the toasts and any activity it started, and saves target/NAME.png of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityLauncher {
    @Test
    public void launch() throws Exception {
        // Without properties, this opens PLActivity with no extras for 8 seconds.
        String name = System.getProperty("activity", "com.pom.beasley.PLActivity");
        Intent intent = new Intent();
        intent.setClassName("com.pom.jumpyrun", name);
        String extras = System.getProperty("extras", "");
        // Extras are comma-separated key=value pairs, so a value cannot hold a comma. A pair with
        // no key or no '=' is skipped.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                if (value.startsWith("int:")) {
                    intent.putExtra(key, Integer.parseInt(value.substring(4)));
                } else if (value.startsWith("ad:")) {
                    // Fetched live from the ad server, so the server must be running.
                    intent.putExtra(key, servedAd(Integer.parseInt(value.substring(3))));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // A device with room on its external storage, where the SDK's downloads land.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup drives the activity through create, start and resume to visible, as opening it
        // would.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        int seconds = Integer.getInteger("seconds", 8);
        // The real sleep lets background threads run while the main looper's clock moves by the
        // same 100 ms. Eight seconds means 80 steps.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(root, "");
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toasts: " + ShadowToast.shownToastCount() + ", the last: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started);
        }
        // The screenshot size defaults to 480x800, and the width and height properties override
        // it.
        int width = Integer.getInteger("width", 480), height = Integer.getInteger("height", 800);
        // Measured and laid out at exactly that size, so the picture has those dimensions whatever
        // size the window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the class's simple name, so each activity keeps its own picture.
        File png = new File("target", type.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static AdInfo servedAd(int adId) throws Exception {
        AppConfig.init(RuntimeEnvironment.getApplication());
        // Pages from 1 until one parses empty. An id found on no page ends in an exception, not
        // null.
        for (int page = 1; ; page++) {
            ArrayList<AdInfo> ads = AdInfo.parseAdListFallback(ApiClient.requestPage(page));
            if (ads.isEmpty()) {
                throw new IllegalArgumentException("the ad server has no ad " + adId);
            }
            for (AdInfo ad : ads) {
                if (ad.adId == adId) {
                    return ad;
                }
            }
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
