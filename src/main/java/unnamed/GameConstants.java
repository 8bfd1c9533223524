package unnamed;

public class GameConstants {
    public static boolean debugEnabled = true;
    public static int gravity = -15728;
    /**
     * In 16.16 fixed point 0x10000 is 1.0 and 0x4000 is 0.25. The other int values in this class
     * share that scale unless they are used as plain counts.
     */
    public static int scrollDuration = 0x10000;
    public static int risingThreshold = 0x4000;
    public static int[] playerStart = new int[]{0xA00000, 0x140000};
    public static int playerStartSpeed = 0x90000;
    /**
     * At 0x70000 this is 7.0 in 16.16. CalibrationScreen uses it as the player's starting
     * velocity, with x at 0.
     */
    public static int calibrationJumpSpeed = 0x70000;
    public static int rideJumpSpeed = 0xB0000;
    public static int flagJumpSpeed = 0xF8000;
    public static int flippedJumpSpeed = 953548;
    public static int gateJumpSpeed = 0x120000;
    public static int minVelocityY = -0x90000;
    public static int maxVelocityX = 0x50000;
    public static int jumpSpeed = 0x90000;
    public static float value15 = 28.0f;
    public static float value16 = 35.0f;
    public static int shootFrameTime = 6553;
    public static int shrinkTime = 32768;
    public static int bulletSpeed = 983040;
    public static int bulletSpeedLevel4 = 983040;
    public static int bounceSpeed = 917504;
    public static int collideNudge = 851968;
    public static long shotInterval = 100L;
    public static int bonusStart = 5000;
    public static int fastThreshold = 15000;
    public static int cameraFollowY = 15073280;
    public static int playerWidth = 1114112;
    public static int playerHeight = 786432;
    public static int bombSize = 1703936;
    public static int spawnerWidth = 1048576;
    public static int spawnerHeight = 1966080;
    public static int bombFrameTime = 6553;
    public static int bombThrowTime = 131072;
    public static int shieldWidth = 1703936;
    public static int shieldHeight = 2228224;
    public static int shieldFrameTime = 6553;
    public static int shieldThrowTime = 196608;
    public static int mineWidth = 1703936;
    public static int mineHeight = 2228224;
    public static int mineFrameTime = 6553;
    public static int mineThrowTime = 196608;
    public static int gateFrameTime = 6553;
    public static int tetherTime = 72089;
    public static int gateWidth = 2359296;
    public static int gateHeight = 4063232;
    public static int spawnerFrameTime = 7864;
    public static int chaserWidth = 1048576;
    public static int chaserHeight = 1310720;
    public static int chaserPressTime = 3276;
    public static int chaserReleaseTime = 1966;
    public static int rideDuration = 465305;
    public static int FRAME_TIME = 3276;
    public static int spriteWidth = 3735552;
    /**
     * At 4128768 this is 63.0 in 16.16. CalibrationScreen uses it as the step between calibration
     * coins, with the first coin half a step in.
     */
    public static int coinSpacing = 4128768;
    public static int spriteHeight = 983040;
    public static int maxLift = 0x28000;
    public static int armTime = 19660;
    public static int bounceTime = 13107;
    public static int cameraSpeed = -0x90000;
    public static int spawnThreshold = 5500;
    /**
     * Widths and heights are shifted left 16 into 16.16 fixed point, so a 240-pixel screen becomes
     * 0xF00000. Read when the class first loads; GameMidlet.init and a resize (event 81) write them
     * again.
     */
    public static int screenWidth = Screen.getWidth() << 16;
    public static int screenHeight = Screen.getHeight() << 16;
    public static int worldWidth = 20971520;
    public static int offsetZ = 31457280;
    public static int hazardWidth = 1572864;
    public static int hazardHeight = 1835008;
    public static int flagWidth = 1179648;
    public static int flagHeight = 1835008;
    public static int ufoWidth = 1966080;
    public static int ufoHeight = 1703936;
    public static int beamWidth = 1703936;
    public static int beamHeight = 3801088;
    public static int sparkTime = 1310;
    public static int SHIELD_KEY = 2621440;
    public static int SHIELD_VALUE = 4587520;
    public static int BUFF_KEY = 1835008;
    public static int BUFF_VALUE = 4980736;
    public static int STUN_KEY = 7995392;
    public static int STUN_VALUE = 4587520;
    public static int SLOW_KEY = 1310720;
    public static int SLOW_VALUE = 1310720;
    public static int POISON_KEY = 2359296;
    public static int POISON_VALUE = 2490368;
    public static int BURN_KEY = 4325376;
    public static int BURN_VALUE = 5177344;
    public static int FREEZE_KEY = 3670016;
    public static int FREEZE_VALUE = 2490368;
    public static int CONFUSE_KEY = 2359296;
    public static int CONFUSE_VALUE = 2621440;
    public static int blinkTime = 3276;
    public static int PULSER_KEY = 5636096;
    public static int PULSER_VALUE = 1507328;
    public static int LAUNCHER_KEY = 3604480;
    public static int LAUNCHER_VALUE = 3014656;
    public static int CHAIN_KEY = 4325376;
    public static int CHAIN_VALUE = 4784128;
    public static int SHOOTER_KEY = 2490368;
    public static int SHOOTER_VALUE = 4784128;
    public static int CHARGE_KEY = 3145728;
    public static int CHARGE_VALUE = 2359296;
    public static int SPAWNER_KEY = 2031616;
    public static int SPAWNER_VALUE = 1966080;
    public static int timedSizeX = 2686976;
    public static int timedSizeY = 4456448;
    public static int periodicSizeX = 2097152;
    public static int periodicSizeY = 2949120;
    public static int chargedSizeX = 2752512;
    public static int chargedSizeY = 4259840;
    public static int burstSizeX = 2883584;
    public static int burstSizeY = 2228224;
    public static int quickSizeX = 2883584;
    public static int quickSizeY = 4653056;
    public static int shortSizeX = 3080192;
    public static int shortSizeY = 2621440;
    public static int instantSizeX = 1900544;
    public static int instantSizeY = 1966080;
    public static int groundY = 655360;
    /**
     * This is the storage slot that SaveData reads and writes. Changing it leaves an existing save
     * behind in the old slot.
     */
    public static int saveSlot = 3;
    public static int statsRecord = 4;
    public static int unlocksRecord = 5;
    public static int highScoresRecord = 6;

    // Units of the values above: velocities in 16.16 units per tick (y up), heights in whole units, shotInterval in ms, times
    // in 16.16 seconds (FrameAnimation, EaseMover, dt), sizes in 16.16 width/height pairs. The
    // carried items keep their blocks (size, pick-up frame time, throw time); the *_KEY/_VALUE
    // and *SizeX/Y pairs follow the ActorFactory type ids: states 35-41 and 46, then the
    // shooters 19-27, then the abilities 29-34 and 48. The record slots follow GameSession's
    // write order: statistics, unlocks, high scores. The two floats have no reader.
    // screenWidth and screenHeight are the screen's width and height in pixels (16.16); with
    // worldWidth (the world's width, 320.0) they give FixedMath's ratio. The names below are the
    // same values under the names other callers read; the copies of screenWidth/screenHeight are
    // taken when the class loads, after the screen is sized, and the screen size never changes.
    public static int screenWidthAtLoad = screenWidth;
    public static int scaleNumerator = screenWidth;
    public static int startGap = screenWidth;
    public static int viewWidth = screenWidth;
    public static int referenceWidth = screenWidth;
    public static int referenceHeight = screenHeight;
    public static int bannerY = screenHeight;
    public static int TITLE_Y = screenHeight;
    public static int endGap = worldWidth;
    public static int baseLift = spriteWidth;
    public static int maxSpeed = maxLift;
    public static int minY = minVelocityY;
    public static int NUDGE_DISTANCE = collideNudge;
    public static int NUDGE_AMOUNT = collideNudge;

    // Names that no value above carries, valued from their callers: the bullet's box, the
    // chain's path step (a frame time, as its siblings') and the switch's box, whose two heights
    // (levels above 0 / level 0) no caller tells apart.
    public static int REWARD_WIDTH = 655360;
    public static int REWARD_HEIGHT = 655360;
    public static int PATH_STEP_TIME = 6553;
    public static int SWITCH_KEY = 2621440;
    public static int SWITCH_VALUE_ON = 2621440;
    public static int SWITCH_VALUE_OFF = 2621440;
}
