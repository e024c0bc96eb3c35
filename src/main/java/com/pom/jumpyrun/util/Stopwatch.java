/*
 * Measures wall-clock time over any number of start and stop pairs, adding each finished span to
 * elapsedMillis; while running, the current span is added on each read. reset clears the total and
 * stops the watch, and toString shows the total as seconds and tenths.
 */
package com.pom.jumpyrun.util;

import java.util.Locale;

public final class Stopwatch {
    private long startMillis;
    private boolean running = false;
    private long elapsedMillis = 0;
    private Object[] formatArgs = new Object[2];

    public final long getElapsedMillis() {
        if (running) {
            // With 1200 ms banked and a restart 300 ms ago, this returns 1500.
            return (System.currentTimeMillis() - startMillis) + elapsedMillis;
        }
        return this.elapsedMillis;
    }

    public final Stopwatch reset() {
        running = false;
        elapsedMillis = 0;
        return this;
    }

    public final Stopwatch start() {
        if (!running) {
            running = true;
            startMillis = System.currentTimeMillis();
        }
        return this;
    }

    public final Stopwatch stop() {
        if (running) {
            elapsedMillis += System.currentTimeMillis() - startMillis;
            running = false;
        }
        return this;
    }

    @Override
    public final String toString() {
        // The int cast wraps once the total passes 2147483647 ms.
        int millis = (int) this.getElapsedMillis();
        // Read once, so while running the seconds and tenths come from the same moment.
        int seconds = millis / 1000;
        int tenths = millis % 1000 / 100;

        this.formatArgs[0] = seconds;
        this.formatArgs[1] = tenths;
        // Locale.US keeps the digits ASCII, e.g. 12345 gives "12.3".
        return String.format(Locale.US, "%02d.%d", this.formatArgs);
    }
}
