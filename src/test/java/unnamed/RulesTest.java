/*
 * Checks the Input key bookkeeping and the Menu selection moves without starting the game. Input
 * keeps its state in statics, and a press or release is seen only after Input.update, which the
 * tests call as one frame.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

// Rules that need no phone: the key bits and the menus' wrap-around.
public class RulesTest {
	@Test
	public void keysSetTheirBitsOncePerPress() {
		// Input's statics are shared between tests, so each input test clears what an earlier one
		// left.
		Input.reset();
		Input.pressKey('5');
		Input.update();
		assertTrue(Input.justPressed(512));
		assertTrue(Input.justPressed(262144)); // 5 is also the centre
		assertTrue(Input.isPressed(512));
		// justPressed holds for one update only, while isPressed stays true until the release is
		// processed.
		Input.update();
		assertFalse(Input.justPressed(512)); // once a press
		assertTrue(Input.isPressed(512)); // still held
		Input.releaseKey('5');
		Input.update();
		assertTrue(Input.isReleased(512));
		assertFalse(Input.isPressed(512));
		// Press and release both come before one update, yet the press still counts on that frame,
		// so a tap shorter than a frame is not lost.
		Input.pressKey(-6);
		Input.releaseKey(-6);
		Input.update();
		assertTrue(Input.justPressed(65536)); // a tap between two frames
		assertEquals(1 | 64, Input.bitsFor('2'));
		assertEquals(2 | 4096, Input.bitsFor('8'));
		assertEquals(131072, Input.bitsFor(-7));
	}

	@Test
	public void aQuickSecondPressRepeats() {
		Input.reset();
		Input.pressKey('8');
		Input.releaseKey('8');
		Input.update();
		// A first press is never a repeat; only a second press that comes soon after one makes
		// repeat(2) true.
		assertFalse(Input.repeat(2));
		assertTrue(Input.wasPressed('8'));
		Input.update();
		assertFalse(Input.wasPressed('8'));
		Input.pressKey('8');
		Input.update();
		assertTrue(Input.repeat(2));
		Input.releaseKey('8');
		// Ten frames between presses let that window lapse, so the third press counts as a new
		// one.
		for (int i = 0; i < 10; i++) {
			Input.update();
		}
		Input.pressKey('8');
		Input.update();
		assertFalse(Input.repeat(2));
	}

	@Test
	public void menusWrapOnlyWhenAsked() {
		Menu menu = new Menu(null, -1);
		menu.setItems(new int[] { 0, 3, 4 });
		// With wrapping, stepping back from index 0 lands on the last item (id 4), and stepping on
		// from it returns to id 0.
		menu.selectPrevious(true);
		assertEquals(4, menu.getSelected().id);
		menu.selectNext(true);
		assertEquals(0, menu.getSelected().id);
		// Without wrapping the selection stops at either end.
		menu.selectPrevious(false);
		assertEquals(0, menu.selectedIndex);
		menu.setSelected(2);
		menu.selectNext(false);
		assertEquals(2, menu.selectedIndex);
		assertTrue(menu.getSelected().isSubMenu());
		assertFalse(menu.isSubMenu());
	}
}
