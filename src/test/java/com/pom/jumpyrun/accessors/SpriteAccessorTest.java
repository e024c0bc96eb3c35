/*
 * Checks that SpriteAccessor's tween types 5 and 6 set a sprite's alpha and its red, green and
 * blue.
 */
package com.pom.jumpyrun.accessors;

import static org.junit.Assert.assertArrayEquals;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;

public class SpriteAccessorTest {
    @Test
    public void alphaAndRgbTweensReachTheDrawnSprite() {
        Sprite sprite = new Sprite();
        SpriteAccessor accessor = new SpriteAccessor();
        accessor.setValues(sprite, 5, new float[] {0.2f});
        // Setting the three colour values afterwards still leaves the alpha from type 5 at 0.2.
        accessor.setValues(sprite, 6, new float[] {0.4f, 0.6f, 0.8f});
        float[] drawn = {sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, sprite.getColor().a};
        assertArrayEquals(new float[] {0.4f, 0.6f, 0.8f, 0.2f}, drawn, 0.01f);
    }
}
