package com.pom.jumpyrun.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Accessor for sprite alpha only. getValues reads alpha into values[0] and returns the count, and
 * setValues writes it back. The only known type is 0.
 */
public class SpriteAlphaAccessor implements TweenAccessor<Sprite> {
    /**
     * True when assertions are off. An unknown type then makes getValues return -1 and setValues do
     * nothing, instead of throwing AssertionError.
     */
    static boolean assertionsDisabled = (!SpriteAlphaAccessor.class.desiredAssertionStatus());

    @Override
    public final int getValues(Sprite sprite, int type, float[] values) {
        int count;
        switch (type) {
            case 0:
                values[0] = sprite.getColor().a;
                count = 1;
                break;
            default:
                count = -1;
                if (!assertionsDisabled) {
                    throw new AssertionError();
                }
                break;
        }
        return count;
    }

    @Override
    public final void setValues(Sprite sprite, int type, float[] values) {
        switch (type) {
            case 0:
                // Keeps red, green and blue and replaces only alpha.
                sprite.setColor(sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, values[0]);
                return;
            default:
                if (assertionsDisabled) {
                    return;
                }
                throw new AssertionError();
        }
    }
}
