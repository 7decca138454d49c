/*
 * Keeps every image in a static field and fills those fields through loadFor, which takes the
 * state about to appear. Each load keeps an image already in its field, so moving between states
 * reads each file once. A file that fails to load leaves its field null and is tried again on the
 * next call. After unloadAll clears its fields, a later loadFor for state 100 or 0 reads the
 * preview or splash file again.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// The game's images, loaded for the state that is about to show them.
public final class Resources {
	public static Image previewImage;
	public static Image loadingImage;
	public static Image flashImage;
	public static Image splashImage;
	public static Image logoImage;
	public static Image logoAnimImage;
	public static Image headerImage;
	public static Image subHeaderImage;
	public static Image panelImage;
	public static Image sideImage;
	public static Image sideLeftImage;
	public static Image bannerImage;
	public static Image backdropImage;
	public static Image platformImage;
	public static Image arrowImage;
	public static Image arrowLeftImage;
	public static Image arrowRightImage;
	public static Image scrollUpImage;
	public static Image scrollDownImage;
	public static Image bottomBarImage;
	public static Image starImage;
	public static Image star2Image;
	public static Image markerImage;
	public static Image levelPreviewImage;
	public static Image underlineImage;
	public static Image selectorImage;
	public static Image frameCornerImage;
	public static Image frameTileImage;
	public static Image frameBottomImage;
	public static Image pauseButtonImage;
	public static Image footerImage;
	public static Image enemyImage;
	public static Image propImage;
	public static Image bonusImage;
	public static Image meteorImage;
	// the two teams' players
	public static Image characterImage;
	public static Image bodyImage;
	public static Image[] characterImages = new Image[GameConfig.unlockLimit];
	/**
	 * One slot per level, filled by loadMenu: slot 0 from res/ui/level1.png, slot 1 from level2,
	 * and so on up to maxLevel.
	 */
	public static Image[] levelImages = new Image[GameConfig.maxLevel];
	// released with the level, not drawn by this version
	public static Image menuBackground, levelBackground, pauseImage, soundImage,
			cursorImage, boardImage, tileImage, rowImage, weaponImage,
			bulletImage, shipImage, textImage, fontImage, hudImage, ballImage,
			fruitImage, iconImage, doorImage, effectImage;

	// name as "res/ui/logo": the file /res/ui/logo.png
	public static final Image loadImage(String name) {
		// Any failure to read or decode the file is logged and returns null instead of throwing.
		try {
			return Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			Log.print("no image " + name + ": " + e);
			return null;
		}
	}

	/**
	 * The null test is what makes repeated loadFor calls cheap; without it every image would be
	 * read again on each state change.
	 */
	private static Image load(Image image, String name) {
		return image != null ? image : loadImage(name);
	}

	/**
	 * State 100 loads only the preview and loading images; 0 adds the splash to the menu set, 97
	 * adds the in-game images, and any other state loads the menu set alone.
	 */
	public static final void loadFor(byte state) {
		switch (state) {
		case 100:
			previewImage = load(previewImage, "res/ui/preview");
			loadingImage = load(loadingImage, "res/ui/loading");
			return;
		case 0:
			splashImage = load(splashImage, "res/ui/splash");
			loadMenu();
			return;
		case 97:
			loadMenu();
			footerImage = load(footerImage, "res/game/footer");
			enemyImage = load(enemyImage, "res/game/enemy");
			propImage = load(propImage, "res/game/prop");
			bonusImage = load(bonusImage, "res/game/bonus");
			// The two teams' images come from the team0 and team1 files, into characterImage and
			// bodyImage.
			characterImage = load(characterImage, "res/game/team0");
			bodyImage = load(bodyImage, "res/game/team1");
			return;
		default:
			loadMenu();
		}
	}

	/**
	 * The images that every state but 100 needs; the loading image is loaded here too, so a state
	 * reached without 100 still has it.
	 */
	private static void loadMenu() {
		loadingImage = load(loadingImage, "res/ui/loading");
		logoImage = load(logoImage, "res/ui/logo");
		logoAnimImage = load(logoAnimImage, "res/ui/logo_ani");
		headerImage = load(headerImage, "res/ui/header");
		subHeaderImage = load(subHeaderImage, "res/ui/subheader");
		panelImage = load(panelImage, "res/ui/panel");
		sideImage = load(sideImage, "res/ui/side");
		sideLeftImage = load(sideLeftImage, "res/ui/side_left");
		bannerImage = load(bannerImage, "res/ui/banner");
		backdropImage = load(backdropImage, "res/ui/backdrop");
		platformImage = load(platformImage, "res/ui/platform");
		arrowImage = load(arrowImage, "res/ui/arrow");
		arrowLeftImage = load(arrowLeftImage, "res/ui/arrow_left");
		arrowRightImage = load(arrowRightImage, "res/ui/arrow_right");
		scrollUpImage = load(scrollUpImage, "res/ui/scroll_up");
		scrollDownImage = load(scrollDownImage, "res/ui/scroll_down");
		bottomBarImage = load(bottomBarImage, "res/ui/bottom_bt2");
		starImage = load(starImage, "res/ui/star");
		star2Image = load(star2Image, "res/ui/star2");
		markerImage = load(markerImage, "res/ui/marker");
		levelPreviewImage = load(levelPreviewImage, "res/ui/level_locked");
		underlineImage = load(underlineImage, "res/ui/underline");
		selectorImage = load(selectorImage, "res/ui/selector");
		frameCornerImage = load(frameCornerImage, "res/ui/frame_corner");
		frameTileImage = load(frameTileImage, "res/ui/frame_tile");
		frameBottomImage = load(frameBottomImage, "res/ui/frame_bottom");
		pauseButtonImage = load(pauseButtonImage, "res/ui/pause_bt");
		for (int i = 0; i < levelImages.length; i++) {
			levelImages[i] = load(levelImages[i], "res/ui/level" + (i + 1));
		}
	}

	// frees the images that only one screen shows: the intro and the splash
	public static final void unloadAll() {
		previewImage = null;
		splashImage = null;
		flashImage = null;
		// Asks the runtime to collect now, so the dropped images can be reclaimed before the next
		// screen's images are loaded.
		System.gc();
	}
}
