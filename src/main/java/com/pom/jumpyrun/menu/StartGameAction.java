package com.pom.jumpyrun.menu;

import a.a.m;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

/**
 * Switches to the given screen once transitionOutToModes finishes, then logs the change.
 */
final class StartGameAction implements m {
    final MainMenuScreen menu;
    private final Screen screen;

    StartGameAction(MainMenuScreen menu, Screen screen) {
        this.menu = menu;
        this.screen = screen;
    }

    public final void a() {
        menu.game.setScreen(screen);
        Gdx.app.log("MainMenu:", "change to game");
    }
}
