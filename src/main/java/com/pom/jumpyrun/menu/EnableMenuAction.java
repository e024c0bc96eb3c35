/*
 * Sets the menu's menuReady flag when the tween callback fires, so MainMenuScreen accepts taps
 * once its entry timeline completes.
 */
package com.pom.jumpyrun.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class EnableMenuAction implements TweenCallback {
    final MainMenuScreen menu;

    EnableMenuAction(MainMenuScreen screen) {
        this.menu = screen;
    }

    public final void onEvent(int type, BaseTween<?> source) {
        menu.menuReady = true;
    }
}
