package unnamed;

public final class ConfigData {
    // What each counter holds, as GameScreen2, StatsScreen (rows 56-78) and the actors use them:
    // value0 runs, 1 best score, 2 last score, 3 total score, 4 total time, 5 longest time,
    // 6 last time; 7 enemies shot down, 8 enemies stomped, 9 UFOs shot away, 10 UFOs stomped;
    // 11 total jumps, 12 most jumps in a run, 13 jumps this run; 14 bombs, 15 shields, 16 mines
    // picked up; deaths by 17 falling, 18 an enemy hit (Stage.startCooldown), 19 abduction
    // (counted when it starts, taken back when the player gets away), 20 a Pulser; 21 bubbles
    // popped in all, 22 in this run. rewardsCollected is the unsaved streak of shots that hit.
    public int value0;
    public int value1;
    public int value2;
    public int value3;
    public int value4;
    public int value5;
    public int value6;
    public int value7;
    public int value8;
    public int value9;
    public int value10;
    public int value11;
    public int value12;
    public int value13;
    public int value14;
    public int value15;
    public int value16;
    public int value17;
    public int value18;
    public int value19;
    public int value20;
    public int value21;
    public int value22;
    public int rewardsCollected;
    /**
     * Always five slots; load fills all five only when bytes remain after value21, otherwise they
     * stay zero.
     */
    public int[] extraValues = new int[5];

    /**
     * Shared instance created lazily by getInstance; not guarded for use from more than one
     * thread.
     */
    private static ConfigData instance = null;

    /**
     * Protected so callers go through getInstance; every field starts at zero until load runs.
     */
    protected ConfigData() {
        value0 = 0;
        value1 = 0;
        value2 = 0;
        value3 = 0;
        value4 = 0;
        value5 = 0;
        value6 = 0;
        value7 = 0;
        value8 = 0;
        value9 = 0;
        value10 = 0;
        value11 = 0;
        value12 = 0;
        value13 = 0;
        value14 = 0;
        value15 = 0;
        value16 = 0;
        value17 = 0;
        value18 = 0;
        value19 = 0;
        value20 = 0;
        value21 = 0;
        value22 = 0;
        rewardsCollected = 0;
    }

    /**
     * The first call builds and loads the instance. If load fails, the zeroed instance is still
     * kept and returned, and later calls never retry the load.
     */
    public static ConfigData getInstance() {
        if (instance == null) {
            instance = new ConfigData();
            instance.load();
        }
        return instance;
    }

    // Values are stored as big-endian 32-bit ints; value22 and rewardsCollected are not read.
    public final boolean load() {
        ByteBuffer data = new ByteBuffer();
        if (Storage.load(Config.CONFIG_DATA, data)) {
            // Each field takes four bytes, high byte first, so the 22 fields use bytes 0 to 87.
            // For example, bytes 00 00 01 2C give 300. A short record makes the reads run past the
            // end of the array and throw.
            value0 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value1 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value2 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value3 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value4 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value5 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value6 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value7 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value8 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value9 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value10 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value11 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value12 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value13 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value14 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value15 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value16 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value17 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value18 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value19 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value20 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            value21 =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;

            // Any leftover byte triggers reading all five extras, 20 more bytes, so a tail of
            // fewer than 20 bytes throws instead of being skipped.
            if (data.limit - data.position > 0) {
                for (int i = 0; i < 5; ++i) {
                    // Same four-byte high-first decoding as the fixed fields, continuing from byte
                    // 88.
                    extraValues[i] =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
                }
            }

            return true;
        }
        return false;
    }
}
