/*
 * Switches the game to the screen chosen when the callback was built, then logs the change.
 * MainMenuScreen attaches it to the exit used while the mode picker is open, so the switch waits
 * for that animation.
 */
package com.pom.jumpyrun.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

final class StartGameAction implements TweenCallback {
    final MainMenuScreen menu;
    private final Screen screen;

    StartGameAction(MainMenuScreen menu, Screen screen) {
        this.menu = menu;
        this.screen = screen;
    }

    public final void onEvent(int type, BaseTween<?> source) {
        menu.game.setScreen(screen);
        Gdx.app.log("MainMenu:", "change to game");
    }
}
