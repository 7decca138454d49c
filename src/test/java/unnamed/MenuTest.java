/*
 * Checks the main menu and the screens behind it on one phone: the menu is reached once per class
 * and re-entered through the game's loading before each test, so every test starts on a fresh main
 * menu with CAMPAIGN, index 1, selected. Key presses go through Phone.menuPress, which waits for
 * the menu animation, and results are read from the board and GameConfig.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	@BeforeClass
	public static void menu() {
		Phone.toMenu();
	}

	@Before
	public void freshMenu() {
		Phone.reenterMenu();
	}

	/**
	 * Collects the ids of a menu's items in display order.
	 */
	private static int[] ids(Menu m) {
		int[] ids = new int[m.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = m.item(i).id;
		}
		return ids;
	}

	@Test
	public void mainMenuScrollsWrapsAndOpensCampaign() {
		Menu main = Phone.board().currentMenu;
		assertArrayEquals(new int[] { 0, 1, 18, 5, 4, 8, 6, 7 }, ids(main));
		assertEquals(1, main.selectedIndex);
		// With 8 items the selection wraps: from 2, three UPs give 1, 0 and then 7, and two DOWNs
		// return through 0 to CAMPAIGN at 1.
		Phone.menuPress(Phone.DOWN);
		assertEquals(2, main.selectedIndex);
		Phone.menuPress(Phone.UP);
		Phone.menuPress(Phone.UP);
		Phone.menuPress(Phone.UP);
		assertEquals(7, main.selectedIndex);
		Phone.menuPress(Phone.DOWN);
		Phone.menuPress(Phone.DOWN);
		Phone.menuPress(Phone.CENTER);
		Menu campaign = Phone.board().currentMenu;
		assertEquals(1, campaign.id);
		assertArrayEquals(new int[] { 9, 11 }, ids(campaign));
		// The right soft key leaves the campaign menu for the main menu, whose id is -1.
		Phone.menuPress(Phone.RIGHT_SOFT);
		assertEquals(-1, Phone.board().currentMenu.id);
	}

	@Test
	public void quickGameChoicesReachTheGame() {
		Phone.menuPress(Phone.UP);
		Phone.menuPress(Phone.CENTER);
		assertEquals(1, Phone.screen());
		// One LEFT from the first level wraps to levelTotal, the last entry, which CENTER does not
		// accept; three RIGHTs then wrap to the first level and step on to the third, so
		// levelNumber ends as 3.
		Phone.menuPress(Phone.LEFT);
		assertEquals(GameConfig.levelTotal, GameScreen.levelIndex);
		Phone.menuPress(Phone.CENTER); // locked: stays
		assertEquals(1, Phone.screen());
		Phone.press(new int[] { Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.CENTER });
		assertEquals(2, Phone.screen());
		Phone.press(new int[] { Phone.RIGHT, Phone.CENTER });
		assertEquals(3, Phone.screen());
		Phone.press(new int[] { Phone.RIGHT, Phone.DOWN, Phone.RIGHT,
				Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.CENTER });
		Phone.waitState(97);
		assertEquals(3, GameConfig.levelNumber);
		assertEquals(2, GameConfig.goalCount);
		assertEquals(2, GameConfig.arenaChoice);
		assertEquals(3, GameConfig.optionTwoChoice);
		assertEquals(2, GameConfig.optionThreeChoice);
		// the arena is the map; the team size is 2 against 3
		assertEquals(5, GameCanvas.actors.length);
		char[][] map = (char[][]) Phone.field(GameCanvas.stage, "map");
		assertEquals('#', map[14][12]); // a wall that arena 2 has, level 3 not
		assertEquals("", Phone.errors());
	}

	@Test
	public void soundItemSwitchesTheSound() {
		// Two DOWNs from CAMPAIGN reach index 3, id 5; each CENTER flips the sound.
		Phone.menuPress(Phone.DOWN);
		Phone.menuPress(Phone.DOWN);
		assertEquals(5, Phone.board().currentMenu.getSelected().id);
		Phone.menuPress(Phone.CENTER);
		assertFalse(SoundPlayer.soundOn);
		Phone.menuPress(Phone.CENTER);
		assertTrue(SoundPlayer.soundOn);
	}

	@Test
	public void helpScrollsAndReturns() {
		// Three DOWNs reach HELP, which opens screen mode 4; holding DOWN for 800 ms scrolls the
		// help text away from the top.
		Phone.menuPress(Phone.DOWN);
		Phone.menuPress(Phone.DOWN);
		Phone.menuPress(Phone.DOWN);
		Phone.menuPress(Phone.CENTER);
		assertEquals(4, Phone.screen());
		TextBox help = (TextBox) Phone.field(Phone.board(), "helpText");
		assertTrue(help.atTop);
		assertFalse(help.atBottom);
		Phone.hold(Phone.DOWN, 800);
		assertTrue(help.scrollPos > 0);
		assertFalse(help.atTop);
		Phone.menuPress(Phone.RIGHT_SOFT);
		assertEquals(0, Phone.screen());
	}

	// help, about, high scores and the in-game text screens draw their text
	// on the frame alone: it must hide all of the screen before them
	@Test
	public void frameCoversThePlayArea() {
		Image screen = Image.createImage(208, 208);
		Graphics g = screen.getGraphics();
		g.setColor(0xFF00FF);
		g.fillRect(0, 0, 208, 208);
		Phone.board().drawFrame(g);
		int[] rgb = new int[208 * 208];
		screen.getRGB(rgb, 0, 208, 0, 0, 208, 208);
		// Index i is pixel (i % 208, i / 208); the alpha byte is masked off before comparing with
		// the fill colour.
		for (int i = 0; i < rgb.length; i++) {
			assertTrue("uncovered at " + i % 208 + "," + i / 208,
					(rgb[i] & 0xFFFFFF) != 0xFF00FF);
		}
	}

	@Test
	public void exitAsksAndNoStays() {
		// Two UPs from CAMPAIGN wrap to index 7, EXIT; the right soft key answers no, which clears
		// the message and keeps the main menu state 6.
		Phone.menuPress(Phone.UP);
		Phone.menuPress(Phone.UP);
		assertEquals(7, Phone.board().currentMenu.getSelected().id);
		Phone.menuPress(Phone.CENTER);
		assertEquals("DO YOU WANT TO QUIT ?", Phone.message());
		Phone.menuPress(Phone.RIGHT_SOFT);
		assertNull(Phone.message());
		assertFalse(Phone.exited());
		assertEquals(6, GameConfig.state);
	}

	@Test
	public void fontWrapsToTheWidthAndKeepsTheHighlight() {
		Font2 font = GameCanvas.blueFont;
		// The width of "AAAA BBBB" fits only the first two words, so CCCC moves to a second line;
		// the highlight is closed at the line end and reopened on the next, and '^' forces the
		// break before EE. The second check shows the braces take no width.
		int w = font.stringWidth("AAAA BBBB".toCharArray());
		String[] lines = font.wrapLines("{AAAA BBBB CCCC} DD^EE", w);
		assertArrayEquals(new String[] { "{AAAA BBBB}", "{CCCC} DD", "EE" },
				lines);
		assertEquals(font.stringWidth("AB".toCharArray()),
				font.stringWidth("{A}B".toCharArray()));
	}
}
