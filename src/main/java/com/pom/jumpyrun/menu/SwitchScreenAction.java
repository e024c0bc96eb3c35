/*
 * Hands the stored screen to the game's setScreen when the callback fires; MainMenuScreen uses it
 * so the switch waits for the closed-picker exit timeline.
 */
package com.pom.jumpyrun.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Screen;

final class SwitchScreenAction implements TweenCallback {
    final MainMenuScreen menu;
    private final Screen screen;

    SwitchScreenAction(MainMenuScreen menu, Screen screen) {
        this.menu = menu;
        this.screen = screen;
    }

    public final void onEvent(int type, BaseTween<?> source) {
        menu.game.setScreen(screen);
    }
}
