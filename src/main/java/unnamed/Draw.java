package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Drawing helpers on the game's screen.
public final class Draw {
	// the sky behind a level; a level effect may tint it
	public static int backgroundColor = -1;
	private static final int[] tints = { 0x101830, 0x203050, 0x3A2050,
			0x502020, 0x205030, 0x404040, 0x000000, 0x102040, 0x302010,
			0x203040, 0x6A3A48 };

	public static final void fillRect(int x, int y, int w, int h, int rgb) {
		Graphics g = GameCanvas.screenGraphics;
		g.setColor(rgb);
		g.fillRect(x, y, w, h);
	}

	// draws a part of an image, transformed (2 mirrors it left to right)
	public static final void drawRegion(Graphics g, Image img, int sx, int sy,
			int w, int h, int transform, int x, int y, int anchor) {
		if (img == null || w <= 0 || h <= 0) {
			return;
		}
		g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}

	// the frame of a result screen: its title and the soft key labels
	public static final void drawResult(String title, String left,
			String right, int top, int state) {
		Graphics g = GameCanvas.screenGraphics;
		g.setClip(0, 0, 208, 208);
		Font2 font = GameCanvas.yellowFont;
		font.drawText(g, title, 104, top, 17);
		GameScreen.drawFooter(g, left, right);
	}

	public static final void setBackgroundColor(int n) {
		backgroundColor = tints[n];
	}

	// a falling rain layer over the view, moving with it
	public static final void drawLayer(Graphics g, int x, int y, int w, int h) {
		g.setClip(0, 0, w, h);
		g.setColor(0x9FB8E0);
		int t = GameCanvas.frameCounter * 6;
		for (int i = 0; i < 24; i++) {
			int rx = ((i * 53 - x) % w + w) % w;
			int ry = ((i * 37 + t - y) % h + h) % h;
			g.drawLine(rx, ry, rx - 2, ry + 6);
		}
	}
}
