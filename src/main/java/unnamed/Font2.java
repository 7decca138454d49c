package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// A text font: the phone's own font (GameCanvas.font) in the two colours that
// its .ssf file gives, the normal one and the one for text inside '{' '}'.
// '^' breaks a line.
public final class Font2 {
	public int lineHeight;
	private int color = 0xFFFFFF;
	private int highlight = 0xFFFF00;
	private boolean clipOn = false;
	private int clipX, clipY, clipW, clipH;

	public Font2(DataInputStream in, int[][] unused) {
		try {
			color = in.readInt();
			highlight = in.readInt();
			in.close();
		} catch (Exception e) {
			Log.print("font data: " + e);
		}
		lineHeight = GameCanvas.font.getHeight();
	}

	public final int stringWidth(char[] chars) {
		int w = 0;
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c != '{' && c != '}' && c != '^') {
				w += GameCanvas.font.charWidth(c);
			}
		}
		return w;
	}

	// when on, the text is drawn only inside the rectangle
	public final void setClipRect(boolean on, int x, int y, int w, int h) {
		clipOn = on;
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
	}

	// one line at an anchor point (Graphics' anchor bits, VCENTER included)
	public final void drawText(Graphics g, String text, int x, int y, int anchor) {
		char[] chars = text.toCharArray();
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= stringWidth(chars) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(chars);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= lineHeight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= lineHeight;
		}
		int cx = g.getClipX(), cy = g.getClipY();
		int cw = g.getClipWidth(), ch = g.getClipHeight();
		if (clipOn) {
			g.setClip(clipX, clipY, clipW, clipH);
		}
		g.setFont(GameCanvas.font);
		boolean lit = false;
		int start = 0;
		for (int i = 0; i <= chars.length; i++) {
			if (i == chars.length || chars[i] == '{' || chars[i] == '}') {
				if (i > start) {
					g.setColor(lit ? highlight : color);
					g.drawChars(chars, start, i - start, x, y, Graphics.TOP
							| Graphics.LEFT);
					x += GameCanvas.font.charsWidth(chars, start, i - start);
				}
				if (i < chars.length) {
					lit = chars[i] == '{';
				}
				start = i + 1;
			}
		}
		if (clipOn) {
			g.setClip(cx, cy, cw, ch);
		}
	}

	// The lines that the text takes at a width. A highlight that a line
	// break cuts is closed on the one line and opened again on the next.
	public final String[] wrapLines(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		boolean lit = false;
		while (start <= text.length()) {
			int end = text.indexOf('^', start);
			if (end < 0) {
				end = text.length();
			}
			StringBuffer line = new StringBuffer(lit ? "{" : "");
			boolean empty = true;
			int pos = start;
			while (pos < end) {
				int space = text.indexOf(' ', pos);
				if (space < 0 || space > end) {
					space = end;
				}
				String word = text.substring(pos, space);
				String tried = empty ? line + word : line + " " + word;
				if (!empty && stringWidth(tried.toCharArray()) > width) {
					lit = closeLine(line, lines);
					line = new StringBuffer(lit ? "{" : "");
					line.append(word);
				} else {
					line = new StringBuffer(tried);
				}
				empty = false;
				pos = space + 1;
			}
			lit = closeLine(line, lines);
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	// adds the line, closing an open highlight; tells whether it was open
	private static boolean closeLine(StringBuffer line, Vector lines) {
		String s = line.toString();
		boolean open = s.lastIndexOf('{') > s.lastIndexOf('}');
		lines.addElement(open ? s + "}" : s);
		return open;
	}

	// the text wrapped inside a box; the anchor places the lines in it
	public final void drawWrapped(Graphics g, String text, int x, int y, int w,
			int h, int anchor) {
		String[] lines = wrapLines(text, w);
		int total = lines.length * lineHeight;
		if ((anchor & Graphics.VCENTER) != 0) {
			y += (h - total) / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y += h - total;
		}
		int lineAnchor = Graphics.TOP | Graphics.LEFT;
		if ((anchor & Graphics.HCENTER) != 0) {
			x += w / 2;
			lineAnchor = Graphics.TOP | Graphics.HCENTER;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x += w;
			lineAnchor = Graphics.TOP | Graphics.RIGHT;
		}
		for (int i = 0; i < lines.length; i++) {
			drawText(g, lines[i], x, y + i * lineHeight, lineAnchor);
		}
	}

	// the text wrapped to a width, centred on the line y
	public final void drawWrapped(Graphics g, String text, int x, int y, int w) {
		drawWrapped(g, text, x, y, w, 0, Graphics.HCENTER | Graphics.VCENTER);
	}
}
