package unnamed;

public final class MenuScreen {
    public ButtonPanel panel;
    public boolean active = false;

    public MenuScreen() {
        this.panel = new ButtonPanel();
        Button button = new Button(100);
        button.setValues(121, 122);
        // Child positions go through the layout helpers so the menu scales with the screen instead
        // of using raw pixels.
        this.panel.addChild(button, Layout.pixelToRow(210), Layout.scaleByGrid(300));
        button = new Button(101);
        button.setValues(144, 145);
        this.panel.addChild(button, Layout.pixelToRow(24), Layout.scaleByGrid(300));
        // The reset control is sized in rows and reset before it is added, so it starts in its
        // initial state.
        ResetButton resetButton = new ResetButton();
        resetButton.setSize(Layout.rowToPixel(200), Layout.rowToPixel(20));
        resetButton.resetAction();
        this.panel.addChild(resetButton, Layout.pixelToRow(100), Layout.scaleByGrid(185));
        button = new Button(0);
        button.setValue(147);
        this.panel.addChild(button, Layout.pixelToRow(220), Layout.scaleByGrid(220));
        // Panel covers the whole screen so children positioned in screen space fall inside it.
        this.panel.setSize(Game.context.originX, Game.context.originY);
    }
}
