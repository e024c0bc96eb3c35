/*
 * Player position is driven by velocity that the caller integrates: WorldUpdater turns gravity
 * into impulse, adds it to velocity, then calls update. update moves position by velocity times
 * delta and recentres a 0.75 square of bounds on it. die stops the player and marks it DYING. It
 * also saves and submits the run's time when that time beats the stored best for the current
 * GameScreen mode.
 */
package com.pom.jumpyrun.entities;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.pom.jumpyrun.JumpyGame;
import com.pom.jumpyrun.R;
import com.pom.jumpyrun.assets.GameAssets;
import com.pom.jumpyrun.util.Settings;
import com.pom.jumpyrun.menu.GameScreen;

public final class Player {

    /**
     * position is held by reference, so update moves the caller's vector. state starts FLYING
     * while onGround starts true.
     */
    public Player(Vector2 position) {
        impulse = new Vector2();
        bounds = new Rectangle();
        onGround = true;
        state = PlayerState.FLYING;
        jumpHeld = false;
        velocity = new Vector2();
        this.position = position;
        bounds.height = 0.75F;
        bounds.width = 0.75F;
        elapsed = 0.0F;
    }

    public final Vector2 getImpulse() {
        return this.impulse;
    }

    public final void update(float delta) {
        // cpy keeps velocity itself unscaled. For example, velocity (0,-6) at delta 0.1 moves
        // position by (0,-0.6).
        position.add(velocity.cpy().scl(delta));
        // 0.375 is half the 0.75 bounds size, so bounds stay centred on position.
        bounds.x = position.x - 0.375F;
        bounds.y = position.y - 0.375F;
        elapsed += delta;
    }

    public final void setPosition(Vector2 position) {
        this.position = position;
    }

    public final void setState(PlayerState state) {
        this.state = state;
    }

    public final void setJumpHeld(boolean jumpHeld) {
        this.jumpHeld = jumpHeld;
    }

    public final Rectangle getBounds() {
        return bounds;
    }

    public final Vector2 getPosition() {
        return position;
    }

    public final PlayerState getState() {
        return state;
    }

    public final Vector2 getVelocity() {
        return velocity;
    }

    public static float jumpSpeed = 25.0F;
    /**
     * WorldUpdater reads this each frame and applies it downward to the top player and upward to
     * the bottom one.
     */
    public static float gravity = 56.0F;
    Vector2 impulse;
    Rectangle bounds;
    Vector2 position;
    boolean onGround;
    PlayerState state;
    boolean jumpHeld;
    Vector2 velocity;
    float elapsed;

    public final void die() {
        GameAssets.playSound(GameAssets.explosionSound);
        velocity.set(0.0F, 0.0F);
        state = PlayerState.DYING;
        elapsed = 0.0F;
        // store and submit a new best score for the current game mode
        switch(GameScreen.mode) {
            // default covers every mode other than 2 and 3. The elapsed value is compared before
            // the int cast, so 45300 ms beats a best of 40000 and replaces it, while an equal time
            // does not.
            default:
                if(GameScreen.score.getElapsedMillis() > Settings.highScore) {
                    Settings.highScore = (int)GameScreen.score.getElapsedMillis();
                    Settings.saveHighScore();
                    JumpyGame.services.submitScore(R.string.leaderboard_normal, (int)GameScreen.score.getElapsedMillis());
                }
                break;
            case 2:
                if(GameScreen.score.getElapsedMillis() > Settings.bestTime2) {
                    Settings.bestTime2 = (int)GameScreen.score.getElapsedMillis();
                    Settings.saveBestTime2();
                    JumpyGame.services.submitScore(R.string.leaderboard_reverse, (int)GameScreen.score.getElapsedMillis());
                    break;
                }
                break;
            case 3:
                if(GameScreen.score.getElapsedMillis() > Settings.bestTime3) {
                    Settings.bestTime3 = (int)GameScreen.score.getElapsedMillis();
                    Settings.saveBestTime3();
                    JumpyGame.services.submitScore(R.string.leaderboard_mixed, (int)GameScreen.score.getElapsedMillis());
                    break;
                }
                break;
        }

    }
}
