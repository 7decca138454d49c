package unnamed;

import javax.microedition.midlet.MIDlet;

// The game's log: the phone's console.
public final class Log {
	public static final void print(String text) {
		System.out.println(text);
	}

	// the figures that tell where the game is, for a bug report
	public static final void dump(MIDlet midlet) {
		Runtime rt = Runtime.getRuntime();
		print("midlet: " + midlet + " state: " + GameConfig.state
				+ " next: " + GameConfig.nextState + " level: "
				+ GameConfig.levelNumber + " memory: "
				+ (rt.totalMemory() - rt.freeMemory()) / 1024 + "K of "
				+ rt.totalMemory() / 1024 + "K");
	}
}
