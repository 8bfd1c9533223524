package unnamed;

public final class TitleBanner {
    
    public AnchorLayout panel = new AnchorLayout();
    public boolean visible;
    public Vec2 position;
    public int timer;

    public TitleBanner() {
        IconButton button = new IconButton(119, 0);
        // Lays the button out before adding it, so the panel sees its final size.
        button.layout();
        this.panel.addAnchored(button, 0, 0, 0, 0, 0);
        this.panel.setSize(240, 32);
        // It sits at the configured title height at x zero and stays hidden until visible is
        // set.
        this.position = new Vec2(0, GameConstants.TITLE_Y);
        this.visible = false;
    }
}
