// Stand-in for the obfuscated tween engine's Sine equations (a.a.a.k): the served Universal Tween
// Engine's Sine.IN (ease in).
package a.a.a;

import aurelienribon.tweenengine.equations.Sine;

public final class k {
    public static final Sine a = Sine.IN;
}
