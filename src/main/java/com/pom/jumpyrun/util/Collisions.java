/*
 * Axis-aligned rectangle tests: containsPoint is inclusive on every edge, so a point on a border
 * counts, while overlaps uses strict comparisons, so rectangles that only touch do not overlap.
 */
package com.pom.jumpyrun.util;

import com.badlogic.gdx.math.Rectangle;

public final class Collisions {
    public static boolean containsPoint(Rectangle rect, float x, float y) {
        return rect.x <= x && rect.x + rect.width >= x && rect.y <= y && rect.y + rect.height >= y;
    }

    public static boolean overlaps(Rectangle rectangle1, Rectangle rectangle2) {
        return rectangle1.x < rectangle2.x + rectangle2.width && rectangle1.x + rectangle1.width > rectangle2.x && rectangle1.y < rectangle2.y + rectangle2.height && rectangle1.y + rectangle1.height > rectangle2.y;
    }
}
