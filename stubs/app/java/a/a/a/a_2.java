// Stand-in for the obfuscated tween engine's Back equations (a.a.a.a_2): the served Universal Tween
// Engine's Back.OUT (ease out).
package a.a.a;

import aurelienribon.tweenengine.equations.Back;

public final class a_2 {
    public static final Back b = Back.OUT;
}
