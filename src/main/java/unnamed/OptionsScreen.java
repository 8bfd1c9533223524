/*
 * Shows the options screen: a panel of paired on/off icon buttons for the soundOn, tutorialDone,
 * invertControls and useTiltOffset settings, plus a back button. onShow builds the panel fresh and
 * picks each pair's art from SaveData, onPointer maps the id returned by the panel to a handler
 * that swaps the art, writes the setting and saves it, and onHide drops the panel. Two handlers
 * also append a command and its argument to the screen stack's queues. onTick and onPaint use the
 * panel, so they need onShow to have run first.
 */
package unnamed;

public final class OptionsScreen extends GameScreen
{
    private IconButton musicOffButton;
    private IconButton musicOnButton;
    private IconButton simpleOffButton;
    private IconButton simpleOnButton;
    private IconButton invertOffButton;
    private IconButton invertOnButton;
    private IconButton calibrationOffButton;
    private IconButton calibrationOnButton;
    private AnchorLayout panel;

    public OptionsScreen()
    {
        super(4);
    }

    public final void onCreate()
    {
    }

    public final void onShow()
    {
        // A new panel is built on each show and released in onHide, so the art always reflects the
        // current SaveData flags.
        this.panel = new AnchorLayout();
        this.musicOffButton = new IconButton(105);
        this.musicOffButton.setMargins(13, 0, 10, 0);
        this.musicOffButton.setVisible(true);
        this.musicOffButton.setImage(141);
        this.panel.addAnchored(this.musicOffButton, FixedMath.widthFraction(100), FixedMath.heightFraction(125));
        this.musicOnButton = new IconButton(106);
        this.musicOnButton.setMargins(13, 0, 10, 0);
        this.musicOnButton.setVisible(true);
        this.musicOnButton.setImage(142);
        this.panel.addAnchored(this.musicOnButton, FixedMath.widthFraction(125), FixedMath.heightFraction(125));
        // When music is on, the on/off pair shows the selected art (140/143); otherwise it shows
        // 141/142. The simple and invert pairs use the same test on their own flags. Keep these in step
        // with the handlers in onPointer.
        if (SaveData.getInstance().soundOn)
        {
            this.musicOffButton.setImage(140);
            this.musicOnButton.setImage(143);
        }
        // The simple buttons are hidden and share their position with the invert buttons. Only the invert
        // pair is visible at that spot.
        this.simpleOffButton = new IconButton(107);
        this.simpleOffButton.setMargins(13, 0, 10, 0);
        this.simpleOffButton.setVisible(false);
        this.simpleOffButton.setImage(141);
        this.panel.addAnchored(this.simpleOffButton, FixedMath.widthFraction(130), FixedMath.heightFraction(185));
        this.simpleOnButton = new IconButton(108);
        this.simpleOnButton.setMargins(13, 0, 10, 0);
        this.simpleOnButton.setVisible(false);
        this.simpleOnButton.setImage(142);
        this.panel.addAnchored(this.simpleOnButton, FixedMath.widthFraction(155), FixedMath.heightFraction(185));
        if (SaveData.getInstance().tutorialDone)
        {
            this.simpleOffButton.setImage(140);
            this.simpleOnButton.setImage(143);
        }
        this.invertOffButton = new IconButton(115);
        this.invertOffButton.setMargins(13, 0, 10, 0);
        this.invertOffButton.setVisible(true);
        this.invertOffButton.setImage(141);
        this.panel.addAnchored(this.invertOffButton, FixedMath.widthFraction(130), FixedMath.heightFraction(185));
        this.invertOnButton = new IconButton(116);
        this.invertOnButton.setMargins(13, 0, 10, 0);
        this.invertOnButton.setVisible(true);
        this.invertOnButton.setImage(142);
        this.panel.addAnchored(this.invertOnButton, FixedMath.widthFraction(155), FixedMath.heightFraction(185));
        if (SaveData.getInstance().invertControls)
        {
            this.invertOffButton.setImage(140);
            this.invertOnButton.setImage(143);
        }
        this.calibrationOffButton = new IconButton(117);
        this.calibrationOffButton.setMargins(13, 0, 10, 0);
        this.calibrationOffButton.setVisible(true);
        // The calibration pair uses its own art: 126 and 127 while useTiltOffset is set, 125 and
        // 128 otherwise, matching what cases 117 and 118 set below.
        this.calibrationOffButton.setImage(SaveData.getInstance().useTiltOffset ? 126 : 125);
        this.panel.addAnchored(this.calibrationOffButton, FixedMath.widthFraction(45), FixedMath.heightFraction(245));
        this.calibrationOnButton = new IconButton(118);
        this.calibrationOnButton.setMargins(13, 0, 10, 0);
        this.calibrationOnButton.setVisible(true);
        this.calibrationOnButton.setImage(SaveData.getInstance().useTiltOffset ? 127 : 128);
        this.panel.addAnchored(this.calibrationOnButton, FixedMath.widthFraction(110), FixedMath.heightFraction(245));
        IconButton backBtn = new IconButton(101);
        backBtn.setVisible(true);
        backBtn.setImages(144, 145);
        // The back button is anchored by plain values rather than widthFraction calls; it carries
        // id 101, which onPointer answers by queueing a command with argument 2.
        this.panel.addAnchored(backBtn, 58982, 62259);
        this.panel.setSize(GameScreen.context.screenWidth, GameScreen.context.screenHeight);
    }

    public final void onHide()
    {
        // The null check lets onHide run even if onShow never ran or onHide is called twice.
        if (this.panel != null)
        {
            this.panel.removeAllChildren();
            this.panel = null;
        }
    }

    public final void onPointer(int action, int x, int y)
    {
        // The result is matched against the ids given to the IconButtons in onShow; any other
        // value falls through the switch with no effect.
        switch (this.panel.handlePointer(action, x, y))
        {
        case 101:
            {
                // Appends the command value to commands and its argument 2 to arguments, each at
                // the list's end, so the two lists stay index-aligned and entry n of one pairs
                // with entry n of the other; insertGap(size, 1) opens one slot there and the value
                // is written at the index it returns.
                ScreenStack screenStack = GameMidlet.context.screenStack;
                IntList post = screenStack.commands;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = screenStack.arguments;
                index = post.insertGap(post.size, 1);
                post.data[index] = 2;
                break;
            }
        case 105:
            {
                this.musicOffButton.setImage(141);
                this.musicOnButton.setImage(142);
                // The art is changed before the flag is saved, and matches what onShow would draw
                // for soundOn false on the next show.
                SaveData settings = SaveData.getInstance();
                settings.soundOn = false;
                settings.save();
                break;
            }
        case 106:
            {
                this.musicOffButton.setImage(140);
                this.musicOnButton.setImage(143);
                SaveData settings = SaveData.getInstance();
                settings.soundOn = true;
                settings.save();
                break;
            }
        // Pressing 107 stores tutorialDone = false with the 141/142 art, as 105 does for music. The
        // invert pair, 115 and 116, follows the same pattern.
        case 107:
            {
                this.simpleOffButton.setImage(141);
                this.simpleOnButton.setImage(142);
                SaveData settings = SaveData.getInstance();
                settings.tutorialDone = false;
                settings.save();
                break;
            }
        case 108:
            {
                this.simpleOffButton.setImage(140);
                this.simpleOnButton.setImage(143);
                SaveData settings = SaveData.getInstance();
                settings.tutorialDone = true;
                settings.save();
                break;
            }
        case 115:
            {
                this.invertOffButton.setImage(141);
                this.invertOnButton.setImage(142);
                SaveData settings = SaveData.getInstance();
                settings.invertControls = false;
                settings.save();
                break;
            }
        case 116:
            {
                this.invertOffButton.setImage(140);
                this.invertOnButton.setImage(143);
                SaveData settings = SaveData.getInstance();
                settings.invertControls = true;
                settings.save();
                break;
            }
        // Turning the calibration off also resets the saved tiltOffset to 0, saving before the calibration
        // flag is written.
        case 117:
            {
                this.calibrationOffButton.setImage(125);
                this.calibrationOnButton.setImage(128);
                SaveData settings = SaveData.getInstance();
                settings.tiltOffset = 0;
                settings.save();
                settings.useTiltOffset = false;
                settings.save();
                break;
            }
        // Turning the calibration on saves the flag and then queues a switch to scene 6.
        case 118:
            {
                this.calibrationOffButton.setImage(126);
                this.calibrationOnButton.setImage(127);
                SaveData settings = SaveData.getInstance();
                settings.useTiltOffset = true;
                settings.save();
                // Uses the same command value as case 101 and keeps commands and arguments aligned
                // the same way.
                ScreenStack screenStack = GameMidlet.context.screenStack;
                IntList post = screenStack.commands;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = screenStack.arguments;
                index = post.insertGap(post.size, 1);
                post.data[index] = 6;
                break;
            }
        }
    }

    public final void onTick()
    {
        // Only the panel is updated each tick; the screen itself keeps no animation state.
        this.panel.update();
    }

    public final void onPaint()
    {
        // Mode 2 covers the background, images and labels; mode 1 is restored before the panel
        // paints, so the buttons draw in mode 1.
        Screen.setRenderMode(2);
        Screen.setArgb(0xFFFFFFFF);
        // Tiles image 6 at x 0, one row per image height, until y reaches the screen height; with
        // a 100-pixel image on a 320-pixel screen, rows start at 0, 100, 200 and 300, the last one
        // running past the bottom.
        for (int i = 0; i < GameMidlet.context.screenHeight; i += Screen.getImageHeight(6))
        {
            Renderer.drawImageRegion(6, 0, i, Screen.getImageWidth(6), Screen.getImageHeight(6));
        }
        // Images 150, 151 and 152 and the caption below are placed from the size of image 124 and
        // the height of image 150, so they move together if that art changes size.
        Renderer.drawImage(150, Screen.getImageWidth(124) / 4, FixedMath.designToScreen(5));
        Renderer.drawImage(151, Screen.getImageWidth(124) / 2, Screen.getImageHeight(150) + FixedMath.designToScreen(5) + Screen.getImageHeight(124));
        Renderer.drawImage(152, (Screen.getImageWidth(124) + FixedMath.designToScreen(15)), Screen.getImageHeight(150) + FixedMath.designToScreen(5));
        Renderer.drawImage(124, FixedMath.designToScreen(10), Screen.getImageHeight(150) + FixedMath.designToScreen(5));
        // String 1 is placed inside the lower right part of image 124: x backs off a third of its
        // width from its right side, and y backs off a quarter of its height from its bottom.
        Screen.drawText(1, ResourceTable.getString(1), (Screen.getImageWidth(124) + FixedMath.designToScreen(10)) - (Screen.getImageWidth(124) / 3),
            (Screen.getImageHeight(150) + FixedMath.designToScreen(5)) + Screen.getImageHeight(124) - (Screen.getImageHeight(124) / 4));
        // Strings 2, 4 and 6 sit at fixed design-unit positions and do not move with the images
        // above.
        Screen.drawText(1, ResourceTable.getString(2), FixedMath.designToScreen(50), FixedMath.designToScreen(90));
        Screen.drawText(1, ResourceTable.getString(4), FixedMath.designToScreen(100), FixedMath.designToScreen(150));
        Screen.drawText(1, ResourceTable.getString(6), FixedMath.designToScreen(50), FixedMath.designToScreen(210));
        Screen.setRenderMode(1);
        // The panel paints last, at 0,0, so the buttons are drawn over the background and labels.
        this.panel.paint(0, 0);
    }
}
