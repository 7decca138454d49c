/*
 * Drives a 208-by-208 front end. It builds the main and pause menus, works out row positions from
 * image sizes, animates button sprites and draws whichever screen screenMode selects, with 104 as
 * the mirror line for symmetric artwork. handleInput moves between screens and edits the static
 * level, arena and option bytes; applyOptions copies them into GameConfig before the canvas
 * switches to state 97. refresh must run before the first paint, because it loads the sprite sheet
 * and fills itemY, menuSprites and itemOrder, which the drawing and scrolling code share. The
 * pause menu keeps its own state in menuState, cursor and scrollOffset.
 */
package unnamed;

import Default.MainMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen {
    /**
     * Pause-menu row index into optionLabels. handlePauseInput keeps it between 0 and the last
     * label, and drawPauseMenu highlights the row where row + scrollOffset equals it.
     */
    public byte cursor = 0;
    /**
     * Number of pause rows drawn at once; scrollOffset is derived from it so the cursor always
     * stays inside this window.
     */
    private byte visibleRows = 4;
    /**
     * First optionLabels index shown in the pause window.
     */
    public byte scrollOffset = 0;
    /**
     * 0 shows the pause list and 1 shows help inside the pause screen; the back key returns from 1
     * to 0.
     */
    public byte menuState = 0;
    /**
     * Highlighted row on screen 3, 1 to 3, or 1 to 2 when the third row is hidden.
     */
    private byte selectedColumn = 1;
    /**
     * Screen served by paint and handleInput: 0 menus, 1 levelIndex picker, 2 arenaIndex picker, 3
     * option values, 4 help, 5 credits, 8 high scores, 9 name entry. Screens 10 and 11 only change
     * sound settings in setScreen.
     */
    private byte screenMode = 0;
    /**
     * Menu whose items are drawn and acted on; it moves between mainMenu, its submenus and
     * optionsMenu.
     */
    public Menu currentMenu;
    private Menu mainMenu;
    public Menu optionsMenu;
    /**
     * Static. resetMainMenu creates it and releaseResources clears it; drawHighScores draws
     * nothing while it is null.
     */
    public static HighScores highScores;
    private Font2 normalFont;
    private Font2 highlightFont;
    private Animation spriteSheet;
    /**
     * Visible button rows, 2 or 3 on the menu screens; it sizes itemY, menuSprites and itemOrder.
     */
    private byte itemCount;
    private Sprite[] menuSprites;
    /**
     * Extra row sprite that slides in during a carousel scroll and becomes row 0 or row 2 when the
     * scroll ends. pendingY is its y and moves 10 px per updateScroll call, like the other rows.
     */
    private Sprite pendingSprite;
    private int pendingY;
    private Sprite cursorSprite;
    private Sprite logoSprite;
    private Sprite titleSprite;
    /**
     * Set once the rows' entry animation has finished; handleInput ignores keys until then.
     */
    private boolean animationDone = false;
    /**
     * Carousel scroll direction flags. The up and down keys set them, and shiftItemsDown or
     * shiftItemsUp clears them when the move completes.
     */
    private boolean scrollingUp = false;
    private boolean scrollingDown = false;
    /**
     * Static selections edited on screens 1 to 3. handleInput keeps each one in 1..limit with
     * wraparound, and applyOptions copies them into GameConfig.
     */
    public static byte levelIndex = 1;
    public static byte arenaIndex = 1;
    public static byte optionThree = 1;
    public static byte optionOne = 1;
    public static byte optionTwo = 1;
    /**
     * Maps visible row n to the itemLabels index it shows; each completed scroll rotates it by
     * one.
     */
    private int[] itemOrder;
    private String[] itemLabels;
    private String soundLabel;
    private String[] optionLabels;
    private TextBox helpText;
    private TextBox creditsText;
    /**
     * Star positions are randomized on the first drawStars call only and reused on every later
     * frame.
     */
    private boolean starsToPlace = true;
    private byte starCount = 2;
    private int[] starX = new int[starCount];
    private int[] starY = new int[starCount];
    private int[] star2X = new int[starCount];
    private int[] star2Y = new int[starCount];
    /**
     * Position of the sliding banner drawn by drawGameBackground; logoY cycles just above the
     * logo's bottom edge.
     */
    private int logoX;
    private int logoY;
    private int topY;
    private int[] itemY;
    /**
     * Copy of itemY taken when a scroll starts. updateScroll reads entries 0 and 2 as the stop
     * positions for the middle row.
     */
    private int[] scrollLimits;
    private int leftX;
    private int rightX;
    private int bottomY;
    private int centerX;
    private int panelY;
    private int footerY;
    private int cursorX;
    /**
     * Entry cascade flags. lowerRowDone lets row 1 start animating, middleRowDone lets row 2
     * start, and topRowDone marks the whole cascade finished.
     */
    private boolean lowerRowDone;
    private boolean middleRowDone;
    private boolean topRowDone;
    /**
     * Pause item ids, also used as indexes into Strings.pauseItemNames. Which ids are present
     * depends on sound support and on gameMode 3.
     */
    private int[] optionMap;
    /**
     * Static; three indexes into HighScores.alphabet, set by the name entry screen.
     */
    public static int[] nameLetters;
    public String[] nameStrings;
    public byte nameCursor;

    /**
     * Fonts are taken from GameCanvas at construction. A null normalFont makes drawMenu skip its
     * labels.
     */
    public GameScreen() {
        this.normalFont = GameCanvas.blueFont;
        this.highlightFont = GameCanvas.yellowFont;
    }

    /**
     * Copies the picker values into GameConfig according to gameMode. Mode 0 copies all five. Mode
     * 1 keeps levelIndex and optionThree but forces arena 1 and options one and two to 3. Mode 2
     * forces level 1 and optionOne 1 and leaves the rest. Any other mode, including 3, copies
     * nothing.
     */
    public final void applyOptions() {
        switch (GameCanvas.gameMode) {
            case 0: {
                GameConfig.levelChoice = levelIndex;
                GameConfig.arenaChoice = arenaIndex;
                GameConfig.optionThreeChoice = optionThree;
                GameConfig.optionTwoChoice = optionTwo;
                GameConfig.optionOneChoice = optionOne;
                break;
            }
            case 1: {
                GameConfig.levelChoice = levelIndex;
                GameConfig.arenaChoice = 1;
                GameConfig.optionThreeChoice = optionThree;
                GameConfig.optionTwoChoice = 3;
                GameConfig.optionOneChoice = 3;
                break;
            }
            case 2: {
                GameConfig.optionOneChoice = 1;
                GameConfig.levelChoice = 1;
                break;
            }
        }
    }

    /**
     * Sets GameConfig.state to 6, the only state in which handleInput reacts to keys, then opens
     * screen 0.
     */
    public final void showMainMenu() {
        GameConfig.state = 6;
        setScreen((byte) 0);
    }

    /**
     * Builds a fresh main menu. Entry 8 is included only when urlEnabled and entry 5 only when
     * sound is supported, giving 6 to 8 entries, so the three-row view always scrolls as a
     * carousel. The submenu at position 1 gets entry 10 only when a save exists, so it shows three
     * rows instead of two. The listed values line up with the id cases in handleInput.
     */
    public final void buildMainMenu() {
        this.mainMenu = new Menu(null, -1);
        int[] storeItems = GameCanvas.urlEnabled ? (GameCanvas.soundOn ? new int[]{0, 1, 18, 5, 4, 8, 6, 7} : new int[]{0, 1, 18, 4, 8, 6, 7}) : (GameCanvas.soundOn ? new int[]{0, 1, 18, 5, 4, 6, 7} : new int[]{0, 1, 18, 4, 6, 7});
        int[] backItems = new int[]{15, 16};
        SaveGame saveGame = new SaveGame();
        int[] gameItems = saveGame.hasSave() ? new int[]{9, 10, 11} : new int[]{9, 11};
        this.mainMenu.setItems(storeItems);
        this.mainMenu.item(1).setItems(gameItems);
        this.currentMenu = this.mainMenu;
    }

    /**
     * Recomputes itemY, then creates one sprite per row at x 104 on the shared animSequence; any
     * previous sprites are replaced.
     */
    public final void buildItemSprites() {
        this.setItemCount(this.itemCount);
        if (this.menuSprites != null) {
            this.menuSprites = null;
        }
        this.menuSprites = new Sprite[this.itemCount];
        for (int i = 0; i < this.itemCount; ++i) {
            this.menuSprites[i] = new Sprite(this.spriteSheet);
            this.menuSprites[i].setSequence(GameConfig.animSequence);
            this.menuSprites[i].x = 104;
            this.menuSprites[i].y = this.itemY[i];
        }
    }

    /**
     * Sets the row count and derives each row's y from the panel height. Two rows sit at 50% and
     * 80% below topY; three rows sit at 40%, 63% and 86%. For example, topY 40 and panel height
     * 100 give 90 and 120, or 80, 103 and 126. Any other count leaves every entry at 0, and
     * scrollLimits is reallocated only for 3 or more rows.
     */
    public final void setItemCount(byte count) {
        this.itemCount = count;
        if (this.itemY != null) {
            this.itemY = null;
        }
        this.itemY = new int[count];
        if (count >= 3) {
            if (this.scrollLimits != null) {
                this.scrollLimits = null;
            }
            this.scrollLimits = new int[count];
        }
        switch (count) {
            case 2: {
                for (int j = 0; j < count; ++j) {
                    this.itemY[j] = this.topY + Resources.panelImage.getHeight() * (50 + 30 * j) / 100;
                }
                break;
            }
            case 3: {
                for (int j = 0; j < count; ++j) {
                    this.itemY[j] = this.topY + Resources.panelImage.getHeight() * (40 + 23 * j) / 100;
                }
                break;
            }
        }
    }

    /**
     * Public entry to the full layout; call it before the first paint and again after
     * releaseResources.
     */
    public final void refresh() {
        this.initLayout();
    }

    /**
     * Rebuilds one label per item of currentMenu. Item id 5 gets Strings.onOff[0] appended after a
     * colon when sound is on, and [1] when it is off.
     */
    private final void buildItemLabels() {
        this.soundLabel = SoundPlayer.soundOn ? Strings.onOff[0] : Strings.onOff[1];
        this.itemLabels = new String[this.currentMenu.size()];
        for (int i = 0; i < this.currentMenu.size(); ++i) {
            if (this.currentMenu.item(i).id == 5) {
                this.itemLabels[i] = Strings.itemNames[this.currentMenu.item(i).id] + ": " + this.soundLabel;
                continue;
            }
            this.itemLabels[i] = Strings.itemNames[this.currentMenu.item(i).id];
        }
    }

    /**
     * Order matters. measureLayout sets topY and centerX, which resetMainMenu and setItemCount
     * read. createCursorSprite sets leftX and rightX before layoutButtons places sprites on them.
     * The sprite sheet is loaded once and kept.
     */
    private final void initLayout() {
        this.measureLayout();
        this.resetMainMenu();
        this.setItemCount(this.itemCount);
        if (spriteSheet == null)
            spriteSheet = Animation.load("ui/button", Resources.logoAnimImage);
        this.createCursorSprite();
        this.layoutButtons();
        this.loadLogoSprites();
        this.buildItemLabels();
        this.itemOrder = new int[this.itemCount];
        for (int i = 0; i < this.itemCount; ++i) {
            this.itemOrder[i] = i;
        }
    }

    /**
     * Switches screenMode and runs the per-screen setup; negative values are ignored. itemCount is
     * zeroed first, so only screens whose setup sets it again (screen 0 through onMenuEnter,
     * screen 3 through setItemCount) have rows afterwards.
     */
    public final void setScreen(byte b) {
        if (b < 0) {
            return;
        }
        this.screenMode = b;
        this.itemCount = 0;
        switch (b) {
            // Entering screen 0 goes through onMenuEnter with the main menu. Its id -1 branch
            // rebuilds the menu, so save state is re-read and the selection returns to index 1.
            case 0: {
                this.currentMenu = this.mainMenu;
                this.onMenuEnter();
                return;
            }
            case 1: {
                this.showLevelSelect();
                return;
            }
            case 2: {
                this.updateCursorX();
                return;
            }
            case 3: {
                this.resetOptionValues();
                return;
            }
            // Help and credits restart at the top each time they are opened, provided their text
            // box already exists.
            case 4: {
                if (this.helpText != null) {
                    this.helpText.scrollPos = 0;
                    this.helpText.atBottom = false;
                    this.helpText.atTop = true;
                    return;
                }
                return;
            }
            case 5: {
                if (this.creditsText != null) {
                    this.creditsText.scrollPos = 0;
                    this.creditsText.atBottom = false;
                    this.creditsText.atTop = true;
                    return;
                }
                return;
            }
            case 6: {
                return;
            }
            case 8: {
                this.loadHighScores();
                return;
            }
            case 9: {
                this.initNameEntry();
                return;
            }
            // Screens 10 and 11 stop any playing sound and set the two GameConfig sound settings
            // to opposite values.
            case 10: {
                if (GameCanvas.soundPlayer != null) {
                    GameCanvas.soundPlayer.stopAll();
                }
                GameConfig.soundOnSetting = 0;
                GameConfig.soundOffSetting = 1;
                return;
            }
            case 11: {
                if (GameCanvas.soundPlayer != null) {
                    GameCanvas.soundPlayer.stopAll();
                }
                GameConfig.soundOnSetting = 1;
                GameConfig.soundOffSetting = 0;
            }
        }
    }

    /**
     * Prepares whatever currentMenu now points at: labels first, then row count and gameMode by
     * menu id, then fresh sprites and an identity itemOrder. For ids -1, 1 and 2, animationDone is
     * cleared, so handleInput stays blocked until the new cascade completes.
     */
    public final void onMenuEnter() {
        this.buildItemLabels();
        switch (this.currentMenu.id) {
            case -1: {
                this.resetMainMenu();
                break;
            }
            case 0: {
                GameCanvas.gameMode = 0;
                break;
            }
            case 1: {
                this.openCampaignMenu();
                break;
            }
            case 2: {
                this.animationDone = false;
                this.itemCount = 2;
                this.currentMenu.setSelected(0);
                GameCanvas.gameMode = 3;
                break;
            }
        }
        this.buildItemSprites();
        this.itemOrder = new int[this.itemCount];
        for (int i = 0; i < this.itemCount; ++i) {
            this.itemOrder[i] = i;
        }
    }

    /**
     * centerX is the left edge of one platform slice centred on 104. The image holds levelCount/3
     * slices, and the divisor 2*levelCount/3 halves that slice width. With levelCount 9 and an
     * image 120 px wide, it is 104 - 120/6 = 84. logoY starts at the logo's bottom edge.
     */
    private final void measureLayout() {
        this.topY = Resources.logoImage.getHeight() - 20;
        this.centerX = 104 - Resources.platformImage.getWidth() / (2 * GameConfig.levelCount / 3);
        this.panelY = Resources.logoImage.getHeight() + Resources.headerImage.getHeight() + Resources.sideImage.getHeight() / 2 - 8;
        this.footerY = this.topY + Resources.panelImage.getHeight() - Resources.arrowImage.getHeight() - 8;
        this.logoX = 14;
        this.logoY = Resources.logoImage.getHeight();
    }

    /**
     * Resets the root menu to three rows with the middle entry selected and restarts the entry
     * cascade. A new HighScores is created here on every call.
     */
    private final void resetMainMenu() {
        highScores = new HighScores();
        this.buildMainMenu();
        this.animationDone = false;
        this.lowerRowDone = false;
        this.middleRowDone = false;
        this.topRowDone = false;
        this.itemCount = 3;
        this.currentMenu.setSelected(1);
        this.cursorX = this.centerX - Resources.arrowImage.getWidth() - 2;
    }

    /**
     * Sets gameMode 1 and shows three rows when the submenu has three or more entries, otherwise
     * two, starting on the first.
     */
    private final void openCampaignMenu() {
        GameCanvas.gameMode = 1;
        this.animationDone = false;
        this.middleRowDone = false;
        this.topRowDone = false;
        this.lowerRowDone = false;
        if (this.currentMenu.size() >= 3) {
            this.itemCount = 3;
        } else {
            this.itemCount = 2;
        }
        this.currentMenu.setSelected(0);
        System.out.println("setIndex ==" + this.currentMenu.selectedIndex);
    }

    /**
     * cursorX puts the left arrow 2 px left of the platform slice, and drawArrows mirrors it to
     * 208 - x - width on the right. With centerX 84 and a 10 px arrow, the arrows sit at 72 and
     * 126. levelIndex restarts at 1 on each entry.
     */
    private final void showLevelSelect() {
        levelIndex = 1;
        this.cursorX = this.centerX - Resources.arrowImage.getWidth() - 2;
    }

    private final void updateCursorX() {
        this.cursorX = this.centerX - Resources.arrowImage.getWidth() - 2;
    }

    /**
     * The options screen starts with all three values at 1 and the first row highlighted; its rows
     * use the three-row itemY spacing.
     */
    private final void resetOptionValues() {
        optionThree = 1;
        optionOne = 1;
        optionTwo = 1;
        this.setItemCount((byte) 3);
        this.selectedColumn = 1;
    }

    /**
     * leftX and rightX are the x positions of the paired cursor sprites and of logoSprite and
     * titleSprite, so this must run before layoutButtons.
     */
    private final void createCursorSprite() {
        this.cursorSprite = new Sprite(this.spriteSheet);
        this.cursorSprite.setSequence(GameConfig.cursorSequence);
        this.leftX = 45;
        this.rightX = 164;
    }

    /**
     * Creates placeholder row sprites only when none exist; onMenuEnter later replaces them
     * through buildItemSprites.
     */
    private final void loadLogoSprites() {
        if (Resources.logoAnimImage == null) {
            Resources.logoAnimImage = Resources.loadImage("res/ui/logo_ani");
        }
        if (this.menuSprites == null) {
            this.menuSprites = new Sprite[this.itemCount];
            for (int i = 0; i < this.itemCount; ++i) {
                this.menuSprites[i] = new Sprite(this.spriteSheet);
            }
        }
    }

    /**
     * Places both sprites on one baseline at six sevenths of the logo height, for example 60 for a
     * 70 px logo.
     */
    private final void layoutButtons() {
        this.bottomY = Resources.logoImage.getHeight() * 6 / 7;
        this.logoSprite = new Sprite(this.spriteSheet);
        this.logoSprite.setSequence(GameConfig.logoSequence);
        this.titleSprite = new Sprite(this.spriteSheet);
        this.titleSprite.setSequence(GameConfig.titleSequence);
        this.logoSprite.x = this.leftX;
        this.logoSprite.y = this.bottomY;
        this.titleSprite.x = this.rightX;
        this.titleSprite.y = this.bottomY;
    }

    /**
     * Dispatches on screenMode. In screen 0 the menu id picks the layers, and the root menu (id
     * -1) also fills the area below the panel and draws the footer bar again over that fill.
     * Footer labels come from the menu: the right one when isSubMenu is true, the left one when
     * hasItems is true.
     */
    public final void paint(Graphics g) {
        if (this.screenMode == 0) {
            switch (this.currentMenu.id) {
                case -1: {
                    this.drawGameBackground(g);
                    this.drawStars(g);
                    this.drawMenuScene(g);
                    this.drawImageMirrored(g, Resources.backdropImage);
                    Draw.fillRect(0, this.topY + Resources.panelImage.getHeight(), 208, 208 - this.topY - Resources.panelImage.getHeight(), 20);
                    this.drawFooterBar(g);
                    this.drawScrollArrows(g);
                    this.drawLogo(g);
                    break;
                }
                case 1: {
                    this.drawGameBackground(g);
                    this.drawStars(g);
                    this.drawMenuScene(g);
                    this.drawImageMirrored(g, Resources.backdropImage);
                    this.drawScrollArrows(g);
                    this.drawLogo(g);
                    break;
                }
                case 2: {
                    this.drawGameBackground(g);
                    this.drawStars(g);
                    this.drawMenuScene(g);
                    this.drawImageMirrored(g, Resources.backdropImage);
                    this.drawScrollArrows(g);
                    this.drawLogo(g);
                    break;
                }
            }
            if (this.currentMenu.isSubMenu()) {
                drawFooter(g, "", Strings.buttonNames[1]);
            }
            if (this.currentMenu.hasItems()) {
                drawFooter(g, Strings.buttonNames[0], "");
            }
        } else if (this.screenMode == 1) {
            this.drawGameBackground(g);
            this.drawImageMirrored(g, Resources.headerImage);
            this.drawLogo(g);
            this.drawLevelTitle(g);
            this.drawArrows(g, this.cursorX, this.footerY);
            this.drawLevelPreview(g);
        } else if (this.screenMode == 2) {
            this.drawGameBackground(g);
            this.drawPlatform(g);
            this.drawImageMirrored(g, Resources.headerImage);
            this.drawLogo(g);
            this.drawLevelSelector(g);
            this.drawArrows(g, this.cursorX, this.footerY);
            this.highlightFont.drawText(g, Strings.itemNames[13], 104, Resources.logoImage.getHeight() + Resources.headerImage.getHeight() / 2 - 2, 3);
            drawFooter(g, Strings.buttonNames[0], Strings.buttonNames[1]);
        } else if (this.screenMode == 3) {
            this.drawGameBackground(g);
            this.drawImageMirrored(g, Resources.headerImage);
            this.drawLogo(g);
            this.drawOptionValues(g);
            this.highlightFont.drawText(g, Strings.itemNames[14], 104, Resources.logoImage.getHeight() + Resources.headerImage.getHeight() / 2 - 2, 3);
            drawFooter(g, Strings.buttonNames[0], Strings.buttonNames[1]);
        } else if (this.screenMode == 4) {
            this.drawHelp(g);
        } else if (this.screenMode == 5) {
            this.drawCredits(g);
        } else if (this.screenMode == 8) {
            this.drawHighScores(g);
        } else if (this.screenMode == 9) {
            this.drawNameEntry(g);
        }
    }

    /**
     * Draws the side image twice, one copy at each end of a span centred on 104 whose width comes
     * from platformImage's height, 10 px below the logo.
     */
    private final void drawPlatform(Graphics g) {
        if (Resources.sideImage != null) {
            g.drawImage(Resources.sideImage, 104 - Resources.platformImage.getHeight() / 2, Resources.logoImage.getHeight() + 10, 20);
            g.drawImage(Resources.sideImage, 104 + Resources.platformImage.getHeight() / 2 - Resources.sideImage.getWidth(), Resources.logoImage.getHeight() + 10, 20);
        }
    }

    /**
     * Draws three label and value rows: labels at x 94 with anchor 10, and values at 125 between
     * arrows at 112 and at 132 plus one digit's width, so values 1 to 9 fit between them. The
     * third row is hidden in gameMode 3 or when optionMax is 1, matching the column wrap in
     * handleInput. Nothing is drawn unless arrowLeftImage is loaded.
     */
    private final void drawOptionValues(Graphics g) {
        Font2 font;
        if (Resources.arrowLeftImage != null) {
            int rightArrowX = 132 + this.normalFont.stringWidth("0".toCharArray());
            g.drawImage(Resources.arrowLeftImage, 112, this.itemY[0], 6);
            g.drawImage(Resources.arrowLeftImage, 112, this.itemY[1], 6);
            if (GameCanvas.gameMode != 3 && GameConfig.optionMax != 1) {
                g.drawImage(Resources.arrowLeftImage, 112, this.itemY[2], 6);
            }
            g.drawImage(Resources.arrowRightImage, rightArrowX, this.itemY[0], 6);
            g.drawImage(Resources.arrowRightImage, rightArrowX, this.itemY[1], 6);
            if (GameCanvas.gameMode != 3 && GameConfig.optionMax != 1) {
                g.drawImage(Resources.arrowRightImage, rightArrowX, this.itemY[2], 6);
            }
            font = this.selectedColumn == 1 ? highlightFont : this.normalFont;
            font.drawText(g, Strings.optionNames[0] + " :", 94, this.itemY[0], 10);
            font.drawText(g, "" + optionOne, 125, this.itemY[0], 6);
            font = this.selectedColumn == 2 ? highlightFont : this.normalFont;
            font.drawText(g, Strings.optionNames[1] + " :", 94, this.itemY[1], 10);
            font.drawText(g, "" + optionTwo, 125, this.itemY[1], 6);
            if (GameCanvas.gameMode != 3 && GameConfig.optionMax != 1) {
                font = this.selectedColumn == 3 ? highlightFont : this.normalFont;
                font.drawText(g, Strings.optionNames[2] + " :", 94, this.itemY[2], 10);
                font.drawText(g, "" + optionThree, 125, this.itemY[2], 6);
            }
        }
    }

    /**
     * Draws the arrow at (x, y) and a mirrored copy at 208 - x - width, so the pair is symmetric
     * about 104; the full-screen clip is set first.
     */
    private final void drawArrows(Graphics g, int x, int y) {
        g.setClip(0, 0, 208, 208);
        g.drawImage(Resources.arrowImage, x, y, 20);
        Draw.drawRegion(g, Resources.arrowImage, 0, 0, Resources.arrowImage.getWidth(), Resources.arrowImage.getHeight(), 2, 208 - x - Resources.arrowImage.getWidth(), y, 20);
    }

    /**
     * The platform image holds levelCount/3 slices, one per group of three arenas, and slices are
     * taken from right to left. With levelCount 9 and arenaIndex 4, group (4-1)/3 = 1 uses source
     * x (3-1-1)*w/3 = w/3 and worldNames[1], and the number drawn is 1 + 3 % 3 = 1. A name wider
     * than the slice width less 3 is wrapped below the arrows; otherwise it is centred on 104.
     * With 3 or fewer levels, the region from x 0 and worldNames[0] are used.
     */
    private final void drawLevelSelector(Graphics g) {
        int n;
        String string;
        int level = GameConfig.levelCount / 3;
        if (GameConfig.levelCount <= 3) {
            Draw.drawRegion(g, Resources.platformImage, 0, 0, Resources.platformImage.getWidth() / level, Resources.platformImage.getHeight(), 0, this.centerX, this.panelY + 1, 20);
            n = this.normalFont.stringWidth(Strings.worldNames[0].toCharArray());
        } else {
            Draw.drawRegion(g, Resources.platformImage, (level - 1 - (arenaIndex - 1) / 3) * Resources.platformImage.getWidth() / level, 0, Resources.platformImage.getWidth() / level, Resources.platformImage.getHeight(), 0, this.centerX, this.panelY + 1, 20);
            n = this.normalFont.stringWidth(Strings.worldNames[(arenaIndex - 1) / 3].toCharArray());
        }
        int n2 = Resources.platformImage.getWidth() / (GameConfig.levelCount / 3) - 3;
        if (n > n2) {
            string = GameConfig.levelCount <= 3 ? Strings.worldNames[0] : Strings.worldNames[(arenaIndex - 1) / 3];
            this.normalFont.drawWrapped(g, string, 104 - n2 / 2, this.footerY + this.normalFont.lineHeight, n2 - 9);
            this.highlightFont.drawText(g, " " + (1 + (arenaIndex - 1) % 3), this.centerX + Resources.platformImage.getWidth() / (GameConfig.levelCount / 3) - 15, this.panelY + 5, 20);
        } else if (GameConfig.levelCount <= 3) {
            this.normalFont.drawText(g, Strings.worldNames[0], 104, this.footerY + Resources.arrowImage.getHeight() / 2, 3);
            this.highlightFont.drawText(g, " " + (1 + (arenaIndex - 1) % 3), this.centerX + Resources.platformImage.getWidth() / (GameConfig.levelCount / 3) - 15, this.panelY + 5, 20);
        } else {
            this.normalFont.drawText(g, Strings.worldNames[(arenaIndex - 1) / 3], 104, this.footerY + Resources.arrowImage.getHeight() / 2, 3);
            this.highlightFont.drawText(g, " " + (1 + (arenaIndex - 1) % 3), this.centerX + Resources.platformImage.getWidth() / (GameConfig.levelCount / 3) - 15, this.panelY + 5, 20);
        }
    }

    /**
     * When levelIndex is above GameConfig.maxLevel, levelPreviewImage is shown and the left footer
     * label is omitted, matching handleInput, which ignores confirm in that case. Otherwise
     * levelImages[levelIndex - 1] is shown. levelIndex must stay in 1..levelTotal for these
     * lookups.
     */
    private final void drawLevelPreview(Graphics g) {
        int n = (208 - Resources.levelPreviewImage.getWidth()) / 2;
        int n2 = Resources.logoImage.getHeight() + Resources.headerImage.getHeight() + 2;
        if (levelIndex > GameConfig.maxLevel) {
            g.drawImage(Resources.levelPreviewImage, n, n2, 20);
            drawFooter(g, null, Strings.buttonNames[1]);
        } else {
            g.drawImage(Resources.levelImages[levelIndex - 1], 104, n2, 17);
            drawFooter(g, Strings.buttonNames[0], Strings.buttonNames[1]);
        }
        this.normalFont.drawText(g, Strings.levelHints[levelIndex - 1], 104, this.footerY + Resources.arrowImage.getHeight() / 2, 3);
    }

    /**
     * The title wraps into 60 px from x 66 when it is wider than 60 px; otherwise it is centred on
     * 104.
     */
    private final void drawLevelTitle(Graphics g) {
        if (this.highlightFont.stringWidth(Strings.itemNames[12].toCharArray()) > 60) {
            this.highlightFont.drawWrapped(g, Strings.itemNames[12], 66, Resources.logoImage.getHeight() + Resources.headerImage.getHeight() / 2 - 2, 60);
        } else {
            this.highlightFont.drawText(g, Strings.itemNames[12], 104, Resources.logoImage.getHeight() + Resources.headerImage.getHeight() / 2 - 2, 3);
        }
    }

    /**
     * The up arrow sits at the logo's bottom edge. The down arrow sits 37/57 of the bottom bar
     * height above the screen bottom, for example 208 - 37 = 171 for a 57 px bar.
     */
    private final void drawScrollArrows(Graphics g) {
        if (Resources.scrollUpImage != null) {
            g.drawImage(Resources.scrollUpImage, (208 - Resources.scrollUpImage.getWidth()) / 2, Resources.logoImage.getHeight(), 20);
        }
        if (Resources.scrollDownImage != null) {
            g.drawImage(Resources.scrollDownImage, (208 - Resources.scrollDownImage.getWidth()) / 2, 208 - Resources.bottomBarImage.getHeight() * 37 / 57, 20);
        }
    }

    /**
     * Draws the image ending at 104 and a copy with transform 2 (the MIDP Sprite mirror constant)
     * starting at 104, both at the logo's bottom edge; a null image is skipped.
     */
    private final void drawImageMirrored(Graphics g, Image image) {
        if (image != null) {
            g.drawImage(image, 104 - image.getWidth(), Resources.logoImage.getHeight(), 20);
            Draw.drawRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), 2, 104, Resources.logoImage.getHeight(), 20);
        }
    }

    /**
     * The logo is loaded on demand. Both sprites advance one step per call, so their animation
     * speed follows the paint rate.
     */
    private final void drawLogo(Graphics g) {
        if (Resources.logoImage == null) {
            Resources.logoImage = Resources.loadImage("res/ui/logo");
        }
        if (Resources.logoImage != null) {
            g.drawImage(Resources.logoImage, 104, 0, 17);
        }
        if (this.logoSprite != null) {
            this.logoSprite.update();
            this.logoSprite.draw(g, 0, 0);
        }
        if (this.titleSprite != null) {
            this.titleSprite.update();
            this.titleSprite.draw(g, 0, 0);
        }
    }

    /**
     * X positions stay a third of the panel width inside either edge. The first star set goes from
     * the panel middle less 20 down to the bottom bar, and the second set into the band just under
     * the logo.
     */
    private final void drawStars(Graphics g) {
        if (this.starsToPlace) {
            for (int i = 0; i < this.starCount; ++i) {
                this.starX[i] = GameConfig.randomRange(Resources.panelImage.getWidth() / 3, 208 - Resources.starImage.getWidth() - Resources.panelImage.getWidth() / 3);
                this.star2X[i] = GameConfig.randomRange(Resources.panelImage.getWidth() / 3, 208 - Resources.starImage.getWidth() - Resources.panelImage.getWidth() / 3);
                this.starY[i] = GameConfig.randomRange(Resources.logoImage.getHeight() + Resources.panelImage.getHeight() / 2 - 20, 208 - Resources.bottomBarImage.getHeight());
                this.star2Y[i] = GameConfig.randomRange(Resources.logoImage.getHeight() + 5, Resources.logoImage.getHeight() + Resources.panelImage.getHeight() / 2 - 20);
            }
            this.starsToPlace = false;
        }
        for (int i = 0; i < this.starCount; ++i) {
            g.drawImage(Resources.starImage, this.starX[i], this.starY[i], 20);
            g.drawImage(Resources.star2Image, this.star2X[i], this.star2Y[i], 20);
        }
    }

    /**
     * Row n draws itemLabels[itemOrder[n]], shifted by its sprite's current offset so the text
     * moves with the button. In the main menu's item arrays, position 3 is id 5 whenever sound is
     * supported, so that label is rebuilt from soundLabel each time and picks up toggles. Labels
     * wider than 69 px are wrapped into 64 px from x 66.
     */
    private final void drawMenuItem(Graphics graphics, Font2 font2, int n) {
        String[] itemsCopy = new String[this.itemLabels.length];
        for (int i = 0; i < this.itemLabels.length; ++i) {
            itemsCopy[i] = this.itemLabels[i];
        }
        if (itemsCopy.length > 3 && GameCanvas.soundOn) {
            itemsCopy[3] = Strings.itemNames[5] + ": " + this.soundLabel;
        }
        if (font2.stringWidth(itemsCopy[this.itemOrder[n]].toCharArray()) > 69) {
            font2.drawWrapped(graphics, itemsCopy[this.itemOrder[n]], 66 + this.menuSprites[n].getOffsetX(), this.itemY[n] + this.menuSprites[n].getOffsetY() - 2, 64);
            return;
        }
        font2.drawText(graphics, itemsCopy[this.itemOrder[n]], 104 + this.menuSprites[n].getOffsetX(), this.itemY[n] + this.menuSprites[n].getOffsetY() - 2, 3);
    }

    /**
     * A three-entry menu highlights its selected entry. In the carousel the middle row is
     * highlighted, or row 2 during a downward scroll and row 0 during an upward one, since the
     * selection moves at the key press before the rows rotate. A label appears only once the
     * cascade reaches its row: row 0 always, row 1 after lowerRowDone, row 2 after middleRowDone.
     */
    private final void drawMenu(Graphics graphics) {
        if (this.normalFont != null) {
            for (int i = 0; i < this.itemCount; ++i) {
                Font2 font2;
                if (this.currentMenu.size() == 3) {
                    font2 = i == this.currentMenu.selectedIndex ? this.highlightFont : this.normalFont;
                } else {
                    font2 = this.scrollingDown ? (i == 2 ? this.highlightFont : this.normalFont) : (this.scrollingUp ? (i == 0 ? this.highlightFont : this.normalFont) : (i == 1 ? this.highlightFont : this.normalFont));
                }
                if (i == 1 && this.lowerRowDone) {
                    this.drawMenuItem(graphics, font2, 1);
                    continue;
                }
                if (i == 2 && this.middleRowDone) {
                    this.drawMenuItem(graphics, font2, 2);
                    continue;
                }
                if (i != 0) continue;
                this.drawMenuItem(graphics, font2, 0);
            }
        }
        graphics.setClip(0, 0, 208, 208);
    }

    /**
     * Two-row variant. Row 1 starts animating only after row 0 finishes, and animationDone is set
     * once row 1 has finished. Each finished row gets the animated cursor pair at leftX and rightX
     * when selected, or two static markers otherwise. Submenu id 1 labels its rows with item names
     * 9 and 11; any other two-row menu uses 15 and 16.
     */
    private final void drawTwoItemMenu(Graphics graphics) {
        if (this.menuSprites != null) {
            if (this.menuSprites[1].isFinished()) {
                this.animationDone = true;
            }
            // the second button starts animating once the first one has finished
            if (this.menuSprites[0].isFinished()) {
                if (!this.menuSprites[1].isFinished()) {
                    this.menuSprites[1].update();
                }
                this.menuSprites[1].draw(graphics, 0, 0);
            }
            if (!this.menuSprites[0].isFinished()) {
                this.menuSprites[0].update();
            }
            this.menuSprites[0].draw(graphics, 0, 0);
        }
        if (this.currentMenu.id == 1) {
            this.drawTwoItemLabels(graphics, Strings.itemNames[9], Strings.itemNames[11]);
        } else {
            this.drawTwoItemLabels(graphics, Strings.itemNames[15], Strings.itemNames[16]);
        }
        if (this.menuSprites[0].isFinished()) {
            if (this.currentMenu.selectedIndex == 0) {
                this.cursorSprite.update();
                this.cursorSprite.y = this.itemY[0];
                this.cursorSprite.x = this.leftX;
                this.cursorSprite.draw(graphics, 0, 0);
                this.cursorSprite.x = this.rightX;
                this.cursorSprite.draw(graphics, 0, 0);
            } else {
                graphics.drawImage(Resources.markerImage, this.leftX, this.itemY[0], 3);
                graphics.drawImage(Resources.markerImage, this.rightX, this.itemY[0], 3);
            }
        }
        if (this.menuSprites[1].isFinished()) {
            if (this.currentMenu.selectedIndex == 1) {
                this.cursorSprite.update();
                this.cursorSprite.y = this.itemY[1];
                this.cursorSprite.x = this.leftX;
                this.cursorSprite.draw(graphics, 0, 0);
                this.cursorSprite.x = this.rightX;
                this.cursorSprite.draw(graphics, 0, 0);
                return;
            }
            graphics.drawImage(Resources.markerImage, this.leftX, this.itemY[1], 3);
            graphics.drawImage(Resources.markerImage, this.rightX, this.itemY[1], 3);
        }
    }

    /**
     * The second label waits until row 0 has finished, like its sprite. Labels wider than 70 px
     * wrap into 63 px from x 69; the second label's width is always measured with normalFont, even
     * when it is highlighted.
     */
    private final void drawTwoItemLabels(Graphics graphics, String first, String second) {
        if (first != null) {
            Font2 font = this.currentMenu.selectedIndex == 0 ? this.highlightFont : this.normalFont;
            if (font.stringWidth(first.toCharArray()) > 70) {
                font.drawWrapped(graphics, first, 69, this.itemY[0] + this.menuSprites[0].getOffsetY(), 63);
            } else {
                font.drawText(graphics, first, this.menuSprites[0].getOffsetX() + 104, this.itemY[0] + this.menuSprites[0].getOffsetY(), 3);
            }
        }
        if (this.menuSprites[0].isFinished() && second != null) {
            Font2 font = this.currentMenu.selectedIndex == 1 ? this.highlightFont : this.normalFont;
            if (this.normalFont.stringWidth(second.toCharArray()) > 70) {
                font.drawWrapped(graphics, second, 69, this.itemY[1] + this.menuSprites[1].getOffsetY(), 63);
            } else {
                font.drawText(graphics, second, this.menuSprites[1].getOffsetX() + 104, this.itemY[1] + this.menuSprites[1].getOffsetY() - 2, 3);
            }
        }
        graphics.setClip(0, 0, 208, 208);
    }

    /**
     * Staggered entry for three rows. Row 0 plays first; once it finishes at or past its
     * second-to-last frame, lowerRowDone lets row 1 start, middleRowDone then starts row 2, and
     * topRowDone ends the cascade and sets animationDone. Rows are checked from 2 down to 0, so a
     * flag set during one call takes effect on the next. Finished rows are pinned to the
     * second-to-last frame, the frame used for unselected rows.
     */
    public final void animateMenuItems(Graphics graphics) {
        if (!this.menuSprites[2].isFinished() && this.middleRowDone) {
            this.menuSprites[2].update();
            this.menuSprites[2].draw(graphics, 0, 0);
        } else if (this.menuSprites[2].getFrame() >= this.menuSprites[2].getFrameCount() - 2) {
            this.topRowDone = true;
        }
        if (!this.menuSprites[1].isFinished() && this.lowerRowDone) {
            this.menuSprites[1].update();
            this.menuSprites[1].draw(graphics, 0, 0);
        } else if (this.menuSprites[1].getFrame() >= this.menuSprites[1].getFrameCount() - 2) {
            this.middleRowDone = true;
        }
        if (!this.menuSprites[0].isFinished()) {
            this.menuSprites[0].update();
            this.menuSprites[0].draw(graphics, 0, 0);
        } else if (this.menuSprites[0].getFrame() >= this.menuSprites[0].getFrameCount() - 2) {
            this.lowerRowDone = true;
        }
        if (this.topRowDone) {
            this.menuSprites[2].frame = this.menuSprites[2].getFrameCount() - 2;
            this.menuSprites[2].draw(graphics, 0, 0);
            this.animationDone = true;
        }
        if (this.middleRowDone) {
            this.menuSprites[1].frame = this.menuSprites[1].getFrameCount() - 2;
            this.menuSprites[1].draw(graphics, 0, 0);
        }
        if (this.lowerRowDone) {
            this.menuSprites[0].frame = this.menuSprites[0].getFrameCount() - 2;
            this.menuSprites[0].draw(graphics, 0, 0);
        }
    }

    /**
     * Menus with three or more entries use the three-row view; smaller menus use the two-row view.
     */
    public final void drawMenuScene(Graphics graphics) {
        if (this.currentMenu.size() >= 3) {
            this.drawThreeItemMenu(graphics);
            return;
        }
        this.drawTwoItemMenu(graphics);
    }

    /**
     * After the cascade, a carousel menu (more than three entries) always shows the middle row on
     * its last frame, with the cursor pair pulled 12 px inward. A three-entry menu puts the last
     * frame and the cursor on selectedIndex. pendingSprite is drawn before the rows when scrolling
     * down and after them when scrolling up, and rows are drawn from 2 to 0.
     */
    public final void drawThreeItemMenu(Graphics graphics) {
        if (!this.animationDone) {
            this.animateMenuItems(graphics);
        } else {
            if (this.scrollingDown) {
                this.pendingSprite.draw(graphics, 0, 0);
            }
            if (this.currentMenu.size() > 3) {
                this.menuSprites[2].frame = this.menuSprites[2].getFrameCount() - 2;
                this.menuSprites[2].draw(graphics, 0, 0);
                this.menuSprites[1].frame = this.menuSprites[1].getFrameCount() - 1;
                this.menuSprites[1].draw(graphics, 0, 0);
                this.cursorSprite.update();
                this.cursorSprite.y = this.menuSprites[1].y;
                this.cursorSprite.x = this.leftX + 12;
                this.cursorSprite.draw(graphics, 0, 0);
                this.cursorSprite.x = this.rightX - 12;
                this.cursorSprite.draw(graphics, 0, 0);
                this.menuSprites[0].frame = this.menuSprites[0].getFrameCount() - 2;
                this.menuSprites[0].draw(graphics, 0, 0);
            } else if (this.currentMenu.size() == 3) {
                for (int i = 2; i >= 0; i--) {
                    if (i == this.currentMenu.selectedIndex) {
                        this.menuSprites[i].frame = this.menuSprites[i].getFrameCount() - 1;
                        this.menuSprites[i].draw(graphics, 0, 0);
                        this.cursorSprite.update();
                        this.cursorSprite.y = this.menuSprites[i].y;
                        this.cursorSprite.x = this.leftX;
                        this.cursorSprite.draw(graphics, 0, 0);
                        this.cursorSprite.x = this.rightX;
                        this.cursorSprite.draw(graphics, 0, 0);
                    } else {
                        this.menuSprites[i].frame = this.menuSprites[i].getFrameCount() - 2;
                        this.menuSprites[i].draw(graphics, 0, 0);
                    }
                }
            }
            if (this.scrollingUp) {
                this.pendingSprite.draw(graphics, 0, 0);
            }
        }
        this.drawMenu(graphics);
    }

    /**
     * Left label at x 2 and right label ending at x 206, both one line plus 3 px above the bottom;
     * a null label is skipped.
     */
    public static final void drawFooter(Graphics graphics, String left, String right) {
        Font2 font = GameCanvas.blueFont;
        if (left != null) {
            font.drawText(graphics, left, 2, 208 - font.lineHeight - 3, 20);
        }
        if (right != null) {
            font.drawText(graphics, right, 206 - font.stringWidth(right.toCharArray()), 208 - font.lineHeight - 3, 20);
        }
    }

    /**
     * Finishes an upward scroll. Rows move down one slot, the pending sprite becomes row 0 and the
     * old row 2 is dropped. setItemCount snaps itemY back to the rest positions, undoing the 10 px
     * steps, and itemOrder turns back by one: with 7 entries, {0, 1, 2} becomes {6, 0, 1}.
     * Clearing scrollingUp lets input through again.
     */
    private final void shiftItemsDown() {
        this.menuSprites[2] = null;
        this.menuSprites[2] = this.menuSprites[1];
        this.menuSprites[1] = this.menuSprites[0];
        this.menuSprites[0] = this.pendingSprite;
        this.pendingSprite = null;
        this.scrollingUp = false;
        this.setItemCount(this.itemCount);
        for (int i = 0; i < this.itemCount; i++) {
            this.itemOrder[i]--;
            if (this.itemOrder[i] < 0) {
                this.itemOrder[i] = this.currentMenu.size() - 1;
            } else if (this.itemOrder[i] > this.currentMenu.size()) {
                this.itemOrder[i] = 0;
            }
        }
    }

    /**
     * Counterpart for a downward scroll: the pending sprite becomes row 2, and itemOrder advances
     * with wrap to 0, so with 7 entries {4, 5, 6} becomes {5, 6, 0}.
     */
    private final void shiftItemsUp() {
        this.menuSprites[0] = null;
        this.menuSprites[0] = this.menuSprites[1];
        this.menuSprites[1] = this.menuSprites[2];
        this.menuSprites[2] = this.pendingSprite;
        this.pendingSprite = null;
        this.setItemCount(this.itemCount);
        this.scrollingDown = false;
        for (int i = 0; i < this.itemCount; i++) {
            this.itemOrder[i]++;
            if (this.itemOrder[i] < 0) {
                this.itemOrder[i] = this.currentMenu.size() - 1;
            } else if (this.itemOrder[i] > this.currentMenu.size() - 1) {
                this.itemOrder[i] = 0;
            }
        }
    }

    /**
     * Advances an active carousel scroll by 10 px per call. scrollLimits holds the rest positions
     * captured at the key press, and the scroll ends when the middle row reaches a neighbour's
     * slot. With rows at 80, 103 and 126, scrolling down shifts on the third call (73 <= 80) and
     * scrolling up also on the third (133 >= 126). The sprites are then re-anchored to itemY.
     */
    public final void updateScroll() {
        if (this.itemCount >= 3) {
            if (this.scrollingDown) {
                for (int i = 0; i < this.itemCount; i++) {
                    this.itemY[i] -= 10;
                }
                this.pendingY -= 10;
                if (this.itemY[1] <= this.scrollLimits[0]) {
                    this.shiftItemsUp();
                }
                // The extra bound keeps the loop from running when itemCount exceeds the number of
                // sprites.
                for (int i = 0; i < this.itemCount && this.itemCount <= this.menuSprites.length; i++) {
                    this.menuSprites[i].x = 104;
                    this.menuSprites[i].y = this.itemY[i];
                    this.menuSprites[i].setSequence(GameConfig.animSequence);
                }
                if (this.pendingSprite != null) {
                    this.pendingSprite.y = this.pendingY;
                }
            }
            if (this.scrollingUp) {
                for (int i = 0; i < this.itemCount; i++) {
                    this.itemY[i] += 10;
                }
                this.pendingY += 10;
                if (this.itemY[1] >= this.scrollLimits[2]) {
                    this.shiftItemsDown();
                }
                for (int i = 0; i < this.itemCount; i++) {
                    this.menuSprites[i].setSequence(GameConfig.animSequence);
                    this.menuSprites[i].x = 104;
                    this.menuSprites[i].y = this.itemY[i];
                }
                if (this.pendingSprite != null) {
                    this.pendingSprite.y = this.pendingY;
                }
            }
        }
    }

    /**
     * Uses the same resting frame and x 104 as the other rows; pendingY must be set before this
     * call.
     */
    private final void createPendingSprite() {
        this.pendingSprite = new Sprite(this.spriteSheet);
        this.pendingSprite.setSequence(GameConfig.animSequence);
        this.pendingSprite.frame = this.pendingSprite.getFrameCount() - 2;
        this.pendingSprite.x = 104;
        this.pendingSprite.y = this.pendingY;
    }

    /**
     * Input is ignored while the row cascade is still running or a scroll is in progress, except
     * on screen 7, and only GameConfig.state 6 is handled. playKeySound runs for every call that
     * passes the first check. Keys are tested in a fixed order and each matched group returns, so
     * one call acts on one key group at most.
     */
    public final void handleInput() {
        if (this.screenMode != 7 && (!this.animationDone || this.scrollingDown || this.scrollingUp)) {
            return;
        }
        MainMIDlet.instance.gamecanvas.playKeySound();
        if (GameConfig.state == 6) {
            if (this.screenMode == 9) {
                this.handleNameInput();
                return;
            }
            // These two keys confirm. On screen 0 the selected item id decides the action. On
            // screens 1 and 2 confirm moves forward to the next picker, or to name entry in
            // gameMode 1. From screen 3 it applies options and switches the canvas to state 97, or
            // opens screen 10 in gameMode 3.
            if (Input.justPressed(262144) || Input.justPressed(65536)) {
                switch (this.screenMode) {
                    case 0:
                        switch (this.currentMenu.getSelected().id) {
                            case 0:
                                GameCanvas.gameMode = 0;
                                this.setScreen((byte) 1);
                                GameConfig.introActive = false;
                                break;
                            case 1:
                                this.currentMenu = this.currentMenu.getSelected();
                                this.onMenuEnter();
                                GameConfig.introActive = false;
                                break;
                            case 2:
                                this.currentMenu = this.currentMenu.getSelected();
                                this.onMenuEnter();
                                GameConfig.introActive = false;
                                break;
                            case 4:
                                this.setScreen((byte) 4);
                                break;
                            // Toggles SoundPlayer.soundOn and its label. Turning sound on starts
                            // soundSplash when key sounds are off; turning it off stops all sound
                            // under the same condition.
                            case 5:
                                if (!SoundPlayer.soundOn) {
                                    SoundPlayer.soundOn = !SoundPlayer.soundOn;
                                    this.soundLabel = Strings.onOff[0];
                                    if (!GameCanvas.keySoundsOn && GameCanvas.soundPlayer != null) {
                                        GameCanvas.soundPlayer.play(GameCanvas.soundSplash, -1);
                                    }
                                    break;
                                }
                                this.soundLabel = Strings.onOff[1];
                                SoundPlayer.soundOn = !SoundPlayer.soundOn;
                                if (!GameCanvas.keySoundsOn) {
                                    GameCanvas.soundPlayer.stopAll();
                                }
                                break;
                            case 6:
                                this.setScreen((byte) 5);
                                break;
                            case 7:
                                GameCanvas.showMessage("DO YOU WANT TO QUIT ?", 3, (byte) 2);
                                break;
                            case 8:
                                if (GameCanvas.ecapUrl != null) {
                                    try {
                                        MainMIDlet.instance.platformRequest(GameCanvas.ecapUrl);
                                    } catch (ConnectionNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    MainMIDlet.instance.exit();
                                }
                                break;
                            // With a save present, a dialog is shown instead of opening screen 1;
                            // without one, screen 1 opens directly. dialogSelection restarts at 0
                            // either way.
                            case 9: {
                                SaveGame saveGame = new SaveGame();
                                if (saveGame.hasSave()) {
                                    GameCanvas.showMessage("DO YOU WANT TO DELETE YOUR SAVED GAME?", 0, (byte) 2);
                                } else {
                                    this.setScreen((byte) 1);
                                }
                                GameCanvas.dialogSelection = 0;
                                break;
                            }
                            // Applies options and changes state only when a save exists;
                            // buildMainMenu lists this entry only in that case.
                            case 10: {
                                this.applyOptions();
                                SaveGame saveGame = new SaveGame();
                                if (saveGame.hasSave()) {
                                    MainMIDlet.instance.gamecanvas.changeState((byte) 97);
                                }
                                break;
                            }
                            case 11:
                                GameCanvas.gameMode = 2;
                                this.applyOptions();
                                MainMIDlet.instance.gamecanvas.changeState((byte) 97);
                                break;
                            case 15:
                                GameCanvas.setRole((byte) 0);
                                this.setScreen((byte) 1);
                                break;
                            case 16:
                                GameCanvas.setRole((byte) 1);
                                this.setScreen((byte) 1);
                                break;
                            case 18:
                                this.setScreen((byte) 8);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        switch (GameCanvas.gameMode) {
                            // Every forward step needs levelIndex at or below maxLevel. In
                            // gameMode 3, role 0 goes on to screen 2 and any other role to screen
                            // 11.
                            case 0:
                                if (levelIndex <= GameConfig.maxLevel) {
                                    this.setScreen((byte) 2);
                                }
                                break;
                            case 1:
                                if (levelIndex <= GameConfig.maxLevel) {
                                    this.setScreen((byte) 9);
                                }
                                break;
                            case 3:
                                if (GameCanvas.getRole() == 0) {
                                    if (levelIndex <= GameConfig.maxLevel) {
                                        this.setScreen((byte) 2);
                                    }
                                    break;
                                }
                                if (levelIndex <= GameConfig.maxLevel) {
                                    this.setScreen((byte) 11);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        this.setScreen((byte) 3);
                        break;
                    case 3:
                        if (GameCanvas.gameMode == 3) {
                            this.setScreen((byte) 10);
                            break;
                        }
                        this.applyOptions();
                        MainMIDlet.instance.gamecanvas.changeState((byte) 97);
                        break;
                    default:
                        break;
                }
                return;
            }
            // Back walks the chain in reverse: submenu to parent, 1 to 0, 2 to 1, 3 to 2, 10 to 3,
            // 11 to 1, and help, credits and high scores to 0. When currentMenu has no parent,
            // nothing happens.
            if (Input.justPressed(131072)) {
                switch (this.screenMode) {
                    case 0:
                        if (this.currentMenu.parent != null) {
                            this.currentMenu = this.currentMenu.parent;
                            this.onMenuEnter();
                        }
                        break;
                    case 1:
                        this.setScreen((byte) 0);
                        break;
                    case 2:
                        this.setScreen((byte) 1);
                        break;
                    case 3:
                        this.setScreen((byte) 2);
                        break;
                    case 4:
                    case 5:
                    case 8:
                        this.setScreen((byte) 0);
                        break;
                    case 10:
                        this.setScreen((byte) 3);
                        break;
                    case 11:
                        this.setScreen((byte) 1);
                        break;
                    default:
                        break;
                }
                return;
            }
            // Key 2 selects the next entry. In a carousel it first copies itemY into scrollLimits
            // and places the incoming sprite; with topY 40, row 0 at 80 and a 100 px panel,
            // pendingY is 80 - 40 + 109 = 149, below the rows. On screen 3 it cycles
            // selectedColumn through 1..3, or 1..2 when the third row is hidden.
            if (Input.justPressed(2)) {
                switch (this.screenMode) {
                    case 0:
                        if (this.currentMenu.size() > 3) {
                            for (int i = 0; i < this.itemCount; i++) {
                                this.scrollLimits[i] = this.itemY[i];
                            }
                            this.pendingY = this.itemY[0] - this.topY + Resources.panelImage.getHeight() * 109 / 100;
                            this.createPendingSprite();
                            this.scrollingDown = true;
                            this.currentMenu.selectNext(true);
                            break;
                        }
                        this.currentMenu.selectNext(true);
                        break;
                    case 3:
                        this.selectedColumn++;
                        if (GameCanvas.gameMode != 3 && GameConfig.optionMax != 1) {
                            this.selectedColumn = this.selectedColumn > 3 ? (byte) 1 : this.selectedColumn;
                            break;
                        }
                        this.selectedColumn = this.selectedColumn > 2 ? (byte) 1 : this.selectedColumn;
                        break;
                    default:
                        break;
                }
                return;
            }
            // Key 1 is the reverse. The incoming sprite starts above the rows, at 80 - 40 + 17 =
            // 57 in the same example, and selectedColumn wraps from 1 to the last visible row.
            if (Input.justPressed(1)) {
                switch (this.screenMode) {
                    case 0:
                        if (this.currentMenu.size() > 3) {
                            for (int i = 0; i < this.itemCount; i++) {
                                this.scrollLimits[i] = this.itemY[i];
                            }
                            this.pendingY = this.itemY[0] - this.topY + Resources.panelImage.getHeight() * 17 / 100;
                            this.createPendingSprite();
                            this.scrollingUp = true;
                            this.currentMenu.selectPrevious(true);
                            break;
                        }
                        this.currentMenu.selectPrevious(true);
                        break;
                    case 3:
                        this.selectedColumn--;
                        if (GameCanvas.gameMode != 3 && GameConfig.optionMax != 1) {
                            this.selectedColumn = this.selectedColumn < 1 ? (byte) 3 : this.selectedColumn;
                            break;
                        }
                        this.selectedColumn = this.selectedColumn < 1 ? (byte) 2 : this.selectedColumn;
                        break;
                    default:
                        break;
                }
                return;
            }
            // Key 4 lowers the current picker value with wraparound below 1: levelIndex to
            // levelTotal, arenaIndex to arenaTotal, optionOne and optionTwo to 9, optionThree to
            // optionMax. In gameMode 3, optionThree stays at 1.
            if (Input.justPressed(4)) {
                switch (this.screenMode) {
                    case 1:
                        levelIndex--;
                        levelIndex = levelIndex < 1 ? GameConfig.levelTotal : levelIndex;
                        break;
                    case 2:
                        arenaIndex--;
                        arenaIndex = arenaIndex < 1 ? GameConfig.arenaTotal : arenaIndex;
                        break;
                    case 3:
                        switch (this.selectedColumn) {
                            case 1:
                                optionOne--;
                                optionOne = optionOne < 1 ? (byte) 9 : optionOne;
                                break;
                            case 2:
                                optionTwo--;
                                optionTwo = optionTwo < 1 ? (byte) 9 : optionTwo;
                                break;
                            case 3:
                                if (GameCanvas.gameMode == 3) {
                                    optionThree = 1;
                                    break;
                                }
                                optionThree--;
                                optionThree = optionThree < 1 ? GameConfig.optionMax : optionThree;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            // Key 8 raises the same values, wrapping back to 1 past each top limit.
            if (Input.justPressed(8)) {
                switch (this.screenMode) {
                    case 1:
                        levelIndex++;
                        levelIndex = levelIndex > GameConfig.levelTotal ? (byte) 1 : levelIndex;
                        return;
                    case 2:
                        arenaIndex++;
                        arenaIndex = arenaIndex > GameConfig.arenaTotal ? (byte) 1 : arenaIndex;
                        return;
                    case 3:
                        switch (this.selectedColumn) {
                            case 1:
                                optionOne++;
                                optionOne = optionOne > 9 ? (byte) 1 : optionOne;
                                return;
                            case 2:
                                optionTwo++;
                                optionTwo = optionTwo > 9 ? (byte) 1 : optionTwo;
                                return;
                            case 3:
                                if (GameCanvas.gameMode == 3) {
                                    optionThree = 1;
                                    return;
                                }
                                optionThree++;
                                optionThree = optionThree > GameConfig.optionMax ? (byte) 1 : optionThree;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * In menuState 0, the keys 262144, 512 and 65536 act on the selected item, back calls
     * startMission, and keys 1 and 2 move cursor and the menu selection together while keeping a
     * visibleRows window around the cursor. In menuState 1 only back is handled, returning to the
     * list.
     */
    public final void handlePauseInput() {
        if (GameConfig.debug) {
            System.out.println("Menu index =" + this.currentMenu.getSelected().id);
            System.out.println(" index =" + this.cursor);
        }
        switch (this.menuState) {
            case 0:
                if (!Input.justPressed(262144) && !Input.justPressed(512) && !Input.justPressed(65536)) {
                    if (Input.justPressed(131072)) {
                        MainMIDlet.instance.gamecanvas.startMission();
                        return;
                    }
                    // Moving up stops at 0. While the cursor is within the first visibleRows rows
                    // the window snaps to the top; otherwise the cursor stays on the window's
                    // bottom row.
                    if (Input.justPressed(1)) {
                        if (this.cursor > 0) {
                            this.currentMenu.selectPrevious(false);
                            this.cursor--;
                        }
                        if (this.cursor < this.visibleRows) {
                            this.scrollOffset = 0;
                            return;
                        }
                        this.scrollOffset = (byte) (this.cursor - this.visibleRows + 1);
                        return;
                    }
                    // Moving down stops at the last label. From cursor 4 with 4 visible rows, the
                    // offset becomes 4 - 4 + 1 = 1, showing labels 1 to 4.
                    if (Input.justPressed(2)) {
                        if (this.cursor < this.optionLabels.length - 1) {
                            this.currentMenu.selectNext(false);
                            this.cursor++;
                        }
                        if (this.cursor - this.visibleRows >= 0) {
                            this.scrollOffset = (byte) (this.cursor - this.visibleRows + 1);
                            return;
                        }
                        this.scrollOffset = 0;
                        return;
                    }
                    break;
                }
                // The ids here are the optionMap values. Ids 1, 4 and 5 open dialogs through
                // showMessage, and id 0 calls startMission.
                switch (this.currentMenu.getSelected().id) {
                    case 0:
                        MainMIDlet.instance.gamecanvas.startMission();
                        break;
                    case 1:
                        GameCanvas.showMessage("DO YOU WANT TO RESTART?", 6, (byte) 2);
                        break;
                    // Turning sound on stops all sound and waits 100 ms before playing
                    // soundConfirm; turning it off only clears the flag.
                    case 2:
                        if (!SoundPlayer.soundOn) {
                            SoundPlayer.soundOn = !SoundPlayer.soundOn;
                            GameCanvas.soundPlayer.stopAll();
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                // the short pause is optional
                            }
                            GameCanvas.soundPlayer.play(GameCanvas.soundConfirm, 1);
                            break;
                        }
                        SoundPlayer.soundOn = !SoundPlayer.soundOn;
                        break;
                    // Help opens inside the pause screen by switching menuState; drawPauseScreen
                    // then calls drawHelp.
                    case 3:
                        this.menuState = 1;
                        if (this.helpText != null) {
                            this.helpText.scrollPos = 0;
                        }
                        break;
                    case 4:
                        GameCanvas.showMessage("DO YOU WANT TO RETURN TO THE MAIN MENU?", 5, (byte) 2);
                        break;
                    case 5:
                        GameCanvas.showMessage("DO YOU WANT TO QUIT ?", 3, (byte) 2);
                        break;
                    default:
                        break;
                }
                return;
            case 1:
                if (Input.justPressed(131072)) {
                    this.menuState = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the whole 208 by 208 area through GameCanvas.fillBox before the pause menu is drawn
     * over it.
     */
    public final void drawOverlay(Graphics graphics) {
        graphics.setClip(0, 0, 208, 208);
        GameCanvas.fillBox(graphics, -1473172179, 0, 0, 208, 208);
    }

    /**
     * Draws visibleRows button images, each stepped by its height less 5 so neighbours overlap;
     * the bottom one is drawn first and upper ones over it. The options menu is built once. Item 1
     * is left out in gameMode 3 and item 2 when sound is unsupported, and every variant keeps at
     * least four entries, so the four label rows always exist. The menu also becomes currentMenu,
     * which handlePauseInput relies on.
     */
    public final void drawPauseMenu(Graphics graphics) {
        int x = (208 - Resources.pauseButtonImage.getWidth()) / 2;
        int top = Resources.logoImage.getHeight() - 3;
        int rowHeight = Resources.pauseButtonImage.getHeight() - 2 - 3;
        for (int row = this.visibleRows; row > 0; row--) {
            graphics.drawImage(Resources.pauseButtonImage, x, top + (row - 1) * rowHeight, 20);
        }
        if (this.optionsMenu == null) {
            this.optionsMenu = new Menu(null, -1);
            if (GameCanvas.soundOn && GameCanvas.gameMode != 3) {
                this.optionMap = new int[]{0, 1, 2, 3, 4, 5};
            } else if (GameCanvas.soundOn && GameCanvas.gameMode == 3) {
                this.optionMap = new int[]{0, 2, 3, 4, 5};
            } else if (!GameCanvas.soundOn && GameCanvas.gameMode != 3) {
                this.optionMap = new int[]{0, 1, 3, 4, 5};
            } else {
                this.optionMap = new int[]{0, 3, 4, 5};
            }
            this.optionsMenu.setItems(this.optionMap);
            this.optionsMenu.setSelected(0);
            this.currentMenu = this.optionsMenu;
            this.optionLabels = null;
            if (this.optionLabels == null) {
                this.optionLabels = new String[this.optionMap.length];
            }
        }
        // Labels are rebuilt every frame, so the sound entry (id 2) follows SoundPlayer.soundOn.
        if (this.optionMap != null && this.optionLabels != null) {
            for (int i = 0; i < this.optionMap.length; i++) {
                if (this.currentMenu.item(i).id == 2) {
                    if (SoundPlayer.soundOn) {
                        this.optionLabels[i] = Strings.pauseItemNames[this.optionMap[i]] + ": " + Strings.onOff[0];
                    } else {
                        this.optionLabels[i] = Strings.pauseItemNames[this.optionMap[i]] + ": " + Strings.onOff[1];
                    }
                } else {
                    this.optionLabels[i] = Strings.pauseItemNames[this.optionMap[i]];
                }
            }
        }
        for (int row = 0; row < this.visibleRows; row++) {
            Font2 font;
            if (row + this.scrollOffset == this.cursor) {
                font = GameCanvas.yellowFont;
            } else {
                font = this.normalFont;
            }
            font.drawText(graphics, this.optionLabels[row + this.scrollOffset], 104, top - 1 + rowHeight * row + Resources.pauseButtonImage.getHeight() - this.normalFont.lineHeight - 2, 3);
        }
        // 208 - w >> 1 parses as (208 - w) >> 1, which centres the arrow. The up arrow hides on
        // the first row and the down arrow on the last.
        if (this.cursor != 0) {
            graphics.drawImage(Resources.scrollUpImage, 208 - Resources.scrollUpImage.getWidth() >> 1, top + 2, 20);
        }
        if (this.cursor != this.optionLabels.length - 1) {
            graphics.drawImage(Resources.scrollDownImage, 208 - Resources.scrollUpImage.getWidth() >> 1, 208 - Resources.scrollDownImage.getHeight() - Resources.bottomBarImage.getHeight() / 2 + 3, 20);
        }
        drawFooter(graphics, Strings.buttonNames[0], Strings.buttonNames[1]);
    }

    /**
     * Starts all three letters at alphabet index 0 with the first slot active.
     */
    public final void initNameEntry() {
        nameLetters = new int[3];
        nameLetters[0] = 0;
        nameLetters[1] = 0;
        nameLetters[2] = 0;
        this.nameStrings = new String[3];
        this.nameCursor = 0;
    }

    /**
     * Slots are spaced by the width of W plus 15 px, so the middle slot sits at 104 less half a W;
     * with W 10 px wide, the slots are at 74, 99 and 124. The active slot gets the highlight font,
     * an underline below it and a selector image at y 127.
     */
    public final void drawNameEntry(Graphics graphics) {
        this.drawGameBackground(graphics);
        this.drawLogo(graphics);
        int startX = 104 - this.normalFont.stringWidth("W".toCharArray()) / 2 - this.normalFont.stringWidth("W".toCharArray()) - 15;
        int spacing = this.normalFont.stringWidth("W".toCharArray()) + 15;
        for (int i = 0; i < 3; i++) {
            this.nameStrings[i] = HighScores.alphabet[nameLetters[i]];
            if (i == this.nameCursor) {
                this.highlightFont.drawText(graphics, this.nameStrings[i], startX + i * spacing, 139, 3);
                graphics.setClip(0, 0, 208, 208);
                graphics.drawImage(Resources.underlineImage, startX + this.nameCursor * spacing, 139 + this.normalFont.lineHeight + 5, 3);
                graphics.drawImage(Resources.selectorImage, startX + this.nameCursor * spacing, 127, 3);
            } else {
                this.normalFont.drawText(graphics, this.nameStrings[i], startX + i * spacing, 139, 3);
            }
        }
        this.normalFont.drawText(graphics, " ENTER NAME", 208 - this.normalFont.stringWidth(" ENTER NAME".toCharArray()) >> 1, 104, 20);
        drawFooter(graphics, Strings.buttonNames[0], Strings.buttonNames[1]);
    }

    /**
     * Any of the three confirm keys finishes entry by applying options and switching the canvas to
     * state 97; back returns to screen 0. Keys 4 and 8 move between the three slots without
     * wrapping. Key 1 steps the active letter forward and key 2 steps it back, both wrapping
     * around HighScores.alphabet.
     */
    public final void handleNameInput() {
        if (!Input.justPressed(262144) && !Input.justPressed(512) && !Input.justPressed(65536)) {
            if (Input.justPressed(131072)) {
                this.setScreen((byte) 0);
                return;
            }
            if (Input.justPressed(4)) {
                if (this.nameCursor > 0) {
                    this.nameCursor--;
                    return;
                }
            } else if (Input.justPressed(8)) {
                if (this.nameCursor < 2) {
                    this.nameCursor++;
                    return;
                }
            } else {
                if (Input.justPressed(1)) {
                    nameLetters[this.nameCursor]++;
                    nameLetters[this.nameCursor] = nameLetters[this.nameCursor] > HighScores.alphabet.length - 1 ? 0 : nameLetters[this.nameCursor];
                    return;
                }
                if (Input.justPressed(2)) {
                    nameLetters[this.nameCursor]--;
                    nameLetters[this.nameCursor] = nameLetters[this.nameCursor] < 0 ? (byte) (HighScores.alphabet.length - 1) : nameLetters[this.nameCursor];
                }
            }
            return;
        }
        this.applyOptions();
        MainMIDlet.instance.gamecanvas.changeState((byte) 97);
    }

    /**
     * The save is read before HighScores.reset runs.
     */
    public final void loadHighScores() {
        SaveGame saveGame = new SaveGame();
        saveGame.load();
        HighScores.reset();
    }

    /**
     * Rows start 10 px below the header and are one line plus 5 px apart. The rank is at x 30 and
     * the two entry columns at 92 and 168, for HighScores.count rows.
     */
    public final void drawHighScores(Graphics graphics) {
        if (highScores == null) {
            return;
        }
        this.drawFrame(graphics);
        this.highlightFont.drawText(graphics, Strings.itemNames[18], 104, Resources.headerImage.getHeight() / 2, 3);
        int top = Resources.headerImage.getHeight() + 10;
        int rowHeight = this.normalFont.lineHeight + 5;
        for (int i = 0; i < HighScores.count; i++) {
            this.normalFont.drawText(graphics, (i + 1) + ".", 30, top + i * rowHeight, 20);
            this.normalFont.drawText(graphics, HighScores.entries[i][0], 92, top + i * rowHeight, 18);
            this.normalFont.drawText(graphics, HighScores.entries[i][1], 168, top + i * rowHeight, 18);
        }
        drawFooter(graphics, null, Strings.buttonNames[1]);
    }

    /**
     * Images used here are loaded on demand; menuState picks between the pause list and the help
     * text.
     */
    public final void drawPauseScreen(Graphics graphics) {
        if (Resources.bottomBarImage == null) {
            Resources.bottomBarImage = Resources.loadImage("res/ui/bottom_bt2");
        }
        if (Resources.logoImage == null) {
            Resources.logoImage = Resources.loadImage("res/ui/logo");
        }
        this.drawOverlay(graphics);
        switch (this.menuState) {
            case 0:
                this.drawPauseMenu(graphics);
                this.drawFooterBar(graphics);
                drawFooter(graphics, Strings.buttonNames[0], Strings.buttonNames[1]);
                this.drawLogo(graphics);
                break;
            case 1:
                this.drawHelp(graphics);
                return;
            default:
                break;
        }
    }

    /**
     * The top strip repeats the tile 208/tileWidth times after the left corner. Corners, bottom
     * pieces and the header are then mirrored about the screen centre with transform 2.
     */
    public final void drawFrame(Graphics graphics) {
        if (Resources.frameTileImage != null) {
            for (int i = 0; i < 208 / Resources.frameTileImage.getWidth(); i++) {
                graphics.drawImage(Resources.frameTileImage, Resources.frameCornerImage.getWidth() + i * Resources.frameTileImage.getWidth(), 0, 20);
            }
        }
        graphics.drawImage(Resources.frameCornerImage, 0, 0, 20);
        Draw.drawRegion(graphics, Resources.frameCornerImage, 0, 0, Resources.frameCornerImage.getWidth(), Resources.frameCornerImage.getHeight(), 2, 208 - Resources.frameCornerImage.getWidth(), 0, 20);
        graphics.drawImage(Resources.frameBottomImage, 0, 208 - Resources.frameBottomImage.getHeight(), 20);
        Draw.drawRegion(graphics, Resources.frameBottomImage, 0, 0, Resources.frameBottomImage.getWidth(), Resources.frameBottomImage.getHeight(), 2, 208 - Resources.frameBottomImage.getWidth(),
                208 - Resources.frameBottomImage.getHeight(), 20);
        Draw.drawRegion(graphics, Resources.frameBottomImage, 0, 0, Resources.frameBottomImage.getWidth(), Resources.frameBottomImage.getHeight(), 2, 208 - Resources.frameBottomImage.getWidth(),
                208 - Resources.frameBottomImage.getHeight(), 20);
        if (Resources.headerImage != null) {
            graphics.drawImage(Resources.headerImage, 104 - Resources.headerImage.getWidth(), 0, 20);
            Draw.drawRegion(graphics, Resources.headerImage, 0, 0, Resources.headerImage.getWidth(), Resources.headerImage.getHeight(), 2, 104, 0, 20);
        }
    }

    /**
     * The text area starts below the header and up arrow, and its height is 208 minus twice that
     * start, leaving an equal margin below. With a 30 px header and an 8 px arrow, textTop is 43,
     * the height is 122 and the down arrow sits at 168. The TextBox is built on the first draw and
     * reused; setScreen resets its scroll.
     */
    public final void drawCredits(Graphics graphics) {
        this.drawFrame(graphics);
        this.highlightFont.drawText(graphics, Strings.itemNames[6], 104, Resources.headerImage.getHeight() / 2, 3);
        int arrowY = Resources.headerImage.getHeight() + 2;
        int textTop = arrowY + Resources.scrollUpImage.getHeight() + 3;
        int textHeight = 208 - textTop * 2;
        if (this.creditsText == null) {
            this.creditsText = new TextBox(Strings.aboutText, GameCanvas.blueFont);
            this.creditsText.setBounds(20, textTop, 168, textHeight);
            this.creditsText.bottomLimit = 208 - this.normalFont.lineHeight - 3;
            this.creditsText.layout();
        }
        this.creditsText.draw(graphics, 3);
        this.creditsText.update();
        if (!this.creditsText.atTop && Resources.scrollUpImage != null) {
            graphics.drawImage(Resources.scrollUpImage, 104 - Resources.scrollUpImage.getWidth() / 2, arrowY, 20);
        }
        if (!this.creditsText.atBottom && Resources.scrollDownImage != null) {
            graphics.drawImage(Resources.scrollDownImage, 104 - Resources.scrollUpImage.getWidth() / 2, textTop + textHeight + 3, 20);
        }
        drawFooter(graphics, null, Strings.buttonNames[1]);
    }

    /**
     * Same layout as drawCredits, with x 18 and width 172. The pause screen reuses this box, and
     * handlePauseInput resets its scroll there.
     */
    public final void drawHelp(Graphics graphics) {
        this.drawFrame(graphics);
        this.highlightFont.drawText(graphics, Strings.itemNames[4], 104, Resources.headerImage.getHeight() / 2, 3);
        int arrowY = Resources.headerImage.getHeight() + 2;
        int textTop = arrowY + Resources.scrollUpImage.getHeight() + 3;
        int textHeight = 208 - textTop * 2;
        if (this.helpText == null) {
            this.helpText = new TextBox("{KEYS 4 & 6:}MOVE LEFT, RIGHT^{KEYS 1, 2, 3:} JUMP^{KEY 5:} FIRE^PRESS {8} TO PICK UP A WEAPON WHEN YOU ARE CLOSE TO IT.^PRESS {8 TWICE} TO DROP DOWN FROM A PLATFORM AS LONG AS YOU DON'T HAVE THE FLAG.^^THE GAME CAN ALSO BE PLAYED ENTIRELY WITH THE DIRECTIONAL PAD.^CORRESPONDING CONTROLS:^{5} = CENTER D-PAD^{4} = D-PAD LEFT^{6} = D-PAD RIGHT^{2} = D-PAD UP^{8} = D-PAD DOWN",
                    GameCanvas.blueFont);
            this.helpText.setBounds(18, textTop, 172, textHeight);
            this.helpText.bottomLimit = 208 - this.normalFont.lineHeight - 3;
            this.helpText.layout();
        }
        this.helpText.draw(graphics, 3);
        this.helpText.update();
        if (!this.helpText.atTop && Resources.scrollUpImage != null) {
            graphics.drawImage(Resources.scrollUpImage, 104 - Resources.scrollUpImage.getWidth() / 2, arrowY, 20);
        }
        if (!this.helpText.atBottom && Resources.scrollDownImage != null) {
            graphics.drawImage(Resources.scrollDownImage, 104 - Resources.scrollUpImage.getWidth() / 2, textTop + textHeight + 3, 20);
        }
        drawFooter(graphics, null, Strings.buttonNames[1]);
    }

    /**
     * Draws the bar at x 0 and a mirrored copy starting at 104, both at the screen bottom.
     */
    public final void drawFooterBar(Graphics g) {
        int y = 208 - Resources.bottomBarImage.getHeight();
        if (Resources.bottomBarImage != null) {
            g.drawImage(Resources.bottomBarImage, 0, 208 - Resources.bottomBarImage.getHeight(), 20);
            Draw.drawRegion(g, Resources.bottomBarImage, 0, 0, Resources.bottomBarImage.getWidth(), Resources.bottomBarImage.getHeight(), 2, 104, y, 20);
        }
    }

    /**
     * Nothing is drawn before a menu exists. The banner drifts up 1 px per frame and jumps back by
     * a fifth of its height once that fits under the logo bottom. With a 50 px banner and the logo
     * bottom at 60, it is drawn at 60, 59 and so on down to 51, then at 60 again.
     */
    public final void drawGameBackground(Graphics graphics) {
        if (this.currentMenu == null) {
            return;
        }
        Draw.fillRect(0, 0, 208, 208, 1514279);
        if (this.logoY + Resources.bannerImage.getHeight() / 5 <= Resources.logoImage.getHeight()) {
            this.logoY += Resources.bannerImage.getHeight() / 5;
        }
        if (Resources.bannerImage != null) {
            graphics.setClip(this.logoX, this.logoY, Resources.bannerImage.getWidth(), Resources.bannerImage.getHeight());
            graphics.drawImage(Resources.bannerImage, this.logoX, this.logoY, 20);
            Draw.drawRegion(graphics, Resources.bannerImage, 0, 0, Resources.bannerImage.getWidth(), Resources.bannerImage.getHeight(), 2, 208 - this.logoX - Resources.bannerImage.getWidth(), this.logoY, 20);
            graphics.setClip(0, 0, 208, 208);
            --this.logoY;
        }
        if (Resources.sideLeftImage != null) {
            graphics.drawImage(Resources.sideLeftImage, 0, 10, 20);
            graphics.drawImage(Resources.sideLeftImage, 208 - Resources.sideLeftImage.getWidth(), 10, 20);
        }
        if (Resources.panelImage != null) {
            graphics.drawImage(Resources.panelImage, 0, this.topY, 20);
            Draw.drawRegion(graphics, Resources.panelImage, 0, 0, Resources.panelImage.getWidth(), Resources.panelImage.getHeight(), 2, 104, this.topY, 20);
        }
        this.drawFooterBar(graphics);
    }

    /**
     * Drops the sprites, the static HighScores and the main menu. refresh rebuilds all of them,
     * including the sprite sheet, which initLayout reloads when it is null.
     */
    public final void releaseResources() {
        this.spriteSheet = null;
        this.menuSprites = null;
        this.pendingSprite = null;
        this.cursorSprite = null;
        highScores = null;
        if (mainMenu != null) {
            mainMenu.release();
        }
        mainMenu = null;
    }
}
