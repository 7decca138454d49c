/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry
 * serves: a full-screen Canvas, as on a Nokia phone.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
