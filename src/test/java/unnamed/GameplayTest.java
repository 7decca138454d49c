/*
 * Drives one running game through play, pause, failure, victory, campaign and tutorial in a fixed
 * order: the tests run by name, a_ to g_, and each starts where the one before left the game, so
 * renaming or reordering them breaks the chain. a_ to e_ share the quick game started in a_, while
 * e_ and f_ end on the main menu that f_ and g_ start from. The helpers press keys through Phone,
 * wait on the game's state and message, and read private fields by reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Default.MainMIDlet;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameplayTest {
	@BeforeClass
	public static void menu() {
		Phone.toMenu();
	}

	// QUICK GAME with the first level, arena and options
	private static void quickGame() {
		Phone.menuPress(Phone.UP);
		for (int i = 0; i < 4; i++) {
			Phone.menuPress(Phone.CENTER);
		}
		play();
	}

	// the level loaded and its START MISSION closed
	private static void play() {
		Phone.waitState(97);
		Phone.waitFor("START MISSION", new Phone.Condition() {
			public boolean holds() {
				return Phone.message() != null;
			}
		});
		Phone.press(Phone.LEFT_SOFT);
	}

	private static void waitMessage(final String text) {
		Phone.waitFor(text, new Phone.Condition() {
			public boolean holds() {
				return text.equals(Phone.message());
			}
		});
	}

	/**
	 * Counts the live bullets as the entries of the stage's bulletLife array above zero.
	 */
	private static int bullets() {
		int[] life = (int[]) Phone.field(GameCanvas.stage, "bulletLife");
		int n = 0;
		for (int i = 0; i < life.length; i++) {
			n += life[i] > 0 ? 1 : 0;
		}
		return n;
	}

	// walks the player to x
	private static void walkTo(int x) {
		// Taps toward x at most 40 times and stops once within 6 pixels; each tap is a 60 ms press
		// followed by a 150 ms pause.
		for (int i = 0; i < 40 && Math.abs(GameCanvas.player.sprite.x - x) > 6; i++) {
			int key = GameCanvas.player.sprite.x < x ? '6' : '4';
			MainMIDlet.instance.gamecanvas.keyPressed(key);
			Phone.sleep(60);
			MainMIDlet.instance.gamecanvas.keyReleased(key);
			Phone.sleep(150);
		}
	}

	@Test
	public void a_playALevel() {
		quickGame();
		Player p = GameCanvas.player;
		int x = p.sprite.x;
		Phone.hold('6', 800);
		assertTrue(p.sprite.x > x + 20);
		// The view keeps the player 104 pixels from its left edge, clamped at 0: at x 150 viewX is
		// 46.
		assertEquals(Math.max(0, p.sprite.x - 104), GameCanvas.stage.viewX);
		assertFalse(GameCanvas.actors[GameCanvas.actors.length - 1].drawn);
		Phone.press('2');
		assertTrue(p.sprite.y < 240 || p.vy != 0);
		Phone.sleep(1500);
		// Fire is held down until a bullet exists and only then released.
		MainMIDlet.instance.gamecanvas.keyPressed('5');
		Phone.waitFor("a bullet", new Phone.Condition() {
			public boolean holds() {
				return bullets() > 0;
			}
		});
		MainMIDlet.instance.gamecanvas.keyReleased('5');
		walkTo(136);
		// Picking up the weapon at x 136 gives 20 shots and counts one item.
		Phone.press('8');
		assertEquals(20, p.shots);
		assertEquals(1, GameCanvas.itemCount);
		assertEquals("", Phone.errors());
	}

	@Test
	public void b_pauseMenuDoesWhatItSays() {
		// The pause menu opens at RESUME, index 0, and after each prompt's no the selection stays
		// on the item just used: SOUND is 2, HELP 3, QUIT 5, then one UP gives MAIN MENU at 4 and
		// three more give RESTART at 1.
		Phone.press(Phone.LEFT_SOFT);
		assertEquals(9, GameConfig.state);
		GameScreen board = Phone.board();
		Phone.sleep(300);
		assertEquals(6, board.optionsMenu.size());
		Phone.press(new int[] { Phone.DOWN, Phone.DOWN, Phone.CENTER }); // SOUND
		assertFalse(SoundPlayer.soundOn);
		Phone.press(Phone.CENTER);
		assertTrue(SoundPlayer.soundOn);
		Phone.press(new int[] { Phone.DOWN, Phone.CENTER }); // HELP
		assertEquals(1, board.menuState);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0, board.menuState);
		Phone.press(new int[] { Phone.DOWN, Phone.DOWN, Phone.CENTER }); // QUIT
		assertEquals("DO YOU WANT TO QUIT ?", Phone.message());
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(new int[] { Phone.UP, Phone.CENTER }); // MAIN MENU
		assertEquals("DO YOU WANT TO RETURN TO THE MAIN MENU?", Phone.message());
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(new int[] { Phone.UP, Phone.UP, Phone.UP, Phone.CENTER }); // RESTART
		assertEquals("DO YOU WANT TO RESTART?", Phone.message());
		Phone.press(Phone.RIGHT_SOFT);
		// The second right soft key closes the pause menu itself and play resumes.
		Phone.press(Phone.RIGHT_SOFT); // back to the game
		assertEquals(97, GameConfig.state);
		Phone.press(Phone.LEFT_SOFT);
		// The reopened menu starts at RESUME again, so one DOWN reaches RESTART and the left soft
		// key answers yes; the restart clears the item counted in a_.
		Phone.press(new int[] { Phone.DOWN, Phone.CENTER, Phone.LEFT_SOFT }); // RESTART, yes
		play();
		assertEquals(0, GameCanvas.itemCount);
	}

	@Test
	public void c_levelEffectsAndTheBonusAreDrawnWithTheStage() {
		GameCanvas game = MainMIDlet.instance.gamecanvas;
		GameConfig.levelNumber = 10;
		// Level 10 is set so that createMeteor runs for it; hasMeteor is then forced on, and a
		// change in meteorTimer within 500 ms shows the meteor is updated during play.
		game.createMeteor();
		Phone.field(game, "hasMeteor");
		setHasMeteor(game);
		int timer = game.meteorTimer;
		Phone.sleep(500);
		assertTrue(game.meteorTimer != timer);
		// The level goes back to 1 and the bonus is switched on; the wait passes once the game
		// clears showBonus by itself.
		GameConfig.levelNumber = 1;
		GameCanvas.player.showBonus = true;
		Phone.waitFor("the bonus shown and gone", new Phone.Condition() {
			public boolean holds() {
				return !GameCanvas.player.showBonus;
			}
		});
	}

	/**
	 * Sets the private hasMeteor flag by reflection and turns any failure into an unchecked
	 * exception.
	 */
	private static void setHasMeteor(GameCanvas game) {
		try {
			java.lang.reflect.Field f = GameCanvas.class.getDeclaredField("hasMeteor");
			f.setAccessible(true);
			f.setBoolean(game, true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void d_missionFailedOffersMenuAndRestart() {
		// Zero health ends the mission; the left soft key leads to state 11, where the left soft
		// key asks about the main menu and, after the no, the right soft key asks about a restart.
		GameCanvas.player.health = 0;
		waitMessage("MISSION FAILED");
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitState(11);
		Phone.press(Phone.LEFT_SOFT);
		assertEquals("DO YOU WANT TO RETURN TO THE MAIN MENU?", Phone.message());
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("DO YOU WANT TO RESTART?", Phone.message());
		Phone.press(Phone.LEFT_SOFT);
		play();
	}

	@Test
	public void e_missionCompleteShowsTheScore() {
		// Reaching the level's goal count with two items completes the mission; SCORE, entry 4,
		// must be 50 per goal plus 20, so 70 for one goal, and the right soft key then leads to
		// state 6.
		GameCanvas.goalCount = GameConfig.goalCount;
		GameCanvas.itemCount = 2;
		waitMessage("MISSION COMPLETE");
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitState(10);
		assertEquals(GameConfig.goalCount * 50 + 20, GameCanvas.scoreArray[4]);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitState(6);
	}

	@Test
	public void f_campaignGoesOnAndUnlocksACharacter() {
		// The four CENTERs open CAMPAIGN, start NEW GAME and accept the next two screens.
		Phone.menuPress(Phone.CENTER); // CAMPAIGN
		Phone.menuPress(Phone.CENTER); // NEW GAME
		Phone.menuPress(Phone.CENTER);
		Phone.menuPress(Phone.CENTER);
		for (int level = 1; level <= 2; level++) {
			play();
			assertEquals(level, GameConfig.levelNumber);
			SaveTest.winLevel();
			Phone.press(Phone.LEFT_SOFT);
		}
		// After level 2 the game stops in state 95 with character index 2, and the left soft key
		// goes on to level 3.
		Phone.waitState(95);
		assertEquals(2, GameConfig.characterIndex);
		Phone.press(Phone.LEFT_SOFT);
		play();
		assertEquals(3, GameConfig.levelNumber);
		// Returning to the main menu directly gives g_ its starting point.
		MainMIDlet.instance.gamecanvas.changeState((byte) 6);
		Phone.waitState(6);
	}

	@Test
	public void g_tutorialFollowsThePhases() {
		Phone.menuPress(Phone.CENTER); // CAMPAIGN
		Phone.menuPress(Phone.DOWN);
		Phone.menuPress(Phone.DOWN);
		assertEquals(11, Phone.board().currentMenu.getSelected().id);
		Phone.menuPress(Phone.CENTER);
		play();
		// The tutorial opens at phase 2, and each step waits for the next: moving right gives 3,
		// jumping 4, picking up the weapon 5 and firing 6, which leaves one goal.
		assertEquals(2, GameCanvas.missionPhase);
		assertEquals(Strings.tutorialHints[1], Phone.message());
		Phone.hold('6', 1500);
		waitPhase(3);
		Phone.press('2');
		waitPhase(4);
		walkTo(136);
		Phone.press('8');
		waitPhase(5);
		Phone.press('5');
		waitPhase(6);
		assertEquals(1, GameConfig.goalCount);
		assertEquals("", Phone.errors());
	}

	private static void waitPhase(final int phase) {
		Phone.waitFor("phase " + phase, new Phone.Condition() {
			public boolean holds() {
				return GameCanvas.missionPhase == phase;
			}
		});
	}
}
