// Stand-in for the obfuscated tween engine's TweenManager (a.a.o): the served Universal Tween
// Engine's manager under the names the screens call.
package a.a;

import aurelienribon.tweenengine.TweenManager;

public final class o extends TweenManager {
    public void a(float delta) {
        update(delta);
    }

    public void a() {
        killAll();
    }
}
