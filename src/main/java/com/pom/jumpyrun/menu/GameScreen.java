/*
 * Runs one round of the two-player jumping game and its restart loop, acting as both the libGDX
 * screen and its own input processor. Touches and the SPACE key set a player's vertical velocity
 * directly when that player's ready flag allows it. Render re-arms a flag whenever that player's
 * vertical velocity reads exactly zero. Each frame, render advances the world unless the state is
 * 2 or 3, steps the int state machine, then draws state-specific text over the world renderer's
 * output. The static state, timers and reversed flag are public, and the tween manager drives the
 * game-over drop and the blinking prompt.
 */
package com.pom.jumpyrun.menu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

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
import com.badlogic.gdx.math.Vector3;
import com.pom.jumpyrun.JumpyGame;
import com.pom.jumpyrun.MainActivity;
import com.pom.jumpyrun.assets.GameAssets;
import com.pom.jumpyrun.logic.WorldUpdater;
import com.pom.jumpyrun.entities.GameWorld;
import com.pom.jumpyrun.entities.Player;
import com.pom.jumpyrun.entities.PlayerState;
import com.pom.jumpyrun.render.GameRenderer;
import com.pom.jumpyrun.util.Settings;
import com.pom.jumpyrun.util.Stopwatch;

public final class GameScreen implements InputProcessor, Screen {
    private static final int PLAY = 1;
    private static final int GAMEOVER = 4;
    private static final float WORLD_HEIGHT = 480.0f;
    /**
     * Values used here: 1 is play, 2 is the halt set in mixed mode, 3 is paused and 4 is game
     * over; StartGameCallback also writes it.
     */
    public static int state;
    /**
     * Counts play time; it is what gets drawn and compared against the saved bests. All three
     * timers are recreated by each constructor call.
     */
    public static Stopwatch score;
    public static Stopwatch gameOverTimer;
    public static Stopwatch elapsedTimer;
    public static boolean reversed = false;
    /**
     * Chooses the touch handler: 2 goes to reverseTouch, 3 goes to mixedTouch, and any other value
     * uses the default branch of touchDown; 3 also enables the 20-second halts.
     */
    public static int mode = 1; //1为默认模式，2为反向模式，3为混合模式
    private static final float CAM_WIDTH = 800f;
    private static final float CAM_HEIGHT = 480f;
    Music music;
    /**
     * A jump is allowed only while the flag is true; a jump, any touchUp and a SPACE keyUp clear
     * it, and render sets it again when that player's vertical velocity is zero.
     */
    boolean bottomReady = true;
    boolean topReady = true;
    /**
     * Number of 20-second marks already acted on in mixed mode; reset to 0 on restart.
     */
    int modeSwitches = 0;
    JumpyGame game;
    OrthographicCamera camera;
    private SpriteBatch batch;
    private TweenManager tweens;
    int gamesPlayed;
    private GameWorld world;
    private GameRenderer renderer;
    private WorldUpdater updater;
    Player topPlayer;
    Player bottomPlayer;
    Vector3 touchPoint;
    /**
     * Each guards a tween so it is started once per game over; the restart branch sets both back
     * to true.
     */
    private boolean gameOverTweenPending, tapPromptPending;
    Sprite middleBar; // separates the two players
    Sprite gameOverSprite;

    /**
     * Borrows the game's shared camera and batch, builds the world with its renderer and updater,
     * and registers this screen for input with the back key caught, so BACK reaches keyDown
     * instead of leaving the app.
     */
    public GameScreen(JumpyGame game) {
        this.game = game;
        camera = game.camera;
        batch = game.batch;

        tweens = new TweenManager();
        modeSwitches = 0;
        gamesPlayed = 0;
        reversed = false;
        GameAssets.playSound(GameAssets.scratchSound);
        world = new GameWorld();
        renderer = new GameRenderer(world);
        updater = new WorldUpdater(world);

        topPlayer = world.getPlayer1();
        bottomPlayer = world.getPlayer2();
        gameOverTimer = new Stopwatch();
        score = new Stopwatch();
        elapsedTimer = new Stopwatch();
        touchPoint = new Vector3();

        state = PLAY;

        gameOverTweenPending = true;
        tapPromptPending = true;

        // middleBar refers to the shared GameAssets sprite, so these setters change it for every
        // user: a band from y 233.6 to 246.4, centred on 240.
        middleBar = GameAssets.dotSpriteB;
        middleBar.setPosition(0, WORLD_HEIGHT / 2 - 6.4f);
        middleBar.setSize(CAM_WIDTH, 12.8f);
        middleBar.setOrigin(CAM_WIDTH / 2, 6.4f);

        gameOverSprite = GameAssets.dotSpriteC;
        gameOverSprite.setAlpha(1f);
        // Same pair the game-over drop tween sets before moving it by -200.
        gameOverSprite.setPosition(-10, 500);

        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Mode 2 mapping, the mirror of the default: upper half of the screen (input Y grows downward)
     * drives the bottom player, lower half drives the top player.
     */
    private void reverseTouch() {
        for (int i = 0; i < 2; i++) {
            if (Gdx.input.isTouched(i) && state == PLAY) {
                if (Gdx.input.getY(i) <= Gdx.graphics.getHeight() / 2) {
                    if (bottomReady) {
                        bottomPlayer.getVelocity().y = -1 * Player.jumpSpeed;
                        GameAssets.playSound(GameAssets.chunkSound);
                        bottomReady = false;
                    }
                } else {
                    if (topReady) {
                        topPlayer.getVelocity().y = Player.jumpSpeed;
                        GameAssets.playSound(GameAssets.jumpSound);

                        topReady = false;
                    }
                }
            }
        }
    }

    /**
     * Behaves like the default mapping while reversed is false and like reverseTouch while it is
     * true; each player still jumps at most once per re-arm.
     */
    private void mixedTouch() {
        for (int i = 0; i < 2; i++) {
            if (Gdx.input.isTouched(i) && state == PLAY) {
                if (Gdx.input.getY(i) <= Gdx.graphics.getHeight() / 2) {
                    if (!reversed) {
                        if (topReady) {
                            topPlayer.getVelocity().y = Player.jumpSpeed;
                            GameAssets.playSound(GameAssets.jumpSound);
                            topReady = false;
                        }
                    } else {
                        if (bottomReady) {
                            bottomPlayer.getVelocity().y = Player.jumpSpeed * -1;
                            GameAssets.playSound(GameAssets.chunkSound);
                            bottomReady = false;
                        }
                    }
                } else {
                    if (!reversed) {
                        if (bottomReady) {
                            bottomPlayer.getVelocity().y = Player.jumpSpeed * -1;
                            GameAssets.playSound(GameAssets.chunkSound);
                            bottomReady = false;
                        }
                    } else {
                        if (topReady) {
                            topPlayer.getVelocity().y = Player.jumpSpeed;
                            GameAssets.playSound(GameAssets.jumpSound);
                            topReady = false;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void hide() {
        if (Settings.music) {
            if (music.isPlaying()) {
                music.stop();
            }
        }
        // Kills the running game-over tweens, including the endless prompt blink.
        tweens.killAll();
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            game.setScreen(new MainMenuScreen(game));
            MainActivity.instance.handler.sendEmptyMessage(6);
        }

        // SPACE drives only the bottom player. Like a touch, it is re-armed only on landing.
        if (keycode == Input.Keys.SPACE) {
            if (bottomReady) {
                bottomPlayer.getVelocity().y = -Player.jumpSpeed;
                Gdx.app.log("SPACE DWON", "");
                bottomReady = false;
            }

        }

        // Every key is reported as handled.
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        if (keycode == Input.Keys.SPACE) {
            Gdx.app.log("SPACE UP", "");

            // Releasing SPACE disarms the bottom player even if no jump happened; render re-arms
            // it at zero velocity.
            bottomReady = false;

        }

        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void pause() {
        score.stop();
        world.updateTimer();

        // Only play becomes pause; a game over or halt keeps its state.
        if (state == PLAY) {
            state = 3;
        }

        if (Settings.music) {
            if (music.isPlaying()) {
                music.pause();
            }
        }

    }

    @Override
    public void render(float delta) {
        // States 2 and 3 freeze the world: no updater step and no world update.
        if (state != 2 && state != 3) {
            updater.update(delta);
            world.updateGameWorld();
        }

        switch (state) {
            case PLAY:
                // Exact zero is the re-arm test, so a player is ready again on the first frame its
                // vertical velocity is zero.
                if (topPlayer.getVelocity().y == 0) {
                    topReady = true;
                }

                if (bottomPlayer.getVelocity().y == 0) {
                    bottomReady = true;
                }

                // Runs every play frame, so the stopwatch resumes after a pause returns to state
                // 1.
                score.start();

                // Either player dying ends the round for both.
                if (topPlayer.getState() == PlayerState.DYING ||
                        bottomPlayer.getState() == PlayerState.DYING) {
                    state = GAMEOVER;
                }

                // halt play after every 20 seconds in mixed mode
                if (mode == 3 && modeSwitches != score.getElapsedMillis() / 20000) {
                    // The counter follows the 20-second marks: at 20500 ms the whole-number
                    // quotient 1 no longer matches 0, so the counter goes to 1, the score stops
                    // and the state becomes 2. Neither switch has a case for 2, so afterwards only
                    // the world renderer draws.
                    modeSwitches++;
                    score.stop();
                    world.updateTimer();
                    state = 2;
                }

                break;

            case 3:
                score.stop();

                // In pause, any new tap resumes play.
                if (Gdx.input.justTouched()) {
                    state = PLAY;
                }
                break;

            case GAMEOVER:
                score.stop();
                gameOverTimer.start();
                // Taps in the first 1200 ms of game over are ignored; the prompt appears at the
                // same threshold.
                if (gameOverTimer.getElapsedMillis() > 1200 && Gdx.input.justTouched()) {
                    // Restore the sprite and the small font's colour to their constructor values,
                    // since the font copies the sprite's colour during game over. The endless
                    // tap-prompt blink ends here, so each game over starts only its own.
                    tweens.killAll();
                    gameOverSprite.setPosition(-10, 500);
                    gameOverSprite.setAlpha(1f);
                    GameAssets.smallFont.setColor(gameOverSprite.getColor());

                    state = PLAY;

                    topPlayer.setState(PlayerState.IDLE);
                    bottomPlayer.setState(PlayerState.IDLE);
                    // The world is reset after both players are set idle, and the flags, counters
                    // and score are reset so the next round starts at zero in normal orientation.
                    world.resetGameWorld();

                    topReady = true;
                    bottomReady = true;
                    gamesPlayed++;
                    gameOverTweenPending = true;
                    tapPromptPending = true;
                    score.reset();
                    score.start();
                    modeSwitches = 0;
                    reversed = false;

                    // Stop and reset so the next game over counts its 1200 ms from zero.
                    gameOverTimer.stop();
                    gameOverTimer.reset();
                }
                break;
        }

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderer.render();

        // Tweens advance before drawing, so text placed from gameOverSprite uses this frame's
        // values.
        tweens.update(delta);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        switch (state) {
            case PLAY:
                GameAssets.smallFont.draw(batch, score.toString(), 360, 60);
                // 简陋的引导
                if (mode == 2 && score.getElapsedMillis() < 3000) {
                    // Mode hints show only during the first 3000 ms of score time.
                    GameAssets.introFont.drawWrapped(batch, "反向模式\n控制颠倒", 0, CAM_HEIGHT - 10, CAM_WIDTH, BitmapFont.HAlignment.CENTER);
                }

                if (mode == 3 && score.getElapsedMillis() < 3000) {
                    GameAssets.introFont.drawWrapped(batch, "混合模式\n每隔20秒控制颠倒", 0, CAM_HEIGHT - 10, CAM_WIDTH, BitmapFont.HAlignment.CENTER);
                }

                break;

            case 3:
                GameAssets.normalFont.draw(batch, score.toString(), 360, 60);
                GameAssets.smallFont.draw(batch, "tap to play", 330, CAM_HEIGHT / 2 - 10);
                break;

            case GAMEOVER:

                // The heading's y follows gameOverSprite, so it moves with the drop tween.
                GameAssets.normalFont.draw(batch, "Game Over",
                                           270, gameOverSprite.getY());

                // Each mode has its own best: bestTime2 for 2, bestTime3 for 3, and highScore for
                // every other mode.
                switch (mode) {
                    case 2:
                        if (score.getElapsedMillis() > Settings.bestTime2) {
                            GameAssets.smallFont.draw(batch, "New Best", 335, 100);
                        }
                        break;

                    case 3:
                        if (score.getElapsedMillis() > Settings.bestTime3) {
                            GameAssets.smallFont.draw(batch, "New Best", 335, 100);
                        }
                        break;

                    default:
                        if (score.getElapsedMillis() > Settings.highScore) {
                            GameAssets.smallFont.draw(batch, "New Best", 335, 100);
                        }
                        break;

                }

                if (gameOverTimer.getElapsedMillis() > 1200) {
                    GameAssets.smallFont.draw(batch, "tap to play", 330, CAM_HEIGHT / 2 - 10);

                    // The colour is copied after the prompt is drawn, so the prompt uses last
                    // frame's colour and the score below uses this frame's.
                    GameAssets.smallFont.setColor(gameOverSprite.getColor());

                    if (tapPromptPending) {
                        // Sets tween type 5 on gameOverSprite to 1, then tweens it to 0.2 over 0.8
                        // s, repeating without end until killAll.
                        Timeline.createSequence().beginParallel().push(Tween.set(gameOverSprite, 5).target(1f))
                                .push(Tween.to(gameOverSprite, 5, 0.8f).target(0.2f)).repeat(Tween.INFINITY, 0).end().start(tweens);
                        tapPromptPending = false;
                    }
                }

                // Drawn in smallFont, whose colour was just taken from gameOverSprite once the
                // prompt shows.
                GameAssets.smallFont.draw(batch, score.toString(), 360, 60);

                if (gameOverTweenPending) {
                    // Resets the sprite to (-10, 500), then moves it by (0, -200) over 0.3 s with
                    // a Back.OUT overshoot, ending near y 300.
                    Timeline.createParallel().push(Tween.set(gameOverSprite, 2).target(-10f, 500f))
                            .push(Tween.to(gameOverSprite, 2, 0.3f).targetRelative(0f, -200f).ease(Back.OUT)).delay(0f).start(tweens);
                    gameOverTweenPending = false;
                }

                break;
        }

        batch.end();

    }

    @Override
    public void resize(int w, int h) {
    }

    @Override
    public void resume() {
        if (Settings.music) {
            music.play();
        }


    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public void show() {
        if (Settings.music) {

            // music is assigned only when the setting is on at show time.
            music = GameAssets.gameMusic;
            music.play();
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        Gdx.app.log("GameScreen:", "touchDown");
        switch (mode) {
            // Default mapping, used for mode 1 and any value other than 2 or 3: upper half drives
            // the top player upward, lower half drives the bottom player downward.
            default:
                // Both pointers 0 and 1 are checked on every touchDown, so a second finger can
                // trigger both players; the ready flags stop repeat jumps.
                for (int i = 0; i < 2; i++) {
                    if (Gdx.input.isTouched(i) && state == PLAY) {
                        Gdx.app.log("GameScreen", "touchDownNormal");
                        if (Gdx.input.getY(i) <= Gdx.graphics.getHeight() / 2) {
                            Gdx.app.log("GameScreen", "" + topReady);
                            if (topReady) {
                                Gdx.app.log("GameScreen", "fiytop");
                                topPlayer.getVelocity().y = Player.jumpSpeed;
                                GameAssets.playSound(GameAssets.jumpSound);
                                topReady = false;
                            }
                        } else {
                            Gdx.app.log("GameScreen", "" + bottomReady);
                            if (bottomReady) {
                                Gdx.app.log("GameScreen", "fiybottom");
                                bottomPlayer.getVelocity().y = -1 * Player.jumpSpeed;
                                GameAssets.playSound(GameAssets.chunkSound);
                                bottomReady = false;
                            }

                        }
                    }
                }

                break;

            case 2:
                reverseTouch();
                break;

            case 3:
                mixedTouch();
                break;

        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        Gdx.app.log("touchUp", "" + topReady);
        Gdx.app.log("touchUp", "" + bottomReady);
        // Any finger lifting disarms both players, not only the one under that pointer.
        topReady = false;
        bottomReady = false;
        return false;
    }

}
