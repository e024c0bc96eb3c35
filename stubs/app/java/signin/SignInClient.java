// Stand-in for an online sign-in and leaderboard service: connect() signs in, submitted scores
// are kept per leaderboard id (the best one), showLeaderboards() shows them in a toast.
package signin;

import android.app.Activity;
import android.widget.Toast;

import java.util.Map;
import java.util.TreeMap;

public final class SignInClient {
    private final Activity activity;
    private final Map<String, Integer> bestScores = new TreeMap<>();
    private volatile boolean signedIn;

    public SignInClient(Activity activity) {
        this.activity = activity;
    }

    public void connect() {
        signedIn = true;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void submitScore(String leaderboardId, int score) {
        bestScores.merge(leaderboardId, score, Math::max);
    }

    public void showLeaderboards() {
        StringBuilder text = new StringBuilder("Leaderboards");
        for (Map.Entry<String, Integer> board : bestScores.entrySet()) {
            text.append('\n').append(board.getKey()).append(": ").append(board.getValue());
        }
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
