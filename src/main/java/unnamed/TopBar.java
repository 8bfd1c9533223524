/*
 * Keeps the top bar's sprite (frame 7, centred across the screen and half that image's height
 * down) and a full-screen panel holding one icon button, which rebuild replaces from scratch; the
 * constructor builds it once as enabled.
 */
package unnamed;

public final class TopBar {
    public AnchorLayout panel;
    public boolean paused = false;
    public boolean built = false;
    public Actor bar = new Actor();

    public TopBar() {
        this.bar.setFrame(7);
        int centerX = GameMidlet.context.screenWidth / 2;
        int centerY = Screen.getImageHeight(7) / 2;
        // The pixel centre is shifted into 16.16 for the actor.
        this.bar.setPosition(new Vec2(centerX << 16, centerY << 16));
        this.rebuild(true);
    }

    public final void rebuild(boolean enabled) {
        if (this.panel != null) {
            this.panel.removeAllChildren();
            this.panel = null;
        }

        this.panel = new AnchorLayout();
        // paused takes priority over enabled when choosing the button image.
        IconButton button = new IconButton(this.paused ? 146 : (enabled ? 9 : 8), 113);
        // Margins are 6% of the width and 3% of the height, truncated; a 240-wide screen gives 14
        // px.
        int left = (int)(GameMidlet.context.screenWidth * 0.06F);
        int right = (int)(GameMidlet.context.screenWidth * 0.06F);
        int top = (int)(GameMidlet.context.screenHeight * 0.03F);
        int bottom = (int)(GameMidlet.context.screenHeight * 0.03F);
        button.setMargins(left, right, top, bottom);
        // Anchors in 16.16: 65536 puts the button at the right edge and 0 at the top.
        this.panel.addAnchored(button, 65536, 0);
        this.panel.setSize(GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
        this.built = true;
    }
}
