/*
 * Plays a scripted demonstration of the two players dodging enemies, then hands over to the real
 * game. The constructor places four sprites and the middle bar and starts one tween timeline that
 * moves them in fixed steps. At the timeline's end, StartGameCallback opens a GameScreen. Render
 * draws captions chosen by tutorialTimer's elapsed time and by sprite positions, then the sprites,
 * then advances the timeline. Touches are ignored; only BACK or ESCAPE leaves early, to the main
 * menu.
 */
package com.pom.jumpyrun.menu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quart;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pom.jumpyrun.JumpyGame;
import com.pom.jumpyrun.assets.GameAssets;
import com.pom.jumpyrun.util.Settings;
import com.pom.jumpyrun.util.Stopwatch;

public final class TutorialScreen implements InputProcessor, Screen {
    /**
     * Each field refers to a shared GameAssets sprite, so the setters below change that asset for
     * every other user as well.
     */
    public static Sprite topPlayerSprite, bottomPlayerSprite, rightEnemySprite, leftEnemySprite, middleBar;
    public static Stopwatch tutorialTimer;
    JumpyGame game;
    Music music;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private TweenManager tweens;

    public TutorialScreen(JumpyGame game) {
        this.game = game;
        this.camera = game.camera;
        this.batch = game.batch;

        tweens = new TweenManager();
        tutorialTimer = new Stopwatch();
        tutorialTimer.reset();
        // Reset then start, so each construction's caption timing counts from zero.
        tutorialTimer.start();

        // Same band as in GameScreen: 12.8 high, from y 233.6 to 246.4, centred on 240.
        middleBar = GameAssets.dotSpriteB;
        middleBar.setPosition(0, 480.0f / 2 - 6.4f);
        middleBar.setSize(800.0f, 12.8f);
        middleBar.setOrigin(800.0f / 2, 6.4f);

        topPlayerSprite = GameAssets.aganSprite;
        topPlayerSprite.setSize(24, 24);
        topPlayerSprite.setOrigin(12, 12);
        // Starts above the bar at y 390; the timeline drops it to 246.4, the bar's top edge.
        topPlayerSprite.setPosition(376, 390);

        rightEnemySprite = GameAssets.enemy1Sprite;
        rightEnemySprite.setSize(36, 36);
        rightEnemySprite.setOrigin(18, 18);
        // Starts at x 800, the right edge of the 800-wide view, resting on the bar's top.
        rightEnemySprite.setPosition(800, 246.4f);

        bottomPlayerSprite = GameAssets.selinaSprite;
        bottomPlayerSprite.setSize(24, 24);
        bottomPlayerSprite.setOrigin(12, 12);
        // Starts below the view; the timeline raises it to y 209.6, where its top edge, 209.6 plus
        // 24, meets the bar's underside at 233.6.
        bottomPlayerSprite.setPosition(400, -36.4f);

        leftEnemySprite = GameAssets.enemy2Sprite;
        // The negative size makes the quad extend left and down from its position, so the image
        // appears mirrored, hanging under the bar at 233.6.
        leftEnemySprite.setSize(-36, -36);
        leftEnemySprite.setOrigin(18, 18);
        leftEnemySprite.setPosition(0, 233.6f);

        // Steps run in order. The top sprite lands, the right enemy approaches, then the top
        // sprite jumps to 376.4 and back while the enemy sweeps to -36 over 4 s. The bottom sprite
        // and left enemy repeat this below the bar. Both enemies then reset and approach together,
        // and both players jump while the enemies sweep past. After a 0.8 s pause the callback
        // starts the game. Type-1 target pairs use the same values as the setPosition calls.
        Timeline.createSequence().pushPause(0.5f).push(Tween.to(topPlayerSprite, 1, .6f).target(376f, 246.4f).ease(Sine.IN)).pushPause(0.5f).push(Tween.to(rightEnemySprite, 1, .6f).target(424.0f, 246.4f).ease(Quart.IN)).pushPause(2.5f).beginParallel()
                .push(Tween.to(topPlayerSprite, 1, .6f).target(376f, 376.4f).repeatYoyo(1, 0)).push(Tween.to(rightEnemySprite, 1, 4f).target(-36f, 246.4f).ease(Quart.IN)).end()
                .push(Tween.to(bottomPlayerSprite, 1, .6f).target(400f, 209.6f).ease(Quart.IN)).pushPause(0.5f).push(Tween.to(leftEnemySprite, 1, .6f).target(376f, 233.6f).ease(Quart.IN)).pushPause(2.5f).beginParallel()
                .push(Tween.to(bottomPlayerSprite, 1, .6f).target(400f, 79.600006f).repeatYoyo(1, 0)).pushPause(0.5f).push(Tween.to(leftEnemySprite, 1, 4f).target(800f, 233.6f).ease(Quart.IN)).end().beginParallel()
                .push(Tween.set(rightEnemySprite, 1).target(800f, 246.4f)).push(Tween.to(rightEnemySprite, 1, .6f).target(424.0f, 246.4f).ease(Quart.IN))
                .push(Tween.set(leftEnemySprite, 1).target(-36f, 233.6f)).push(Tween.to(leftEnemySprite, 1, .6f).target(376f, 233.6f).ease(Quart.IN)).end().pushPause(1f).beginParallel()
                .push(Tween.to(topPlayerSprite, 1, .6f).target(376f, 376.4f).repeatYoyo(1, 0)).push(Tween.to(rightEnemySprite, 1, 4f).target(0f, 246.4f).ease(Quart.IN))
                .push(Tween.to(bottomPlayerSprite, 1, .6f).target(400f, 79.600006f).repeatYoyo(1, 0)).push(Tween.to(leftEnemySprite, 1, 4f).target(800f, 233.6f).ease(Quart.IN)).end().pushPause(0.8f).setCallback(new StartGameCallback(this)).start(tweens);
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void hide() {
        // Killing the tweens also drops the timeline's pending callback once the screen is left.
        tutorialTimer.stop();
        if (Settings.music) {
            if (music.isPlaying()) {
                music.stop();
            }
        }
        tweens.killAll();
    }

    @Override
    public boolean keyDown(int keycode){
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE){
            // Returns false, so the key is not reported as handled.
            game.setScreen(new MainMenuScreen(game));
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character){
        return false;
    }

    @Override
    public boolean keyUp(int keycode){
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void pause() {
        // The timer stops here, and the timeline also halts because it advances only inside
        // render.
        tutorialTimer.stop();
        if (Settings.music) {
            if (music.isPlaying()) {
                music.pause();
            }
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        batch.begin();

        // Shown until the right enemy passes x 400 or 4.1 s elapse; its y tracks the top sprite
        // plus 230, so it moves with that sprite.
        if (rightEnemySprite.getX() > 400 && tutorialTimer.getElapsedMillis() < 4100) {
            GameAssets.introFont.drawWrapped(batch, "这是蝙蝠侠阿甘", 0, topPlayerSprite.getY() + 230, 800, BitmapFont.HAlignment.CENTER);
        }

        if (tutorialTimer.getElapsedMillis() > 4200 && tutorialTimer.getElapsedMillis() < 7200) {
            GameAssets.introFont.drawWrapped(batch, "点击屏幕上方控制他 \n 往上跳 躲避敌人", 0, topPlayerSprite.getY() + 230, 800, BitmapFont.HAlignment.CENTER);
        }

        // The left enemy starts at x 0, so this holds from the first frame until that enemy
        // crosses x 400 or 12 s pass. Its y is the bottom sprite's minus 130, below the view until
        // that sprite rises.
        if (leftEnemySprite.getX() < 400 && tutorialTimer.getElapsedMillis() < 12000) {
            GameAssets.introFont.drawWrapped(batch, "这是猫女selina", 0, bottomPlayerSprite.getY() - 130, 800, BitmapFont.HAlignment.CENTER);
        }

        if (tutorialTimer.getElapsedMillis() > 12000 && tutorialTimer.getElapsedMillis() < 16000) {
            GameAssets.introFont.drawWrapped(batch, "点击屏幕下方控制她 \n 往下跳", 0, bottomPlayerSprite.getY() - 130, 800, BitmapFont.HAlignment.CENTER);
        }

        if (tutorialTimer.getElapsedMillis() > 18000 && tutorialTimer.getElapsedMillis() < 21000) {
            GameAssets.introFont.drawWrapped(batch, "有的时候敌人会一起来", 0, topPlayerSprite.getY() + 230, 800, BitmapFont.HAlignment.CENTER);
        }

        if (tutorialTimer.getElapsedMillis() > 20000 && tutorialTimer.getElapsedMillis() < 24000) {
            // Placed at a fixed y of 100, since both players move during this step.
            GameAssets.introFont.drawWrapped(batch, "同时点击屏幕上下方 \n 进行躲避", 0, 100, 800, BitmapFont.HAlignment.CENTER);
        }

        if (tutorialTimer.getElapsedMillis() > 25000) {
            GameAssets.smallFont.drawWrapped(batch, "Good luck!", 0, 400.0f, 800, BitmapFont.HAlignment.CENTER);
        }

        // The bar is drawn first, and each enemy after its player, so enemies overlap players
        // where they meet.
        middleBar.draw(batch);

        topPlayerSprite.draw(batch);

        rightEnemySprite.draw(batch);

        bottomPlayerSprite.draw(batch);
        leftEnemySprite.draw(batch);

        // Updated after drawing, so new positions appear next frame; when due, the timeline's
        // callback fires from inside this call.
        tweens.update(delta);

        batch.end();

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {
        if (Settings.music) {
            music.play();
        }

        // Resumes the caption clock so it stays in step with the timeline.
        tutorialTimer.start();
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public void show() {
        if (Settings.music) {
            // music is assigned only when the setting is on at show time.
            music = GameAssets.introMusic;
            music.play();
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Touches do nothing, so the demonstration cannot be skipped by tapping.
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
