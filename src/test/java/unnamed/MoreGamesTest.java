/*
 * Checks that the game reads its more-games address from the descriptor given to the phone, then
 * selects MORE GAMES and waits for the MIDlet to end.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MoreGamesTest {
	@Test
	public void moreGamesOpensTheDescriptorsAddressAndEnds() {
		Phone.toMenu();
		assertEquals("http://localhost:8080/games", GameCanvas.ecapUrl);
		// Four UPs from CAMPAIGN at index 1 wrap through 0, 7 and 6 to index 5.
		Phone.menuPress(Phone.UP);
		Phone.menuPress(Phone.UP);
		Phone.menuPress(Phone.UP);
		Phone.menuPress(Phone.UP);
		assertEquals(8, Phone.board().currentMenu.getSelected().id);
		Phone.menuPress(Phone.CENTER);
		Phone.waitFor("the MIDlet's end", new Phone.Condition() {
			public boolean holds() {
				return Phone.exited();
			}
		});
	}
}
