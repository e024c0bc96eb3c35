// Stand-in for the obfuscated tween engine's Quart equations (a.a.a.i): the served Universal Tween
// Engine's Quart.IN (ease in).
package a.a.a;

import aurelienribon.tweenengine.equations.Quart;

public final class i {
    public static final Quart a = Quart.IN;
}
