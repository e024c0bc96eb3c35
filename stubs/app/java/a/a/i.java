// Stand-in for the obfuscated tween engine's Tween (a.a.i): builds a Tween of the served Universal
// Tween Engine.
package a.a;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;

public final class i {
    final Tween tween;

    private i(Tween tween) {
        this.tween = tween;
    }

    /** Sets the values at once when reached. */
    public static i a(Object target, int type) {
        return new i(Tween.set(target, type));
    }

    public static i a(Object target, int type, float duration) {
        return new i(Tween.to(target, type, duration));
    }

    public i a(float x, float y) {
        tween.target(x, y);
        return this;
    }

    public i d(float value) {
        tween.target(value);
        return this;
    }

    /** Target relative to the values read when the tween starts. */
    public i b(float dx, float dy) {
        tween.targetRelative(dx, dy);
        return this;
    }

    public i a(TweenEquation ease) {
        tween.ease(ease);
        return this;
    }

    /** Plays back and forth: 1 goes to the target and back once. */
    public i a(int times) {
        tween.repeatYoyo(times, 0);
        return this;
    }
}
