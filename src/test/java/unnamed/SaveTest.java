/*
 * Drives the running game through its menus with the Phone helper, to check the saved campaign and
 * the high-score table. Name order matters, because each test starts from the record store and
 * statics the one before left: a starts a new game, b wins a level and saves it, c deletes the
 * save, d fills the table, e saves again, and g ends by deleting the store.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Default.MainMIDlet;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {
	@BeforeClass
	public static void menu() {
		Phone.toMenu();
	}

	// the level loaded, its flags all taken: YOU WIN
	static void winLevel() {
		Phone.waitState(97);
		Phone.sleep(500);
		// Copying the level's target into the counter lets the game see every flag as taken
		// without any play.
		GameCanvas.goalCount = GameConfig.goalCount;
		// Polls until the message reads MISSION COMPLETE, instead of sleeping for a fixed time.
		Phone.waitFor("MISSION COMPLETE", new Phone.Condition() {
			public boolean holds() {
				return "MISSION COMPLETE".equals(Phone.message());
			}
		});
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitState(10);
	}

	@Test
	public void a_newGameWithoutSaveTakesNameAndPlaysTheFirstLevel() {
		assertFalse(new SaveGame().hasSave());
		Phone.menuPress(Phone.CENTER); // CAMPAIGN
		// Without a save the campaign menu has two items; after a save (see b) it has three, with
		// id 10 at index 1.
		assertEquals(2, Phone.board().currentMenu.size());
		Phone.menuPress(Phone.CENTER); // NEW GAME
		assertEquals(1, Phone.screen());
		Phone.menuPress(Phone.CENTER);
		assertEquals(9, Phone.screen());
		// Taking the letters to start at zero, UP raises the current letter, RIGHT moves to the
		// next, and DOWN on the third wraps below zero to 25, giving {1, 2, 25}.
		Phone.press(new int[] { Phone.UP, Phone.RIGHT, Phone.UP, Phone.UP, Phone.RIGHT, Phone.DOWN });
		assertArrayEquals(new int[] { 1, 2, 25 }, GameScreen.nameLetters);
		Phone.menuPress(Phone.CENTER);
		Phone.waitState(97);
		assertEquals(1, GameConfig.levelNumber);
		assertEquals(0, GameCanvas.totalScore);
	}

	@Test
	public void b_wonLevelIsSavedAndContinueResumesIt() {
		winLevel();
		assertEquals(2, GameConfig.levelNumber);
		int total = GameCanvas.totalScore;
		assertTrue(total > 0);
		Phone.press(Phone.LEFT_SOFT); // NEXT
		Phone.waitState(97);
		// started again: the campaign comes from the record store
		GameConfig.levelNumber = 1;
		GameCanvas.totalScore = 0;
		// The statics were just cleared, so the level and score checked after CONTINUE can only
		// match if they were read back from the record store.
		Phone.reenterMenu();
		Phone.menuPress(Phone.CENTER);
		assertEquals(3, Phone.board().currentMenu.size());
		assertEquals(10, Phone.board().currentMenu.item(1).id);
		Phone.menuPress(Phone.DOWN);
		Phone.menuPress(Phone.CENTER); // CONTINUE
		Phone.waitState(97);
		assertEquals(2, GameConfig.levelNumber);
		assertEquals(total, GameCanvas.totalScore);
	}

	@Test
	public void c_newGameWithSaveAsksNoKeepsYesDeletes() {
		Phone.reenterMenu();
		Phone.menuPress(Phone.CENTER);
		Phone.menuPress(Phone.CENTER); // NEW GAME
		assertEquals("DO YOU WANT TO DELETE YOUR SAVED GAME?", Phone.message());
		// RIGHT_SOFT answers no: the prompt closes and the save stays; LEFT_SOFT below answers
		// yes, deleting it and resetting level 1 and score 0.
		Phone.menuPress(Phone.RIGHT_SOFT);
		assertNull(Phone.message());
		assertTrue(new SaveGame().hasSave());
		Phone.menuPress(Phone.CENTER);
		Phone.menuPress(Phone.LEFT_SOFT);
		assertFalse(new SaveGame().hasSave());
		assertEquals(1, GameConfig.levelNumber);
		assertEquals(0, GameCanvas.totalScore);
		assertEquals(1, Phone.screen());
	}

	@Test
	public void d_lastLevelPutsNameAndScoreInTheTable() {
		// Puts the campaign on its last level with a known name and score, then changes state
		// directly, so that winning leads to the table rather than to another level.
		GameCanvas.gameMode = 1;
		GameConfig.levelNumber = GameConfig.maxLevel;
		GameCanvas.totalScore = 100000;
		GameScreen.nameLetters = new int[] { 1, 2, 3 };
		MainMIDlet.instance.gamecanvas.changeState((byte) 97);
		winLevel();
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitState(12);
		// A score of 100000 tops the table, so letters {1, 2, 3} land in row 0 as BCD.
		assertEquals("BCD", HighScores.entries[0][0]);
		assertEquals("" + GameCanvas.totalScore, HighScores.entries[0][1]);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitState(6);
	}

	@Test
	public void e_highScoresShowTheTableAndKeepTheSave() {
		// Writes a save first, so the test can check that viewing the table leaves it in place.
		new SaveGame().saveProgress();
		Phone.reenterMenu();
		Phone.menuPress(Phone.DOWN); // HIGH SCORES
		Phone.menuPress(Phone.CENTER);
		assertEquals(8, Phone.screen());
		assertTrue(new SaveGame().hasSave());
		assertEquals("BCD", HighScores.entries[0][0]);
		Phone.menuPress(Phone.RIGHT_SOFT);
		assertEquals(0, Phone.screen());
		assertEquals("", Phone.errors());
	}

	@Test
	public void f_tableKeepsScoreOrderAndCount() {
		// Adds count + 1 scores, 10 up to (count + 1) * 10, which is more than the table holds;
		// LOW at 5 is below them all.
		for (int i = 1; i <= HighScores.count + 1; i++) {
			HighScores.add("P" + i, i * 10);
		}
		HighScores.add("LOW", 5);
		// reset reloads the table, so the checks below see what was stored, not what is in memory.
		HighScores.reset(); // as stored
		assertEquals("BCD", HighScores.entries[0][0]);
		// P6 in row 1 means count is 5: the rows hold BCD, 60, 50, 40 and 30, so the last is 30.
		assertEquals("P6", HighScores.entries[1][0]);
		assertEquals("30", HighScores.entries[HighScores.count - 1][1]);
	}

	@Test
	public void g_damagedSaveCountsAsNone() throws Exception {
		// A three-byte record and an eight-byte one that the loader rejects are both treated as no
		// save.
		SaveGame.write("ctf_save", 1, new byte[] { 1, 2, 3 });
		assertFalse(new SaveGame().hasSave());
		SaveGame.write("ctf_save", 1, new byte[] { 0, 0, 0, 99, 0, 0, 0, 0 });
		assertFalse(new SaveGame().hasSave());
		// Setting level 7 first shows that loading a damaged save puts the level back to 1.
		GameConfig.levelNumber = 7;
		new SaveGame().load();
		assertEquals(1, GameConfig.levelNumber);
		// Deleting the store also leaves no save behind for later runs.
		RecordStore.deleteRecordStore("ctf_save");
		assertFalse(new SaveGame().hasSave());
	}
}
