/*
 * Advances one frame of the world. It mirrors the pointer state into the top player's jump flag
 * and applies gravity to the two players in opposite directions. It then moves both players and
 * updates every hazard and projectile in the GameWorld.
 */
package com.pom.jumpyrun.logic;

import com.pom.jumpyrun.entities.FallingBlock;
import com.pom.jumpyrun.entities.GameWorld;
import com.pom.jumpyrun.entities.Player;
import com.pom.jumpyrun.entities.RisingBlock;

public final class WorldUpdater {
    public WorldUpdater(GameWorld gameWorld) {
        world = gameWorld;
        topPlayer = gameWorld.getPlayer1();
        bottomPlayer = gameWorld.getPlayer2();
    }

    public final void update(float delta) {
        // A touchPointer of -1 means no pointer is down; any other value holds jump.
        if(touchPointer == -1) {
            topPlayer.setJumpHeld(false);
        } else {
            topPlayer.setJumpHeld(true);
        }

        // the top player is pulled down, the bottom player is pulled up
        topPlayer.getImpulse().y = -Player.gravity;
        // y is reset before scaling: gravity 56 at delta 1/60 adds about 0.93 to velocity.y
        // per frame.
        topPlayer.getImpulse().scl(delta);
        topPlayer.getVelocity().add(topPlayer.getImpulse().x, topPlayer.getImpulse().y);
        bottomPlayer.getImpulse().y = Player.gravity;
        bottomPlayer.getImpulse().scl(delta);
        bottomPlayer.getVelocity().add(bottomPlayer.getImpulse().x, bottomPlayer.getImpulse().y);
        // Velocities change before positions, so this frame's gravity already affects this frame's
        // movement.
        topPlayer.update(delta);
        bottomPlayer.update(delta);

        for(FallingBlock hazard : world.getHazards()) {
            hazard.update(delta);
        }

        for(RisingBlock projectile : world.getProjectiles()) {
            projectile.update(delta);
        }

    }

    /**
     * Starts at -1, so jump is not held until a pointer is recorded.
     */
    int touchPointer = -1;
    boolean active = true;
    private GameWorld world;
    private Player topPlayer;
    private Player bottomPlayer;
}
