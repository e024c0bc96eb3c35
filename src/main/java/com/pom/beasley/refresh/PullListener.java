package com.pom.beasley.refresh;

/** Marker for a pull listener; its implementations declare no methods. */
public interface PullListener {
}
