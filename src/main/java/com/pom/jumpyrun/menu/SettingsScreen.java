/*
 * Shows the sound and music switches on two cloud panels above a ground strip and lets the player
 * flip them. The constructor sizes and places sprites taken from GameAssets, picks each switch
 * image from Settings.sound and Settings.music, and then makes itself the input processor. render
 * draws the sprites each frame, touchDown flips one setting, swaps its sprite and saves
 * preferences, and Back or Escape opens a new MainMenuScreen.
 */
package com.pom.jumpyrun.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.pom.jumpyrun.JumpyGame;
import com.pom.jumpyrun.assets.GameAssets;
import com.pom.jumpyrun.util.Collisions;
import com.pom.jumpyrun.util.Settings;

public final class SettingsScreen implements InputProcessor, Screen {
    public static Sprite rightArrow;
    public static Sprite leftPanel;
    public static Sprite rightPanel;
    public static Sprite leftArrow;
    public static Sprite musicToggle;
    public static Sprite soundToggle;
    public static Sprite ground;
    JumpyGame game;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    Rectangle soundBounds;
    Rectangle musicBounds;
    Vector3 touchPoint;

    public SettingsScreen(JumpyGame game) {
        this.game = game;
        camera = game.camera;
        batch = game.batch;
        // These rectangles repeat the toggles' size and position set below, so moving a toggle
        // sprite means moving its rectangle too, or touches will miss it.
        soundBounds = new Rectangle(175.0f, 305.0f, 80.0f, 83.0f);
        musicBounds = new Rectangle(533.0f, 305.0f, 80.0f, 83.0f);
        touchPoint = new Vector3();
        // Assigns the GameAssets sprite itself, so setSize and setPosition change that shared
        // sprite for every other user; the same holds for the arrows and the ground.
        leftPanel = GameAssets.cloudSprite;
        leftPanel.setSize(172.0f, 135.0f);
        leftPanel.setPosition(157.0f, 264.0f);
        rightPanel = GameAssets.cloudSpriteFlipped;
        rightPanel.setSize(172.0f, 135.0f);
        rightPanel.setPosition(471.0f, 264.0f);
        if (Settings.sound) {
            soundToggle = new Sprite(GameAssets.soundOnSprite);
        } else {
            soundToggle = new Sprite(GameAssets.soundOffSprite);
        }
        soundToggle.setSize(80.0f, 83.0f);
        soundToggle.setPosition(175.0f, 305.0f);
        if (Settings.music) {
            musicToggle = new Sprite(GameAssets.musicOnSprite);
        } else {
            musicToggle = new Sprite(GameAssets.musicOffSprite);
        }
        musicToggle.setSize(80.0f, 83.0f);
        musicToggle.setPosition(533.0f, 305.0f);
        leftArrow = GameAssets.enemy1Sprite;
        leftArrow.setSize(48.0f, 48.0f);
        leftArrow.setPosition(332.0f, 240.0f);
        rightArrow = GameAssets.enemy2Sprite;
        // The negative width makes the quad run left from x 468 to 420, which mirrors the image.
        rightArrow.setSize(-48.0f, 48.0f);
        rightArrow.setPosition(468.0f, 240.0f);
        ground = GameAssets.dotSpriteB;
        ground.setSize(800.0f, 12.8f);
        ground.setPosition(0.0f, 233.6f);
        Gdx.input.setInputProcessor(this);
        // Catching the back key sends the Android Back button to keyDown instead of letting the
        // system leave the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            // Builds a fresh MainMenuScreen on each press, and still returns false, so the key is
            // not reported as handled.
            game.setScreen(new MainMenuScreen(game));
        }
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void render(float delta) {
        Gdx.gl.glClear(16384);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Draw order sets the layering: the ground goes first, and the switches and arrows land on
        // top of the panels.
        ground.draw(batch);
        leftPanel.draw(batch);
        rightPanel.draw(batch);
        soundToggle.draw(batch);
        musicToggle.draw(batch);
        leftArrow.draw(batch);
        rightArrow.draw(batch);
        batch.end();
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final boolean scrolled(int amount) {
        return false;
    }

    @Override
    public final void show() {
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Reads the pointer from Gdx.input rather than the screenX and screenY arguments, then
        // maps it through the camera into world units.
        camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY(), 0.0f));
        // the button bounds are measured from the top of the 480-high view
        if (Collisions.containsPoint(soundBounds, touchPoint.x, 480.0f - touchPoint.y)) {
            if (Settings.sound) {
                Settings.sound = false;
                // From here the toggle points at the GameAssets sprite itself, so the size and
                // position set below apply to that shared sprite.
                soundToggle = GameAssets.soundOffSprite;
            } else {
                Settings.sound = true;
                soundToggle = GameAssets.soundOnSprite;
            }
            soundToggle.setSize(80.0f, 83.0f);
            soundToggle.setPosition(175.0f, 305.0f);
            // Saving right after each flip keeps the stored preference in step with the screen.
            Settings.savePreferences();
        } else if (Collisions.containsPoint(musicBounds, touchPoint.x, 480.0f - touchPoint.y)) {
            if (Settings.music) {
                Settings.music = false;
                musicToggle = GameAssets.musicOffSprite;
            } else {
                Settings.music = true;
                musicToggle = GameAssets.musicOnSprite;
            }
            musicToggle.setSize(80.0f, 83.0f);
            musicToggle.setPosition(533.0f, 305.0f);
            Settings.savePreferences();
        }
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
