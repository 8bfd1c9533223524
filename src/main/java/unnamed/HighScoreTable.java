package unnamed;

public final class HighScoreTable implements ElementComparator {

    private static HighScoreTable instance = null;

    public ObjectList entries;

    protected HighScoreTable() {}

    /**
     * Builds the table once, from saved data if it can be read, else from ten blank rows, then
     * sorts it before first use.
     */
    public static HighScoreTable getInstance() {
        if (instance == null) {
            instance = new HighScoreTable();
            ByteBuffer data = new ByteBuffer();
            boolean loaded = Storage.load(GameConstants.highScoresRecord, data);
            if (loaded) {
                instance.entries = new ObjectList();

                // The saved record holds exactly ten rows, each a string followed by a four-byte
                // high-first score. A shorter record throws partway through.
                for(int i = 0; i < 10; ++i) {
                    String name = data.getString();
                    ScoreEntry entry = new ScoreEntry(name,
                            (data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16
                            | (data.bytes[data.position++] & 0xff) << 8 | data.bytes[data.position++] & 0xff);
                    ObjectList list = instance.entries;
                    // Doubles the backing array when full so the append below has room. This
                    // assumes the array starts with a nonzero length, since doubling zero gives
                    // zero.
                    if (list.size == list.elements.length) {
                        Object[] grown = new Object[list.size << 1];
                        EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                        list.elements = grown;
                    }

                    // Append after any growth; size is both the count and the next free slot.
                    list.elements[list.size++] = entry;
                }
            }

            // Without a saved table, fall back to ten empty entries
            if (!loaded) {
                instance.entries = new ObjectList();

                // The ten appends below are the same grow-then-append step, repeated so the list
                // always holds ten rows.
                ObjectList list = instance.entries;
                ScoreEntry entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
                entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
                entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
                entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
                entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
                entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
                entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
                entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
                entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
                entry = new ScoreEntry("", 0);
                if (list.size == list.elements.length) {
                    Object[] grown = new Object[list.size << 1];
                    EngineUtil.arraycopy(list.elements, 0, grown, 0, list.size);
                    list.elements = grown;
                }

                list.elements[list.size++] = entry;
            }
            // Sorts all entries with this object's compare, so the best score sits at index 0.
            instance.entries.sortRange(instance, 0, instance.entries.size);
        }

        return instance;
    }

    // Orders entries by descending score
    public final int compare(Object first, Object second) {
        // A positive result puts second first, so higher scores come first. The subtraction can
        // overflow when scores differ by more than the int range, and the order then flips.
        return ((ScoreEntry)second).score - ((ScoreEntry)first).score;
    }
}
