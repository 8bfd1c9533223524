/*
 * Holds one high-score row: a name and its integer score.
 */
package unnamed;

public final class ScoreEntry {
    public String name;
    public int score;

    public ScoreEntry(String name, int score) {
        this.name = name;
        this.score = score;
    }
}
