package com.pom.jumpyrun;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.pom.jumpyrun.accessors.SpriteAccessor;
import com.pom.jumpyrun.assets.GameAssets;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: libGDX's headless backend without natives, its external files and preferences in
 * a temporary folder, an 800x480 screen touched where tap says, blank sprites and silent sounds in
 * GameAssets (textures need natives), and the game as JumpyGame.create sets it up without GL.
 */
public final class Headless {
    /**
     * Each submitted score as {resId, score}, in order, shared by every test.
     */
    public static final List<int[]> submitted = new ArrayList<>();
    public static final JumpyGame game;
    static int touchX, touchY;

    static {
        try {
            // Must be set before the application is built, or libGDX tries to load its native
            // libraries.
            GdxNativesLoader.disableNativesLoading = true;
            String home = System.getProperty("user.home");
            // External files and preferences go to a fresh temporary folder, not the real home,
            // which is restored right after.
            System.setProperty("user.home", Files.createTempDirectory("jumpyrun-home").toString());
            new HeadlessApplication(new ApplicationAdapter() {}); // HeadlessFiles keeps this home
            System.setProperty("user.home", home);
            Gdx.graphics = new MockGraphics() {
                public int getWidth() { return 800; }
                public int getHeight() { return 480; }
            };
            Gdx.input = new MockInput() {
                // Report the last tap, so code that reads Gdx.input sees the same point that
                // touchDown received.
                public int getX() { return touchX; }
                public int getY() { return touchY; }
            };
            // Only public static fields of these types are replaced. field.set with null needs
            // static fields, and any failure here surfaces as ExceptionInInitializerError.
            for (Field field : GameAssets.class.getFields()) {
                if (field.getType() == Sprite.class) field.set(null, new Sprite());
                if (field.getType() == Sound.class) field.set(null, new MockSound());
                if (field.getType() == Music.class) field.set(null, new MockMusic());
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        game = new JumpyGame(new GameServices() {
            public void submitScore(int resId, int score) { submitted.add(new int[] {resId, score}); }
            // These throw, so any test that reaches them fails loudly.
            public boolean isSignedIn() { throw new UnsupportedOperationException(); }
            public void showLeaderboards() { throw new UnsupportedOperationException(); }
            public void connect() { throw new UnsupportedOperationException(); }
        });
        // What setToOrtho(false, 800, 480) leaves for unproject: screen to the 800x480 view
        // (Matrix4's multiply is native, so camera.update cannot run here).
        game.camera = new OrthographicCamera();
        // Maps normalized coordinates back to the view. x = 400 * ndc + 400, so screen x 200 gives
        // ndc -0.5 and view x 200; y uses 240 the same way.
        float[] toView = game.camera.invProjectionView.val;
        toView[Matrix4.M00] = toView[Matrix4.M03] = 400;
        toView[Matrix4.M11] = toView[Matrix4.M13] = 240;
    }

    /** Touches the screen at x and y, y counted from the top as Android does. */
    public static void tap(InputProcessor screen, int x, int y) {
        touchX = x;
        touchY = y;
        screen.touchDown(x, y, 0, 0);
    }

    /** The screen's own tween manager. */
    public static TweenManager tweens(Object screen, String field) throws ReflectiveOperationException {
        // Looks only at the screen's own class, not its superclasses.
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (TweenManager) f.get(screen);
    }

    /** Runs the manager for about that many seconds in 60 Hz frames. */
    public static void run(TweenManager tweens, float seconds) {
        // Rounded to whole frames: 0.5 s is 30 updates, and under 1/120 s runs none.
        for (int frame = Math.round(seconds * 60); frame > 0; frame--) {
            tweens.update(1 / 60f);
        }
    }
}
