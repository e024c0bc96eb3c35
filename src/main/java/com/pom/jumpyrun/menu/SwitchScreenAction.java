package com.pom.jumpyrun.menu;

import a.a.m;

import com.badlogic.gdx.Screen;

/**
 * Switches to the given screen once the closing sequence of transitionOut finishes.
 */
final class SwitchScreenAction implements m {
    final MainMenuScreen menu;
    private final Screen screen;

    SwitchScreenAction(MainMenuScreen menu, Screen screen) {
        this.menu = menu;
        this.screen = screen;
    }

    public final void a() {
        menu.game.setScreen(screen);
    }
}
