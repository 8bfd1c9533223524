/*
 * Shows a stats screen with three scrollable tables (high scores, game statistics and achievement
 * unlocks), tab buttons to switch between them, and a back button. onCreate requests resource
 * groups 7 and 8 and creates the tables. onShow measures the layout, prerenders the static
 * background into an off-screen image and fills all three tables. onPointer routes taps, onTick
 * updates both panels, and onPaint draws the background, the visible table, its frame images and
 * then the back button. onHide frees the image, empties and nulls the tables and releases the
 * resources, so each onShow needs a fresh onCreate before it.
 */
package unnamed;

public final class StatsScreen extends GameScreen {
   /**
    * Handle from Screen.createImage. Zero means no image, and onPaint then redraws the background
    * directly.
    */
   private int cachedBackground;
   /**
    * Y position where the list begins. onShow computes it so it ends just below the second header
    * text line.
    */
   private int headerHeight;
   /**
    * Width of one space in font 1, used in addRow's test for whether the label and value fit on
    * one line.
    */
   private int spaceWidth;
   private AnchorLayout backgroundPanel;
   private AnchorLayout contentPanel;
   /**
    * Scroller showing exactly one of the three tables. onPointer replaces it on each tab tap.
    */
   private Scroller listView;
   /**
    * The three tables each begin with their own tab bar row. Later rows are inserted at getRows()
    * - 1, right after a BoxView in that row's colour is appended.
    */
   private TableLayout highScoreList;
   private TableLayout statsList;
   private TableLayout unlockList;
   /**
    * Screen width minus 34, rounded. For example, a 240-wide screen gives floor(206.5) = 206. The
    * list sits flush against the right edge.
    */
   private int listWidth;
   /**
    * Height of image 166, the strip drawn along the list's left edge.
    */
   private int listHeight;
   /**
    * Scratch list reused by addUnlockRow for word wrapping. It is cleared before each title and
    * each description.
    */
   private ObjectList wordBuffer;

   public StatsScreen() {
      super(5);
   }

   public final void onCreate() {
      // Released again in onHide with matching ids.
      context.resources.request(7);
      context.resources.request(8);
      this.listView = new Scroller();
      this.highScoreList = new TableLayout();
      this.highScoreList.initSpacing();
      this.statsList = new TableLayout();
      this.statsList.initSpacing();
      this.unlockList = new TableLayout();
      this.unlockList.initSpacing();
      // Zero makes onShow allocate a new off-screen image.
      this.cachedBackground = 0;
      this.wordBuffer = new ObjectList();
   }

   public final void onShow() {
      this.spaceWidth = Screen.getTextWidth(1, " ");
      this.listWidth = (int)Math.floor((double)((float)GameMidlet.context.screenWidth - 34.0F + 0.5F));
      this.listHeight = Screen.getImageHeight(166);
      // Header height is h150 + 5 + h124 - h124/4 + 2 font heights. For example, with h150 = 20,
      // h124 = 40 and font height 12, that is 20 + 5 + 40 - 10 + 24 = 79. This matches the two
      // header strings drawn at that offset and one font height lower.
      this.headerHeight = Screen.getImageHeight(150) + 5 + Screen.getImageHeight(124) - Screen.getImageHeight(124) / 4 + (Screen.getFontHeight(1) << 1);
      // Shifts 1 left by one more than highestBitIndex(width - 1). When that gives the top set
      // bit, 240 becomes 239, then 7, then 256, and an exact 256 becomes 255, then 7, then 256
      // again, so the image is at least as large as the screen.
      int textureWidth = 1 << MathUtil.highestBitIndex(GameMidlet.context.screenWidth - 1) + 1;
      int textureHeight = 1 << MathUtil.highestBitIndex(GameMidlet.context.screenHeight - 1) + 1;
      int width = GameMidlet.context.screenWidth;
      int height = GameMidlet.context.screenHeight;
      // Reuses the off-screen image if it already exists; onHide releases it and resets the field
      // to zero so the next start allocates a fresh one.
      if (this.cachedBackground == 0) {
         this.cachedBackground = Screen.createImage(textureWidth, textureHeight);
      }

      // render the static background once into an off-screen image
      Screen.setTarget(this.cachedBackground);
      // Fills the whole image, then tiles image 6 down column x = 0 in three clip rectangles: the
      // header band, the strip left of the list, and everything below the list. The list area
      // keeps the fill colour, because the Scroller paints over it.
      Screen.setRenderMode(2);
      Screen.setArgb(-8355712);
      Clipper.fillScreen();
      Screen.setArgb(-1);
      Screen.setClip(0, 0, width, this.headerHeight);

      for (int y = 0; y < height; y += Screen.getImageHeight(6)) {
         Screen.drawImage(6, 0, y);
      }

      Screen.setClip(0, this.headerHeight, width - this.listWidth, this.listHeight);

      for (int y = 0; y < height; y += Screen.getImageHeight(6)) {
         Screen.drawImage(6, 0, y);
      }

      Screen.setClip(0, this.headerHeight + this.listHeight, width, height - this.headerHeight - this.listHeight);

      for (int y = 0; y < height; y += Screen.getImageHeight(6)) {
         Screen.drawImage(6, 0, y);
      }

      Screen.setClip(0, 0, width, height);
      // Header images and the two strings use the same coordinates as the fallback branch in
      // onPaint. Both places must change together.
      Screen.drawImage(150, Screen.getImageWidth(124) / 4, FixedMath.designToScreen(5));
      Screen.drawImage(151, Screen.getImageWidth(124) / 2, Screen.getImageHeight(150) + FixedMath.designToScreen(5) + Screen.getImageHeight(124));
      Screen.drawImage(152, Screen.getImageWidth(124) + 15, Screen.getImageHeight(150) + FixedMath.designToScreen(5));
      Screen.drawImage(124, 10, Screen.getImageHeight(150) + 5);
      Screen.drawText(1, ResourceTable.getString(9), Screen.getImageWidth(124) + 10 - Screen.getImageWidth(124) / 3, Screen.getImageHeight(150) + 5 + Screen.getImageHeight(124) - Screen.getImageHeight(124) / 4);
      Screen.drawText(1, ResourceTable.getString(10), Screen.getImageWidth(124) + 10 - Screen.getImageWidth(124) / 3, Screen.getImageHeight(150) + 5 + Screen.getImageHeight(124) - Screen.getImageHeight(124) / 4 + Screen.getFontHeight(1));
      // Images 10 and 19 are drawn only when the space below the list fits both their heights plus
      // 50.
      if (this.headerHeight + this.listHeight + Screen.getImageHeight(10) + Screen.getImageHeight(19) + 50 < height) {
         Screen.setRenderMode(2);
         Renderer.push();
         Painter.drawScaled(10, Screen.getWidth() / 3 - Screen.getImageWidth(10) / 2, this.headerHeight + this.listHeight + 50, -Screen.getImageWidth(10), Screen.getImageHeight(10));
         Painter.drawScaled(19, Screen.getWidth() / 3 - Screen.getImageWidth(19) / 2, this.headerHeight + this.listHeight + 50 + Screen.getImageHeight(10), -Screen.getImageWidth(19), Screen.getImageHeight(19));
         Renderer.pop();
      }

      // Sends drawing back to the screen after the off-screen pass.
      Screen.setTarget(0);
      this.backgroundPanel = new AnchorLayout();
      this.contentPanel = new AnchorLayout();
      IconButton backButton;
      (backButton = new IconButton(101)).setImages(144, 145);
      // The y offset is half of the (negative) space left below the list, minus half the button
      // height. For example, a 320-high screen with header plus list of 260 gives -30 - h144/2.
      this.backgroundPanel.addAnchored(backButton, 65536, 65536, 0, -Screen.getImageWidth(144) - 2, (-GameMidlet.context.screenHeight + this.headerHeight + this.listHeight) / 2 - Screen.getImageHeight(144) / 2);
      // Each table gets its own tab bar. The tab for the table it sits in uses a distinct image
      // (163, 165 or 161), while the other tabs use 162, 164 or 160.
      IconButton highscoreTab = new IconButton(109);
      highscoreTab.setImage(163);
      IconButton statsTab = new IconButton(110);
      statsTab.setImage(164);
      IconButton unlocksTab = new IconButton(111);
      unlocksTab.setImage(160);
      GridLayout tabBar;
      (tabBar = new GridLayout()).addChild(highscoreTab);
      tabBar.addChild(statsTab);
      tabBar.addChild(unlocksTab);
      this.highScoreList.append(tabBar);
      // One row per stored entry, labelled rank index + 1, such as "1. name". The colour
      // alternates by index parity, starting with the first colour at index 0.
      ObjectList entries = HighScoreTable.getInstance().entries;

      for (int index = 0; index < entries.size; ++index) {
         AnchorLayout row = new AnchorLayout();
         ColorHolder rowColor;
         if (index % 2 == 0) {
            rowColor = new ColorHolder(15720393);
         } else {
            rowColor = new ColorHolder(16249581);
         }

         BoxView background = new BoxView(rowColor);
         this.highScoreList.append(background);
         TextButton nameText;
         (nameText = new TextButton(1, new StringBuffer().append(index + 1).append(". ").append(((ScoreEntry)entries.elements[index]).name).toString())).layout();
         row.addAnchored(nameText, 2730, 0);
         TextButton scoreText;
         (scoreText = new TextButton(1, new StringBuffer().append(((ScoreEntry)entries.elements[index]).score).toString())).layout();
         row.addAnchored(scoreText, 65536, 0, 65536, -5, 0);
         row.setSize(this.listWidth, FixedMath.designToScreen(30));
         this.highScoreList.insertAt(row, this.highScoreList.getRows() - 1);
      }

      // Layout runs once, after all rows are in place.
      this.highScoreList.layout();
      highscoreTab = new IconButton(109);
      highscoreTab.setImage(162);
      statsTab = new IconButton(110);
      statsTab.setImage(165);
      unlocksTab = new IconButton(111);
      unlocksTab.setImage(160);
      (tabBar = new GridLayout()).addChild(highscoreTab);
      tabBar.addChild(statsTab);
      tabBar.addChild(unlocksTab);
      this.statsList.append(tabBar);
      GameStats config = GameStats.getInstance();
      // Reloads the statistics before reading them, so the screen reflects the latest saved
      // values.
      config.load();
      ColorHolder evenColor = new ColorHolder(15720393);
      ColorHolder oddColor = new ColorHolder(16249581);
      this.addRow(ResourceTable.getString(56), (new StringBuffer().append(config.gamesPlayed)).toString(), evenColor);
      this.addRow(ResourceTable.getString(57), (new StringBuffer().append(config.bestScore)).toString(), oddColor);
      this.addRow(ResourceTable.getString(58), (new StringBuffer().append(config.lastScore)).toString(), evenColor);
      // Integer division that truncates. For example, a total of 1000 over 3 games shows 333. The
      // gamesPlayed check avoids dividing by zero and shows 0 instead.
      int average = 0;
      if (config.gamesPlayed != 0) {
         average = config.totalScore / config.gamesPlayed;
      }

      this.addRow(ResourceTable.getString(59), String.valueOf(average), oddColor);
      this.addRow(ResourceTable.getString(60), formatDuration(config.totalTime), evenColor);
      this.addRow(ResourceTable.getString(61), formatDuration(config.longestTime), oddColor);
      this.addRow(ResourceTable.getString(62), formatDuration(config.lastTime), evenColor);
      // Blank rows act as spacers. Colours keep alternating through them.
      this.addRow("", "", oddColor);
      this.addRow(ResourceTable.getString(63), (new StringBuffer().append(config.enemiesShot)).toString(), evenColor);
      this.addRow(ResourceTable.getString(64), (new StringBuffer().append(config.enemiesBeaten)).toString(), oddColor);
      this.addRow(ResourceTable.getString(65), (new StringBuffer().append(config.ufosFlownOff)).toString(), evenColor);
      this.addRow(ResourceTable.getString(66), (new StringBuffer().append(config.ufosStomped)).toString(), oddColor);
      this.addRow("", "", evenColor);
      this.addRow(ResourceTable.getString(67), (new StringBuffer().append(config.totalJumps)).toString(), oddColor);
      this.addRow(ResourceTable.getString(68), (new StringBuffer().append(config.mostJumps)).toString(), evenColor);
      this.addRow(ResourceTable.getString(69), (new StringBuffer().append(config.lastGameJumps)).toString(), oddColor);
      average = 0;
      if (config.gamesPlayed != 0) {
         average = config.totalJumps / config.gamesPlayed;
      }

      this.addRow(ResourceTable.getString(70), String.valueOf(average), evenColor);
      this.addRow("", "", oddColor);
      this.addRow(ResourceTable.getString(71), (new StringBuffer().append(config.bombsPicked)).toString(), evenColor);
      this.addRow(ResourceTable.getString(72), (new StringBuffer().append(config.shieldsPicked)).toString(), oddColor);
      this.addRow(ResourceTable.getString(73), (new StringBuffer().append(config.minesPicked)).toString(), evenColor);
      this.addRow("", "", oddColor);
      // A heading row with an empty value.
      this.addRow(ResourceTable.getString(74), "", evenColor);
      this.addRow(ResourceTable.getString(75), (new StringBuffer().append(config.falls)).toString(), oddColor);
      this.addRow(ResourceTable.getString(76), (new StringBuffer().append(config.enemyHits)).toString(), evenColor);
      this.addRow(ResourceTable.getString(77), (new StringBuffer().append(config.abductions)).toString(), oddColor);
      this.addRow(ResourceTable.getString(78), (new StringBuffer().append(config.transformations)).toString(), evenColor);
      this.statsList.layout();
      highscoreTab = new IconButton(109);
      highscoreTab.setImage(162);
      statsTab = new IconButton(110);
      statsTab.setImage(164);
      unlocksTab = new IconButton(111);
      unlocksTab.setImage(161);
      (tabBar = new GridLayout()).addChild(highscoreTab);
      tabBar.addChild(statsTab);
      tabBar.addChild(unlocksTab);
      this.unlockList.append(tabBar);
      // A locked achievement shows icon 170, and an unlocked one shows its own icon from 171 to
      // 190. Titles and descriptions are string-id pairs from 16/17 to 54/55.
      PlayerStats stats = PlayerStats.getInstance();
      this.addUnlockRow(stats.flagHopperUnlocked ? 171 : 170, ResourceTable.getString(16), ResourceTable.getString(17), evenColor);
      this.addUnlockRow(stats.flagMasterUnlocked ? 172 : 170, ResourceTable.getString(18), ResourceTable.getString(19), oddColor);
      this.addUnlockRow(stats.stomperUnlocked ? 173 : 170, ResourceTable.getString(20), ResourceTable.getString(21), evenColor);
      this.addUnlockRow(stats.superStomperUnlocked ? 174 : 170, ResourceTable.getString(22), ResourceTable.getString(23), oddColor);
      this.addUnlockRow(stats.dodgerUnlocked ? 175 : 170, ResourceTable.getString(24), ResourceTable.getString(25), evenColor);
      this.addUnlockRow(stats.masterDodgerUnlocked ? 176 : 170, ResourceTable.getString(26), ResourceTable.getString(27), oddColor);
      this.addUnlockRow(stats.collectorUnlocked ? 177 : 170, ResourceTable.getString(28), ResourceTable.getString(29), evenColor);
      this.addUnlockRow(stats.bigCollectorUnlocked ? 178 : 170, ResourceTable.getString(30), ResourceTable.getString(31), oddColor);
      this.addUnlockRow(stats.bombCarrierUnlocked ? 179 : 170, ResourceTable.getString(32), ResourceTable.getString(33), evenColor);
      this.addUnlockRow(stats.shieldBearerUnlocked ? 180 : 170, ResourceTable.getString(34), ResourceTable.getString(35), oddColor);
      this.addUnlockRow(stats.butterfingersUnlocked ? 181 : 170, ResourceTable.getString(36), ResourceTable.getString(37), evenColor);
      this.addUnlockRow(stats.survivorUnlocked ? 182 : 170, ResourceTable.getString(38), ResourceTable.getString(39), oddColor);
      this.addUnlockRow(stats.warmUpUnlocked ? 183 : 170, ResourceTable.getString(40), ResourceTable.getString(41), evenColor);
      this.addUnlockRow(stats.onTheMoveUnlocked ? 184 : 170, ResourceTable.getString(42), ResourceTable.getString(43), oddColor);
      this.addUnlockRow(stats.bubbleWatcherUnlocked ? 185 : 170, ResourceTable.getString(44), ResourceTable.getString(45), evenColor);
      this.addUnlockRow(stats.bubbleFanUnlocked ? 186 : 170, ResourceTable.getString(46), ResourceTable.getString(47), oddColor);
      this.addUnlockRow(stats.globetrotterUnlocked ? 187 : 170, ResourceTable.getString(48), ResourceTable.getString(49), evenColor);
      this.addUnlockRow(stats.bombSmashUnlocked ? 188 : 170, ResourceTable.getString(50), ResourceTable.getString(51), oddColor);
      this.addUnlockRow(stats.ufoBouncerUnlocked ? 189 : 170, ResourceTable.getString(52), ResourceTable.getString(53), evenColor);
      this.addUnlockRow(stats.highFlyerUnlocked ? 190 : 170, ResourceTable.getString(54), ResourceTable.getString(55), oddColor);
      // The screen opens on the high-score table.
      this.listView.setTarget(this.highScoreList);
      this.listView.setSize(this.listWidth + 1, this.listHeight);
      // Placed at x = screenWidth - listWidth and y = headerHeight, so its right edge meets the
      // screen edge.
      this.contentPanel.addAnchored(this.listView, 0, 0, 0, GameMidlet.context.screenWidth - this.listWidth, this.headerHeight);
      this.contentPanel.setSize(GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
      this.backgroundPanel.setSize(GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
   }

   public final void onHide() {
      // Setting the handle to zero makes onPaint fall back to direct drawing and lets the next
      // onShow allocate a new image.
      Screen.releaseImage(this.cachedBackground);
      this.cachedBackground = 0;
      if (this.highScoreList != null) {
         this.highScoreList.removeAllChildren();
         this.highScoreList = null;
      }

      if (this.unlockList != null) {
         this.unlockList.removeAllChildren();
         this.unlockList = null;
      }

      if (this.listView != null) {
         this.listView.removeAllChildren();
         this.listView = null;
      }

      if (this.backgroundPanel != null) {
         this.backgroundPanel.removeAllChildren();
         this.backgroundPanel = null;
      }

      if (this.contentPanel != null) {
         this.contentPanel.removeAllChildren();
         this.contentPanel = null;
      }

      if (this.statsList != null) {
         this.statsList.removeAllChildren();
         this.statsList = null;
      }

      context.resources.release(7);
      context.resources.release(8);
   }

   /**
    * Adds one label/value row to statsList. The row's colour BoxView is appended first and the row
    * is then inserted before it, as in the high-score loop.
    */
   private void addRow(String label, String value, ColorHolder color) {
      AnchorLayout row = new AnchorLayout();
      this.statsList.append(new BoxView(color));
      TextButton labelText = new TextButton(1, label);
      TextButton valueText = new TextButton(1, value);
      labelText.layout();
      valueText.layout();
      row.addAnchored(labelText, 2730, 0);
      // put the value on a second line when label and value do not fit side by side
      if (this.spaceWidth + Screen.getTextWidth(1, label) + Screen.getTextWidth(1, value) >= this.listWidth) {
         row.setSize(this.listWidth, FixedMath.designToScreen(60));
         row.addAnchored(valueText, 65536, 0, 65536, -5, FixedMath.designToScreen(30));
      } else {
         row.setSize(this.listWidth, FixedMath.designToScreen(30));
         row.addAnchored(valueText, 65536, 0, 65536, -5, 0);
      }

      this.statsList.insertAt(row, this.statsList.getRows() - 1);
   }

   private void addUnlockRow(int icon, String title, String description, ColorHolder color) {
      AnchorLayout row = new AnchorLayout();
      this.unlockList.append(new BoxView(color));
      IconButton iconButton;
      (iconButton = new IconButton(icon, 0)).layout();
      row.addAnchored(iconButton, 2730, 0, 0, 0, 5);
      int maxWidth = this.listWidth - FixedMath.designToScreen(45);
      int wordStart = 0;

      // Empties the shared word buffer, nulling slots so earlier words are not kept alive.
      this.wordBuffer.clear();

      // split the title into words, each keeping its trailing space
      for (int index = 0; index < title.length(); ++index) {
         if (title.charAt(index) == ' ' || index + 1 == title.length()) {
            ObjectList words = this.wordBuffer;
            String word = title.substring(wordStart, index + 1);
            words.add(word);
            wordStart = index + 1;
         }
      }

      // join words into lines no wider than maxWidth
      String line = "";
      int titleLines = 0;

      // A line is emitted when it holds the last word or when adding the next word would exceed
      // maxWidth. A single word wider than maxWidth still becomes its own line, because it is
      // appended before the check.
      for (int index = 0; index < this.wordBuffer.size; ++index) {
         line = (new StringBuffer().append(line).append(this.wordBuffer.elements[index])).toString();
         if (index + 1 == this.wordBuffer.size || Screen.getTextWidth(1, (new StringBuffer().append(line).append(this.wordBuffer.elements[index + 1])).toString()) > maxWidth) {
            TextButton lineText;
            (lineText = new TextButton(1, line)).layout();
            row.addAnchored(lineText, 0, 0, 0, FixedMath.designToScreen(42), FixedMath.designToScreen(0 + titleLines * 15));
            line = "";
            ++titleLines;
         }
      }

      // Kept in design units, because designToScreen converts it at each use.
      int titleHeight = titleLines * 15;
      maxWidth = this.listWidth - FixedMath.designToScreen(39);
      wordStart = 0;
      this.wordBuffer.clear();

      for (int index = 0; index < description.length(); ++index) {
         if (description.charAt(index) == ' ' || index + 1 == description.length()) {
            ObjectList words = this.wordBuffer;
            String word = description.substring(wordStart, index + 1);
            words.add(word);
            wordStart = index + 1;
         }
      }

      line = "";
      int descriptionLines = 0;

      for (int index = 0; index < this.wordBuffer.size; ++index) {
         line = (new StringBuffer().append(line).append(this.wordBuffer.elements[index])).toString();
         // Measured in font 2 to match the TextButton that draws these lines.
         if (index + 1 == this.wordBuffer.size || Screen.getTextWidth(2, (new StringBuffer().append(line).append(this.wordBuffer.elements[index + 1])).toString()) > maxWidth) {
            TextButton lineText;
            (lineText = new TextButton(2, line)).layout();
            row.addAnchored(lineText, 0, 0, 0, FixedMath.designToScreen(39), FixedMath.designToScreen(titleHeight + descriptionLines * 10));
            line = "";
            ++descriptionLines;
         }
      }

      // The row height is the title height plus the description lines plus 10, but never below 40.
      // For example, 2 title lines and 3 description lines give 30 + 30 + 10 = 70.
      row.setSize(this.listWidth, MathUtil.max(FixedMath.designToScreen(40), FixedMath.designToScreen(titleHeight + descriptionLines * 10 + 10)));
      this.unlockList.insertAt(row, this.unlockList.getRows() - 1);
   }

   /**
    * Back button 101 queues a screen change by appending to the screen stack's commands and arguments.
    * The tab ids 109 to 111 rebuild the scroller over the chosen table.
    */
   public final void onPointer(int event, int x, int y) {
      // handlePointer returns the id of the button hit, and only id 101 is acted on here.
      switch (this.backgroundPanel.handlePointer(event, x, y)) {
      case 101: {
         ScreenStack screenStack = GameMidlet.context.screenStack;
         IntList commands = screenStack.commands;
         // One entry is appended to the end of the commands list and one to the end of the
         // arguments list, each written into the slot that insertGap opens.
         int slot = commands.insertGap(commands.size, 1);
         commands.data[slot] = 268435456;
         IntList arguments = screenStack.arguments;
         slot = arguments.insertGap(arguments.size, 1);
         arguments.data[slot] = 2;
         break;
      }
      default:
         break;
      }

      // Checked even after a back tap. Each tab builds a fresh Scroller and AnchorLayout around
      // the table that already exists, so the rows are kept and no scroll state carries over.
      switch (this.contentPanel.handlePointer(event, x, y)) {
      case 109:
         this.listView = new Scroller();
         this.listView.setTarget(this.highScoreList);
         this.contentPanel = new AnchorLayout();
         this.listView.setSize(this.listWidth + 1, this.listHeight);
         this.contentPanel.addAnchored(this.listView, 0, 0, 0, GameMidlet.context.screenWidth - this.listWidth, this.headerHeight);
         this.contentPanel.setSize(GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
         return;
      case 110:
         this.listView = new Scroller();
         this.listView.setTarget(this.statsList);
         this.contentPanel = new AnchorLayout();
         this.listView.setSize(this.listWidth + 1, this.listHeight);
         this.contentPanel.addAnchored(this.listView, 0, 0, 0, GameMidlet.context.screenWidth - this.listWidth, this.headerHeight);
         this.contentPanel.setSize(GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
         return;
      case 111:
         this.listView = new Scroller();
         this.listView.setTarget(this.unlockList);
         this.contentPanel = new AnchorLayout();
         this.listView.setSize(this.listWidth + 1, this.listHeight);
         this.contentPanel.addAnchored(this.listView, 0, 0, 0, GameMidlet.context.screenWidth - this.listWidth, this.headerHeight);
         this.contentPanel.setSize(GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
         break;
      default:
         break;
      }
   }

   public final void onTick() {
      // Both panels are updated every tick, in the same order they are hit-tested.
      this.backgroundPanel.update();
      this.contentPanel.update();
   }

   /**
    * Clears to grey, then blits the cached background if it exists. Otherwise it repaints the same
    * bands and header that onShow prerenders.
    */
   public final void onPaint() {
      Screen.setRenderMode(2);
      Renderer.setColor(-8355712);
      Renderer.clear();
      Renderer.setColor(-1);
      // The cached image already holds the bands, header and optional images. The else branch
      // redraws them, but also draws the 166 to 169 frame images, which the cached image lacks.
      if (this.cachedBackground != 0) {
         Screen.drawImage(this.cachedBackground, 0, 0);
      } else {
         int width = GameMidlet.context.screenWidth;
         int height = GameMidlet.context.screenHeight;
         Screen.setRenderMode(2);
         Screen.setClip(0, 0, width, this.headerHeight);

         for (int y = 0; y < height; y += Screen.getImageHeight(6)) {
            Renderer.drawImageRegion(6, 0.0F, y, Screen.getImageWidth(6), Screen.getImageHeight(6));
         }

         Screen.setClip(0, this.headerHeight, width - this.listWidth, this.listHeight);

         for (int y = 0; y < height; y += Screen.getImageHeight(6)) {
            Renderer.drawImageRegion(6, 0.0F, y, Screen.getImageWidth(6), Screen.getImageHeight(6));
         }

         Screen.setClip(0, this.headerHeight + this.listHeight, width, height - this.headerHeight - this.listHeight);

         for (int y = 0; y < height; y += Screen.getImageHeight(6)) {
            Renderer.drawImageRegion(6, 0.0F, y, Screen.getImageWidth(6), Screen.getImageHeight(6));
         }

         Screen.setClip(0, 0, width, height);
         Renderer.drawImageRegion(167, width - Screen.getImageWidth(167), this.headerHeight - Screen.getImageHeight(167) / 2, Screen.getImageWidth(167), Screen.getImageHeight(167));
         Renderer.drawImageRegion(167, width - Screen.getImageWidth(167), this.headerHeight + this.listHeight - Screen.getImageHeight(167) / 2, Screen.getImageWidth(167), Screen.getImageHeight(167));
         Renderer.drawImageRegion(166, width - this.listWidth - Screen.getImageWidth(166) / 2, this.headerHeight, Screen.getImageWidth(166), this.listHeight);
         Renderer.drawImageRegion(168, width - this.listWidth - Screen.getImageWidth(168) / 2, this.headerHeight - Screen.getImageHeight(168), Screen.getImageWidth(168), Screen.getImageHeight(168));
         Renderer.drawImageRegion(169, width - this.listWidth - Screen.getImageWidth(169) / 2, this.headerHeight + this.listHeight, Screen.getImageWidth(169), Screen.getImageHeight(169));
         Screen.drawImage(150, Screen.getImageWidth(124) / 4, FixedMath.designToScreen(5));
         Screen.drawImage(151, Screen.getImageWidth(124) / 2, Screen.getImageHeight(150) + FixedMath.designToScreen(5) + Screen.getImageHeight(124));
         Screen.drawImage(152, Screen.getImageWidth(124) + 15, Screen.getImageHeight(150) + FixedMath.designToScreen(5));
         Screen.drawImage(124, 10, Screen.getImageHeight(150) + 5);
         Screen.drawText(1, ResourceTable.getString(9), Screen.getImageWidth(124) + 10 - Screen.getImageWidth(124) / 3, Screen.getImageHeight(150) + 5 + Screen.getImageHeight(124) - Screen.getImageHeight(124) / 4);
         Screen.drawText(1, ResourceTable.getString(10), Screen.getImageWidth(124) + 10 - Screen.getImageWidth(124) / 3, Screen.getImageHeight(150) + 5 + Screen.getImageHeight(124) - Screen.getImageHeight(124) / 4 + Screen.getFontHeight(1));
         if (this.headerHeight + this.listHeight + Screen.getImageHeight(10) + Screen.getImageHeight(19) + 50 < height) {
            Renderer.push();
            // Draws through a transform translated below the list and mirrored with scale(-1, 1),
            // restored by pop before image 19 is drawn.
            Renderer.translate(50 + Screen.getImageWidth(10) / 2, this.headerHeight + this.listHeight + 50);
            Renderer.scale(-1.0F, 1.0F);
            Renderer.drawFrame();
            Renderer.pop();
            Renderer.drawImageRegion(19, 50 - Screen.getImageWidth(19) / 2, this.headerHeight + this.listHeight + 50 + Screen.getImageHeight(10), Screen.getImageWidth(19), Screen.getImageHeight(19));
         }
      }

      // The table is painted over the background, then the frame images over the list edges: 167
      // at the top and bottom, 166 along the left side, 168 above and 169 below. The back-button
      // panel is painted last, so it stays on top.
      this.contentPanel.paint(0, 0);
      int width = GameMidlet.context.screenWidth;
      Screen.drawImage(167, width - Screen.getImageWidth(167), this.headerHeight - Screen.getImageHeight(167) / 2);
      Screen.drawImage(167, width - Screen.getImageWidth(167), this.headerHeight + this.listHeight - Screen.getImageHeight(167) / 2);
      Screen.drawImage(166, width - this.listWidth - Screen.getImageWidth(166) / 2, this.headerHeight);
      Screen.drawImage(168, width - this.listWidth - Screen.getImageWidth(168) / 2, this.headerHeight - Screen.getImageHeight(168));
      Screen.drawImage(169, width - this.listWidth - Screen.getImageWidth(169) / 2, this.headerHeight + this.listHeight);
      this.backgroundPanel.paint(0, 0);
   }

   /**
    * Example: 3725 gives 1 hour, a remainder of 125, 2 minutes and 5 seconds, so "1h:2m:5s". 125
    * gives "2m:5s" and 59 gives "59s". Leading zero units are omitted, and minutes and seconds are
    * not zero-padded.
    */
   private static String formatDuration(int totalSeconds) {
      int hours = totalSeconds / 3600;
      int remainder = totalSeconds - hours * 3600;
      int minutes = remainder / 60;
      int seconds = remainder - minutes * 60;
      if (hours > 0) {
         return (new StringBuffer().append(hours).append("h:").append(minutes).append("m:").append(seconds).append("s")).toString();
      } else {
         return minutes > 0 ? (new StringBuffer().append(minutes).append("m:").append(seconds).append("s")).toString() : (new StringBuffer().append(seconds).append("s")).toString();
      }
   }
}
