package com.pom.jumpyrun.accessors;

import a.a.l;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Accessor for sprite alpha only. a reads alpha into values[0] and returns the count, and b writes
 * it back. The only known type is 0.
 */
public class SpriteAlphaAccessor implements l {
    /**
     * True when assertions are off. An unknown type then makes a return -1 and b do nothing,
     * instead of throwing AssertionError.
     */
    static boolean assertionsDisabled = (!SpriteAlphaAccessor.class.desiredAssertionStatus());

    @Override
    public final int a(Object obj, int type, float[] values) {
        int count;
        Sprite sprite = (Sprite) obj;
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
    public final void b(Object obj, int type, float[] values) {
        Sprite sprite = (Sprite) obj;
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
