package unnamed;

/**
 * Bottom bar holding four buttons spaced 240 apart across a 1200-wide, 48-high panel.
 */
public final class LevelBar {
    
    public AnchorLayout panel;
    public int dragOffset;
    public int targetX;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean dragging;
    public IntPoint pressPoint = new IntPoint();
    public int level;
    public int pressTime;
    public boolean swiped;

    public LevelBar() {
        // swiped follows the saved firstRun setting at construction; later setting changes are not
        // picked up here.
        if (SaveData.getInstance().firstRun) {
            this.swiped = false;
        } else {
            this.swiped = true;
        }

        // level is taken as saved; the swipe limits in onPointer keep it within 0..4 only if it
        // starts there.
        this.level = SaveData.getInstance().level;
        this.dragOffset = 0;
        // Starts off-screen left by level times the screen width, so a higher level starts
        // further away.
        this.x = -this.level * GameMidlet.context.screenWidth;
        // targetX starts equal to x, so onTick has nothing to ease until a swipe sets a new
        // target.
        this.targetX = this.x;
        // Places the 48-high bar so its top is one pixel inside the bottom edge.
        this.y = GameMidlet.context.screenHeight - 47;
        this.width = 1200;
        this.height = 48;
        this.panel = new AnchorLayout();
        IconButton button = new IconButton(193, 0);
        this.panel.addAnchored(button, 0, 0, 0, 240, 0);
        button = new IconButton(194, 0);
        this.panel.addAnchored(button, 0, 0, 0, 480, 0);
        button = new IconButton(192, 0);
        this.panel.addAnchored(button, 0, 0, 0, 720, 0);
        button = new IconButton(191, 0);
        this.panel.addAnchored(button, 0, 0, 0, 960, 0);
        // The panel size comes from the fixed width and height, not from the screen size.
        this.panel.setSize(this.width, this.height);
        this.dragging = false;
    }
}
