/*
 * Tween callback that replaces the tutorial with a fresh GameScreen and sets the shared game state
 * to 1, the play value.
 */
package com.pom.jumpyrun.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class StartGameCallback implements TweenCallback {
	
  final TutorialScreen screen;
  
  StartGameCallback(TutorialScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final void onEvent(int type, BaseTween<?> source) {
    screen.game.setScreen(new GameScreen(screen.game));
    GameScreen.state = 1;
  }
  
}
