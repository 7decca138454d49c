/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry
 * serves: the one DirectGraphics call the game makes.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {
	void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset,
			int nPoints, int argbColor);
}
