package unnamed;

import java.util.Random;

// The state machine's figures, the campaign's figures and the menu's choices.
public final class GameConfig {
	/**
	 * the game state, read by reset() as 98 on the frame the menu starts a game
	 */
	public static byte state = 100;
	public static byte previousState = 0;
	public static byte nextState = 0;
	public static int action = 0;
	public static int errorCode = 0;
	public static String errorText = "";
	public static String lastStateText = "";

	public static int levelNumber = 1;
	public static final int maxLevel = 12;
	public static final int levelCount = 12;
	public static final byte levelTotal = 13;
	public static final byte arenaTotal = 12;
	public static final byte optionMax = 3;
	public static int highestLevel = 1;
	public static byte characterIndex = 1;
	public static final int unlockLimit = 6;
	public static int goalCount = 3;
	// the actor the camera follows, and the one whose fall ends a bonus round
	public static int viewedActor = 0;
	public static int targetActor = 1;
	public static int frameStep = 0;

	public static int levelChoice = 1;
	public static int arenaChoice = 1;
	public static int optionOneChoice = 3;
	public static int optionTwoChoice = 3;
	public static int optionThreeChoice = 1;
	public static int soundOnSetting = 0;
	public static int soundOffSetting = 1;
	public static boolean introActive = true;

	public static final int[] animSequence = { 0, 1, 2, 3 };
	public static final int[] cursorSequence = { 4 };
	public static final int[] logoSequence = { 5 };
	public static final int[] titleSequence = { 5 };

	public static boolean cheatEnabled = false;
	public static boolean debug = false;
	public static boolean debugInfo = false;
	public static boolean debugBoxes = false;
	public static boolean demoMode = false;

	private static final Random rnd = new Random();

	// a number from a up to b, b left out
	public static final int random(int a, int b) {
		// the mask clears the sign bit so the remainder is never negative; b must be above a, or
		// the % divides by zero. random(0, 8) gives 0 to 7.
		return a + (rnd.nextInt() & 0x7FFFFFFF) % (b - a);
	}

	// a number from a up to b, both in
	public static final int randomRange(int a, int b) {
		// randomRange(1, 6) gives 1 to 6
		return random(a, b + 1);
	}

	// Called on each menu frame. On the frame that the menu starts a game
	// (the state is then 98, loading), the menu's choices become the game's
	// figures; the campaign keeps the level that it has reached.
	public static final void reset() {
		if (state != 98) {
			return;
		}
		// the first option becomes the goal count that the score line shows after the slash
		goalCount = optionOneChoice;
		demoMode = false;
		// outside mode 1 the level chosen in the menu is played
		if (GameCanvas.gameMode != 1) {
			levelNumber = levelChoice;
		}
	}
}
