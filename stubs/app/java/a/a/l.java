// Stand-in for the obfuscated tween engine's accessor interface (a.a.l): a TweenAccessor of the
// served Universal Tween Engine that reads through a and writes through b.
package a.a;

import aurelienribon.tweenengine.TweenAccessor;

public interface l extends TweenAccessor<Object> {
    int a(Object target, int type, float[] values);

    void b(Object target, int type, float[] values);

    @Override
    default int getValues(Object target, int type, float[] values) {
        return a(target, type, values);
    }

    @Override
    default void setValues(Object target, int type, float[] values) {
        b(target, type, values);
    }
}
