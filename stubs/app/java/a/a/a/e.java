// Stand-in for the obfuscated tween engine's Elastic equations (a.a.a.e): the served Universal Tween
// Engine's Elastic.OUT (ease out).
package a.a.a;

import aurelienribon.tweenengine.equations.Elastic;

public final class e {
    public static final Elastic b = Elastic.OUT;
}
