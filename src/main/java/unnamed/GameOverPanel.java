/*
 * Builds a full-screen anchored panel of controls: two two-image icon buttons with ids 100 and
 * 101, a single-image button with id 0, and a name button sized in design units. Each control is
 * placed by FixedMath fractions of the screen width and height.
 */
package unnamed;

public final class GameOverPanel {
    public AnchorLayout panel;
    public boolean active = false;

    public GameOverPanel() {
        this.panel = new AnchorLayout();
        IconButton button = new IconButton(100);
        button.setImages(121, 122);
        this.panel.addAnchored(button, FixedMath.widthFraction(210), FixedMath.heightFraction(300));
        button = new IconButton(101);
        button.setImages(144, 145);
        this.panel.addAnchored(button, FixedMath.widthFraction(24), FixedMath.heightFraction(300));
        // The name control is sized in rows and armed before it is added, so it opens the name
        // edit dialog.
        Button nameButton = new Button();
        nameButton.setSize(FixedMath.designToScreen(200), FixedMath.designToScreen(20));
        nameButton.setNameAction();
        this.panel.addAnchored(nameButton, FixedMath.widthFraction(100), FixedMath.heightFraction(185));
        button = new IconButton(0);
        button.setImage(147);
        this.panel.addAnchored(button, FixedMath.widthFraction(220), FixedMath.heightFraction(220));
        // The panel takes the whole screen size from the shared context after all four children
        // are placed.
        this.panel.setSize(GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
    }
}
