package com.pom.jumpyrun.menu;

import a.a.m;

/**
 * Passed last to the tutorial's sequence; replaces the tutorial with a new game.
 */
final class StartGameCallback implements m {
	
  final TutorialScreen screen;
  
  StartGameCallback(TutorialScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final void a() {
    screen.game.setScreen(new GameScreen(screen.game));
    // state is static on GameScreen, so it is set on the class after construction.
    GameScreen.state = 1;
  }
  
}
