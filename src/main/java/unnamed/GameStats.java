/*
 * Keeps the game's lifetime and last-game counters in one lazily created shared object that reads
 * its saved values on first use. getInstance creates the object, zeroes it in the constructor and
 * calls load once; later calls return the same object without reading storage again. load decodes
 * a fixed run of 22 big-endian ints, followed by an optional run of five per-level counts.
 */
package unnamed;

public final class GameStats {
    // The counters of StatsScreen (rows 56-78), counted by GameSession and the actors. The "last"
    // ones are of the last game; enemyHits is counted in Player.takeHit, abductions when one
    // starts (taken back when the player gets away), transformations by a Pulser;
    // gameBubblesPopped counts this game only. hitStreak is the unsaved streak of shots that hit.
    public int gamesPlayed;
    public int bestScore;
    public int lastScore;
    public int totalScore;
    public int totalTime;
    public int longestTime;
    public int lastTime;
    public int enemiesShot;
    public int enemiesBeaten;
    public int ufosFlownOff;
    public int ufosStomped;
    public int totalJumps;
    public int mostJumps;
    public int lastGameJumps;
    public int bombsPicked;
    public int shieldsPicked;
    public int minesPicked;
    public int falls;
    public int enemyHits;
    public int abductions;
    public int transformations;
    public int bubblesPopped;
    public int gameBubblesPopped;
    public int hitStreak;
    /**
     * Games started on each level, always five slots; load fills all five only when bytes remain
     * after bubblesPopped, otherwise they stay zero.
     */
    public int[] levelGamesPlayed = new int[5];

    /**
     * Null until the first getInstance call, which sets it once for the rest of the run.
     */
    private static GameStats instance = null;

    /**
     * Sets each counter to zero explicitly; levelGamesPlayed already holds five zeros from its
     * initializer, so an object whose load finds no record keeps every counter at zero.
     */
    protected GameStats() {
        gamesPlayed = 0;
        bestScore = 0;
        lastScore = 0;
        totalScore = 0;
        totalTime = 0;
        longestTime = 0;
        lastTime = 0;
        enemiesShot = 0;
        enemiesBeaten = 0;
        ufosFlownOff = 0;
        ufosStomped = 0;
        totalJumps = 0;
        mostJumps = 0;
        lastGameJumps = 0;
        bombsPicked = 0;
        shieldsPicked = 0;
        minesPicked = 0;
        falls = 0;
        enemyHits = 0;
        abductions = 0;
        transformations = 0;
        bubblesPopped = 0;
        gameBubblesPopped = 0;
        hitStreak = 0;
    }

    public static GameStats getInstance() {
        if (instance == null) {
            // The instance is stored before load runs and load's boolean result is ignored, so a
            // missing record simply leaves the zeroed values in place.
            instance = new GameStats();
            instance.load();
        }
        return instance;
    }

    // Values are stored as big-endian 32-bit ints; gameBubblesPopped and hitStreak are not read.
    public final boolean load() {
        // A fresh buffer that Storage.load fills from the stats record; when it reports failure
        // nothing is decoded and load returns false with the fields untouched.
        ByteBuffer data = new ByteBuffer();
        if (Storage.load(GameConstants.statsRecord, data)) {
            // Each line consumes four bytes and advances position by four, so each field takes its
            // value from its place in this sequence: gamesPlayed from the first four bytes,
            // bestScore from the next four, and so on through bubblesPopped, 88 bytes in all.
            // Moving or removing a line shifts every later field onto the wrong bytes. The & 0xff
            // mask stops a signed byte from spreading its sign: bytes 00 00 01 FF give 256 + 255 =
            // 511, whereas the unmasked last byte, -1, would OR the whole result to -1.
            gamesPlayed =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            bestScore =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            lastScore =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            totalScore =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            totalTime =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            longestTime =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            lastTime =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            enemiesShot =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            enemiesBeaten =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            ufosFlownOff =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            ufosStomped =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            totalJumps =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            mostJumps =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            lastGameJumps =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            bombsPicked =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            shieldsPicked =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            minesPicked =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            falls =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            enemyHits =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            abductions =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            transformations =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
            bubblesPopped =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;

            // A record of exactly 88 bytes skips this block; otherwise the next 20 bytes are read
            // as five ints into slots 0 to 4 in order.
            if (data.limit - data.position > 0) {
                for (int i = 0; i < 5; ++i) {
                    levelGamesPlayed[i] =  ((data.bytes[data.position++] & 0xff) << 24 | (data.bytes[data.position++] & 0xff) << 16 | (data.bytes[data.position++] & 0xff) << 8 |  data.bytes[data.position++] & 0xff) ;
                }
            }

            // Returns true once the record was found and decoded, whether or not the per-level
            // block was present.
            return true;
        }
        return false;
    }
}
