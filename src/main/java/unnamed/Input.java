package unnamed;

import javax.microedition.lcdui.Canvas;

// The phone's keys as bits: 1 up, 2 down, 4 left, 8 right, 16..8192 the keys
// 0..9, 16384 '*', 32768 '#', 65536 left soft key, 131072 right soft key,
// 262144 centre. Keys 2, 4, 5, 6 and 8 also set up, left, centre, right, down.
// The key events come from the phone's thread; update() takes them once a frame.
public final class Input {
	public static final int[] keyCodes = { Canvas.KEY_NUM1, Canvas.KEY_NUM3 };
	private static final int REPEAT_FRAMES = 6;

	private static int held = 0;
	private static int pressedEvents = 0;
	private static int releasedEvents = 0;
	private static int[] codeEvents = new int[8];
	private static int codeEventCount = 0;

	private static int heldNow = 0;
	private static int pressedNow = 0;
	private static int releasedNow = 0;
	private static int repeatNow = 0;
	private static int[] codesNow = new int[8];
	private static int codesNowCount = 0;
	private static int[] lastPressFrame = new int[19];
	private static int frame = 0;

	static {
		reset();
	}

	public static final int bitsFor(int code) {
		if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9) {
			// the keys 0..9 take bits 16 to 8192 in order: KEY_NUM3 gives 16 << 3 = 128
			int bits = 16 << (code - Canvas.KEY_NUM0);
			switch (code) {
			case Canvas.KEY_NUM2:
				return bits | 1;
			case Canvas.KEY_NUM4:
				return bits | 4;
			case Canvas.KEY_NUM5:
				return bits | 262144;
			case Canvas.KEY_NUM6:
				return bits | 8;
			case Canvas.KEY_NUM8:
				return bits | 2;
			}
			return bits;
		}
		// other codes give no bit; they still reach wasPressed() through the code list
		switch (code) {
		case Canvas.KEY_STAR:
			return 16384;
		case Canvas.KEY_POUND:
			return 32768;
		case -1:
			return 1;
		case -2:
			return 2;
		case -3:
			return 4;
		case -4:
			return 8;
		case -5:
			return 262144;
		case -6:
			return 65536;
		case -7:
			return 131072;
		}
		return 0;
	}

	public static final synchronized void pressKey(int code) {
		int bits = bitsFor(code);
		held |= bits;
		pressedEvents |= bits;
		// past eight presses in a frame the codes are dropped, but their bits still count
		if (codeEventCount < codeEvents.length) {
			codeEvents[codeEventCount++] = code;
		}
	}

	public static final synchronized void releaseKey(int code) {
		int bits = bitsFor(code);
		held &= ~bits;
		releasedEvents |= bits;
	}

	/**
	 * runs under the same lock as the key events, so each frame sees a whole set of them; events
	 * are counted in the first frame after them only
	 */
	public static final synchronized void update() {
		frame++;
		heldNow = held;
		pressedNow = pressedEvents;
		releasedNow = releasedEvents;
		repeatNow = 0;
		// 19 bits, 1 up to 262144. A second press of a bit within 6 frames is a repeat: presses in
		// frames 10 and 15 repeat, in frames 10 and 17 they don't.
		for (int i = 0; i < 19; i++) {
			if ((pressedNow & (1 << i)) != 0) {
				if (frame - lastPressFrame[i] <= REPEAT_FRAMES) {
					repeatNow |= 1 << i;
				}
				lastPressFrame[i] = frame;
			}
		}
		// never more than 8 codes, the size of both arrays
		System.arraycopy(codeEvents, 0, codesNow, 0, codeEventCount);
		codesNowCount = codeEventCount;
		pressedEvents = 0;
		releasedEvents = 0;
		codeEventCount = 0;
	}

	// forgets what was pressed; a key that is held down counts again only
	// once it is pressed anew
	public static final synchronized void clearKeys() {
		held = 0;
		pressedEvents = 0;
		releasedEvents = 0;
		codeEventCount = 0;
		heldNow = 0;
		pressedNow = 0;
		releasedNow = 0;
		repeatNow = 0;
		codesNowCount = 0;
	}

	public static final synchronized void reset() {
		clearKeys();
		for (int i = 0; i < lastPressFrame.length; i++) {
			// far enough back that the first press is never a repeat: in frame 1, 1 - (-7) = 8 > 6
			lastPressFrame[i] = -REPEAT_FRAMES - 1;
		}
	}

	// pressed since the last frame: true once a press
	public static final boolean justPressed(int bit) {
		return (pressedNow & bit) != 0;
	}

	// held down now
	public static final boolean isPressed(int bit) {
		return (heldNow & bit) != 0;
	}

	/**
	 * let go since the last frame
	 */
	public static final boolean isReleased(int bit) {
		return (releasedNow & bit) != 0;
	}

	/**
	 * by the phone's key code, so keys without a bit can be asked for too
	 */
	public static final boolean wasPressed(int code) {
		for (int i = 0; i < codesNowCount; i++) {
			if (codesNow[i] == code) {
				return true;
			}
		}
		return false;
	}

	// pressed twice in quick succession
	public static final boolean repeat(int bit) {
		return (repeatNow & bit) != 0;
	}
}
