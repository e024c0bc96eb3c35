/*
 * Runs the main menu. The constructor lays out shared sprites outside the 800x480 layout, starts
 * an entry timeline and routes input here, while menuReady keeps taps ignored until a timeline
 * callback sets it. A tap on start either goes to the tutorial or slides in three mode buttons.
 * Once the picker is open, a mode tap sets GameScreen.mode and runs an exit timeline whose
 * callback switches screens. render draws the menu and advances the TweenManager each frame, and
 * also serves share requests queued by touchDown: a text share posts a handler message, and an
 * image share renders one frame offscreen, saves it as a JPEG and posts another message.
 */
package com.pom.jumpyrun.menu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ScreenUtils;
import com.pom.jumpyrun.JumpyGame;
import com.pom.jumpyrun.MainActivity;
import com.pom.jumpyrun.assets.GameAssets;
import com.pom.jumpyrun.util.Collisions;
import com.pom.jumpyrun.util.Settings;

import java.io.FileOutputStream;
import java.io.IOException;

public final class MainMenuScreen implements InputProcessor, Screen {
    /**
     * Offscreen target for image shares. render creates it on demand and disposes it right after
     * the snapshot, and frameBufferCreated tracks whether it exists.
     */
    private FrameBuffer frameBuffer;
    Music music;
    JumpyGame game;
    String screenName = "MainMenu";
    /**
     * Gates all of touchDown. It is cleared when a transition starts and set again only by
     * EnableMenuAction or ModeSelectAction, so taps during animations are ignored.
     */
    boolean menuReady = false;
    /**
     * Set as soon as the mode slide starts, so render swaps the BEST text for the mode labels
     * during the slide. modeSelectOpen turns true only when the slide ends.
     */
    boolean modeSelectShown = false;
    Rectangle startHitbox;
    Rectangle reverseHitbox;
    Rectangle normalHitbox;
    Rectangle mixedHitbox;
    Rectangle shareHitbox;
    Rectangle settingsHitbox;
    Rectangle leaderboardHitbox;
    Rectangle tutorialHitbox;
    Rectangle hintHitbox;
    Rectangle textShareHitbox;
    Vector3 touchPoint;
    /**
     * Static, so the stripe scroll keeps its phase across menu instances. render advances it and
     * resets it to 0 once it passes 1.
     */
    public static float stripeOffset = 0.0F;
    /**
     * One instance serves every getBounds call in render, so each label must be measured
     * immediately before its draw reads textBounds.width.
     */
    BitmapFont.TextBounds textBounds = new BitmapFont.TextBounds();
    private boolean frameBufferCreated = false;
    /**
     * Both share flags are set by touchDown and consumed by the next render, which clears the flag
     * before doing the work.
     */
    private boolean textShareRequested = false;
    private boolean shareRequested = false;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    /**
     * These sprites are static and come from GameAssets in the constructor. Each new menu resets
     * their sizes and start positions before its entry timeline runs.
     */
    public static Sprite shangLetter;
    public static Sprite cuanLetter;
    public static Sprite xiaLetter;
    public static Sprite tiaoLetter;
    public static Sprite textShareButton;
    public static Sprite imageShareButton;
    public static Sprite settingsButton;
    public static Sprite leaderboardButton;
    public static Sprite tutorialButton;
    public static Sprite playButton;
    public static Sprite reverseModeButton;
    public static Sprite normalModeButton;
    public static Sprite mixedModeButton;
    public static Sprite stripes;
    public static Sprite divider;
    private TweenManager tweenManager;
    /**
     * True only after ModeSelectAction runs. touchDown uses it to choose between the start tap and
     * the three mode taps, and to pick which exit timeline to run.
     */
    boolean modeSelectOpen = false;

    public MainMenuScreen(JumpyGame g) {
        game = g;
        camera = game.camera;
        batch = game.batch;
        // Every timeline here starts on this manager, render advances it, and hide kills all of
        // its tweens.
        tweenManager = new TweenManager();
        // The hitboxes use an 800x480 layout. normalHitbox is the same rectangle as startHitbox.
        // reverseHitbox and mixedHitbox sit 100 to the left and right, matching the mode buttons at
        // x 275, 375 and 475.
        startHitbox = new Rectangle(375, 0, 80, 80);
        reverseHitbox = new Rectangle(275, 0, 80, 80);
        normalHitbox = new Rectangle(375, 0, 80, 80);
        mixedHitbox = new Rectangle(475, 0, 80, 80);
        settingsHitbox = new Rectangle(0, 0, 80, 80);
        leaderboardHitbox = new Rectangle(90, 0, 80, 80);
        tutorialHitbox = new Rectangle(720, 0, 80, 80);
        hintHitbox = new Rectangle(368, 400, 80, 80);
        textShareHitbox = new Rectangle(720, 320, 80, 80);
        shareHitbox = new Rectangle(720, 400, 80, 80);
        touchPoint = new Vector3();
        imageShareButton = GameAssets.sinaSprite;
        textShareButton = GameAssets.wechatSprite;
        imageShareButton.setSize(50f, 50f);
        // Both share buttons start at x 830, beyond the 800-wide layout.
        imageShareButton.setPosition(830f, 410f);
        textShareButton.setSize(50f, 50f);
        textShareButton.setPosition(830f, 340f);
        shangLetter = GameAssets.shangSprite;
        cuanLetter = GameAssets.cuanSprite;
        xiaLetter = GameAssets.xiaSprite;
        tiaoLetter = GameAssets.tiaoSprite;
        shangLetter.setSize(72f, 72f);
        // The letters start at y 550, above the 480-high layout, and are spaced 100 apart
        // horizontally.
        shangLetter.setPosition(214f, 550f);
        cuanLetter.setSize(72f, 72f);
        cuanLetter.setPosition(314f, 550f);
        xiaLetter.setSize(72f, 72f);
        xiaLetter.setPosition(414f, 550f);
        // The origin is half of the 72x72 size, so the rotation turns the letter about its centre.
        xiaLetter.setOrigin(36f, 36f);
        xiaLetter.setRotation(0f);
        tiaoLetter.setSize(72f, 72f);
        tiaoLetter.setPosition(514f, 550f);
        divider = GameAssets.dotSpriteB;
        // 233.6 is 240 minus half of the 12.8 height, so the strip is centred on y 240, the middle
        // of the 480 layout. The origin set below is also its centre.
        divider.setPosition(0.f, 233.6f);
        divider.setSize(800 * 1.0f, 16 * 0.8f);
        divider.setOrigin(400.f, 16 * 0.8f / 2);
        // The four play sprites start at y -180. playButton and normalModeButton share x 375;
        // touchDown's slide tweens playButton by -200 and the mode buttons by +200 in the same
        // group.
        playButton = GameAssets.playSpriteA;
        playButton.setSize(50, 50);
        playButton.setPosition(375, -180); // start position
        reverseModeButton = GameAssets.playSpriteB;
        reverseModeButton.setSize(50, 50);
        reverseModeButton.setPosition(275, -180); // start position
        normalModeButton = GameAssets.playSpriteC;
        normalModeButton.setSize(50, 50);
        normalModeButton.setPosition(375, -180); // start position
        mixedModeButton = GameAssets.playSpriteD;
        mixedModeButton.setSize(50, 50);
        // The origin is half of the 50x50 size, so the 90 degree rotation turns the button about
        // its centre.
        mixedModeButton.setOrigin(25, 25);
        mixedModeButton.setRotation(90);
        mixedModeButton.setPosition(475, -180); // start position
        settingsButton = GameAssets.gearSprite;
        settingsButton.setSize(50, 50);
        settingsButton.setPosition(-80, 20); // start position
        tutorialButton = GameAssets.introSprite;
        tutorialButton.setSize(50, 50);
        tutorialButton.setPosition(730, -80); // start position
        leaderboardButton = GameAssets.ggpSprite;
        // leaderboardButton alone is 55x41, and it starts at y -75.
        leaderboardButton.setSize(55, 41);
        leaderboardButton.setPosition(100, -75);
        stripes = GameAssets.stripesSprite;
        stripes.setSize(1024f, 1024f);
        // Offset by -112 on both axes, the 1024 square reaches 912, which covers the 800 by 480
        // layout with margin.
        stripes.setPosition(-112f, -112f);
        if (stripes == null) {
            Gdx.app.debug("MainMenu11111", "stripes==null"); // is null
        }
        // Repeats forever with no delay between runs. Only hide's killAll on this manager stops
        // it.
        Timeline.createParallel().push(
                Tween.to(xiaLetter, 4, 2f).target(180f)
        ).repeat(Tween.INFINITY, 0).start(tweenManager);
        // All tweens in this group run together, and the callback belongs to the outer sequence.
        // EnableMenuAction therefore fires when the longest tween, the 2 second divider one,
        // completes. The exit timelines push the opposite relative amounts for the letters and
        // buttons, for example -250 here and +250 there.
        Timeline.createSequence().beginParallel()
                .push(
                        Tween.to(imageShareButton, 2, 0.5f).targetRelative(-100f, 0f)
                ).push(
                Tween.to(textShareButton, 2, 0.7f).targetRelative(-100f, 0f)
        ).push(
                Tween.to(shangLetter, 2, 1.7f).targetRelative(0f, -250f)
        ).push(
                Tween.to(cuanLetter, 2, 1.6f).targetRelative(0f, -250f)
        ).push(
                Tween.to(xiaLetter, 2, 1.5f).targetRelative(0f, -250f)
        ).push(
                Tween.to(tiaoLetter, 2, 1.4f).targetRelative(0f, -250f)
        ).push(
                Tween.to(playButton, 2, 0.5f).targetRelative(0f, 200f)
        ).push(
                Tween.to(settingsButton, 2, 0.5f).targetRelative(100f, 0f)
        ).push(
                Tween.to(leaderboardButton, 2, 0.7f).targetRelative(0f, 100f)
        ).push(
                Tween.to(tutorialButton, 2, 0.9f).targetRelative(0f, 100f)
        ).push(
                Tween.to(divider, 3, 0f).target(1f, 1f).ease(Elastic.OUT)
        ).push(
                Tween.to(divider, 3, 2f).targetRelative(-0.5f, 0f).ease(Elastic.OUT)
        ).setCallback(
                new EnableMenuAction(this)
        ).end().start(tweenManager);

        // Input is routed here from construction, not from show, so touchDown gets taps as soon as
        // the menu exists. menuReady still blocks them until the entry ends.
        Gdx.input.setInputProcessor(this);

        // With the back key caught, Android delivers it to keyDown instead of applying its default
        // back handling.
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Used while the mode picker is closed, so it moves playButton away. SwitchScreenAction comes
     * last, so the screen changes only after it runs.
     */
    private void transitionOut(Screen s) {
        // Input stays off afterwards, because nothing here sets menuReady again. The screen
        // changes when the 1.7 second divider tween, the longest, completes.
        menuReady = false;
        Timeline.createSequence().beginParallel()
                .push(
                        Tween.to(imageShareButton, 2, 0.5f).targetRelative(100f, 0f)
                ).push(
                Tween.to(textShareButton, 2, 0.7f).targetRelative(100f, 0f)
        ).push(
                Tween.to(shangLetter, 2, 0.3f).targetRelative(0f, 250f)
        ).push(
                Tween.to(cuanLetter, 2, 0.4f).targetRelative(0f, 250f)
        ).push(
                Tween.to(xiaLetter, 2, 0.6f).targetRelative(0f, 250f)
        ).push(
                Tween.to(tiaoLetter, 2, 0.8f).targetRelative(0f, 250f)
        ).push(
                Tween.to(playButton, 2, 0.5f).targetRelative(0f, -200f)
        ).push(
                Tween.to(settingsButton, 2, 0.5f).targetRelative(-100f, 0f)
        ).push(
                Tween.to(leaderboardButton, 2, 0.7f).targetRelative(0f, -100f)
        ).push(
                Tween.to(tutorialButton, 2, 0.9f).targetRelative(0f, -100f)
        ).push(
                Tween.to(divider, 3, 1.7f).targetRelative(2f, 0f)
        ).setCallback(
                new SwitchScreenAction(this, s)
        ).end().start(tweenManager);
    }

    /**
     * Used once the mode picker is open. It moves the three mode buttons instead of playButton and
     * ends with StartGameAction.
     */
    private void transitionOutToModes(Screen s) {
        // playButton is not moved here because the slide in touchDown already took it back by 200.
        // The mode buttons get -200, undoing their +200 slide, and the 1.7 second divider tween
        // again decides when the switch happens.
        menuReady = false;
        Timeline.createSequence().beginParallel()
                // return letters to top
                .push(
                        Tween.to(imageShareButton, 2, 0.5f).targetRelative(100f, 0f)
                ).push(
                Tween.to(textShareButton, 2, 0.7f).targetRelative(100f, 0f)
        ).push(
                Tween.to(shangLetter, 2, 0.3f).targetRelative(0f, 250f)
        ).push(
                Tween.to(cuanLetter, 2, 0.4f).targetRelative(0f, 250f)
        ).push(
                Tween.to(xiaLetter, 2, 0.6f).targetRelative(0f, 250f)
        ).push(
                Tween.to(tiaoLetter, 2, 0.8f).targetRelative(0f, 250f)
        ).push(
                Tween.to(reverseModeButton, 2, 0.5f).targetRelative(0f, -200f)
        ).push(
                Tween.to(normalModeButton, 2, 0.5f).targetRelative(0f, -200f)
        ).push(
                Tween.to(mixedModeButton, 2, 0.5f).targetRelative(0f, -200f)
        ).push(
                Tween.to(settingsButton, 2, 0.5f).targetRelative(-100f, 0f)
        ).push(
                Tween.to(leaderboardButton, 2, 0.7f).targetRelative(0f, -100f)
        ).push(
                Tween.to(tutorialButton, 2, 0.9f).targetRelative(0f, -100f)
        ).push(
                Tween.to(divider, 3, 1.7f).targetRelative(2f, 0f)
        ).setCallback(
                new StartGameAction(this, s)
        ).end().start(tweenManager);
    }


    /**
     * Empty. The share frame buffer is already disposed inside render after each snapshot.
     */
    @Override
    public void dispose() {
}

    @Override
    public void hide() {
        // Music is touched only when the music setting is on, the same condition under which show
        // assigns the music field.
        if (Settings.music) {
            if (music.isPlaying()) {
                music.stop();
            }
        }
        // Stops every tween on this manager, including the endless letter loop started in the
        // constructor.
        tweenManager.killAll();
        Gdx.app.debug("MainMenu", "hide");
    }

    @Override
    public boolean keyDown(int keycode) {
        // The event is not consumed.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            // Message 3 goes to the activity's handler, and its effect is decided there.
            MainActivity.instance.handler.sendEmptyMessage(3);
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void pause() {
        // Pauses rather than stops, so resume can continue the track with music.play().
        if (Settings.music) {
            if (music.isPlaying()) {
                music.pause();
            }
        }
        Gdx.app.debug("MainMenu", "pause");
    }

    /**
     * Runs one of three paths per frame: a pending text share, a pending share snapshot, or the
     * normal menu draw.
     */
    @Override
    public void render(float delta) {
        // text share request
        if (textShareRequested) {
            // The flag is cleared before messaging, so one tap sends one message. A text share is
            // served before an image share, so an image share queued at the same time waits for
            // the next frame. This frame draws nothing and does not advance the tweens.
            textShareRequested = false;
            MainActivity.instance.handler.sendEmptyMessage(1);
        }
        // share request
        else if (shareRequested) {
            shareRequested = false;

            // Keeps the screen's aspect ratio at a height of 300. For example, a 1920x1080 screen
            // gives 1920 / 1080 * 300 = 533.3, which is truncated to 533.
            int fboWidth = (int) (Gdx.graphics.getWidth() * 1.0F / Gdx.graphics.getHeight() * 300.0F);
            if (!frameBufferCreated) {
                frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, fboWidth, 300, false);
                frameBufferCreated = true;
            }
            frameBuffer.begin();
            // Draws the normal menu into the bound buffer. shareRequested was cleared above, so
            // this nested call takes the regular branch and cannot recurse; it also advances the
            // stripes and tweens once for this frame.
            render(delta);

            // Read before frameBuffer.end(), while the buffer is still bound, so the pixels come
            // from the offscreen image.
            Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, fboWidth, 300);

            int w = pixmap.getWidth();
            int h = pixmap.getHeight();

            // the frame buffer is read bottom-up, so flip it vertically
            Pixmap pixmapFlipped = new Pixmap(w, h, pixmap.getFormat());
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    // Row y takes source row h - y - 1. With h at 300, row 0 gets row 299 and row
                    // 299 gets row 0.
                    pixmapFlipped.drawPixel(x, y, pixmap.getPixel(x, h - y - 1));
                }
            }

            frameBuffer.end();
            // The buffer is disposed after every share and the flag is reset, so each share builds
            // a new buffer sized to the current screen.
            frameBuffer.dispose();
            frameBufferCreated = false;
            pixmap.dispose();
            Bitmap bmp = Bitmap.createBitmap(fboWidth, 300, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(pixmapFlipped.getPixels());

            // Stored on external storage. The file is created if it is missing, and the second
            // exists check skips the write if creating it failed.
            FileHandle mfileHandle = Gdx.files.external("poms/JumpyRun/share.jpg");
            if (!mfileHandle.exists()) {
                try {
                    mfileHandle.parent().mkdirs();
                    mfileHandle.file().createNewFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (mfileHandle.exists()) {
                try {
                    FileOutputStream out = new FileOutputStream(
                            mfileHandle.file());
                    // JPEG at quality 50. Write errors are printed, not rethrown, and nothing is
                    // shared then.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                    // Message 2 is sent only after the JPEG has been written and the stream closed
                    // without an exception.
                    MainActivity.instance.handler.sendEmptyMessage(2);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // Freed after its pixels have been copied into the Bitmap.
            pixmapFlipped.dispose();
        }
        // regular render
        else {
            // Dividing delta by 25 makes the offset climb by 1 every 25 seconds; at 60 frames per
            // second that is about 0.00067 per frame.
            stripeOffset += (delta / 25f);
            if (stripeOffset > 1) {
                stripeOffset = 0f;
            }
            if (stripes == null) {
                Gdx.app.debug("MainMenu:", "stripes==null");
            }
            // V and V2 stay 1 apart, so the region keeps a constant height while it slides.
            stripes.setV(stripeOffset);
            stripes.setV2(stripeOffset + 1);
            Gdx.gl.glLineWidth(2);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            camera.update();
            batch.setProjectionMatrix(camera.combined);


            batch.begin();
            stripes.draw(batch);
            // The BEST text is drawn only when a best time exists and the mode picker is not
            // shown.
            if (Settings.bestOverall() > 0) {
                if (!modeSelectShown) {
                    GameAssets.normalFont.getBounds(Settings.formatTime(Settings.bestOverall()), textBounds);
                    // Text is centred over playButton: x - (textWidth - 50) / 2. A 90-wide text
                    // starts 20 left of the button. The y comes from tutorialButton.getY(), so the
                    // text moves with that sprite.
                    GameAssets.normalFont.draw(batch, Settings.formatTime(Settings.bestOverall()), playButton.getX() - (textBounds.width - playButton.getWidth()) / 2f,
                            tutorialButton.getY() / 0.0909f);
                    // For example, a tutorialButton y of 20 puts the time near 20 / 0.0909 = 220
                    // and BEST near 20 / 0.1176 = 170, so BEST sits below the time and both follow
                    // that sprite.
                    GameAssets.normalFont.getBounds("BEST", textBounds);
                    GameAssets.normalFont.draw(batch, "BEST", playButton.getX() - (textBounds.width - playButton.getWidth()) / 2f, tutorialButton.getY() / 0.1176f);
                }
            }
            imageShareButton.draw(batch);
            textShareButton.draw(batch);
            shangLetter.draw(batch);
            cuanLetter.draw(batch);
            xiaLetter.draw(batch);
            tiaoLetter.draw(batch);
            divider.draw(batch);
            playButton.draw(batch);
            if (modeSelectShown) {
                // Each best time is drawn only when it is above zero: bestTime2 over the reverse
                // button, highScore over normal and bestTime3 over mixed.
                if (Settings.bestTime2 > 0) {
                    GameAssets.smallFont.getBounds(Settings.formatTime(Settings.bestTime2), textBounds);
                    GameAssets.smallFont.draw(batch, Settings.formatTime(Settings.bestTime2), reverseModeButton.getX() - (textBounds.width - reverseModeButton.getWidth()) / 2f, reverseModeButton.getY() + 150);
                }
                GameAssets.introFont.getBounds("反向", textBounds);
                // Labels sit 100 above each mode button's y and best times sit 150 above it, so a
                // button at y 20 gets its label at 120 and its time at 170.
                GameAssets.introFont.draw(batch, "反向", reverseModeButton.getX() - (textBounds.width - reverseModeButton.getWidth()) / 2f, reverseModeButton.getY() + 100);
                if (Settings.highScore > 0) {
                    GameAssets.smallFont.getBounds(Settings.formatTime(Settings.highScore), textBounds);
                    GameAssets.smallFont.draw(batch, Settings.formatTime(Settings.highScore), normalModeButton.getX() - (textBounds.width - normalModeButton.getWidth()) / 2f, normalModeButton.getY() + 150);
                }
                GameAssets.introFont.getBounds("正常", textBounds);
                GameAssets.introFont.draw(batch, "正常", normalModeButton.getX() - (textBounds.width - normalModeButton.getWidth()) / 2f, normalModeButton.getY() + 100);
                if (Settings.bestTime3 > 0) {
                    GameAssets.smallFont.getBounds(Settings.formatTime(Settings.bestTime3), textBounds);
                    GameAssets.smallFont.draw(batch, Settings.formatTime(Settings.bestTime3), mixedModeButton.getX() - (textBounds.width - mixedModeButton.getWidth()) / 2f, mixedModeButton.getY() + 150);
                }
                GameAssets.introFont.getBounds("混合", textBounds);
                GameAssets.introFont.draw(batch, "混合", mixedModeButton.getX() - (textBounds.width - mixedModeButton.getWidth()) / 2f, mixedModeButton.getY() + 100);
            }
            // The mode buttons are drawn every frame, even before the picker opens, and stay at
            // their y -180 start until their tweens run.
            reverseModeButton.draw(batch);
            normalModeButton.draw(batch);
            mixedModeButton.draw(batch);
            settingsButton.draw(batch);
            tutorialButton.draw(batch);
            leaderboardButton.draw(batch);
            // Tweens advance after this frame's sprites are drawn, so new values show on the next
            // frame. Callbacks such as EnableMenuAction fire from inside this call.
            tweenManager.update(delta);
            batch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
        if (Settings.music) {
            // Plays whenever the setting is on, using the music field that show assigned.
            music.play();
        }

        Gdx.app.debug("MainMenu", "resume");

    }


    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public void show() {
        if (Settings.music) {
            // music is assigned only when the setting is on; hide, pause and resume check the same
            // setting before using it.
            music = GameAssets.mainMenuMusic;
            music.play();
        }

    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // The x and y parameters are not used. The pointer is read from Gdx.input, and its y is
        // flipped by the screen height before unproject.
        camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY(), 0));
        // All taps are ignored while menuReady is false, which covers the entry sequence, the
        // slide into the mode picker and the exit sequences.
        if (menuReady) {
            if (!modeSelectOpen) {
                // Each hitbox test flips y again with 480 - touchPoint.y. For example, a
                // touchPoint.y of 440 is tested as 40, inside the bottom-row boxes that span y 0
                // to 80.
                if (Collisions.containsPoint(startHitbox, touchPoint.x, 480 - touchPoint.y)) {
                    // check it's first time starting the game
                    if (Settings.checkAndMarkFirstIntro(true)) {
                        Settings.checkAndMarkFirstIntro(false);
                        GameAssets.playSound(GameAssets.chunkSound);
                        transitionOut(new TutorialScreen(game));
                    } else {
                        menuReady = false; // disable input till animation finishes
                        // modeSelectShown flips now so render shows the mode labels during the
                        // slide. modeSelectOpen waits for ModeSelectAction, so this same tap
                        // cannot also match normalHitbox, which equals startHitbox, in the block
                        // below.
                        modeSelectShown = true;
                        Timeline.createSequence().beginParallel()
                                // move best  / start down
                                .push(
                                        Tween.to(playButton, 2, 0.5f).targetRelative(0f, -200f)
                                ).push(
                                Tween.to(reverseModeButton, 2, 0.5f).targetRelative(0f, 200f)
                        ).push(
                                Tween.to(normalModeButton, 2, 0.5f).targetRelative(0f, 200f)
                        ).push(
                                Tween.to(mixedModeButton, 2, 0.5f).targetRelative(0f, 200f)
                        ).setCallback(
                                new ModeSelectAction(this)
                        ).end().start(tweenManager);
                    }

                }
            }
            // modeSelectOpen cannot change during this call, so exactly one of these two blocks
            // runs per tap.
            if (modeSelectOpen) {
                // reverseHitbox covers reverseModeButton (x 275) and sets mode 2. Normal is 1 and
                // mixed is 3.
                if (Collisions.containsPoint(reverseHitbox, touchPoint.x, 480 - touchPoint.y)) {
                    GameAssets.playSound(GameAssets.jumpSound);
                    GameScreen.mode = 2;
                    // transitionOutToModes clears menuReady, which blocks later taps but not the
                    // tests still left in this call.
                    transitionOutToModes(new GameScreen(game));
                }
                if (Collisions.containsPoint(normalHitbox, touchPoint.x, 480 - touchPoint.y)) {
                    GameAssets.playSound(GameAssets.jumpSound);
                    GameScreen.mode = 1;
                    transitionOutToModes(new GameScreen(game));
                    Gdx.app.log("MainMenu:", "normal");
                }
                if (Collisions.containsPoint(mixedHitbox, touchPoint.x, 480 - touchPoint.y)) {
                    GameAssets.playSound(GameAssets.jumpSound);
                    GameScreen.mode = 3;
                    transitionOutToModes(new GameScreen(game));

                }
            }
            // Settings and tutorial work in both states. The exit must match modeSelectOpen,
            // because each exit timeline undoes the tweens applied in that state.
            if (Collisions.containsPoint(settingsHitbox, touchPoint.x, 480 - touchPoint.y)) {
                GameAssets.playSound(GameAssets.jumpSound);
                if (!modeSelectOpen) {
                    transitionOut(new SettingsScreen(game));
                } else {
                    transitionOutToModes(new SettingsScreen(game));
                }
            }
            if (Collisions.containsPoint(tutorialHitbox, touchPoint.x, 480 - touchPoint.y)) {
                GameAssets.playSound(GameAssets.chunkSound);
                if (!modeSelectOpen) {
                    transitionOut(new TutorialScreen(game));
                } else {
                    transitionOutToModes(new TutorialScreen(game));
                }
            }
            // This tap neither leaves the menu nor clears menuReady. It shows the leaderboards
            // when signed in and otherwise starts a connection.
            if (Collisions.containsPoint(leaderboardHitbox, touchPoint.x, 480 - touchPoint.y)) {
                GameAssets.playSound(GameAssets.chunkSound);
                if(JumpyGame.services.isSignedIn()) {
                    JumpyGame.services.showLeaderboards();
                } else {
                    JumpyGame.services.connect();
                }
            }
            Collisions.containsPoint(hintHitbox, touchPoint.x, 480 - touchPoint.y);
            if (Collisions.containsPoint(textShareHitbox, touchPoint.x, 480 - touchPoint.y)) {
                // Both shares only set a flag here. The next render call does the work and
                // clears the flag.
                textShareRequested = true;
                GameAssets.playSound(GameAssets.chunkSound);

            }
            if (Collisions.containsPoint(shareHitbox, touchPoint.x, 480 - touchPoint.y)) {
                shareRequested = true;
                GameAssets.playSound(GameAssets.chunkSound);
            }
        }
        // Always returns false, so the touch is not marked as handled.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }
}
