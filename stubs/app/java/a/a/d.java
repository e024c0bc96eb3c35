// Stand-in for the obfuscated tween engine's Timeline (a.a.d): builds a Timeline of the served
// Universal Tween Engine.
package a.a;

import aurelienribon.tweenengine.Timeline;

public final class d {
    private final Timeline timeline;

    private d(Timeline timeline) {
        this.timeline = timeline;
    }

    public static d o() {
        return new d(Timeline.createSequence());
    }

    public static d p() {
        return new d(Timeline.createParallel());
    }

    public d q() {
        timeline.beginParallel();
        return this;
    }

    public d r() {
        timeline.end();
        return this;
    }

    public d a(i tween) {
        timeline.push(tween.tween);
        return this;
    }

    public d d(float seconds) {
        timeline.pushPause(seconds);
        return this;
    }

    public d a(float delay) {
        timeline.delay(delay);
        return this;
    }

    /** -1 repeats forever. */
    public d a(int times) {
        timeline.repeat(times, 0);
        return this;
    }

    /** Runs when the whole timeline completes. */
    public d a(m callback) {
        timeline.setCallback(callback);
        return this;
    }

    public void a(o manager) {
        timeline.start(manager);
    }
}
