/*
 * Wraps an Animation with a frame position and an optional sequence of frame indices: update
 * advances the position one step a call, and current and draw map it through the sequence into the
 * Animation's frame table.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// One moving picture over an Animation: frame counts through the sequence
// (or through all the frames), and stops at its last one.
public final class Sprite {
	public int x;
	public int y;
	public int frame;
	private Animation animation;
	private int[] sequence;

	public Sprite(Animation animation) {
		this.animation = animation;
	}

	public final void setSequence(int[] sequence) {
		this.sequence = sequence;
		// A shorter sequence pulls frame back to its last entry, e.g. frame 7 with a 4-entry
		// sequence becomes 3.
		if (frame >= getFrameCount()) {
			frame = getFrameCount() - 1;
		}
	}

	public final int getFrameCount() {
		return sequence != null ? sequence.length : animation.frames.length;
	}

	public final void setFrame(int frame) {
		this.frame = Math.max(0, Math.min(frame, getFrameCount() - 1));
	}

	public final int getFrame() {
		return frame;
	}

	public final void update() {
		if (frame < getFrameCount() - 1) {
			frame++;
		}
	}

	public final boolean isFinished() {
		return frame >= getFrameCount() - 1;
	}

	public final void reset() {
		frame = 0;
	}

	private int[] current() {
		int index = sequence != null ? sequence[frame] : frame;
		// An index past the Animation's frames gives null, so the offsets read 0.
		return index < animation.frames.length ? animation.frames[index] : null;
	}

	public final int getOffsetX() {
		int[] f = current();
		return f != null ? f[4] : 0;
	}

	public final int getOffsetY() {
		int[] f = current();
		return f != null ? f[5] : 0;
	}

	public final void draw(Graphics g, int ox, int oy) {
		animation.drawFrame(g, sequence != null ? sequence[frame] : frame, x
				- ox, y - oy);
	}
}
