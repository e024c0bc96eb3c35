/*
 * Lets the tween engine read and write a Sprite's position, center, scale, rotation, alpha or RGB
 * tint as float arrays picked by a type number. getValues fills the array and returns how many
 * slots it used, and setValues writes the same slots back, so both switches must keep matching
 * type numbers and slot order.
 */
package com.pom.jumpyrun.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {
    /**
     * When false, an unknown type throws AssertionError in both methods; when true, getValues
     * returns -1 and setValues ignores the call.
     */
    static boolean assertionsDisabled = (!SpriteAlphaAccessor.class.desiredAssertionStatus());

    // types: 1 position, 2 center, 3 scale, 4 rotation, 5 alpha, 6 rgb
    @Override
    public final int getValues(Sprite sprite, int type, float[] values) {
        int count;
        // The array needs at least three slots, because type 6 writes values[0] through values[2].
        switch (type) {
            case 1:
                values[0] = sprite.getX();
                values[1] = sprite.getY();
                count = 2;
                break;
            case 2:
                // Center is the corner plus half the size: a sprite at x 10 with width 40 reports
                // 30, and setValues subtracts the same half, so writing 30 puts x back at 10.
                values[0] = sprite.getX() + (sprite.getWidth() / 2.0f);
                values[1] = sprite.getY() + (sprite.getHeight() / 2.0f);
                count = 2;
                break;
            case 3:
                values[0] = sprite.getScaleX();
                values[1] = sprite.getScaleY();
                count = 2;
                break;
            case 4:
                values[0] = sprite.getRotation();
                count = 1;
                break;
            case 5:
                values[0] = sprite.getColor().a;
                count = 1;
                break;
            case 6:
                values[0] = sprite.getColor().r;
                values[1] = sprite.getColor().g;
                values[2] = sprite.getColor().b;
                count = 3;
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
            case 1:
                sprite.setX(values[0]);
                sprite.setY(values[1]);
                return;
            case 2:
                sprite.setX(values[0] - (sprite.getWidth() / 2.0f));
                sprite.setY(values[1] - (sprite.getHeight() / 2.0f));
                return;
            case 3:
                sprite.setScale(values[0], values[1]);
                return;
            case 4:
                sprite.setRotation(values[0]);
                return;
            case 5:
                // Rebuilds the color from the current red, green and blue so only alpha changes;
                // type 6 below does the reverse and keeps alpha.
                sprite.setColor(sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, values[0]);
                return;
            case 6:
                sprite.setColor(values[0], values[1], values[2], sprite.getColor().a);
                return;
            default:
                if (assertionsDisabled) {
                    return;
                }
                throw new AssertionError();
        }
    }
}
