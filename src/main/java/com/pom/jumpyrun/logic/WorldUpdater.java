package com.pom.jumpyrun.logic;

import com.pom.jumpyrun.entities.FallingBlock;
import com.pom.jumpyrun.entities.GameWorld;
import com.pom.jumpyrun.entities.Player;
import com.pom.jumpyrun.entities.RisingBlock;

public final class WorldUpdater {
    public WorldUpdater(GameWorld gameWorld) {
        world = gameWorld;
        lowerPlayer = gameWorld.getPlayer1();
        upperPlayer = gameWorld.getPlayer2();
    }

    /**
     * Velocity changes before the players move, so the pull acts on this frame's position.
     */
    public final void update(float delta) {
        // -1 means no pointer is down.
        if(touchPointer == -1) {
            lowerPlayer.setJumpHeld(false);
        } else {
            lowerPlayer.setJumpHeld(true);
        }

        // the lower player is pulled down, the upper player is pulled up
        lowerPlayer.getImpulse().y = -lowerPlayer.trackOffset;
        // y is reset before scaling: trackOffset 56 at delta 1/60 adds about 0.93 to velocity.y
        // per frame.
        lowerPlayer.getImpulse().scl(delta);
        lowerPlayer.getVelocity().add(lowerPlayer.getImpulse().x, lowerPlayer.getImpulse().y);
        upperPlayer.getImpulse().y = upperPlayer.trackOffset;
        upperPlayer.getImpulse().scl(delta);
        upperPlayer.getVelocity().add(upperPlayer.getImpulse().x, upperPlayer.getImpulse().y);
        lowerPlayer.update(delta);
        upperPlayer.update(delta);

        for(FallingBlock hazard : world.getHazards()) {
            hazard.update(delta);
        }

        for(RisingBlock projectile : world.getProjectiles()) {
            projectile.update(delta);
        }

    }

    int touchPointer = -1;
    boolean active = true;
    private GameWorld world;
    private Player lowerPlayer;
    private Player upperPlayer;
}
