/*
 * Keeps the score in one instance, created on first request. The first time the score is set to
 * 100000 or more, it raises highFlyerUnlocked on PlayerStats and queues string 54 as a pending
 * message. Later calls see the flag set and queue nothing.
 */
package unnamed;

public final class ScoreTracker {
    private int score = 0;
    private static ScoreTracker instance = null;

    protected ScoreTracker() {
    }

    public static ScoreTracker getInstance() {
        if (instance == null) {
            instance = new ScoreTracker();
        }

        return instance;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
        if (!PlayerStats.getInstance().highFlyerUnlocked && this.score >= 100000) {
            PlayerStats.getInstance().highFlyerUnlocked = true;
            PlayerStats stats = PlayerStats.getInstance();
            final String message = ResourceTable.getString(54);
            stats.messagePending = true;
            stats.message = message;
        }

    }
}
