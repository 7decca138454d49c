package unnamed;

import javax.microedition.lcdui.Image;

// One player of a team. The stage moves it by the actions it is given
// (applyAction: 1 fire, 2 left, 4 right, 8 jump, 16 drop down, 32 jump held).
// Its sprite's x, y are the middle of its feet in the level.
public final class Player {
	// the tutorial's counters: frames a move key was held, jumps made, and
	// frames since the last jump (past 30 the jumps count from 0 again)
	public static int holdCount = 0;
	public static int jumpCount = 0;
	public static int resetCount = 0;

	public int health;
	public byte energy = 20;
	public int shots = 0;
	public int animState = 0;
	public int animLock = 0;
	public boolean actionHeld = false;
	public boolean pickingUp = false;
	public int direction = 0;
	public boolean idle = true;
	public boolean dashing = false;
	public boolean showBonus = false;
	public boolean cheatMode = false;
	public boolean hidden = false;
	public boolean drawn = true;
	public boolean facingRight;
	public int width = 12;
	public int height = 20;
	public Sprite sprite;
	// the flag it carries, drawn over it
	public Animation animation;

	final int team;
	final int maxHealth;
	int vx, vy;
	boolean onGround;
	int actions;
	int downTimer, upTimer, lockTimer, fireTimer, dropTimer, respawnTimer;
	int homeX, homeY;
	private int idleTimer;
	private int step;

	public Player(int team, int maxHealth, Image image, int x, int y) {
		this.team = team;
		this.maxHealth = maxHealth;
		this.health = maxHealth;
		// team 0 starts facing right, the other team left
		this.facingRight = team == 0;
		this.homeX = x;
		this.homeY = y;
		sprite = new Sprite(Animation.load("player", image));
		sprite.x = x;
		sprite.y = y;
	}

	public final void applyAction(int bits) {
		// actions add up until Stage.updatePlayers reads and clears them once a frame
		actions |= bits;
	}

	// knocked down: it gets up when the time runs out
	public final boolean isDead() {
		return downTimer > 0;
	}

	// the state of its picture, once a frame before it moves
	public final void animate() {
		Stage stage = GameCanvas.stage;
		// on screen when the feet lie inside the 208 pixel view and some of the body reaches it;
		// with viewY 100, y from 101 to 327 counts
		drawn = sprite.x >= stage.viewX && sprite.x < stage.viewX + 208
				&& sprite.y > stage.viewY && sprite.y - height < stage.viewY + 208;
		// the timers run before the state is picked, so a player getting up (state 1) keeps that
		// picture until its up timer runs out
		if (upTimer > 0 && --upTimer == 0) {
			animState = 0;
		}
		if (lockTimer > 0 && --lockTimer == 0) {
			animLock = 0;
		}
		if (isDead()) {
			animState = 4;
		} else if (animState != 1) {
			// 3 in the air, 2 walking, 0 standing
			animState = !onGround ? 3 : vx != 0 ? 2 : 0;
		}
		if (actions != 0) {
			idleTimer = 0;
			idle = false;
		} else if (++idleTimer > 60) {
			idle = true;
		}
		// only the human player's frames count toward the tutorial's jump reset
		if (this == GameCanvas.player && ++resetCount > 30) {
			jumpCount = 0;
		}
		if (animation != null) {
			animation.x = sprite.x;
			// the carried flag hangs 2 pixels above its head
			animation.y = sprite.y - height - 2;
		}
	}

	public final void tickSprite() {
		step++;
	}

	// draws it on the screen
	public final void updateSprite() {
		int frame = 0;
		switch (animState) {
		case 2:
			// walking changes picture every 2 frames: steps 0 and 1 show 0, steps 2 and 3 show 1
			frame = (step >> 1) % 2;
			break;
		case 3:
			frame = 2;
			break;
		case 1:
		case 4:
			frame = 3;
			break;
		}
		sprite.setFrame(frame);
		sprite.draw(GameCanvas.screenGraphics, GameCanvas.stage.viewX,
				GameCanvas.stage.viewY);
	}
}
