package unnamed;

public final class GameConstants {
    public static boolean value1 = true;
    public static int value2 = -15728;
    /**
     * In 16.16 fixed point 0x10000 is 1.0 and 0x4000 is 0.25. The other int values in this class
     * share that scale unless they are used as plain counts.
     */
    public static int value3 = 0x10000;
    public static int value4 = 0x4000;
    public static int[] value5 = new int[]{0xA00000, 0x140000};
    public static int value6 = 0x90000;
    /**
     * At 0x70000 this is 7.0 in 16.16. CalibrationScreen uses it as the stage's starting target,
     * with x at 0.
     */
    public static int stageTargetY = 0x70000;
    public static int value8 = 0xB0000;
    public static int value9 = 0xF8000;
    public static int value10 = 953548;
    public static int value11 = 0x120000;
    public static int value12 = -0x90000;
    public static int value13 = 0x50000;
    public static int value14 = 0x90000;
    public static float value15 = 28.0f;
    public static float value16 = 35.0f;
    public static int value17 = 6553;
    public static int value18 = 32768;
    public static int value19 = 983040;
    public static int value20 = 983040;
    public static int value21 = 917504;
    public static int value22 = 851968;
    public static long value23 = 100L;
    public static int value24 = 5000;
    public static int value25 = 15000;
    public static int value26 = 15073280;
    public static int value27 = 1114112;
    public static int value28 = 786432;
    public static int value29 = 1703936;
    public static int value30 = 1048576;
    public static int value31 = 1966080;
    public static int value32 = 6553;
    public static int value33 = 131072;
    public static int value34 = 1703936;
    public static int value35 = 2228224;
    public static int value36 = 6553;
    public static int value37 = 196608;
    public static int value38 = 1703936;
    public static int value39 = 2228224;
    public static int value40 = 6553;
    public static int value41 = 196608;
    public static int value42 = 6553;
    public static int value43 = 72089;
    public static int value44 = 2359296;
    public static int value45 = 4063232;
    public static int value46 = 7864;
    public static int value47 = 1048576;
    public static int value48 = 1310720;
    public static int value49 = 3276;
    public static int value50 = 1966;
    public static int value51 = 465305;
    public static int value52 = 3276;
    public static int value53 = 3735552;
    /**
     * At 4128768 this is 63.0 in 16.16. CalibrationScreen uses it as the step between calibration
     * coins, with the first coin half a step in.
     */
    public static int coinSpacing = 4128768;
    public static int value55 = 983040;
    public static int value56 = 0x28000;
    public static int value57 = 19660;
    public static int value58 = 13107;
    public static int value59 = -0x90000;
    public static int value60 = 5500;
    /**
     * Widths and heights are shifted left 16 into 16.16 fixed point, so a 240-pixel screen becomes
     * 0xF00000. They are read once, when the class first loads.
     */
    public static int screenWidthFixed = Screen.getWidth() << 16;
    public static int screenHeightFixed = Screen.getScreenHeight() << 16;
    public static int value63 = 20971520;
    public static int value64 = 31457280;
    public static int value65 = 1572864;
    public static int value66 = 1835008;
    public static int value67 = 1179648;
    public static int value68 = 1835008;
    public static int value69 = 1966080;
    public static int value70 = 1703936;
    public static int value71 = 1703936;
    public static int value72 = 3801088;
    public static int value73 = 1310;
    public static int value74 = 2621440;
    public static int value75 = 4587520;
    public static int value76 = 1835008;
    public static int value77 = 4980736;
    public static int value78 = 7995392;
    public static int value79 = 4587520;
    public static int value80 = 1310720;
    public static int value81 = 1310720;
    public static int value82 = 2359296;
    public static int value83 = 2490368;
    public static int value84 = 4325376;
    public static int value85 = 5177344;
    public static int value86 = 3670016;
    public static int value87 = 2490368;
    public static int value88 = 2359296;
    public static int value89 = 2621440;
    public static int value90 = 3276;
    public static int value91 = 5636096;
    public static int value92 = 1507328;
    public static int value93 = 3604480;
    public static int value94 = 3014656;
    public static int value95 = 4325376;
    public static int value96 = 4784128;
    public static int value97 = 2490368;
    public static int value98 = 4784128;
    public static int value99 = 3145728;
    public static int value100 = 2359296;
    public static int value101 = 2031616;
    public static int value102 = 1966080;
    public static int value103 = 2686976;
    public static int value104 = 4456448;
    public static int value105 = 2097152;
    public static int value106 = 2949120;
    public static int value107 = 2752512;
    public static int value108 = 4259840;
    public static int value109 = 2883584;
    public static int value110 = 2228224;
    public static int value111 = 2883584;
    public static int value112 = 4653056;
    public static int value113 = 3080192;
    public static int value114 = 2621440;
    public static int value115 = 1900544;
    public static int value116 = 1966080;
    public static int value117 = 655360;
    /**
     * This is the storage slot that SaveData reads and writes. Changing it leaves an existing save
     * behind in the old slot.
     */
    public static int saveSlot = 3;
    public static int value119 = 4;
    public static int value120 = 5;
    public static int value121 = 6;
}
