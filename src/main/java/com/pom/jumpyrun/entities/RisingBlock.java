/*
 * Models a rectangle that moves only along x by speedX, with bounds recentred on position after
 * each update.
 */
package com.pom.jumpyrun.entities;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public final class RisingBlock {
    public RisingBlock(Vector2 position, float width, float height, float speedX, boolean active) {
        bounds = new Rectangle();
        this.position = new Vector2();
        age = 0.0F;
        velocity = new Vector2();
        this.width = width;
        this.height = height;
        // position is kept by reference, so update also moves the caller's vector. velocity.y
        // stays 0.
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
        position.add(velocity.cpy().scl(delta));
        // Centring means width 4 at x 10 gives bounds.x 8. Until the first update, bounds remain
        // at the origin.
        bounds.x = position.x - width / 2.0F;
        bounds.y = position.y - height / 2.0F;
        age += delta;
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
    float width;
    float height;
    boolean active;
    public static float riseSpeed = 8.0F;
}
