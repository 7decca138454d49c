/*
 * Starts the game and shows its canvas; exit ends the MIDlet through destroyApp and then
 * notifyDestroyed.
 */
package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class MainMIDlet extends MIDlet {
	public static MainMIDlet instance;
	public GameCanvas gamecanvas;

	public MainMIDlet() {
		instance = this;
	}

	protected void startApp() {
		// Only the first start builds the canvas and starts its thread; a resume after a pause
		// shows the same canvas again.
		if (gamecanvas == null) {
			gamecanvas = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(gamecanvas);
			gamecanvas.startThread();
		} else {
			Display.getDisplay(this).setCurrent(gamecanvas);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public final void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
