/*
 * Boots the game in a headless phone once per JVM and gives tests a small driver: key presses with
 * fixed delays, polling waits on the game's state with a 30 second limit, and reads of private
 * fields by reflection. From the first start on, error output is also copied into a buffer that
 * errors() filters. start has to run before the other helpers, since they all reach the game
 * through MainMIDlet.instance.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Default.MainMIDlet;

// Starts the game's MIDlet in MicroEmulator's headless phone (one a test
// class: Surefire forks a JVM for each) and presses its keys.
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, CENTER = -5,
			LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private static final ByteArrayOutputStream err = new ByteArrayOutputStream();

	interface Condition {
		boolean holds();
	}

	/**
	 * Synchronized so two callers cannot launch the phone twice; later calls return the running
	 * canvas.
	 */
	static synchronized GameCanvas start() {
		if (MainMIDlet.instance == null) {
			final PrintStream realErr = System.err;
			System.setErr(new PrintStream(new java.io.OutputStream() {
				public void write(int b) {
					err.write(b);
					realErr.write(b);
				}
			}, true));
			// Starts the MIDlet with the system class loader, record stores kept in memory, the
			// large device and properties from game.jad.
			Headless.main(new String[] { "--usesystemclassloader", "--rms",
					"memory", "--device", "org/microemu/device/large/device.xml",
					"Default.MainMIDlet", "--propertiesjad", "game.jad" });
			waitFor("the game canvas", new Condition() {
				public boolean holds() {
					return MainMIDlet.instance != null
							&& MainMIDlet.instance.gamecanvas != null;
				}
			});
		}
		return MainMIDlet.instance.gamecanvas;
	}

	// from the start to the main menu, sound on
	static GameCanvas toMenu() {
		GameCanvas game = start();
		waitState(1);
		press(LEFT_SOFT);
		waitState(0);
		press('5');
		waitState(6);
		return game;
	}

	// back to the main menu, through the game's own loading
	static void reenterMenu() {
		MainMIDlet.instance.gamecanvas.changeState((byte) 6);
		// Waiting for 98 first keeps the wait for 6 from passing on the state before the change.
		waitState(98);
		waitState(6);
	}

	// a menu key, once the menu's buttons have come in and stopped
	static void menuPress(int code) {
		waitFor("the menu's buttons", new Condition() {
			public boolean holds() {
				GameScreen b = board();
				return Boolean.TRUE.equals(field(b, "animationDone"))
						&& !Boolean.TRUE.equals(field(b, "scrollingUp"))
						&& !Boolean.TRUE.equals(field(b, "scrollingDown"));
			}
		});
		press(code);
	}

	/**
	 * A Class owner reads a static field, any other object its own instance field; only fields
	 * declared on that exact class are found, and any failure becomes an unchecked exception.
	 */
	static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field f = (owner instanceof Class ? (Class) owner
					: owner.getClass()).getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner instanceof Class ? null : owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static GameScreen board() {
		return (GameScreen) field(MainMIDlet.instance.gamecanvas, "board");
	}

	static int screen() {
		return ((Byte) field(board(), "screenMode")).intValue();
	}

	static String message() {
		return (String) field(GameCanvas.class, "messageText");
	}

	static void waitState(final int state) {
		waitFor("state " + state, new Condition() {
			public boolean holds() {
				return GameConfig.state == state;
			}
		});
	}

	static void waitFor(String what, Condition c) {
		// Polls every 20 ms; on timeout the error names what was awaited and the state at that
		// moment.
		long end = System.currentTimeMillis() + 30000;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited for " + what + ", state "
						+ GameConfig.state);
			}
			sleep(20);
		}
	}

	/**
	 * A press lasts 200 ms and is followed by 200 ms more, so consecutive presses are at least 400
	 * ms apart.
	 */
	static void press(int code) {
		GameCanvas game = MainMIDlet.instance.gamecanvas;
		game.keyPressed(code);
		sleep(200);
		game.keyReleased(code);
		sleep(200);
	}

	static void press(int[] codes) {
		for (int i = 0; i < codes.length; i++) {
			press(codes[i]);
		}
	}

	static void hold(int code, int ms) {
		GameCanvas game = MainMIDlet.instance.gamecanvas;
		game.keyPressed(code);
		sleep(ms);
		game.keyReleased(code);
		sleep(200);
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	// the game no longer the phone's MIDlet
	static boolean exited() {
		return MIDletBridge.getCurrentMIDlet() != MainMIDlet.instance;
	}

	// exceptions that the game printed, the phone's missing sound left out
	static String errors() {
		// Keeps lines ending in Exception or holding "Exception:" or "Error:", unless they mention
		// sound or SourceDataLine; trim also drops any carriage return left by splitting on
		// newlines.
		String[] lines = err.toString().split("\n");
		StringBuffer found = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			String l = lines[i].trim();
			if ((l.endsWith("Exception") || l.indexOf("Exception:") >= 0 || l
					.indexOf("Error:") >= 0)
					&& l.indexOf("sound") < 0 && l.indexOf("SourceDataLine") < 0) {
				found.append(l).append('\n');
			}
		}
		return found.toString();
	}
}
