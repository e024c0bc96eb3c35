/*
 * Checks that Stopwatch counts time only while running, keeps its first start time, and resets to
 * zero.
 */
package com.pom.jumpyrun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StopwatchTest {
    @Test
    public void timeAddsUpOnlyWhileRunningAndASecondStartKeepsTheFirst() throws Exception {
        Stopwatch watch = new Stopwatch().start();
        Thread.sleep(20);
        // The watch is already running, so the first reading must still count both sleeps, at
        // least 40 ms.
        watch.start();
        Thread.sleep(20);
        watch.stop();
        long first = watch.getElapsedMillis();
        // The 200 ms upper bound leaves room for scheduler delay.
        assertTrue(first >= 40 && first < 200);
        Thread.sleep(200);
        assertEquals(first, watch.getElapsedMillis());
        watch.start();
        Thread.sleep(20);
        long running = watch.getElapsedMillis();
        assertTrue(running >= first + 20 && running < first + 200);
        // reset returns the watch itself, which lets the reading be chained onto it.
        assertEquals(0, watch.reset().getElapsedMillis());
    }
}
