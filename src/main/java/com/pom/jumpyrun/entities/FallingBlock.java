/*
 * Models a rectangle that moves along x and carries centred collision bounds. update advances
 * position by velocity times delta and then recentres bounds on the new position.
 */
package com.pom.jumpyrun.entities;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public final class FallingBlock {
    public FallingBlock(Vector2 position, float width, float height, float speedX, boolean active) {
        bounds = new Rectangle();
        this.position = new Vector2();
        age = 0.0F;
        velocity = new Vector2();
        this.width = width;
        this.height = height;
        // position is kept by reference and replaces the fresh vector above, so update also moves
        // the caller's Vector2. Only velocity.x is set, so velocity.y stays 0.
        this.position = position;
        bounds.width = width;
        bounds.height = height;
        velocity.x = speedX;
        this.active = active;
    }

    public final Rectangle getBounds() {
        return this.bounds;
    }

    public final void update(float delta) {
        this.position.add(velocity.cpy().scl(delta));
        // Bounds are centred on position. For example, width 2 at x 5 gives bounds.x 4. Until the
        // first update, bounds sit at the origin.
        bounds.x = this.position.x - this.width / 2.0F;
        bounds.y = this.position.y - this.height / 2.0F;
        this.age += delta;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final Vector2 getPosition() {
        return this.position;
    }

    Rectangle bounds;
    Vector2 position;
    float age;
    Vector2 velocity;
    public static float fallSpeed = -8.0F;
    float width;
    float height;
    boolean active;
}
