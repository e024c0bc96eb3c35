/*
 * Builds the state the game's screens share: a camera over an 800x480 world, one sprite batch, and
 * the static services handle. create loads settings, then art and sounds, registers the Sprite
 * tween accessor, and only then opens the main menu.
 */
package com.pom.jumpyrun;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pom.jumpyrun.accessors.SpriteAccessor;
import com.pom.jumpyrun.assets.GameAssets;
import com.pom.jumpyrun.menu.MainMenuScreen;
import com.pom.jumpyrun.util.Settings;

/**
 * The game: the screens share its camera, an 800x480 view, and its batch.
 */
public class JumpyGame extends Game {
    public static GameServices services;
    public OrthographicCamera camera;
    public SpriteBatch batch;

    public JumpyGame(GameServices services) {
        JumpyGame.services = services;
    }

    @Override
    public void create() {
        camera = new OrthographicCamera();
        // y points up from the bottom-left corner, and the view is 800 by 480 world units on any
        // screen.
        camera.setToOrtho(false, 800, 480);
        batch = new SpriteBatch();
        Settings.loadSettings();
        GameAssets.loadAssets();
        GameAssets.loadSounds();
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        setScreen(new MainMenuScreen(this));
    }

    @Override
    public void dispose() {
        // super.dispose hides the current screen first; the shared assets are released after.
        super.dispose();
        GameAssets.dispose();
    }
}
