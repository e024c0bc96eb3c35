/*
 * When the mode-button slide finishes, reopens input and marks the picker open, so touchDown
 * starts testing the three mode hitboxes.
 */
package com.pom.jumpyrun.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class ModeSelectAction implements TweenCallback {
    final MainMenuScreen menu;
    ModeSelectAction(MainMenuScreen menu) {
        this.menu = menu;
    }

    public final void onEvent(int type, BaseTween<?> source) {
        menu.menuReady = true;
        menu.modeSelectOpen = true;
    }
}
