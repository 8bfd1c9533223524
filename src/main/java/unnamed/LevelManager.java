/*
 * Builds and runs the stream of level actors for one session. startLevel fills an ItemPicker with
 * preset TagSet patterns, seeds a first Coin as lastEntity, and calls spawnSection until that
 * anchor lies past the camera bound plus a lookahead. Each frame, updateEntities culls actors that
 * have scrolled behind the bound, counts escapes and misses toward stat unlocks, and adds one more
 * section when needed. Actors live in four lists that stepEntities advances, drawEntities paints
 * and clearAll hands back to the ActorFactory. lastEntity and cooldownUntil chain the sections
 * together, so startLevel must run before updateEntities or spawnSection.
 */
package unnamed;

public final class LevelManager {
    /**
     * Player whose max height, busy states and shield pickup count steer every spawning decision.
     * It is assigned only in startLevel, so spawnSection and updateEntities need startLevel to
     * have run first.
     */
    private Player player;
    /**
     * Obstacles that form the spawn chain: coins, ledges, bubbles, cannons, platforms, bombs,
     * trampolines, rockets, turrets, gears and bonuses. They are stepped and drawn every frame and
     * culled by the half-size test in updateEntities. notifyRockets, notifyTurrets,
     * activateNearest, handlePointer and releaseAndCollect all search this list.
     */
    private ObjectList entities = new ObjectList();
    /**
     * Enemy-typed actors from pattern tags, including mines and the instant ability. They never
     * become lastEntity, so they do not move the chain forward. An alive one that leaves the
     * visible band counts toward escapedCount.
     */
    private ObjectList enemies = new ObjectList();
    /**
     * Enemy-typed actors from pattern kinds 19, 20 and 21. They are drawn first and culled only by
     * their bottom edge. They are never counted, and stepEntities does not advance them.
     */
    private ObjectList items;
    /**
     * Actors fastened to an entity: flags, chasers, shield, mine and bomb pickups, spawners and
     * gates. They are culled once their bottom edge is behind the bound. Any ShieldPickup that is
     * not dead at that moment counts toward missedCount.
     */
    private ObjectList attachments = new ObjectList();
    /**
     * Anchor for the next section. Every new position is measured from its position.y, and its
     * attachment kind sets the pattern gap and the shimmer. clearAll is the only place that sets
     * it to null.
     */
    private Obstacle lastEntity;
    /**
     * Preset patterns filled in startLevel; spawnSection asks it for a TagSet with pickItem and
     * gets null when none is available.
     */
    private ItemPicker spawnTable;

    /**
     * Max-height mark that must be passed before a shield or mine pickup may attach. Each time one
     * attaches, the mark moves further by 10000 plus randomBelow(10000).
     */
    private int nextAirDistance;
    /**
     * Must be above zero for the shield or mine branch of spawnSection to run. startLevel sets it
     * to 3.
     */
    private int specialBudget;
    /**
     * Max-height mark for the next BombPickup. It advances by 10000 plus randomBelow(10000) each
     * time one attaches. The bomb branch is skipped on level 4.
     */
    private int nextGroundDistance;
    /**
     * The pattern branch runs only once player.getMaxHeight() exceeds this value. Each placement
     * raises it to camera progress plus the anchor's whole-unit y plus a margin: 300 after a
     * pattern, 7000 for a mine pickup, 3500 for a shield, 2500 for a bomb, 150 for a gate and 50
     * for a flag. Every update is guarded by a comparison, so the value never goes down.
     */
    private int cooldownUntil;
    /**
     * Alive enemies that left the visible band this level. Reaching 10 and then 30 unlocks one
     * stat each.
     */
    private int escapedCount;
    /**
     * ShieldPickups that scrolled away while not dead. Reaching 3 unlocks a stat.
     */
    private int missedCount;
    /**
     * True while a Gear has been activated. A kind-42 tag activates its Gear only when this is
     * false. activateNearest sets it back to false when no Gear remains to take over.
     */
    private boolean chaseStarted;
    /**
     * Allows a single kind-19 item per level. startLevel sets it to true, and it becomes false
     * once that item is placed.
     */
    private boolean bonusAvailable;

    /**
     * Static scratch vector shared by every placement. Each use sets it completely right before
     * passing it to setPosition, setVelocity or setOrigin, so nothing relies on a value left over
     * from an earlier use.
     */
    private static Vec2 scratchPoint = new Vec2();

    /**
     * Pending request for a Spawner attachment. The roll at the top of spawnSection sets it.
     * Whichever pattern coin, pattern ledge or fallback entity takes the Spawner first clears it.
     */
    private boolean shieldRequested;
    /**
     * Set when a pattern Bonus has been activated outside the first-of-pattern rule.
     * releaseAndCollect clears it when no other Bonus is left in entities, so the next pattern's
     * first Bonus activates again.
     */
    private boolean bonusActive;

    public LevelManager() {
        this.items = new ObjectList();
    }

    /**
     * Resets all per-level state and fills the world ahead of the camera. The four lists are only
     * emptied here, not released to the factory, so actors left from a previous run must have gone
     * through clearAll first.
     */
    public final void startLevel(Player player) {
        this.player = player;
        // A new picker is made for each level. Its items, indexMap size and reserved collection
        // are then reset before the preset patterns are added.
        this.spawnTable = new ItemPicker();

        ItemPicker picker = this.spawnTable;
        picker.items.clear();
        picker.indexMap.size = 0;
        picker.reserved.clear();

        ObjectList items = picker.items;
        TagSet set;

        // Each TagSet takes a group value and a flat array of triples. Within a triple, x and y
        // are whole units and y is an offset from the anchor. The arguments spawnSection passes to
        // pickItem are group values or sums of two of them: 65 is 64 plus 1, 129 is 128 plus 1,
        // 513 is 512 plus 1, 34 is 32 plus 2 and 258 is 256 plus 2.
        set = new TagSet(4, new int[]{0, 30, 10, 0, 60, 30, 0, 90, 50, 0, 120, 70, 0, 150, 90, 0, 180, 70, 0, 210, 40});
        items.add(set);
        set = new TagSet(4, new int[]{1, 50, 20, 2, 90, 20, 1, 290, 20, 2, 50, 20, 1, 170, 20, 2, 230, 20, 1, 90, 20});
        items.add(set);
        set = new TagSet(4, new int[]{7, 240, 80, 9, 200, 0, 10, 280, 150, 0, 30, 80, 0, 30, 80, 0, 30, 80, 0, 30, 80});
        items.add(set);

        // Group 512 sets like this mix kind 18 trampolines with kind 19. Kind 19 places the
        // once-per-level item only while bonusAvailable holds, and otherwise places nothing.
        set = new TagSet(512, new int[]{1, 244, 51, 0, 65, 139, 0, 150, 155, 19, 122, 379, 18, 114, 492, 18, 68, 616, 18, 76, 747, 18, 78, 830, 4, 77, 894, 18, 75, 998, 8, 243, 1058, 18, 68, 1125, 1, 165, 1180});
        items.add(set);

        set = new TagSet(512, new int[]{1, 78, 40, 0, 233, 134, 0, 70, 145, 19, 148, 394, 18, 143, 497, 18, 64, 680, 18, 247, 820, 18, 180, 947, 3, 93, 989, 18, 254, 1105, 18, 186, 1160, 3, 51, 1176, 3, 274, 1187});
        items.add(set);

        set = new TagSet(512, new int[]{0, 198, 41, 1, 154, 139, 0, 36, 215, 0, 234, 229, 19, 190, 416, 18, 200, 528, 18, 264, 560, 18, 79, 568, 1, 158, 599});
        items.add(set);
        set = new TagSet(512, new int[]{0, 98, 29, 20, 196, 93, 0, 69, 152, 4, 218, 229, 3, 123, 308, 11, 237, 428, 21, 158, 477, 8, 92, 561, 10, 228, 721, 7, 80, 881, 3, 237, 1072});
        items.add(set);

        // Group 1 sets are requested directly by pickItem(1), which spawnSection uses above
        // fastThreshold for levels that have no case of their own.
        set = new TagSet(1, new int[]{1, 188, 31, 0, 64, 160, 4, 176, 276, 0, 274, 299, 2, 181, 365, 1, 73, 407, 1, 245, 489, 0, 122, 562});
        items.add(set);
        set = new TagSet(1, new int[]{0, 126, 12, 0, 206, 34, 3, 241, 171, 4, 162, 246, 0, 58, 283, 3, 169, 345, 2, 215, 403, 1, 68, 434, 0, 269, 470, 1, 85, 523});
        items.add(set);
        set = new TagSet(1, new int[]{0, 55, 28, 1, 220, 135, 1, 273, 228, 0, 174, 313, 6, 68, 351, 2, 163, 562, 2, 234, 588, 2, 214, 634, 2, 234, 684, 1, 263, 821, 0, 187, 862});
        items.add(set);
        set = new TagSet(1, new int[]{3, 62, 42, 3, 154, 77, 3, 229, 128, 3, 182, 187, 3, 105, 243, 0, 50, 301, 3, 115, 356, 1, 195, 430});
        items.add(set);
        set = new TagSet(1, new int[]{1, 100, 22, 0, 233, 125, 2, 158, 185, 0, 40, 218, 2, 152, 233, 2, 155, 283, 0, 264, 311, 2, 158, 327, 2, 152, 370, 2, 155, 412, 1, 50, 454, 2, 159, 494, 2, 155, 533, 0, 257, 604, 0, 139, 647});
        items.add(set);
        set = new TagSet(1, new int[]{0, 159, 23, 0, 75, 90, 0, 254, 97, 0, 189, 139, 2, 100, 204, 0, 161, 297, 5, 163, 342, 0, 102, 450});
        items.add(set);
        set = new TagSet(1, new int[]{1, 80, 30, 0, 159, 171, 1, 160, 328, 5, 155, 375, 0, 42, 443});
        items.add(set);
        set = new TagSet(1, new int[]{0, 59, 31, 1, 240, 80, 1, 80, 158, 0, 148, 283, 0, 74, 307, 4, 52, 374, 0, 244, 374, 0, 139, 424, 3, 145, 565, 5, 145, 614, 0, 255, 673});
        items.add(set);
        set = new TagSet(1, new int[]{0, 185, 14, 3, 77, 44, 3, 107, 98, 3, 145, 158, 3, 174, 224, 3, 215, 274, 3, 263, 308, 4, 263, 365, 3, 203, 421, 3, 157, 472, 1, 80, 539, 0, 180, 617, 0, 95, 670});
        items.add(set);
        set = new TagSet(1, new int[]{0, 115, 33, 1, 59, 142, 6, 141, 222, 3, 222, 703, 2, 84, 727, 0, 272, 777, 0, 79, 870});
        items.add(set);
        set = new TagSet(1, new int[]{0, 142, 22, 2, 77, 145, 3, 222, 173, 2, 168, 268, 3, 82, 320, 0, 252, 355, 3, 224, 467, 0, 65, 509, 3, 112, 605, 0, 239, 643});
        items.add(set);
        set = new TagSet(1, new int[]{0, 139, 14, 3, 248, 84, 3, 55, 114, 3, 197, 165, 9, 100, 224, 3, 137, 285, 0, 257, 324, 0, 87, 360});
        items.add(set);
        set = new TagSet(1, new int[]{0, 92, 47, 0, 245, 67, 1, 180, 124, 4, 270, 155, 7, 135, 226, 0, 234, 232, 2, 78, 284, 1, 90, 316, 3, 263, 349});
        items.add(set);
        set = new TagSet(1, new int[]{0, 55, 15, 7, 165, 31, 0, 274, 43});
        items.add(set);
        set = new TagSet(1, new int[]{0, 130, 41, 0, 48, 94, 3, 114, 176, 3, 241, 212, 4, 96, 264, 3, 197, 287, 0, 125, 349, 11, 241, 395, 0, 55, 404, 0, 179, 457});
        items.add(set);
        set = new TagSet(1, new int[]{0, 57, 25, 1, 123, 79, 3, 251, 156, 3, 50, 216, 11, 151, 275, 3, 151, 277, 0, 151, 400, 0, 67, 427, 3, 280, 430});
        items.add(set);
        set = new TagSet(1, new int[]{0, 125, 20, 1, 204, 49, 0, 202, 182, 1, 30, 224, 4, 195, 288, 3, 201, 350, 0, 95, 365, 10, 68, 435, 1, 193, 465});
        items.add(set);
        set = new TagSet(1, new int[]{0, 195, 18, 0, 59, 50, 0, 255, 75, 2, 168, 167, 0, 100, 213, 2, 235, 237, 10, 62, 295, 2, 179, 318, 0, 59, 348, 2, 197, 394});
        items.add(set);
        set = new TagSet(1, new int[]{3, 57, 30, 3, 235, 62, 3, 159, 117, 3, 93, 201, 3, 102, 362, 10, 101, 361, 3, 208, 417, 3, 58, 459});
        items.add(set);
        set = new TagSet(1, new int[]{1, 79, 19, 3, 57, 162, 2, 115, 237, 3, 102, 332, 2, 162, 417, 3, 192, 502, 2, 265, 570, 2, 84, 572, 3, 194, 673, 10, 194, 678, 3, 113, 717, 3, 42, 724, 3, 267, 731});
        items.add(set);
        // Kinds 12 and 13 here become moving platforms. They have speed +1 and -1 in 16.16 and a
        // 200-unit range offset.
        set = new TagSet(1, new int[]{0, 277, 35, 0, 40, 35, 12, 277, 182, 12, 37, 182, 13, 123, 382, 13, 200, 382, 1, 42, 450});
        items.add(set);
        set = new TagSet(1, new int[]{1, 43, 20, 0, 125, 102, 12, 201, 145, 13, 44, 248, 12, 32, 284, 13, 272, 302, 13, 129, 400, 0, 266, 428, 1, 160, 510});
        items.add(set);
        set = new TagSet(1, new int[]{1, 66, 26, 1, 195, 93, 0, 160, 188, 2, 250, 233, 2, 94, 262, 0, 42, 358, 0, 253, 359, 13, 149, 487, 1, 42, 524});
        items.add(set);
        set = new TagSet(1, new int[]{0, 147, 32, 0, 71, 94, 12, 258, 101, 12, 52, 180, 13, 150, 338, 0, 257, 406});
        items.add(set);
        // Kinds 16 and 17 both become a Bomb. They differ only in the boolean passed to reset.
        set = new TagSet(1, new int[]{1, 92, 16, 3, 254, 162, 3, 54, 164, 17, 147, 246, 16, 91, 330, 17, 245, 368, 17, 186, 440, 1, 215, 495, 1, 121, 569});
        items.add(set);
        set = new TagSet(1, new int[]{1, 251, 15, 3, 72, 163, 2, 253, 178, 17, 178, 266, 17, 264, 323, 16, 83, 330, 17, 206, 422, 17, 55, 453, 16, 158, 487, 1, 63, 561});
        items.add(set);
        set = new TagSet(1, new int[]{1, 104, 15, 3, 120, 147, 3, 240, 201, 17, 64, 242, 11, 172, 346, 16, 270, 361, 17, 66, 399, 17, 171, 458, 16, 77, 512});
        items.add(set);
        set = new TagSet(1, new int[]{1, 91, 16, 3, 229, 146, 3, 74, 161, 17, 211, 228, 17, 51, 243, 16, 171, 305, 17, 229, 355, 17, 98, 362, 17, 257, 431, 16, 94, 445, 17, 239, 518, 17, 65, 541, 16, 188, 591, 17, 68, 632, 17, 228, 680, 16, 81, 732, 17, 216, 771, 17, 141, 810, 4, 71, 844, 16, 229, 857, 16, 94, 900});
        items.add(set);
        set = new TagSet(1, new int[]{1, 254, 13, 3, 96, 163, 3, 182, 253, 3, 41, 346, 3, 236, 463, 3, 108, 580, 17, 236, 623, 3, 238, 737, 3, 97, 870, 17, 165, 952, 3, 225, 1026, 17, 165, 1111, 3, 67, 1177, 16, 211, 1323, 3, 183, 1436, 3, 84, 1580, 3, 238, 1665, 3, 89, 1738, 3, 174, 1776, 17, 49, 1871, 3, 214, 1925, 1, 78, 2074});
        items.add(set);
        set = new TagSet(1, new int[]{6, 99, 34, 16, 236, 529, 3, 85, 614, 10, 227, 719, 3, 45, 734, 3, 267, 789, 7, 85, 808, 8, 199, 863, 3, 102, 865, 3, 240, 929, 11, 77, 933, 9, 239, 1018, 3, 105, 1070, 17, 239, 1108, 1, 68, 1228});
        items.add(set);
        set = new TagSet(1, new int[]{1, 85, 24, 3, 184, 165, 2, 78, 213, 2, 58, 292, 3, 182, 325, 2, 165, 398, 3, 108, 473, 2, 74, 561, 3, 51, 635, 22, 96, 683, 2, 158, 705, 3, 245, 784, 2, 103, 844, 3, 236, 933, 2, 181, 984, 2, 65, 1055, 3, 238, 1094, 3, 97, 1223, 2, 74, 1335, 3, 221, 1373, 2, 74, 1417, 2, 74, 1491, 3, 45, 1533, 3, 200, 1693, 3, 100, 1853});
        items.add(set);
        set = new TagSet(1, new int[]{1, 252, 21, 3, 96, 152, 2, 235, 199, 2, 93, 249, 3, 182, 312, 2, 61, 431, 3, 150, 460, 4, 236, 577, 3, 100, 622, 22, 200, 630, 2, 117, 735, 3, 250, 771, 2, 59, 845, 3, 280, 920, 2, 166, 975, 2, 67, 1042, 3, 250, 1081, 11, 150, 1169, 3, 55, 1210, 2, 235, 1265, 3, 150, 1370, 2, 201, 1471, 3, 45, 1541, 2, 64, 1664, 3, 280, 1680, 3, 80, 1840});
        items.add(set);
        set = new TagSet(1, new int[]{0, 100, 32, 2, 223, 145, 16, 100, 192, 4, 230, 280, 16, 108, 340, 2, 223, 419, 16, 51, 502, 22, 96, 550, 16, 190, 651, 2, 103, 711, 16, 236, 800, 2, 65, 922, 16, 238, 961, 16, 97, 1090, 2, 202, 1150, 16, 221, 1240, 2, 74, 1284, 16, 45, 1400, 2, 230, 1485, 16, 180, 1560, 2, 270, 1640, 16, 120, 1720});
        items.add(set);
        // The opening kind 23 places a Coin with a Chaser attached beyond it. The Chaser is pushed
        // out by half of image 19's height plus half of its own frame's height.
        set = new TagSet(512, new int[]{23, 56, 25, 2, 144, 203, 2, 83, 237, 2, 208, 287, 2, 237, 370, 1, 131, 425, 2, 63, 529, 2, 151, 627, 2, 84, 755, 1, 280, 825, 0, 107, 949, 1, 213, 1059, 1, 100, 1225, 2, 100, 1350, 2, 140, 1500, 1, 180, 1625, 0, 112, 1712, 0, 208, 1803, 0, 109, 1905, 0, 77, 2025, 1, 213, 2145, 1, 96, 2245, 1, 213, 2315, 1, 200, 2425, 1, 90, 2579});
        items.add(set);
        set = new TagSet(512, new int[]{23, 228, 18, 2, 90, 221, 8, 123, 309, 2, 220, 377, 1, 80, 414, 2, 60, 530, 10, 242, 589, 2, 136, 626, 2, 82, 753, 1, 229, 807, 7, 118, 1011, 2, 198, 1109, 1, 180, 1216, 0, 232, 1329, 0, 99, 1370, 2, 56, 1541, 1, 202, 1611, 0, 109, 1735, 2, 62, 1847, 2, 230, 1953, 1, 152, 2009, 1, 61, 2142, 1, 109, 2277, 11, 118, 2343, 1, 69, 2424, 1, 230, 2455, 1, 138, 2488, 1, 215, 2585});
        items.add(set);
        set = new TagSet(1, new int[]{0, 239, 26, 6, 84, 62, 6, 257, 537, 3, 82, 614, 3, 44, 735, 3, 264, 791, 3, 99, 864, 3, 240, 929, 3, 53, 974, 6, 89, 1031, 6, 211, 1515, 9, 265, 1806, 6, 74, 2004, 3, 211, 2120, 3, 57, 2206, 3, 173, 2270, 3, 230, 2408, 3, 73, 2482});
        items.add(set);

        set = new TagSet(1, new int[]{1, 55, 26, 1, 237, 106, 1, 47, 185, 3, 244, 309, 5, 245, 357, 3, 61, 373, 5, 61, 412, 3, 178, 452, 5, 178, 483, 1, 78, 618});
        items.add(set);
        set = new TagSet(1, new int[]{1, 48, 35, 1, 160, 138, 1, 65, 220, 0, 146, 392, 0, 84, 393, 26, 114, 414, 1, 54, 550});
        items.add(set);

        set = new TagSet(1, new int[]{0, 218, 55, 3, 85, 206, 6, 171, 286, 2, 81, 378, 2, 275, 407, 2, 179, 497, 2, 199, 527, 2, 129, 557, 6, 142, 630, 0, 205, 631, 6, 267, 632, 7, 48, 775, 9, 204, 889, 9, 83, 950, 0, 137, 998, 0, 75, 999, 26, 105, 1020, 4, 250, 1025, 3, 150, 1080});
        items.add(set);

        // Group 2 sets. pickItem(2) is the call below fastThreshold for levels other than 0, 1 and
        // 4.
        set = new TagSet(2, new int[]{0, 125, 33, 0, 258, 65, 1, 170, 164, 9, 90, 251, 0, 155, 314, 0, 56, 337});
        items.add(set);
        set = new TagSet(2, new int[]{0, 74, 33, 0, 176, 160, 0, 258, 187, 0, 233, 232, 8, 82, 250, 1, 160, 309});
        items.add(set);
        set = new TagSet(2, new int[]{0, 175, 35, 0, 29, 93, 1, 220, 117, 0, 249, 150, 0, 100, 186, 8, 185, 235, 0, 155, 297, 1, 80, 338});
        items.add(set);
        set = new TagSet(2, new int[]{0, 170, 35, 0, 67, 57, 0, 148, 115, 0, 70, 202, 0, 173, 264, 7, 71, 280, 1, 220, 338});
        items.add(set);
        set = new TagSet(2, new int[]{0, 235, 33, 0, 76, 49, 0, 165, 102, 0, 58, 127, 0, 249, 142, 1, 179, 181, 0, 76, 224, 0, 133, 289, 0, 237, 319, 0, 165, 374, 4, 49, 377, 0, 85, 439});
        items.add(set);
        // Kinds 14 and 15 are moving platforms with the same speeds as 12 and 13, but a shorter
        // 130-unit range offset.
        set = new TagSet(2, new int[]{0, 86, 34, 0, 262, 35, 1, 124, 79, 14, 125, 121, 0, 45, 187, 0, 224, 212, 14, 135, 268, 0, 262, 331, 0, 55, 380, 1, 114, 450});
        items.add(set);
        set = new TagSet(2, new int[]{0, 84, 35, 0, 172, 78, 0, 56, 128, 14, 50, 182, 0, 147, 219, 15, 240, 221, 0, 273, 255, 0, 205, 324, 1, 74, 385, 1, 239, 448});
        items.add(set);
        set = new TagSet(2, new int[]{0, 147, 33, 0, 70, 93, 0, 257, 102, 14, 163, 144, 0, 273, 254, 0, 227, 354, 13, 57, 388, 0, 147, 430, 0, 50, 441});
        items.add(set);
        set = new TagSet(2, new int[]{16, 150, 24, 16, 52, 48, 16, 229, 54, 17, 211, 94, 16, 114, 158, 17, 98, 206, 16, 232, 257, 16, 68, 329, 17, 268, 367, 16, 175, 368, 16, 83, 449, 17, 54, 493, 16, 188, 508, 17, 217, 546, 17, 212, 583, 16, 114, 615, 16, 232, 671, 17, 218, 724, 16, 68, 751, 16, 269, 773, 16, 172, 807});
        items.add(set);
        set = new TagSet(256, new int[]{23, 229, 18, 0, 61, 59, 0, 163, 109, 0, 208, 209, 2, 82, 263, 0, 117, 329, 2, 223, 376, 0, 156, 415, 0, 95, 486, 2, 59, 528, 1, 219, 572, 2, 133, 624, 1, 80, 673, 1, 192, 714, 2, 82, 753, 0, 121, 835, 0, 231, 900, 0, 106, 948, 1, 213, 1039, 0, 83, 1111, 0, 237, 1175, 1, 148, 1222, 0, 86, 1302, 0, 212, 1366, 1, 90, 1453, 2, 56, 1539, 0, 125, 1585, 1, 209, 1630, 0, 113, 1713, 0, 207, 1809, 2, 60, 1846, 0, 110, 1906, 2, 230, 1951, 1, 142, 2029, 0, 76, 2097, 1, 213, 2144, 1, 96, 2229, 2, 64, 2277, 1, 210, 2314, 0, 107, 2423, 0, 229, 2498});
        items.add(set);

        // Kind 26 gets an extra 8-unit offset in spawnSection on every level above 0.
        set = new TagSet(256, new int[]{0, 38, 48, 0, 214, 55, 0, 68, 141, 2, 247, 169, 0, 97, 229, 0, 242, 275, 0, 180, 276, 26, 210, 297, 0, 60, 402});
        items.add(set);

        set = new TagSet(32, new int[]{0, 235, 33, 0, 76, 49, 0, 165, 102, 0, 58, 127, 0, 249, 142, 1, 179, 181, 0, 76, 224, 0, 133, 289, 0, 237, 319, 0, 165, 374, 7, 255, 377, 0, 85, 439});
        items.add(set);
        set = new TagSet(32, new int[]{0, 84, 35, 0, 56, 128, 14, 50, 182, 10, 157, 219, 15, 240, 221, 0, 273, 255, 0, 205, 324, 1, 74, 385, 1, 239, 448});
        items.add(set);

        set = new TagSet(64, new int[]{0, 159, 23, 0, 75, 90, 0, 254, 97, 0, 189, 139, 2, 100, 204, 0, 201, 297, 5, 203, 342, 0, 102, 450});
        items.add(set);
        set = new TagSet(64, new int[]{1, 80, 30, 0, 159, 171, 1, 100, 328, 5, 105, 375, 0, 42, 443});
        items.add(set);
        // Kind 27 tags each place an enemy obtained with id 29 into the enemies list.
        set = new TagSet(64, new int[]{0, 112, 24, 0, 76, 148, 0, 248, 151, 6, 159, 213, 2, 62, 296, 2, 245, 324, 0, 159, 404, 0, 90, 407, 0, 32, 408, 0, 229, 409, 0, 288, 410, 27, 158, 437, 27, 62, 442, 27, 262, 443, 1, 120, 541});
        items.add(set);
        set = new TagSet(64, new int[]{0, 186, 24, 1, 84, 132, 2, 230, 200, 10, 68, 217, 0, 204, 288, 27, 204, 321, 2, 55, 355, 1, 112, 412});
        items.add(set);
        set = new TagSet(64, new int[]{0, 112, 24, 0, 76, 148, 0, 248, 151, 6, 159, 213, 2, 62, 296, 2, 245, 324, 0, 190, 404, 0, 130, 405, 26, 160, 426, 10, 62, 478, 10, 262, 478, 1, 120, 541});
        items.add(set);
        set = new TagSet(64, new int[]{3, 85, 30, 3, 158, 105, 3, 224, 202, 3, 82, 269, 5, 84, 316, 3, 237, 350, 5, 237, 405, 3, 101, 504, 3, 224, 549});
        items.add(set);
        set = new TagSet(64, new int[]{1, 177, 40, 1, 177, 142, 0, 80, 278, 2, 252, 295, 3, 270, 392, 4, 189, 412, 0, 115, 490, 0, 175, 490, 28, 126, 520, 7, 275, 593, 3, 124, 601, 8, 52, 668, 1, 157, 759});
        items.add(set);
        set = new TagSet(64, new int[]{1, 188, 20, 3, 116, 156, 3, 246, 291, 4, 179, 292, 3, 99, 391});
        items.add(set);
        set = new TagSet(64, new int[]{1, 176, 45, 3, 230, 192, 6, 167, 328, 3, 80, 345, 3, 270, 385, 0, 103, 466, 0, 163, 466, 0, 223, 466, 28, 145, 496, 1, 245, 605});
        items.add(set);
        set = new TagSet(64, new int[]{0, 84, 45, 0, 122, 123, 2, 253, 165, 0, 205, 240, 0, 125, 265, 2, 79, 299, 0, 239, 326, 0, 95, 365, 0, 155, 365, 28, 106, 395, 2, 282, 441, 0, 36, 488, 1, 210, 536});
        items.add(set);
        set = new TagSet(64, new int[]{0, 167, 32, 0, 246, 73, 2, 214, 148, 0, 142, 226, 0, 228, 253, 2, 102, 320, 7, 231, 330, 1, 50, 387});
        items.add(set);

        // Group 128 sets use kinds 33 to 37. These are mines that differ only in their spawn
        // value, plus an InstantAbility; all of them go into the enemies list.
        set = new TagSet(128, new int[]{0, 235, 33, 0, 76, 49, 0, 165, 102, 0, 58, 127, 0, 249, 142, 1, 179, 181, 0, 76, 224, 0, 133, 289, 0, 237, 319, 0, 165, 374, 4, 80, 377, 0, 125, 439});
        items.add(set);
        set = new TagSet(128, new int[]{0, 145, 35, 0, 248, 67, 0, 55, 97, 0, 197, 148, 37, 100, 230, 0, 137, 288, 0, 257, 317, 0, 87, 343});
        items.add(set);
        set = new TagSet(128, new int[]{0, 125, 33, 0, 258, 45, 37, 90, 100, 1, 170, 164, 0, 155, 224, 0, 56, 287});
        items.add(set);
        set = new TagSet(128, new int[]{0, 200, 27, 1, 197, 178, 36, 200, 255, 1, 207, 347});
        items.add(set);
        set = new TagSet(128, new int[]{1, 246, 20, 3, 120, 167, 36, 140, 254, 1, 170, 318, 3, 56, 461});
        items.add(set);
        set = new TagSet(128, new int[]{0, 145, 35, 0, 248, 67, 0, 55, 97, 0, 197, 158, 35, 200, 230, 0, 137, 278, 0, 257, 327, 0, 87, 333});
        items.add(set);
        set = new TagSet(128, new int[]{0, 125, 33, 0, 258, 55, 35, 120, 100, 1, 170, 154, 0, 155, 224, 0, 56, 287});
        items.add(set);
        set = new TagSet(128, new int[]{0, 248, 27, 1, 197, 158, 34, 250, 230, 1, 137, 298, 1, 207, 440});
        items.add(set);
        set = new TagSet(128, new int[]{1, 258, 30, 34, 120, 140, 3, 267, 168, 3, 65, 282, 1, 155, 374});
        items.add(set);
        set = new TagSet(128, new int[]{1, 145, 35, 2, 248, 67, 3, 55, 97, 1, 197, 178, 33, 220, 230, 2, 257, 307, 1, 87, 353});
        items.add(set);
        set = new TagSet(128, new int[]{1, 76, 23, 3, 125, 163, 33, 100, 250, 1, 170, 304, 2, 155, 374, 1, 56, 457});
        items.add(set);
        set = new TagSet(1, new int[]{1, 208, 25, 3, 119, 177, 3, 76, 343, 17, 262, 409, 3, 198, 466, 4, 133, 491, 17, 61, 575, 3, 246, 608});
        items.add(set);
        // These three sets are built but never registered.
        set = new TagSet(1, new int[]{1, 184, 27, 3, 270, 179, 3, 95, 220, 3, 55, 299, 4, 222, 315, 0, 128, 366, 38, 131, 412, 1, 262, 497});
        set = new TagSet(1, new int[]{6, 184, 39, 2, 207, 166, 2, 272, 220, 2, 251, 256, 2, 215, 288, 2, 245, 336, 3, 80, 423, 3, 249, 442, 2, 235, 539, 2, 210, 560, 3, 65, 588, 0, 95, 607, 38, 99, 653, 10, 257, 670, 3, 172, 737, 3, 132, 765});
        set = new TagSet(1, new int[]{0, 73, 28, 2, 171, 78, 2, 252, 111, 0, 56, 161, 0, 159, 198, 0, 74, 238, 4, 244, 248, 38, 80, 284, 0, 238, 326, 1, 141, 368});
        // Group 512 sets made of kind 41 Turrets, followed by sets with kind 42 Gears. Only the
        // first Gear placed while chaseStarted is false gets activated.
        set = new TagSet(512, new int[]{41, 38, 40, 41, 218, 109, 41, 143, 188, 41, 256, 355, 41, 54, 494, 41, 130, 602});
        items.add(set);
        set = new TagSet(512, new int[]{41, 74, 30, 41, 168, 102, 41, 239, 180, 41, 51, 291, 41, 188, 450, 41, 72, 580});
        items.add(set);
        set = new TagSet(512, new int[]{41, 75, 35, 41, 93, 99, 41, 257, 151, 41, 78, 204, 41, 181, 301, 41, 30, 367, 7, 95, 428, 41, 210, 498, 41, 153, 633, 41, 64, 732});
        items.add(set);
        set = new TagSet(512, new int[]{41, 171, 31, 41, 68, 108, 41, 153, 186, 41, 187, 345, 41, 251, 505, 41, 199, 584});
        items.add(set);
        set = new TagSet(512, new int[]{1, 60, 29, 1, 131, 140, 42, 145, 269, 42, 85, 380, 42, 274, 428, 42, 90, 491, 4, 61, 554, 42, 184, 641});
        items.add(set);
        set = new TagSet(512, new int[]{1, 185, 26, 1, 73, 90, 42, 247, 222, 42, 80, 276, 42, 193, 361, 5, 132, 497, 42, 256, 509, 1, 167, 615});
        items.add(set);
        set = new TagSet(512, new int[]{1, 59, 29, 1, 182, 101, 42, 118, 241, 42, 201, 368, 42, 78, 484, 7, 244, 487, 42, 155, 596});
        items.add(set);
        set = new TagSet(512, new int[]{1, 74, 25, 1, 42, 107, 42, 131, 248, 42, 179, 374, 10, 241, 448, 42, 104, 499, 10, 56, 552, 42, 241, 618});
        items.add(set);
        // Group 8 sets lean on kind 52 rockets, kinds 54 and 55 coins (54 also places an enemy 13
        // units beyond its coin) and enemy kinds 59 to 67.
        set = new TagSet(8, new int[]{0, 63, 18, 0, 131, 108, 0, 226, 141, 0, 71, 162, 0, 186, 188, 61, 112, 242, 0, 228, 267, 1, 170, 316, 0, 81, 352});
        items.add(set);
        set = new TagSet(8, new int[]{0, 80, 27, 0, 219, 77, 0, 80, 103, 54, 111, 167, 0, 219, 191, 1, 66, 240, 0, 227, 310, 59, 126, 325, 0, 184, 397});
        items.add(set);
        set = new TagSet(8, new int[]{0, 83, 27, 0, 228, 79, 6, 102, 133, 55, 106, 238, 55, 110, 322, 55, 111, 382, 55, 108, 452, 55, 104, 526, 0, 205, 565, 55, 111, 617, 0, 252, 671, 55, 111, 690, 0, 235, 773, 10, 105, 790, 0, 152, 853});
        items.add(set);
        set = new TagSet(8, new int[]{0, 92, 16, 0, 191, 73, 54, 92, 135, 0, 258, 166, 0, 71, 217, 0, 174, 271, 0, 75, 312, 67, 163, 314, 0, 205, 418, 1, 83, 448});
        items.add(set);
        set = new TagSet(8, new int[]{0, 91, 16, 54, 228, 78, 0, 146, 139, 0, 227, 182, 0, 60, 205, 54, 189, 238, 0, 96, 295});
        items.add(set);
        set = new TagSet(8, new int[]{1, 58, 14, 0, 102, 101, 0, 232, 139, 0, 194, 176, 0, 77, 189, 60, 62, 250, 0, 218, 302, 0, 99, 321, 54, 245, 377, 0, 58, 395, 1, 163, 433, 0, 240, 497});
        items.add(set);
        set = new TagSet(8, new int[]{0, 87, 23, 0, 73, 134, 0, 163, 174, 8, 85, 232, 0, 229, 267, 0, 129, 303, 0, 73, 381, 66, 210, 396, 1, 224, 473, 0, 72, 512, 0, 176, 552, 0, 212, 631});
        items.add(set);
        set = new TagSet(8, new int[]{1, 176, 14, 0, 115, 97, 0, 195, 138, 0, 64, 174, 9, 65, 244, 0, 221, 301, 0, 145, 324, 1, 235, 351, 55, 85, 387, 0, 198, 433});
        items.add(set);
        set = new TagSet(8, new int[]{1, 215, 14, 0, 228, 106, 0, 85, 164, 0, 248, 216, 10, 160, 237, 0, 218, 304, 0, 112, 353, 1, 244, 410});
        items.add(set);
        set = new TagSet(8, new int[]{0, 65, 19, 0, 153, 116, 0, 220, 174, 0, 88, 208, 54, 218, 276, 0, 86, 330, 1, 215, 385, 0, 113, 427, 54, 221, 455, 0, 78, 499});
        items.add(set);
        set = new TagSet(8, new int[]{0, 61, 21, 0, 193, 94, 52, 192, 160, 0, 189, 229, 0, 103, 275, 0, 239, 317, 4, 154, 355, 0, 61, 402});
        items.add(set);
        set = new TagSet(8, new int[]{0, 63, 24, 1, 227, 112, 55, 193, 209, 55, 242, 237, 55, 145, 242, 55, 87, 260, 55, 138, 319, 55, 233, 326, 55, 192, 371, 55, 220, 435, 55, 207, 507, 55, 142, 529, 55, 193, 565, 55, 225, 613, 66, 69, 648, 55, 245, 667, 55, 209, 710, 55, 150, 736, 55, 80, 754, 55, 113, 801, 55, 161, 827, 54, 219, 853, 55, 255, 900, 55, 135, 929, 55, 75, 929, 55, 195, 930});
        items.add(set);
        set = new TagSet(8, new int[]{0, 175, 24, 52, 178, 74, 52, 108, 116, 52, 229, 175, 52, 185, 217, 52, 46, 269, 52, 194, 302, 52, 104, 334, 52, 247, 387, 52, 173, 441, 52, 164, 500, 52, 161, 561, 52, 75, 611, 52, 173, 661, 52, 107, 707, 52, 139, 791, 52, 102, 847, 52, 200, 886, 52, 130, 944, 52, 153, 999, 52, 51, 1030, 52, 75, 1076, 52, 200, 1109, 55, 250, 1172, 55, 167, 1173, 55, 64, 1173, 1, 199, 1256});
        items.add(set);
        set = new TagSet(8, new int[]{0, 119, 22, 6, 239, 41, 0, 92, 76, 54, 191, 95, 0, 77, 137, 54, 247, 143, 54, 169, 166, 54, 237, 217, 54, 138, 218, 54, 182, 267, 0, 98, 274, 54, 252, 279, 55, 172, 329, 55, 238, 330, 1, 47, 383, 1, 174, 493, 1, 96, 566, 52, 132, 651, 52, 155, 710});
        items.add(set);
        set = new TagSet(8, new int[]{0, 241, 14, 0, 123, 93, 0, 188, 156, 0, 78, 186, 55, 189, 198, 66, 230, 248, 0, 146, 252, 55, 61, 285, 0, 213, 335});
        items.add(set);
        set = new TagSet(8, new int[]{0, 191, 24, 52, 70, 100, 52, 50, 126, 52, 84, 149, 52, 71, 188, 0, 224, 250, 0, 70, 251, 8, 144, 260, 52, 78, 312, 52, 166, 349, 52, 87, 390});
        items.add(set);
        set = new TagSet(8, new int[]{0, 41, 20, 0, 228, 40, 0, 117, 98, 55, 234, 149, 55, 61, 199, 60, 39, 273, 1, 245, 333, 1, 160, 376});
        items.add(set);
        set = new TagSet(8, new int[]{0, 77, 23, 1, 134, 117, 1, 259, 149, 55, 164, 193, 54, 79, 237, 54, 222, 244, 55, 160, 285, 54, 85, 337, 54, 226, 338, 55, 157, 387, 1, 67, 440, 54, 156, 471, 55, 234, 495, 55, 68, 504, 1, 220, 562});
        items.add(set);
        set = new TagSet(8, new int[]{1, 86, 19, 0, 55, 110, 1, 195, 196, 9, 261, 244, 1, 57, 304, 1, 250, 344, 55, 133, 399, 0, 215, 488});
        items.add(set);
        // Group 16 sets add kind 53 Bonus chains. The first Bonus of a picked pattern starts the
        // sequence, and the last Bonus placed is disabled after the loop.
        set = new TagSet(16, new int[]{0, 147, 25, 1, 258, 158, 54, 64, 188, 54, 251, 201, 52, 228, 305, 52, 206, 360, 0, 191, 410, 0, 132, 410, 57, 159, 439, 1, 74, 533, 1, 250, 589});
        items.add(set);
        set = new TagSet(16, new int[]{1, 43, 25, 0, 149, 93, 1, 70, 162, 53, 64, 283, 53, 232, 325, 53, 127, 452, 53, 84, 593, 53, 239, 717, 53, 183, 841, 4, 102, 845, 53, 207, 956, 53, 135, 968, 53, 69, 987, 53, 234, 1106, 0, 83, 1236, 53, 217, 1366, 53, 163, 1447, 61, 88, 1479, 53, 224, 1592, 1, 66, 1628});
        items.add(set);
        set = new TagSet(16, new int[]{0, 141, 20, 52, 35, 107, 52, 43, 165, 0, 223, 202, 0, 165, 203, 63, 195, 233, 52, 69, 301, 54, 260, 358, 54, 61, 380, 1, 223, 451});
        items.add(set);
        set = new TagSet(16, new int[]{0, 71, 23, 52, 95, 119, 52, 155, 249, 55, 83, 365, 55, 203, 366, 11, 141, 402, 1, 244, 473, 1, 54, 567});
        items.add(set);
        set = new TagSet(16, new int[]{0, 47, 23, 1, 276, 105, 55, 216, 218, 0, 90, 222, 5, 209, 284, 1, 209, 397});
        items.add(set);
        set = new TagSet(16, new int[]{54, 67, 22, 52, 59, 107, 54, 233, 150, 54, 94, 162, 52, 80, 236, 54, 94, 279, 54, 239, 322, 54, 133, 343, 52, 129, 387, 52, 234, 446, 52, 127, 505, 52, 242, 596});
        items.add(set);
        set = new TagSet(16, new int[]{0, 81, 20, 55, 65, 133, 60, 49, 244, 55, 160, 300, 9, 292, 384, 55, 52, 432, 64, 123, 533, 55, 231, 590});
        items.add(set);
        set = new TagSet(16, new int[]{52, 88, 22, 52, 127, 132, 52, 168, 243, 52, 62, 297, 52, 177, 387, 52, 124, 450, 52, 137, 473, 52, 97, 580, 52, 194, 635, 54, 143, 706, 52, 185, 777, 52, 91, 817, 52, 206, 889, 52, 38, 991, 52, 107, 1108, 52, 117, 1229, 52, 127, 1315, 52, 52, 1445, 52, 97, 1490, 52, 174, 1578});
        items.add(set);
        set = new TagSet(16, new int[]{1, 157, 24, 1, 52, 107, 1, 225, 167, 53, 65, 258, 53, 174, 306, 53, 252, 348, 53, 82, 396, 53, 65, 542, 53, 252, 564, 53, 41, 590, 53, 263, 604, 53, 48, 620, 53, 261, 629, 53, 140, 777, 53, 228, 932, 53, 78, 1069});
        items.add(set);
        set = new TagSet(16, new int[]{1, 54, 23, 1, 227, 71, 1, 46, 129, 6, 160, 229, 54, 80, 445, 54, 210, 446, 54, 152, 467, 55, 78, 578, 55, 242, 587, 54, 116, 665, 54, 191, 666, 1, 110, 756, 1, 200, 836});
        items.add(set);
        set = new TagSet(16, new int[]{0, 86, 22, 0, 204, 101, 54, 244, 128, 54, 76, 139, 55, 182, 213, 55, 247, 234, 55, 210, 284, 1, 235, 401, 1, 82, 463, 66, 164, 532, 1, 230, 598, 1, 140, 633, 1, 66, 714, 1, 206, 765});
        items.add(set);
        set = new TagSet(16, new int[]{0, 221, 21, 1, 146, 108, 55, 61, 183, 55, 254, 190, 55, 192, 194, 55, 129, 200, 10, 64, 255, 10, 250, 263, 10, 159, 273, 1, 122, 363});
        items.add(set);
        set = new TagSet(16, new int[]{0, 238, 24, 1, 51, 87, 52, 194, 156, 64, 45, 219, 52, 178, 283, 64, 269, 335, 52, 146, 404, 52, 233, 488, 64, 36, 575, 52, 189, 637, 54, 269, 673, 54, 53, 703, 0, 217, 726, 0, 131, 765, 0, 190, 765, 65, 161, 796, 1, 292, 894, 1, 25, 957});
        items.add(set);
        set = new TagSet(16, new int[]{1, 59, 16, 0, 244, 90, 52, 223, 168, 52, 71, 198, 0, 260, 236, 0, 201, 237, 56, 225, 265, 54, 124, 286, 52, 238, 339, 54, 167, 391, 1, 53, 453});
        items.add(set);
        set = new TagSet(16, new int[]{1, 57, 21, 0, 186, 82, 0, 160, 198, 0, 182, 223, 0, 118, 223, 58, 151, 255, 0, 245, 320, 0, 64, 324, 62, 246, 351, 62, 65, 354, 55, 155, 410, 1, 55, 500});
        items.add(set);

        // These calls only empty the lists. Releasing the actors back to the factory is done by
        // clearAll, not here.
        this.entities.clear();
        this.enemies.clear();
        this.attachments.clear();
        this.items.clear();

        // Per-level spawn state. With a budget of 3 the shield and mine branch can run, and the
        // Gear chase and Bonus activation start from scratch.
        this.bonusAvailable = true;
        this.specialBudget = 3;
        // The first shield or mine mark lands at 2500 plus randomBelow(9500) of max height. The
        // first bomb mark lands at 1000 plus randomBelow(9000).
        this.nextAirDistance = 2500 + EngineUtil.randomBelow(9500);
        this.nextGroundDistance = 1000 + EngineUtil.randomBelow(9000);
        this.cooldownUntil = 0;
        this.chaseStarted = false;
        this.bonusActive = false;

        // The seed Coin sits at (140, -100) units, since 9175040 and -6553600 are divided by
        // 65536. It becomes lastEntity so the first spawnSection has an anchor to measure from.
        Coin coin = (Coin) ActorFactory.getInstance().obtain(9);
        coin.init();
        scratchPoint.set(9175040, -6553600);
        coin.setPosition(scratchPoint);
        this.entities.add(coin);
        this.lastEntity = coin;

        Camera view = Camera.getInstance();
        // The spawn lookahead is the screen height scaled by endGap/startGap. Sections are generated until
        // the last entity lies that far beyond the current bound.
        int spawnAhead = FixedPoint.divide(GameMidlet.context.screenHeight << 16, FixedPoint.divide(GameConstants.startGap, GameConstants.endGap));

        // This loops until the lookahead is filled, whereas updateEntities adds at most one
        // section per frame. The single-entity path always moves lastEntity forward, so the loop
        // advances even when a pattern placed only non-chain actors.
        while (this.lastEntity.position.y < view.getBound() + spawnAhead) {
            this.spawnSection();
        }

        // The counters are reset after the initial spawn. spawnSection never touches them, so the
        // order here is harmless.
        this.escapedCount = 0;
        this.missedCount = 0;
    }

    /**
     * Per-frame culling and refill. Every list is walked from its end, so remove(i) never shifts
     * an index the loop still has to visit.
     */
    public final void updateEntities() {
        Camera view = Camera.getInstance();
        ActorFactory factory = ActorFactory.getInstance();
        int i;
        for (i = this.entities.size() - 1; i >= 0; i--) {
            Obstacle obs = (Obstacle) this.entities.get(i);
            // An Obstacle is culled once its position.y plus FixedPoint.divide(size.y, 131072)
            // falls below the camera bound. 131072 is 2.0 in 16.16.
            if (obs.position.y + FixedPoint.divide(obs.size.y, 131072) < view.getBound()) {
                this.entities.remove(i);
                // The Gear is removed from entities before activateNearest runs, so the search
                // cannot choose the Gear that is being dropped.
                if (obs instanceof Gear) {
                    ((Gear) obs).deactivate();
                    this.activateNearest();
                }
                obs.removeFromWorld();
                factory.release(obs);
            }
        }
        for (i = this.enemies.size() - 1; i >= 0; i--) {
            Enemy enemy = (Enemy) this.enemies.get(i);
            boolean bottomVisible = enemy.position.y + enemy.size.y >= view.getBound();
            // The far edge allows a margin of FixedMath.offsetZ times 15. 983040 is 15 in 16.16,
            // and the long product shifted right by 16 keeps the result in 16.16 without int
            // overflow.
            boolean topVisible = enemy.position.y <= view.getBound() + (int) (FixedMath.offsetZ * 983040L >> 16);
            // Dead enemies are dropped without counting. Only an alive enemy that leaves either
            // side of the band adds to escapedCount.
            if (!enemy.isAlive() || !bottomVisible || !topVisible) {
                if (enemy.isAlive()) {
                    this.escapedCount++;
                    // Each unlock fires once: the flag is tested, then set, and the resource
                    // string is queued through message and messagePending. If both thresholds are
                    // reached on one pass, the later message overwrites the earlier one.
                    if (!PlayerStats.getInstance().dodgerUnlocked && this.escapedCount >= 10) {
                        PlayerStats.getInstance().dodgerUnlocked = true;
                        PlayerStats stats = PlayerStats.getInstance();
                        String message = ResourceTable.getString(24);
                        stats.messagePending = true;
                        stats.message = message;
                    }
                    if (!PlayerStats.getInstance().masterDodgerUnlocked && this.escapedCount >= 30) {
                        PlayerStats.getInstance().masterDodgerUnlocked = true;
                        PlayerStats stats = PlayerStats.getInstance();
                        String message = ResourceTable.getString(26);
                        stats.messagePending = true;
                        stats.message = message;
                    }
                }
                this.enemies.remove(i);
                enemy.removeFromWorld();
                factory.release(enemy);
            }
        }
        for (i = this.items.size() - 1; i >= 0; i--) {
            Enemy enemy = (Enemy) this.items.get(i);
            // Items only need their bottom edge to stay at or beyond the bound. There is no
            // far-edge test and no counting.
            boolean bottomVisible = enemy.position.y + enemy.size.y >= view.getBound();
            if (!bottomVisible) {
                this.items.remove(i);
                enemy.removeFromWorld();
                factory.release(enemy);
            }
        }
        for (i = this.attachments.size() - 1; i >= 0; i--) {
            BaseActor attachment = (BaseActor) this.attachments.get(i);
            if (attachment.position.y + attachment.size.y < view.getBound()) {
                // Only a ShieldPickup that leaves the view while not dead counts as missed. The third
                // miss unlocks a stat once.
                if (attachment instanceof ShieldPickup) {
                    // The miss is counted only for a pickup that is not dead. The unlock test
                    // below runs for every ShieldPickup that leaves, counted or not.
                    if (!((ShieldPickup) attachment).isDead()) {
                        this.missedCount++;
                    }
                    if (!PlayerStats.getInstance().butterfingersUnlocked && this.missedCount >= 3) {
                        PlayerStats.getInstance().butterfingersUnlocked = true;
                        PlayerStats stats = PlayerStats.getInstance();
                        String message = ResourceTable.getString(36);
                        stats.messagePending = true;
                        stats.message = message;
                    }
                }
                this.attachments.remove(i);
                attachment.removeFromWorld();
                factory.release(attachment);
            }
        }
        // This uses the same lookahead as startLevel, but spawns only one section per frame, so a
        // large gap is filled over several frames.
        int spawnOffset = FixedPoint.divide(GameMidlet.context.screenHeight << 16, FixedPoint.divide(GameConstants.startGap, GameConstants.endGap));
        if (this.lastEntity.position.y < view.getBound() + spawnOffset) {
            this.spawnSection();
        }
    }

    /**
     * Only entities and enemies step here. Items and attachments are not stepped by this method.
     */
    public final void stepEntities(int dt) {
        for (int i = 0; i < this.entities.size(); i++) {
            ((Obstacle) this.entities.get(i)).advance(dt);
        }
        for (int i = 0; i < this.enemies.size(); i++) {
            ((Enemy) this.enemies.get(i)).advance(dt);
        }
    }

    /**
     * Draw order is items, then obstacles, then enemies, then attachments. Each later list paints
     * after the earlier ones.
     */
    public final void drawEntities() {
        int i;
        for (i = 0; i < this.items.size(); i++) {
            ((Enemy) this.items.get(i)).draw();
        }
        for (i = 0; i < this.entities.size(); i++) {
            ((Obstacle) this.entities.get(i)).draw();
        }
        for (i = 0; i < this.enemies.size(); i++) {
            ((Enemy) this.enemies.get(i)).draw();
        }
        for (i = 0; i < this.attachments.size(); i++) {
            ((BaseActor) this.attachments.get(i)).draw();
        }
    }

    /**
     * Every list's actors are taken out of the world and released to the factory. lastEntity
     * becomes null, so startLevel must run before any further update.
     */
    public final void clearAll() {
        // These loops run forward because nothing is removed until all four lists are cleared at
        // the end.
        ActorFactory factory = ActorFactory.getInstance();
        int i = 0;
        while (i < this.entities.size()) {
            Obstacle obs = (Obstacle) this.entities.get(i);
            obs.removeFromWorld();
            factory.release(obs);
            i++;
        }
        for (i = 0; i < this.enemies.size(); i++) {
            Enemy enemy = (Enemy) this.enemies.get(i);
            enemy.removeFromWorld();
            factory.release(enemy);
        }
        for (i = 0; i < this.items.size(); i++) {
            Enemy enemy = (Enemy) this.items.get(i);
            enemy.removeFromWorld();
            factory.release(enemy);
        }
        for (i = 0; i < this.attachments.size(); i++) {
            BaseActor attachment = (BaseActor) this.attachments.get(i);
            attachment.removeFromWorld();
            factory.release(attachment);
        }
        // The picker is emptied in place, including its available collection. startLevel later
        // replaces it with a new ItemPicker anyway.
        this.lastEntity = null;
        ItemPicker picker = this.spawnTable;
        picker.items.clear();
        picker.indexMap.size = 0;
        picker.available.clear();
        picker.reserved.clear();
        this.entities.clear();
        this.enemies.clear();
        this.attachments.clear();
        this.items.clear();
    }

    /**
     * Adds one section beyond lastEntity. When the cooldown, height, roll and player state allow
     * it, a whole picked pattern is laid out; otherwise one Obstacle is placed at a random gap,
     * possibly with an attachment. Every placement raises cooldownUntil.
     */
    private void spawnSection() {
        // Requests a Spawner only outside levels 2, 3 and 4, with enemies present, no attachments
        // and progress past 3000. The chance is progress/333 percent with a floor of 10. For
        // example, progress 6660 needs a roll below 20, while progress 3330 gives 10 and uses the
        // floor.
        if (SaveData.getInstance().level != 3 && SaveData.getInstance().level != 2 && SaveData.getInstance().level != 4
                && this.enemies.size() > 0 && !this.player.isBusy()
                && this.attachments.size() == 0
                && Camera.getInstance().getProgress() > 3000
                && EngineUtil.randomBelow(100) < (Camera.getInstance().getProgress() / 333 < 10 ? 10 : Camera.getInstance().getProgress() / 333)) {
            this.shieldRequested = true;
        }

        // Compares max height with cooldownUntil, which is built from camera progress, so sections
        // placed recently hold back the next pattern.
        boolean cooldownPassed = this.player.getMaxHeight() > this.cooldownUntil;
        boolean bonusUnlocked = this.player.getMaxHeight() > GameConstants.bonusStart;
        // Adds a one-in-five style roll: randomBelow(5) must return exactly 1.
        boolean bonusRoll = EngineUtil.randomBelow(5) == 1;
        // No pattern is laid out while the player carries a shield or bomb, is inside a mine, or
        // is riding. The single-entity path runs instead.
        boolean playerBusy = this.player.isCarryingShield() || this.player.isInsideMine() || this.player.isCarryingBomb() || this.player.isRiding();
        if (cooldownPassed && bonusUnlocked && bonusRoll && !playerBusy) {
            ActorFactory factory = ActorFactory.getInstance();
            Obstacle newEntity = this.lastEntity;
            // These are extra vertical gaps before the first tag of a pattern, in 16.16: 10 units
            // by default, 70 after kind 2, 30 after kind 3, and 122 after kind 7. They
            // keep the pattern clear of whatever is attached to the previous entity.
            int patternGap = 655360;
            switch (this.lastEntity.getAttachmentKind()) {
                case 2:
                    patternGap = 4587520;
                    break;
                case 3:
                    patternGap = 1966080;
                    break;
                case 7:
                    patternGap = 7995392;
                    break;
                default:
                    break;
            }
            TagSet pattern;
            // Pattern choice depends on level and fastThreshold. Above the threshold: level 1 uses
            // 16, level 4 uses 65, level 3 uses 129, level 0 uses 513, and other levels use 1.
            // Below it: level 1 uses 8, level 4 uses 34, level 0 uses 258, and other levels,
            // including 3, use 2.
            if (this.player.getMaxHeight() > GameConstants.fastThreshold) {
                if (SaveData.getInstance().level == 1) {
                    pattern = this.spawnTable.pickItem(16);
                } else if (SaveData.getInstance().level == 4) {
                    pattern = this.spawnTable.pickItem(65);
                } else if (SaveData.getInstance().level == 3) {
                    pattern = this.spawnTable.pickItem(129);
                } else if (SaveData.getInstance().level == 0) {
                    pattern = this.spawnTable.pickItem(513);
                } else {
                    pattern = this.spawnTable.pickItem(1);
                }
            } else if (SaveData.getInstance().level == 1) {
                pattern = this.spawnTable.pickItem(8);
            } else if (SaveData.getInstance().level == 4) {
                pattern = this.spawnTable.pickItem(34);
            } else if (SaveData.getInstance().level == 0) {
                pattern = this.spawnTable.pickItem(258);
            } else {
                pattern = this.spawnTable.pickItem(2);
            }

            boolean placed = false;
            // When the picker returns null, placed stays false and control falls through to the
            // single-entity path.
            if (pattern != null) {
                int[] tags = pattern.tags;
                BaseActor attachment;
                Bonus lastBonus = null;
                // Tags are (kind, x, y) triples; the first one is pushed past the previous entity.
                for (int offset = 0; offset < tags.length; offset += 3) {
                    // lastEntity is not reassigned until after the loop, so every triple anchors
                    // to the same old entity, and only the first one also gets patternGap. For
                    // example, with gap 70, a first y of 25 lands 95 units past the anchor and a
                    // second y of 203 lands 203 units past it.
                    int anchorY = this.lastEntity.position.y;
                    if (offset == 0) {
                        anchorY += patternGap;
                    }
                    switch (tags[offset]) {
                        case 0: {
                            Coin coin = (Coin) factory.obtain(9);
                            newEntity = coin;
                            coin.init();
                            // Pattern x and y are whole units, so both are multiplied by 65536
                            // into 16.16 before placement.
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            this.entities.add(newEntity);
                            // A pending Spawner request is satisfied by the first coin or ledge in
                            // the pattern. The entity gets attachment kind 4 and is linked both
                            // ways with its Spawner.
                            if (this.shieldRequested) {
                                attachment = new Spawner();
                                attachment.init();
                                this.attachments.add(attachment);
                                newEntity.setAttachmentKind(4);
                                newEntity.attachTo(attachment);
                                attachment.setOwner(newEntity);
                                this.shieldRequested = false;
                            }
                            break;
                        }
                        case 1: {
                            Ledge ledge = (Ledge) factory.obtain(3);
                            ledge.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            ledge.setPosition(scratchPoint);
                            // Lift speed is 0.5 plus randomBelow(10) times 3276/65536, plus one
                            // unit per full 30000 of max height, capped at maxLift. For a roll of
                            // 4 at max height 65000, that is 32768 + 13104 + 131072 = 176944,
                            // about 2.7 units.
                            int liftVelocity = 32768 + (int) ((EngineUtil.randomBelow(10) << 16) * 3276L >> 16)
                                    + (this.player.getMaxHeight() / 30000 << 16);
                            if (liftVelocity > GameConstants.maxLift) {
                                liftVelocity = GameConstants.maxLift;
                            }
                            scratchPoint.set(liftVelocity, 0);
                            ledge.setVelocity(scratchPoint);
                            if (this.shieldRequested) {
                                attachment = new Spawner();
                                attachment.init();
                                this.attachments.add(attachment);
                                ledge.setAttachmentKind(4);
                                ledge.attachTo(attachment);
                                attachment.setOwner(ledge);
                                this.shieldRequested = false;
                            }
                            // The Ledge goes into entities after any Spawner is linked, and
                            // becomes the candidate anchor through newEntity.
                            this.entities.add(ledge);
                            newEntity = ledge;
                            break;
                        }
                        case 2: {
                            Bubble bubble = (Bubble) factory.obtain(1);
                            bubble.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            bubble.setPosition(scratchPoint);
                            int liftVelocity = 32768 + (int) ((EngineUtil.randomBelow(10) << 16) * 3276L >> 16)
                                    + (this.player.getMaxHeight() / 30000 << 16);
                            if (liftVelocity > GameConstants.maxLift) {
                                liftVelocity = GameConstants.maxLift;
                            }
                            scratchPoint.set(liftVelocity, 0);
                            bubble.setVelocity(scratchPoint);
                            this.entities.add(bubble);
                            newEntity = bubble;
                            break;
                        }
                        case 3: {
                            // Cannons join the chain like coins, with no attachment and no
                            // velocity.
                            Cannon cannon = (Cannon) factory.obtain(4);
                            newEntity = cannon;
                            cannon.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            this.entities.add(newEntity);
                            break;
                        }
                        case 4: {
                            // Enemy kinds add to enemies and leave newEntity untouched, so they
                            // never become the next anchor.
                            Enemy enemy = (Enemy) factory.obtain(19);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 5: {
                            Ufo ufo = (Ufo) factory.obtain(44);
                            ufo.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            ufo.setPosition(scratchPoint);
                            this.enemies.add(ufo);
                            break;
                        }
                        case 6: {
                            Coin coin = (Coin) factory.obtain(9);
                            newEntity = coin;
                            coin.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            // A kind-6 Coin carries a Flag with attachment kind 1. The Flag sits
                            // beyond the coin by half of image 19's height plus half of the Flag
                            // frame's height, both shifted into 16.16.
                            Flag flag = (Flag) factory.obtain(45);
                            attachment = flag;
                            flag.init();
                            scratchPoint.set(newEntity.position);
                            scratchPoint.y += (Screen.getImageHeight(19) / 2 << 16)
                                    + (Screen.getImageHeight(attachment.getFrame()) / 2 << 16);
                            attachment.setPosition(scratchPoint);
                            this.attachments.add(flag);
                            newEntity.setAttachmentKind(1);
                            newEntity.attachTo(attachment);
                            this.entities.add(newEntity);
                            break;
                        }
                        case 7: {
                            Enemy enemy = (Enemy) factory.obtain(46);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 8: {
                            Enemy enemy = (Enemy) factory.obtain(42);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 9: {
                            Enemy enemy = (Enemy) factory.obtain(20);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 10: {
                            Enemy enemy = (Enemy) factory.obtain(21);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 11: {
                            Enemy enemy = (Enemy) factory.obtain(26);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 12:
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            // Platforms get no init or setPosition call here. The scratch point
                            // becomes their origin, and speed and range offset are set explicitly.
                            newEntity = (MovingPlatform) factory.obtain(2);
                            ((MovingPlatform) newEntity).setOrigin(scratchPoint);
                            ((MovingPlatform) newEntity).setSpeed(65536);
                            ((MovingPlatform) newEntity).setRangeOffset(13107200);
                            this.entities.add(newEntity);
                            break;
                        case 13:
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity = (MovingPlatform) factory.obtain(2);
                            ((MovingPlatform) newEntity).setOrigin(scratchPoint);
                            ((MovingPlatform) newEntity).setSpeed(-65536);
                            ((MovingPlatform) newEntity).setRangeOffset(13107200);
                            this.entities.add(newEntity);
                            break;
                        case 14:
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity = (MovingPlatform) factory.obtain(2);
                            ((MovingPlatform) newEntity).setOrigin(scratchPoint);
                            ((MovingPlatform) newEntity).setSpeed(65536);
                            ((MovingPlatform) newEntity).setRangeOffset(8519680);
                            this.entities.add(newEntity);
                            break;
                        case 15:
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity = (MovingPlatform) factory.obtain(2);
                            ((MovingPlatform) newEntity).setOrigin(scratchPoint);
                            ((MovingPlatform) newEntity).setSpeed(-65536);
                            ((MovingPlatform) newEntity).setRangeOffset(8519680);
                            this.entities.add(newEntity);
                            break;
                        case 16: {
                            Bomb bomb = (Bomb) factory.obtain(7);
                            newEntity = bomb;
                            // Both bomb kinds use the same factory id and differ only in the reset
                            // flag: false for kind 16 and true for kind 17.
                            bomb.reset(false);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            this.entities.add(newEntity);
                            break;
                        }
                        case 17: {
                            Bomb bomb = (Bomb) factory.obtain(7);
                            newEntity = bomb;
                            bomb.reset(true);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            this.entities.add(newEntity);
                            break;
                        }
                        case 18: {
                            // Trampolines are the only entities that handlePointer offers touch
                            // input to.
                            Trampoline tramp = (Trampoline) factory.obtain(6);
                            tramp.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            tramp.setPosition(scratchPoint);
                            this.entities.add(tramp);
                            newEntity = tramp;
                            break;
                        }
                        case 19:
                            // Kind 19 places its item only once per level. Later kind-19 tags
                            // place nothing, and the loop goes on.
                            if (this.bonusAvailable) {
                                Enemy enemy = (Enemy) factory.obtain(24);
                                enemy.init();
                                scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                                enemy.setPosition(scratchPoint);
                                // Kinds 19 to 21 go into items, which is drawn first and never
                                // stepped.
                                this.items.add(enemy);
                                this.bonusAvailable = false;
                            }
                            break;
                        case 20: {
                            Enemy enemy = (Enemy) factory.obtain(23);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.items.add(enemy);
                            break;
                        }
                        case 21: {
                            Enemy enemy = (Enemy) factory.obtain(28);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.items.add(enemy);
                            break;
                        }
                        case 22: {
                            Enemy enemy = (Enemy) factory.obtain(43);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 23: {
                            Coin coin = (Coin) factory.obtain(9);
                            newEntity = coin;
                            coin.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            // The Chaser is linked both ways: it gets the coin as owner, and the
                            // coin gets attachment kind 1.
                            Chaser chaser = (Chaser) factory.obtain(17);
                            chaser.init();
                            scratchPoint.set(newEntity.position);
                            scratchPoint.y += (Screen.getImageHeight(19) / 2 << 16)
                                    + (Screen.getImageHeight(chaser.getFrame()) / 2 << 16);
                            chaser.setPosition(scratchPoint);
                            chaser.setOwner(newEntity);
                            this.attachments.add(chaser);
                            newEntity.setAttachmentKind(1);
                            newEntity.attachTo(chaser);
                            this.entities.add(newEntity);
                            break;
                        }
                        case 26: {
                            Enemy enemy = (Enemy) factory.obtain(25);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            // On any level above 0 this enemy is lowered by 8 units (524288).
                            if (SaveData.getInstance().level > 0) {
                                scratchPoint.y += 524288;
                            }
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 27: {
                            Enemy enemy = (Enemy) factory.obtain(29);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 28: {
                            Enemy enemy = (Enemy) factory.obtain(27);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 33: {
                            // Kinds 33 to 36 and 67 all obtain factory id 47 and differ only in
                            // the value passed to spawn. They go into enemies.
                            Mine prop = (Mine) factory.obtain(47);
                            prop.spawn(221);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            prop.setPosition(scratchPoint);
                            this.enemies.add(prop);
                            break;
                        }
                        case 34: {
                            Mine prop = (Mine) factory.obtain(47);
                            prop.spawn(224);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            prop.setPosition(scratchPoint);
                            this.enemies.add(prop);
                            break;
                        }
                        case 35: {
                            Mine prop = (Mine) factory.obtain(47);
                            prop.spawn(222);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            prop.setPosition(scratchPoint);
                            this.enemies.add(prop);
                            break;
                        }
                        case 36: {
                            Mine prop = (Mine) factory.obtain(47);
                            prop.spawn(220);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            prop.setPosition(scratchPoint);
                            this.enemies.add(prop);
                            break;
                        }
                        case 37: {
                            // The InstantAbility uses initAbility rather than init, and is tracked
                            // with the enemies.
                            InstantAbility special = (InstantAbility) factory.obtain(48);
                            special.initAbility();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            special.setPosition(scratchPoint);
                            this.enemies.add(special);
                            break;
                        }
                        case 41:
                            // The Turret gets this manager through setup before it is positioned.
                            // notifyTurrets later reaches it through the entities list.
                            newEntity = (Turret) factory.obtain(10);
                            ((Turret) newEntity).setup(this);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            this.entities.add(newEntity);
                            break;
                        case 42:
                            newEntity = (Gear) factory.obtain(8);
                            ((Gear) newEntity).setup(this);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            this.entities.add(newEntity);
                            // Only the first Gear placed while no chase is running is activated.
                            // activateNearest chooses which later Gear takes over.
                            if (!this.chaseStarted) {
                                this.chaseStarted = true;
                                ((Gear) newEntity).activate();
                            }
                            break;
                        case 48: {
                            Enemy enemy = (Enemy) factory.obtain(22);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 52:
                            // Pattern rockets get this manager through setup. notifyRockets later
                            // reaches them in entities.
                            newEntity = (Rocket) factory.obtain(5);
                            ((Rocket) newEntity).setup(this);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            this.entities.add(newEntity);
                            break;
                        case 53: {
                            // lastBonus ends up as the final Bonus of the pattern, and that one is
                            // disabled once the loop finishes.
                            Bonus bonus = (Bonus) factory.obtain(49);
                            lastBonus = bonus;
                            bonus.setup(this);
                            // The first Bonus of a pattern starts the bonus sequence. The
                            // bonusActive check below activates one more only if none is
                            // active yet from earlier sections.
                            if (!placed) {
                                Bonus.onStart();
                                placed = true;
                                bonus.activate();
                            }
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            bonus.setPosition(scratchPoint);
                            this.entities.add(bonus);
                            newEntity = bonus;
                            if (!this.bonusActive) {
                                this.bonusActive = true;
                                bonus.activate();
                            }
                            break;
                        }
                        case 54: {
                            Coin coin = (Coin) factory.obtain(9);
                            newEntity = coin;
                            coin.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            this.entities.add(newEntity);
                            Enemy enemy = (Enemy) factory.obtain(35);
                            enemy.init();
                            // The paired enemy sits 13 units beyond its coin.
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + (13 + tags[offset + 2]) * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 55: {
                            Coin coin = (Coin) factory.obtain(9);
                            newEntity = coin;
                            coin.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            newEntity.setPosition(scratchPoint);
                            this.entities.add(newEntity);
                            break;
                        }
                        case 56: {
                            Enemy enemy = (Enemy) factory.obtain(30);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 57: {
                            Enemy enemy = (Enemy) factory.obtain(31);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 58: {
                            Enemy enemy = (Enemy) factory.obtain(32);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 59: {
                            Enemy enemy = (Enemy) factory.obtain(33);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 60: {
                            Enemy enemy = (Enemy) factory.obtain(34);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 61: {
                            Enemy enemy = (Enemy) factory.obtain(36);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 62: {
                            Enemy enemy = (Enemy) factory.obtain(37);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 63: {
                            Enemy enemy = (Enemy) factory.obtain(38);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 64: {
                            Enemy enemy = (Enemy) factory.obtain(39);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 65: {
                            Enemy enemy = (Enemy) factory.obtain(40);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 66: {
                            Enemy enemy = (Enemy) factory.obtain(41);
                            enemy.init();
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            enemy.setPosition(scratchPoint);
                            this.enemies.add(enemy);
                            break;
                        }
                        case 67: {
                            Mine prop = (Mine) factory.obtain(47);
                            prop.spawn(42);
                            scratchPoint.set(tags[offset + 1] * 65536, anchorY + tags[offset + 2] * 65536);
                            prop.setPosition(scratchPoint);
                            this.enemies.add(prop);
                            break;
                        }
                        default:
                            break;
                    }
                }
                // Only the final Bonus placed by this pattern is disabled. Earlier ones keep
                // whatever activation they received in the loop.
                if (lastBonus != null) {
                    lastBonus.disable();
                }
                // newEntity still holds the old lastEntity if the pattern only produced enemies,
                // items or attachments. In that case the chain does not advance and the next section
                // measures from the same entity.
                this.lastEntity = newEntity;
                // Raises the cooldown to progress plus the anchor's whole-unit y plus 300. For
                // example, progress 5000 and an anchor at 620 units give 5920, which is used only
                // if it is larger than the current value.
                if (this.cooldownUntil < Camera.getInstance().getProgress() + (this.lastEntity.position.y >> 16) + 300) {
                    this.cooldownUntil = Camera.getInstance().getProgress() + (this.lastEntity.position.y >> 16) + 300;
                }
                // A picked pattern always ends the call, even if it placed nothing that could
                // become the anchor.
                placed = true;
            }
            if (placed) {
                return;
            }
        }

        ActorFactory factory = ActorFactory.getInstance();
        boolean spawnBubble = false;
        boolean spawnRocket = false;
        // After a Bubble, neither a Rocket nor a Bubble can follow, because both rolls sit in the
        // other branches.
        if (this.lastEntity == null || this.lastEntity instanceof Bubble) {
            spawnRocket = false;
        } else if (SaveData.getInstance().level == 1) {
            int chance;
            int progress = Camera.getInstance().getProgress();
            // On level 1 the rocket chance starts at 40 percent, falls linearly between progress
            // 25000 and 50000, and stays at 10 beyond that. For example, progress 37500 gives 40 -
            // 12500*12/10000 = 25.
            if (progress >= 25000 && progress <= 50000) {
                chance = 40 - (progress - 25000) * 12 / 10000;
            } else if (progress > 50000) {
                chance = 10;
            } else {
                chance = 40;
            }
            spawnRocket = EngineUtil.randomBelow(100) < chance;
        } else if (EngineUtil.randomBelow(5) == 0) {
            spawnBubble = true;
        }

        boolean spawnLedge = false;
        int ledgeSpeed = 0;
        // Past spawnThreshold, a percent roll shifted into 16.16 is compared with
        // FixedPoint.divide(maxHeight, 400). On success, a speed is computed with the same formula
        // and cap as pattern ledges.
        if (!spawnRocket && this.player.getMaxHeight() > GameConstants.spawnThreshold) {
            int heightRoll = EngineUtil.randomBelow(100) << 16;
            if (heightRoll < FixedPoint.divide(this.player.getMaxHeight(), 400)) {
                spawnLedge = true;
                ledgeSpeed = 32768 + (int) ((EngineUtil.randomBelow(10) << 16) * 3276L >> 16)
                        + (this.player.getMaxHeight() / 30000 << 16);
                if (ledgeSpeed > GameConstants.maxLift) {
                    ledgeSpeed = GameConstants.maxLift;
                }
            }
        }

        Obstacle entity;
        // Priority is Rocket, then Bubble, then Ledge, then Coin.
        if (spawnRocket) {
            Rocket rocket = (Rocket) factory.obtain(5);
            entity = rocket;
            rocket.setup(this);
        } else if (spawnBubble) {
            Bubble bubble = (Bubble) factory.obtain(1);
            entity = bubble;
            bubble.init();
        } else if (!spawnBubble && spawnLedge) {
            Ledge ledge = (Ledge) factory.obtain(3);
            entity = ledge;
            ledge.init();
        } else {
            Coin coin = (Coin) factory.obtain(9);
            entity = coin;
            coin.init();
        }

        // This tests spawnLedge, not the chosen type, so a Bubble picked while spawnLedge is also
        // true gets the ledge speed as well.
        if (spawnLedge) {
            scratchPoint.set(ledgeSpeed, 0);
            entity.setVelocity(scratchPoint);
        }

        // The x coordinate is FixedPoint.divide(baseLift, 131072) plus randomBelow(endGap -
        // baseLift). It is used without shifting, unlike pattern x values, which are multiplied by
        // 65536.
        int minimumGap = FixedPoint.divide(GameConstants.baseLift, 131072);
        int xGap = minimumGap;
        xGap += EngineUtil.randomBelow(GameConstants.endGap - GameConstants.baseLift);

        // The gap is 25 units plus randomBelow((150 + maxHeight) / 150), capped at 90 units
        // (5898240). At max height 3000, the bound is 21, so a roll of 10 gives 35 units. At
        // 15000, a roll of 80 gives 105, which the cap cuts to 90.
        int intervalValue = 25 + EngineUtil.randomBelow((150 + this.player.getMaxHeight()) / 150);
        int randomInterval = intervalValue << 16;
        int maximumInterval = 5898240;
        if (randomInterval > maximumInterval) {
            randomInterval = maximumInterval;
        }
        // Bubbles never get more than 50 units of interval.
        if (entity instanceof Bubble && randomInterval > 50 * 65536) {
            randomInterval = 50 * 65536;
        }

        int intervalOffset = 0;
        int shimmerOffset = 0;
        // If the previous entity has an attachment, 15 units are added, plus a shimmer of 50 minus
        // randomBelow((200 + maxHeight) / 200), floored at 0. At max height 4800 with a roll of
        // 10, the shimmer is 40. At 20000 with a roll of 70, it becomes 0.
        if (this.lastEntity.getAttachmentKind() != 0) {
            intervalOffset = 15 << 16;
            shimmerOffset = 50 - EngineUtil.randomBelow((200 + this.player.getMaxHeight()) / 200);
            shimmerOffset <<= 16;
            if (shimmerOffset < 0) {
                shimmerOffset = 0;
            }
            switch (this.lastEntity.getAttachmentKind()) {
                case 2:
                case 5:
                    // Kinds 2 and 5 add a further 20 units on top of the shimmer.
                    shimmerOffset += 20 << 16;
                    break;
                case 7:
                    // After kind 7 the shimmer is replaced so that interval + shimmer is
                    // exactly 125 units. The total gap is then always 140 with the 15-unit offset.
                    shimmerOffset = 8192000 - randomInterval;
                    break;
                default:
                    break;
            }
        }

        // For example, an anchor at 500 units, interval 35, offset 15 and shimmer 40 place the new
        // entity at 590 units.
        int spawnY = this.lastEntity.position.y + randomInterval + intervalOffset + shimmerOffset;
        scratchPoint.set(xGap, spawnY);
        entity.setPosition(scratchPoint);
        this.entities.add(entity);
        this.lastEntity = entity;
        // Bubbles and Rockets never carry an attachment. For them, the pickup marks, the Spawner
        // request and the cooldown are all left as they were.
        boolean noAttachment = entity instanceof Bubble || entity instanceof Rocket;
        if (noAttachment) {
            return;
        }

        // At most one attachment is chosen per entity, in order: shield or mine when budget and
        // the air mark allow; bomb past the ground mark; then a 10 percent roll for gate or flag.
        // A pending Spawner is taken only when that roll fails.
        if (this.specialBudget > 0 && this.player.getMaxHeight() > this.nextAirDistance) {
            // Level 2 places a MinePickup (kind 7) instead of a ShieldPickup (kind 3) when near
            // the cooldown or when the player has picked up exactly one shield.
            boolean nearBonus = Camera.getInstance().getProgress() + (FixedMath.viewHeight >> 16) <= this.cooldownUntil;
            if (SaveData.getInstance().level == 2 && (nearBonus || this.player.getShieldPickups() == 1)) {
                MinePickup pickup = (MinePickup) factory.obtain(15);
                pickup.init();
                scratchPoint.set(entity.position);
                scratchPoint.y += (Screen.getImageHeight(entity.getFrame()) / 2 << 16)
                        + (Screen.getImageHeight(pickup.getFrame()) / 2 << 16);
                pickup.setPosition(scratchPoint);
                this.attachments.add(pickup);
                entity.setAttachmentKind(7);
                entity.attachTo(pickup);
                pickup.setOwner(entity);
                // A mine pickup pushes the cooldown to progress plus the entity's whole-unit y
                // plus 7000, the largest margin used here.
                if (Camera.getInstance().getProgress() + (entity.position.y >> 16) + 7000 > this.cooldownUntil) {
                    this.cooldownUntil = Camera.getInstance().getProgress() + (entity.position.y >> 16) + 7000;
                }
            } else {
                // Unlike the mine pickup, the shield is not positioned here. It is only linked
                // with setOwner and attachTo under kind 3.
                ShieldPickup shield = (ShieldPickup) factory.obtain(13);
                shield.init();
                this.attachments.add(shield);
                entity.setAttachmentKind(3);
                entity.attachTo(shield);
                shield.setOwner(entity);
                if (Camera.getInstance().getProgress() + (entity.position.y >> 16) + 3500 > this.cooldownUntil) {
                    this.cooldownUntil = Camera.getInstance().getProgress() + (entity.position.y >> 16) + 3500;
                }
            }
            // Both the mine and shield paths advance the air mark, so the next one needs another
            // 10000 to 19999 of max height, assuming randomBelow stays under its bound.
            this.nextAirDistance += 10000 + EngineUtil.randomBelow(10000);
            return;
        }

        // Bomb pickups share attachment kind 3 with shields, so the next pattern gap and shimmer
        // treat them alike.
        if (this.player.getMaxHeight() > this.nextGroundDistance && SaveData.getInstance().level != 4) {
            BombPickup pickup = (BombPickup) factory.obtain(14);
            pickup.init();
            this.attachments.add(pickup);
            entity.setAttachmentKind(3);
            entity.attachTo(pickup);
            pickup.setOwner(entity);
            this.nextGroundDistance += 10000 + EngineUtil.randomBelow(10000);
            if (Camera.getInstance().getProgress() + (entity.position.y >> 16) + 2500 > this.cooldownUntil) {
                this.cooldownUntil = Camera.getInstance().getProgress() + (entity.position.y >> 16) + 2500;
            }
            return;
        }

        // Only when this roll succeeds does the entity get a gate or flag. Otherwise it leaves
        // with at most the pending Spawner.
        boolean chanceRoll = EngineUtil.randomBelow(100) < 10;
        if (!chanceRoll) {
            if (this.shieldRequested) {
                Spawner spawner = (Spawner) factory.obtain(16);
                spawner.init();
                this.attachments.add(spawner);
                entity.setAttachmentKind(4);
                entity.attachTo(spawner);
                spawner.setOwner(entity);
                this.shieldRequested = false;
            }
            return;
        }

        // A gate needs a Coin, a second roll above 80, and both pickup marks more than 800 away
        // from the current max height, so gates do not crowd an imminent pickup.
        if (entity instanceof Coin
                && EngineUtil.randomBelow(100) > 80
                && Math.abs(this.nextAirDistance - this.player.getMaxHeight()) > 800
                && Math.abs(this.nextGroundDistance - this.player.getMaxHeight()) > 800) {
            Gate gate = (Gate) factory.obtain(18);
            gate.init();
            this.attachments.add(gate);
            entity.setAttachmentKind(5);
            entity.attachTo(gate);
            gate.setOwner(entity);
            if (Camera.getInstance().getProgress() + (entity.position.y >> 16) + 150 > this.cooldownUntil) {
                this.cooldownUntil = Camera.getInstance().getProgress() + (entity.position.y >> 16) + 150;
            }
            return;
        }

        // In every remaining case the entity gets a Flag with kind 1. The attachmentKind value later
        // decides the pattern gap and the shimmer.
        Flag flag = (Flag) factory.obtain(45);
        flag.init();
        this.attachments.add(flag);
        entity.setAttachmentKind(1);
        entity.attachTo(flag);
        flag.setOwner(entity);
        if (Camera.getInstance().getProgress() + (entity.position.y >> 16) + 50 > this.cooldownUntil) {
            this.cooldownUntil = Camera.getInstance().getProgress() + (entity.position.y >> 16) + 50;
        }
    }

    /**
     * Copies entities into an array first, so the loop walks a fixed set even if spawnAt changes
     * the list. Every Rocket receives the same target y.
     */
    public final void notifyRockets(int targetY) {
        Obstacle[] actors = new Obstacle[this.entities.size()];
        for (int idx = 0; idx < this.entities.size(); idx++) {
            actors[idx] = (Obstacle) this.entities.get(idx);
        }
        for (int idx = 0; idx < actors.length; idx++) {
            if (actors[idx] instanceof Rocket) {
                ((Rocket) actors[idx]).spawnAt(targetY);
            }
        }
    }

    /**
     * Uses the same snapshot approach as notifyRockets. spawnAt is called on every Turret, with no
     * arguments.
     */
    public final void notifyTurrets() {
        Obstacle[] actors = new Obstacle[this.entities.size()];
        for (int idx = 0; idx < this.entities.size(); idx++) {
            actors[idx] = (Obstacle) this.entities.get(idx);
        }
        for (int idx = 0; idx < actors.length; idx++) {
            if (actors[idx] instanceof Turret) {
                ((Turret) actors[idx]).spawnAt();
            }
        }
    }

    /**
     * Hands the chase to the Gear with the lowest position.y, but only when no Gear in entities is
     * collidable. If any collidable Gear exists, the method returns without changing anything.
     */
    public final void activateNearest() {
        Obstacle[] actors = new Obstacle[this.entities.size()];
        for (int idx = 0; idx < this.entities.size(); idx++) {
            actors[idx] = (Obstacle) this.entities.get(idx);
        }
        Gear nearest = null;
        for (int idx = 0; idx < actors.length; idx++) {
            if (actors[idx] instanceof Gear) {
                // A collidable Gear ends the search at once, even if a lower Gear appears later in
                // the list.
                if (((Gear) actors[idx]).isCollidable()) {
                    return;
                }
                if (nearest == null) {
                    nearest = (Gear) actors[idx];
                }
                // Keeps the smallest y. On ties, the earlier Gear in the list stays chosen.
                if (nearest.position.y > ((Gear) actors[idx]).position.y) {
                    nearest = (Gear) actors[idx];
                }
            }
        }
        if (nearest != null) {
            nearest.activate();
            return;
        }
        // With no Gear left, chaseStarted is cleared, so the next kind-42 tag activates its Gear
        // right away.
        this.chaseStarted = false;
    }

    /**
     * Touch input goes to the first Trampoline in entities that accepts it. Later trampolines are
     * not asked once one returns true.
     */
    public final boolean handlePointer(int eventType, int screenX, int screenY) {
        for (int i = 0; i < this.entities.size(); i++) {
            if (this.entities.get(i) instanceof Trampoline
                    && ((Trampoline) this.entities.get(i)).handleInput(eventType, screenX, screenY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a running Bonus, takes the first other Bonus from entities, releases it, and returns the
     * value of its position.copy() taken beforehand. Returns null when the argument is stopped or
     * no other Bonus exists.
     */
    public final Vec2 releaseAndCollect(Bonus bonus) {
        if (bonus.stopped) {
            return null;
        }
        Vec2 collectedPos = null;
        for (int i = 0; i < this.entities.size(); i++) {
            if (this.entities.get(i) instanceof Bonus) {
                Bonus target = (Bonus) this.entities.get(i);
                if (target != bonus) {
                    // If the Bonus being collected was stopped, the calling Bonus is disabled, but
                    // the collection still goes ahead.
                    if (target.stopped) {
                        bonus.disable();
                    }
                    collectedPos = target.position.copy();
                    target.removeFromWorld();
                    ActorFactory.getInstance().release(target);
                    // Removal is followed by break, so the shifted indices are never visited.
                    this.entities.remove(i);
                    break;
                }
            }
        }
        // No other Bonus remained, so bonusActive is cleared and the next pattern's Bonus can
        // activate through the check in spawnSection. An early return on a stopped bonus leaves
        // the flag unchanged.
        if (collectedPos == null) {
            this.bonusActive = false;
        }
        return collectedPos;
    }
}
