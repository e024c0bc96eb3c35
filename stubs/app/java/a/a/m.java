// Stand-in for the obfuscated tween engine's callback interface (a.a.m): a TweenCallback of the
// served Universal Tween Engine that runs a() when its timeline completes.
package a.a;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public interface m extends TweenCallback {
    void a();

    @Override
    default void onEvent(int type, BaseTween<?> source) {
        a();
    }
}
