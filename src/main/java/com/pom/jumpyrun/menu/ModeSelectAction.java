package com.pom.jumpyrun.menu;

import a.a.m;

/**
 * Runs after the slide into the mode picker and enables taps on the mode hitboxes.
 */
final class ModeSelectAction implements m {
    final MainMenuScreen menu;
    ModeSelectAction(MainMenuScreen menu) {
        this.menu = menu;
    }

    public final void a() {
        menu.menuReady = true;
        menu.modeSelectOpen = true;
    }
}
