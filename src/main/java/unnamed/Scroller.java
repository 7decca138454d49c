package unnamed;

// Scrolls a text upwards from 0 to offset (below 0), then starts again.
public final class Scroller {
	public int offset;
	public int position = 0;

	public final void update() {
		position -= 1;
		if (position < offset) {
			position = 0;
		}
	}
}
