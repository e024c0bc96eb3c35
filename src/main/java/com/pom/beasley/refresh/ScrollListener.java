package com.pom.beasley.refresh;

/** Marker for a scroll listener; its implementations declare no methods. */
public interface ScrollListener {
}
