package unnamed;

/**
 * Bottom bar holding four buttons spaced 240 apart across a 1200-wide, 48-high panel.
 */
public final class StatusBar {
    
    public ContainerSprite panel;
    public int scroll;
    public int currentY;
    public int startY;
    public int baseY;
    public int width;
    public int height;
    public boolean done;
    public IntPoint timer = new IntPoint();
    public int speed;
    public int tick;
    public boolean soundOn;

    public StatusBar() {
        // Sound follows the saved mute setting at construction; later setting changes are not
        // picked up here.
        if (SaveData.getInstance().firstRun) {
            this.soundOn = false;
        } else {
            this.soundOn = true;
        }

        this.speed = SaveData.getInstance().level;
        this.scroll = 0;
        // Starts off-screen above by level times the screen width, so a higher level starts
        // further away.
        this.startY = -this.speed * GameMidlet.context.originX;
        this.currentY = this.startY;
        // Places the 48-high bar so its top is one pixel inside the bottom edge.
        this.baseY = GameMidlet.context.originY - 47;
        this.width = 1200;
        this.height = 48;
        this.panel = new ContainerSprite();
        IconButton button = new IconButton(193, 0);
        this.panel.applyLayout(button, 0, 0, 0, 240, 0);
        button = new IconButton(194, 0);
        this.panel.applyLayout(button, 0, 0, 0, 480, 0);
        button = new IconButton(192, 0);
        this.panel.applyLayout(button, 0, 0, 0, 720, 0);
        button = new IconButton(191, 0);
        this.panel.applyLayout(button, 0, 0, 0, 960, 0);
        this.panel.setSize(this.width, this.height);
        this.done = false;
    }
}
