package com.pom.jumpyrun;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import signin.SignInClient;

/**
 * Starts the game and serves its requests: the screens send messages to handler, and the
 * game-services calls, made on the GL thread, are handed to the sign-in client on the UI thread.
 */
public class MainActivity extends AndroidApplication implements GameServices {
    public static MainActivity instance;
    private final SignInClient signIn = new SignInClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initialize, so the game can reach the activity as soon as it starts.
        instance = this;
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new JumpyGame(this), config);
        // handler is set only after initialize returns.
        handler = new MainHandler(this);
    }

    @Override
    public void submitScore(int resId, int score) {
        // The leaderboard id string is read on the UI thread with the activity's resources.
        runOnUiThread(() -> signIn.submitScore(getString(resId), score));
    }

    @Override
    public boolean isSignedIn() {
        // Unlike the other calls, this runs on the caller's thread, which is the GL thread when
        // the game asks.
        return signIn.isSignedIn();
    }

    @Override
    public void showLeaderboards() {
        runOnUiThread(signIn::showLeaderboards);
    }

    @Override
    public void connect() {
        runOnUiThread(signIn::connect);
    }
}
