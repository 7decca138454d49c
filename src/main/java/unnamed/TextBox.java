/*
 * Wraps one text to a box's width and draws the visible slice of its lines, scrolled in steps by
 * the up and down keys. Callers set the bounds and bottomLimit, call layout once the width is
 * known, then call update each frame before draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A text box that up and down (2/8 or the arrows) scroll.
// atTop, atBottom: no arrow to show that way.
public final class TextBox {
	public static boolean moreGames = false;
	private static final int STEP = 4;
	public int scrollPos = 0;
	public int bottomLimit;
	public boolean atTop = true;
	public boolean atBottom = false;
	private final String text;
	private final Font2 font;
	private String[] lines = new String[0];
	private int x, y, w, h;

	public TextBox(String text, Font2 font) {
		this.text = text;
		this.font = font;
	}

	public final void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * Wrapping uses the current width, so it has to follow setBounds.
	 */
	public final void layout() {
		lines = font.wrapLines(text, w);
		scrollPos = 0;
		update();
	}

	/**
	 * For example 10 lines of height 10 in a box 60 high give 40; text shorter than the box gives
	 * 0.
	 */
	private int maxScroll() {
		return Math.max(0, lines.length * font.lineHeight - h);
	}

	public final void update() {
		if (Input.isPressed(1)) {
			scrollPos = Math.max(0, scrollPos - STEP);
		} else if (Input.isPressed(2)) {
			scrollPos = Math.min(maxScroll(), scrollPos + STEP);
		}
		atTop = scrollPos <= 0;
		atBottom = scrollPos >= maxScroll();
	}

	// the anchor places the lines across the box (Graphics' bits)
	public final void draw(Graphics g, int anchor) {
		int lx = x;
		int lineAnchor = Graphics.TOP | Graphics.LEFT;
		if ((anchor & Graphics.HCENTER) != 0) {
			lx = x + w / 2;
			lineAnchor = Graphics.TOP | Graphics.HCENTER;
		}
		// The clip ends at bottomLimit when that is above the box's bottom, so bottomLimit has to
		// lie below y for anything to show.
		font.setClipRect(true, x, y, w, Math.min(h, bottomLimit - y));
		for (int i = 0; i < lines.length; i++) {
			int ly = y + i * font.lineHeight - scrollPos;
			if (ly + font.lineHeight > y && ly < y + h) {
				font.drawText(g, lines[i], lx, ly, lineAnchor);
			}
		}
		font.setClipRect(false, 0, 0, 0, 0);
	}
}
