/*
 * Holds the ten-entry high score list as one shared object built on the first getInstance call,
 * either from the saved record or as ten empty entries. The class is also its own comparator, so
 * the list is sorted by descending score right after it is filled on either path.
 */
package unnamed;

public final class HighScoreTable implements ElementComparator {

    private static HighScoreTable instance = null;

    public ObjectList entries;

    protected HighScoreTable() {}

    public static HighScoreTable getInstance() {
        if (instance == null) {
            instance = new HighScoreTable();
            ByteBuffer data = new ByteBuffer();
            boolean loaded = Storage.load(GameConstants.highScoresRecord, data);
            if (loaded) {
                instance.entries = new ObjectList();

                for(int i = 0; i < 10; ++i) {
                    // Each entry is stored as its name string followed by a four-byte big-endian
                    // score, so the name must be read first; ten such pairs are read in order.
                    String name = data.getString();
                    ScoreEntry entry = new ScoreEntry(name,
                            (data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16
                            | (data.bytes[data.position++] & 0xff) << 8 | data.bytes[data.position++] & 0xff);
                    ObjectList list = instance.entries;
                    list.add(entry);
                }
            }

            // Without a saved table, fall back to ten empty entries
            if (!loaded) {
                instance.entries = new ObjectList();

                ObjectList list = instance.entries;
                ScoreEntry entry = new ScoreEntry("", 0);
                list.add(entry);
                entry = new ScoreEntry("", 0);
                list.add(entry);
                entry = new ScoreEntry("", 0);
                list.add(entry);
                entry = new ScoreEntry("", 0);
                list.add(entry);
                entry = new ScoreEntry("", 0);
                list.add(entry);
                entry = new ScoreEntry("", 0);
                list.add(entry);
                entry = new ScoreEntry("", 0);
                list.add(entry);
                entry = new ScoreEntry("", 0);
                list.add(entry);
                entry = new ScoreEntry("", 0);
                list.add(entry);
                entry = new ScoreEntry("", 0);
                list.add(entry);
            }
            // Runs on both paths; empty entries with score 0 land after every positive score.
            instance.entries.sortRange(instance, 0, instance.entries.size);
        }

        return instance;
    }

    // Orders entries by descending score
    public final int compare(Object first, Object second) {
        // Positive when second scores higher, so second goes first: first 50 and second 80 gives
        // 30.
        return ((ScoreEntry)second).score - ((ScoreEntry)first).score;
    }
}
