package com.pom.jumpyrun;

/**
 * Online sign-in and leaderboards, as the game uses them. submitScore takes the resource id of a
 * string holding the leaderboard id.
 */
public interface GameServices {
    /**
     * resId is an Android string resource id; MainActivity reads it with getString.
     */
    void submitScore(int resId, int score);

    boolean isSignedIn();

    void showLeaderboards();

    void connect();
}
