/*
 * Chooses EXIT from the main menu, answers yes with the left soft key and waits until the game is
 * no longer the phone's MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest {
	@Test
	public void exitYesEndsTheMIDlet() {
		Phone.toMenu();
		Phone.menuPress(Phone.UP);
		Phone.menuPress(Phone.UP);
		Phone.menuPress(Phone.CENTER);
		assertEquals("DO YOU WANT TO QUIT ?", Phone.message());
		assertFalse(Phone.exited());
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the MIDlet's end", new Phone.Condition() {
			public boolean holds() {
				return Phone.exited();
			}
		});
	}
}
