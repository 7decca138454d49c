package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The frames of one image, read from /res/<name>.anim: a line a frame,
// "sx sy w h ox oy": the part of the image, and where its centre stands
// from the drawing point. x, y and frame place it in the level.
public final class Animation {
	public Image image;
	public int[][] frames;
	public int x;
	public int y;
	public int frame;

	public static final Animation load(String name, Image image) {
		Animation a = new Animation();
		a.image = image;
		java.util.Vector rows = new java.util.Vector();
		try {
			InputStream in = Animation.class.getResourceAsStream("/res/" + name
					+ ".anim");
			StringBuffer text = new StringBuffer();
			int c;
			while ((c = in.read()) != -1) {
				text.append((char) c);
			}
			in.close();
			int[] row = new int[6];
			int n = 0;
			int value = 0;
			boolean inNumber = false;
			boolean negative = false;
			String s = text.toString() + "\n";
			for (int i = 0; i < s.length(); i++) {
				char ch = s.charAt(i);
				if (ch == '-') {
					negative = true;
				} else if (ch >= '0' && ch <= '9') {
					value = value * 10 + (ch - '0');
					inNumber = true;
				} else if (inNumber) {
					row[n++] = negative ? -value : value;
					value = 0;
					inNumber = false;
					negative = false;
					if (n == 6) {
						rows.addElement(row);
						row = new int[6];
						n = 0;
					}
				}
			}
		} catch (Exception e) {
			Log.print("no animation " + name + ": " + e);
		}
		a.frames = new int[rows.size()][];
		rows.copyInto(a.frames);
		return a;
	}

	public final void drawFrame(Graphics g, int index, int px, int py) {
		if (image == null || index < 0 || index >= frames.length) {
			return;
		}
		int[] f = frames[index];
		g.drawRegion(image, f[0], f[1], f[2], f[3], 0, px + f[4], py + f[5],
				Graphics.HCENTER | Graphics.VCENTER);
	}

	// draws its frame at its place in the level
	public final void draw(Graphics g, int viewX, int viewY) {
		drawFrame(g, frame, x - viewX, y - viewY);
	}
}
