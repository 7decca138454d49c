/*
 * Holds the game's fixed display texts as public arrays and strings; callers pick entries by
 * position, so the order inside each array matters. The menu ids the tests read line up with
 * itemNames positions, such as 5 for SOUND, 7 for EXIT, 8 for MORE GAMES and 11 for TUTORIAL, and
 * the empty entries keep the later ids at their places.
 */
package unnamed;

// The game's texts. '{' and '}' mark the highlighted part, '^' breaks a line.
public final class Strings {
	public static final String[] itemNames = { "QUICK GAME", "CAMPAIGN", "",
			"", "HELP", "SOUND", "ABOUT", "EXIT", "MORE GAMES", "NEW GAME",
			"CONTINUE", "TUTORIAL", "SELECT LEVEL", "SELECT ARENA", "OPTIONS",
			"ATTACK", "DEFEND", "", "HIGH SCORES" };
	public static final String[] pauseItemNames = { "RESUME", "RESTART",
			"SOUND", "HELP", "MAIN MENU", "QUIT" };
	public static final String[] worldNames = { "FOREST", "DESERT", "STORM",
			"SPACE" };
	public static final String[] levelHints = { "FIRST STEPS", "TWO BASES",
			"HIGH GROUND", "DUNES", "THE PIT", "OASIS", "THUNDER", "RAIN RUN",
			"FLOODGATE", "METEORS", "ORBIT", "FINAL FRONT", "BONUS - LOCKED" };
	public static final String[] characterNames = { "ROOKIE", "SCOUT",
			"RANGER", "SNIPER", "COMMANDO", "CAPTAIN" };
	/**
	 * The digit inside each brace pair stays in the shown message as it is; the tutorial test
	 * presses the matching keys, '6' to move, '2' to jump, '8' to pick up and '5' to fire. Mission
	 * phase 2 shows entry 1.
	 */
	public static final String[] tutorialHints = {
			"PRESS {0} TO START",
			"PRESS {4} OR {6} TO MOVE LEFT AND RIGHT",
			"PRESS {1}, {2} OR {3} TO JUMP",
			"WALK TO THE WEAPON AND PRESS {8} TO PICK IT UP",
			"PRESS {5} TO FIRE",
			"TAKE THE RED FLAG TO YOUR OWN FLAG" };
	public static final String[] scoreLabels = { "FLAGS", "WEAPONS",
			"BONUSES", "KNOCKED DOWN", "SCORE", "TOTAL" };
	public static final String[] softKeyLabels = { "OK", "BACK" };
	public static final String[] altSoftKeyLabels = { "MENU", "RESTART" };
	public static final String[] promptLabels = { "YES", "NO" };
	public static final String[] buttonNames = { "SELECT", "BACK" };
	public static final String[] optionNames = { "FLAGS", "SKILL", "TEAM" };
	public static final String[] onOff = { "ON", "OFF" };
	public static final String creditsText = "{CAPTURE THE FLAG}^^A MIDP 2.0 GAME^^THANKS FOR PLAYING!";
	public static final String aboutText = "{CAPTURE THE FLAG}^VERSION 1.0^^TAKE THE OTHER TEAM'S FLAG TO YOUR OWN FLAG AT YOUR BASE. A CAPTURE SCORES ONLY WHILE YOUR OWN FLAG IS HOME.^^PLAY A QUICK GAME ON ANY LEVEL, OR WIN THE CAMPAIGN'S TWELVE LEVELS TO UNLOCK NEW CHARACTERS AND ENTER THE HIGH SCORES.";
}
