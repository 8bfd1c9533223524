package unnamed;

public final class OptionsScreen {
    public ButtonPanel panel;
    public boolean highlighted = false;
    public boolean built = false;
    public Body list = new Body();

    public OptionsScreen() {
        this.list.setDepth(7);
        int centerX = Game.context.originX / 2;
        // Centres on screen width and on half the height of image 7.
        int centerY = Display2.getImageHeight(7) / 2;
        // Shifted left by 16 because the position is in 16.16 fixed point, as is 65536, meaning
        // 1.0, below.
        this.list.setPosition(new Offset(centerX << 16, centerY << 16));
        this.rebuild(true);
    }

    /**
     * Each call replaces the panel with a new one, first clearing the old one's children.
     */
    public final void rebuild(boolean enabled) {
        if (this.panel != null) {
            this.panel.removeAllChildren();
            this.panel = null;
        }

        this.panel = new ButtonPanel();
        // highlighted takes priority over enabled when choosing the button image.
        Button button = new Button(this.highlighted ? 146 : (enabled ? 9 : 8), 113);
        // Margins are 6% of the width per side and 3% of the height per side, e.g. 14 and 9 on a
        // 240 by 320 screen.
        int left = (int)(Game.context.originX * 0.06F);
        int right = (int)(Game.context.originX * 0.06F);
        int top = (int)(Game.context.originY * 0.03F);
        int bottom = (int)(Game.context.originY * 0.03F);
        button.setMargins(left, right, top, bottom);
        this.panel.addChild(button, 65536, 0);
        this.panel.setSize(Game.context.originX, Game.context.originY);
        this.built = true;
    }
}
