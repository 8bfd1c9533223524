package unnamed;

public final class MenuScene extends GameScreen
{
    private IconButton musicOnButton;
    private IconButton musicOffButton;
    private IconButton sfxOnButton;
    private IconButton sfxOffButton;
    private IconButton hintOnButton;
    private IconButton hintOffButton;
    private IconButton themeButton;
    private IconButton themeAltButton;
    private ContainerSprite panel;

    public MenuScene()
    {
        super(4);
    }

    public final void onCreate()
    {
    }

    public final void onShow()
    {
        this.panel = new ContainerSprite();
        this.musicOnButton = new IconButton(105);
        this.musicOnButton.setMargins(13, 0, 10, 0);
        this.musicOnButton.setVisible(true);
        this.musicOnButton.setValue(141);
        this.panel.applyLayout(this.musicOnButton, FixedMath.widthFraction(100), FixedMath.heightFraction(125));
        this.musicOffButton = new IconButton(106);
        this.musicOffButton.setMargins(13, 0, 10, 0);
        this.musicOffButton.setVisible(true);
        this.musicOffButton.setValue(142);
        this.panel.applyLayout(this.musicOffButton, FixedMath.widthFraction(125), FixedMath.heightFraction(125));
        // When music is on, the on/off pair shows the selected art (140/143); otherwise it shows
        // 141/142. The sfx and hint pairs use the same test on their own flags. Keep these in step
        // with the handlers in onPointer.
        if (SaveData.getInstance().soundOn)
        {
            this.musicOnButton.setValue(140);
            this.musicOffButton.setValue(143);
        }
        // The sfx buttons are hidden and share their position with the hint buttons. Only the hint
        // pair is visible at that spot.
        this.sfxOnButton = new IconButton(107);
        this.sfxOnButton.setMargins(13, 0, 10, 0);
        this.sfxOnButton.setVisible(false);
        this.sfxOnButton.setValue(141);
        this.panel.applyLayout(this.sfxOnButton, FixedMath.widthFraction(130), FixedMath.heightFraction(185));
        this.sfxOffButton = new IconButton(108);
        this.sfxOffButton.setMargins(13, 0, 10, 0);
        this.sfxOffButton.setVisible(false);
        this.sfxOffButton.setValue(142);
        this.panel.applyLayout(this.sfxOffButton, FixedMath.widthFraction(155), FixedMath.heightFraction(185));
        if (SaveData.getInstance().tutorialDone)
        {
            this.sfxOnButton.setValue(140);
            this.sfxOffButton.setValue(143);
        }
        this.hintOnButton = new IconButton(115);
        this.hintOnButton.setMargins(13, 0, 10, 0);
        this.hintOnButton.setVisible(true);
        this.hintOnButton.setValue(141);
        this.panel.applyLayout(this.hintOnButton, FixedMath.widthFraction(130), FixedMath.heightFraction(185));
        this.hintOffButton = new IconButton(116);
        this.hintOffButton.setMargins(13, 0, 10, 0);
        this.hintOffButton.setVisible(true);
        this.hintOffButton.setValue(142);
        this.panel.applyLayout(this.hintOffButton, FixedMath.widthFraction(155), FixedMath.heightFraction(185));
        if (SaveData.getInstance().invertControls)
        {
            this.hintOnButton.setValue(140);
            this.hintOffButton.setValue(143);
        }
        this.themeButton = new IconButton(117);
        this.themeButton.setMargins(13, 0, 10, 0);
        this.themeButton.setVisible(true);
        this.themeButton.setValue(SaveData.getInstance().useTiltOffset ? 126 : 125);
        this.panel.applyLayout(this.themeButton, FixedMath.widthFraction(45), FixedMath.heightFraction(245));
        this.themeAltButton = new IconButton(118);
        this.themeAltButton.setMargins(13, 0, 10, 0);
        this.themeAltButton.setVisible(true);
        this.themeAltButton.setValue(SaveData.getInstance().useTiltOffset ? 127 : 128);
        this.panel.applyLayout(this.themeAltButton, FixedMath.widthFraction(110), FixedMath.heightFraction(245));
        IconButton backBtn = new IconButton(101);
        backBtn.setVisible(true);
        backBtn.setValues(144, 145);
        this.panel.applyLayout(backBtn, 58982, 62259);
        this.panel.setSize(GameScreen.context.originX, GameScreen.context.originY);
    }

    public final void onHide()
    {
        if (this.panel != null)
        {
            this.panel.removeAllChildren();
            this.panel = null;
        }
    }

    public final void onPointer(int action, int x, int y)
    {
        switch (this.panel.handleKey(action, x, y))
        {
        // Id 101 is the back button. It queues a switch to scene 2.
        case 101:
            {
                Viewport ms = GameMidlet.context.stage;
                IntList post = ms.activeList;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = ms.idleList;
                index = post.insertGap(post.size, 1);
                post.data[index] = 2;
                break;
            }
        // Pressing 105 turns music off and 106 turns it on. In both cases the button art changes
        // and the setting is saved at once.
        case 105:
            {
                this.musicOnButton.setValue(141);
                this.musicOffButton.setValue(142);
                SaveData sd0 = SaveData.getInstance();
                sd0.soundOn = false;
                sd0.save();
                break;
            }
        case 106:
            {
                this.musicOnButton.setValue(140);
                this.musicOffButton.setValue(143);
                SaveData sd1 = SaveData.getInstance();
                sd1.soundOn = true;
                sd1.save();
                break;
            }
        // Pressing 107 stores tutorialDone = false with the 141/142 art, as 105 does for music. The
        // hint pair, 115 and 116, follows the same pattern.
        case 107:
            {
                this.sfxOnButton.setValue(141);
                this.sfxOffButton.setValue(142);
                SaveData sd2 = SaveData.getInstance();
                sd2.tutorialDone = false;
                sd2.save();
                break;
            }
        case 108:
            {
                this.sfxOnButton.setValue(140);
                this.sfxOffButton.setValue(143);
                SaveData sd3 = SaveData.getInstance();
                sd3.tutorialDone = true;
                sd3.save();
                break;
            }
        case 115:
            {
                this.hintOnButton.setValue(141);
                this.hintOffButton.setValue(142);
                SaveData sd4 = SaveData.getInstance();
                sd4.invertControls = false;
                sd4.save();
                break;
            }
        case 116:
            {
                this.hintOnButton.setValue(140);
                this.hintOffButton.setValue(143);
                SaveData sd5 = SaveData.getInstance();
                sd5.invertControls = true;
                sd5.save();
                break;
            }
        // Choosing the default theme also resets the saved tiltOffset to 0, saving before the theme
        // flag is written.
        case 117:
            {
                this.themeButton.setValue(125);
                this.themeAltButton.setValue(128);
                SaveData sd6 = SaveData.getInstance();
                sd6.tiltOffset = 0;
                sd6.save();
                SaveData sd7 = SaveData.getInstance();
                sd7.useTiltOffset = false;
                sd7.save();
                break;
            }
        // Choosing the alternate theme saves the flag and then queues a switch to scene 6.
        case 118:
            {
                this.themeButton.setValue(126);
                this.themeAltButton.setValue(127);
                SaveData sd8 = SaveData.getInstance();
                sd8.useTiltOffset = true;
                sd8.save();
                Viewport ms = GameMidlet.context.stage;
                IntList post = ms.activeList;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = ms.idleList;
                index = post.insertGap(post.size, 1);
                post.data[index] = 6;
                break;
            }
        }
    }

    public final void onTick()
    {
        this.panel.update();
    }

    public final void onPaint()
    {
        Screen.setRenderMode(2);
        Screen.setArgb(0xFFFFFFFF);
        // Background tile 6 is repeated down the full screen height. The final tile may extend
        // past the bottom edge.
        for (int i = 0; i < GameMidlet.context.originY; i += Screen.getImageHeight(6))
        {
            Renderer.drawImageRegion(6, 0, i, Screen.getImageWidth(6), Screen.getImageHeight(6));
        }
        Renderer.drawImage(150, Screen.getImageWidth(124) / 4, FixedMath.designToScreen(5));
        Renderer.drawImage(151, Screen.getImageWidth(124) / 2, Screen.getImageHeight(150) + FixedMath.designToScreen(5) + Screen.getImageHeight(124));
        Renderer.drawImage(152, (Screen.getImageWidth(124) + FixedMath.designToScreen(15)), Screen.getImageHeight(150) + FixedMath.designToScreen(5));
        Renderer.drawImage(124, FixedMath.designToScreen(10), Screen.getImageHeight(150) + FixedMath.designToScreen(5));
        // The caption is placed relative to image 124: a third of its width in from its right
        // side, and a quarter of its height up from its bottom.
        Screen.drawText(1, ResourceTable.getString(1), (Screen.getImageWidth(124) + FixedMath.designToScreen(10)) - (Screen.getImageWidth(124) / 3),
            (Screen.getImageHeight(150) + FixedMath.designToScreen(5)) + Screen.getImageHeight(124) - (Screen.getImageHeight(124) / 4));
        Screen.drawText(1, ResourceTable.getString(2), FixedMath.designToScreen(50), FixedMath.designToScreen(90));
        Screen.drawText(1, ResourceTable.getString(4), FixedMath.designToScreen(100), FixedMath.designToScreen(150));
        Screen.drawText(1, ResourceTable.getString(6), FixedMath.designToScreen(50), FixedMath.designToScreen(210));
        Screen.setRenderMode(1);
        this.panel.paint(0, 0);
    }
}
