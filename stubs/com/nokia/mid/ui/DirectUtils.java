/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry
 * serves. fillPolygon really fills the polygon in its ARGB colour, alpha
 * included: the covered pixels are drawn from an RGB image with alpha.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DirectUtils {
	private DirectUtils() {
	}

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void fillPolygon(int[] xs, int xOff, int[] ys, int yOff,
					int n, int argb) {
				int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
				int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
				for (int i = 0; i < n; i++) {
					minX = Math.min(minX, xs[xOff + i]);
					maxX = Math.max(maxX, xs[xOff + i]);
					minY = Math.min(minY, ys[yOff + i]);
					maxY = Math.max(maxY, ys[yOff + i]);
				}
				int w = maxX - minX, h = maxY - minY;
				if (w <= 0 || h <= 0) {
					return;
				}
				int[] rgb = new int[w * h];
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						if (inside(xs, xOff, ys, yOff, n, minX + x, minY + y)) {
							rgb[y * w + x] = argb;
						}
					}
				}
				g.drawImage(Image.createRGBImage(rgb, w, h, true), minX, minY,
						Graphics.TOP | Graphics.LEFT);
			}
		};
	}

	// even-odd test of the pixel centre against the polygon's edges
	static boolean inside(int[] xs, int xOff, int[] ys, int yOff, int n,
			int px, int py) {
		boolean in = false;
		double cx = px + 0.5, cy = py + 0.5;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			int xi = xs[xOff + i], yi = ys[yOff + i];
			int xj = xs[xOff + j], yj = ys[yOff + j];
			if ((yi > cy) != (yj > cy)
					&& cx < (double) (xj - xi) * (cy - yi) / (yj - yi) + xi) {
				in = !in;
			}
		}
		return in;
	}
}
