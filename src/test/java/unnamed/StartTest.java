/*
 * Walks the game from launch through the intro, the sound prompt, the title, touch input and an
 * interruption. Name order matters, since each test goes on from the state the last one left.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Default.MainMIDlet;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	@Test
	public void a_introSoundPromptAndTitle() {
		Phone.start();
		assertEquals(100, GameConfig.state);
		Phone.waitState(1);
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(SoundPlayer.soundOn);
		Phone.waitState(0);
		assertNotNull(Resources.splashImage);
	}

	@Test
	public void b_touchBelowThePlayAreaIsANumberKey() {
		GameCanvas game = MainMIDlet.instance.gamecanvas;
		// A touch inside the play area does nothing, while one at (130, 230) below it acts as key
		// 5 and leads to state 6.
		game.pointerPressed(100, 150); // in the play area: nothing
		game.pointerReleased(100, 150);
		Phone.sleep(300);
		assertEquals(0, GameConfig.state);
		game.pointerPressed(130, 230); // under the 5
		Phone.sleep(200);
		game.pointerReleased(130, 230);
		Phone.waitState(6);
	}

	@Test
	public void c_interruptionAsksForFiveAndGoesBack() {
		// hideNotify moves the game to state 101, where it waits until 5 is pressed and then goes
		// to state 6.
		MainMIDlet.instance.gamecanvas.hideNotify();
		assertEquals(101, GameConfig.state);
		Phone.sleep(300);
		assertEquals(101, GameConfig.state);
		Phone.press('5');
		assertEquals(6, GameConfig.state);
	}

	@Test
	public void d_soundPromptNoLeavesTheSoundOff() {
		// Setting state 1 directly reopens the sound prompt, so RIGHT_SOFT can decline it.
		GameConfig.state = 1;
		Phone.press(Phone.RIGHT_SOFT);
		assertFalse(SoundPlayer.soundOn);
		Phone.waitState(0);
		assertEquals("", Phone.errors());
	}
}
