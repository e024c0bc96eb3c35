package com.pom.jumpyrun.menu;

import a.a.m;

/**
 * Runs at the end of the entry sequence and lets touchDown react to taps.
 */
final class EnableMenuAction implements m {
    final MainMenuScreen menu;

    EnableMenuAction(MainMenuScreen screen) {
        this.menu = screen;
    }

    public final void a() {
        menu.menuReady = true;
    }
}
