/*
 * Runs one capture-the-flag level. load turns a text map into tile rows, flag homes and pick-ups,
 * and creates the actors that it shares through GameCanvas.actors. The update methods read and
 * change that shared state: updateEnemies only sets action bits, and those bits take effect when
 * updatePlayers next reads and clears them; updatePlayers moves bodies, takes pick-ups and moves
 * flags; updateBullets deals hits, and updateEffects counts timers down. A flag's carrier is an
 * index into GameCanvas.actors, so the actors array must stay the same from load until clear. The
 * draw methods each paint one layer: sky, tiles, flags and pick-ups, bullets and sparks, and the
 * score line.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import Default.MainMIDlet;

// One level: its map, the two teams (GameCanvas.actors, the player first),
// their flags, the bullets and the pick-ups. A map is /res/level/<n>.txt,
// a line a row of 16 pixel tiles: '#' ground, '=' a platform (stood on from
// above), 'A' the player's team's flag, 'B' the other team's, 'W' a weapon,
// '+' a health bonus. A team scores when it brings the other team's flag
// to its own flag while its own is at home.
public final class Stage {
	/**
	 * Tile size in pixels; map column c covers x from c*16 to c*16+15.
	 */
	public static final int TILE = 16;
	/**
	 * SKY and GROUND are indexed by world (0..3), one colour for each group of three levels.
	 */
	private static final int[] SKY = { 0x6FA8DC, 0xF0C878, 0x4A5A70, 0x0A0A20 };
	private static final int[] GROUND = { 0x3C6E28, 0xB08040, 0x505A64,
			0x6A6A7A };
	/**
	 * Indexed by team: 0 is the player's team, 1 the other.
	 */
	private static final int[] TEAM = { 0x2060FF, 0xE02020 };
	/**
	 * A fixed pool of bullets; fire does nothing when every slot is busy.
	 */
	private static final int MAX_BULLETS = 32;

	public int viewX;
	public int viewY;
	public boolean loopingFlag = false;
	private final String levelName;
	/**
	 * Rows may differ in length; cols holds the longest, and tile() treats the missing cells of a
	 * short row as empty.
	 */
	private char[][] map = new char[0][];
	private int cols;
	private int rows;
	private int world;
	private int tick;

	private final int[] homeX = new int[2];
	private final int[] homeY = new int[2];
	private final int[] flagX = new int[2];
	private final int[] flagY = new int[2];
	/**
	 * Per team: the index in GameCanvas.actors of the player carrying that team's flag, -1 for
	 * none; flagTimer counts the frames a dropped flag has lain away from home.
	 */
	private final int[] carrier = { -1, -1 };
	private final int[] flagTimer = new int[2];

	/**
	 * Parallel arrays, one entry per pick-up; itemTimer above 0 means taken and hidden until it
	 * counts back to 0.
	 */
	private int[] itemX, itemY, itemTimer;
	private char[] itemKind;

	/**
	 * Parallel bullet arrays; bulletLife 0 marks a free slot.
	 */
	private final int[] bulletX = new int[MAX_BULLETS];
	private final int[] bulletY = new int[MAX_BULLETS];
	private final int[] bulletVX = new int[MAX_BULLETS];
	private final int[] bulletTeam = new int[MAX_BULLETS];
	private final int[] bulletDamage = new int[MAX_BULLETS];
	private final int[] bulletLife = new int[MAX_BULLETS];

	private final int[] sparkX = new int[16];
	private final int[] sparkY = new int[16];
	private final int[] sparkLife = new int[16];

	public Stage(String levelName) {
		this.levelName = levelName;
	}

	// a quick game is played in the arena that was chosen for it
	public final void loadLevel() {
		// In mode 0 the map is named by the arena number, e.g. choice 3 reads /res/level/3.txt.
		load(GameCanvas.gameMode == 0 ? "" + GameConfig.arenaChoice
				: levelName);
	}

	// the bonus round is played on this level's map
	public final void loadBonus() {
		loadLevel();
	}

	private void load(String name) {
		// Levels 1-3 give world 0, 4-6 world 1, 10-12 world 3; level 13 gives 12/3 = 4, clamped to
		// 3.
		world = Math.max(0, Math.min(3, (GameConfig.levelNumber - 1) / 3));
		Vector lines = new Vector();
		try {
			// A map that can't be read is logged and leaves a level with no rows.
			InputStream in = Stage.class.getResourceAsStream("/res/level/"
					+ name + ".txt");
			StringBuffer line = new StringBuffer();
			int c;
			while ((c = in.read()) != -1) {
				// '\r' is dropped so CRLF files parse too, and a last line without a newline is
				// still kept.
				if (c == '\n') {
					lines.addElement(line.toString());
					line = new StringBuffer();
				} else if (c != '\r') {
					line.append((char) c);
				}
			}
			if (line.length() > 0) {
				lines.addElement(line.toString());
			}
			in.close();
		} catch (Exception e) {
			Log.print("no level " + name + ": " + e);
		}
		rows = lines.size();
		map = new char[rows][];
		Vector items = new Vector();
		for (int r = 0; r < rows; r++) {
			map[r] = ((String) lines.elementAt(r)).toCharArray();
			// cols only grows here; clear sets it back to 0.
			cols = Math.max(cols, map[r].length);
			for (int c = 0; c < map[r].length; c++) {
				// x is the tile's centre and y the bottom edge of its row, since a sprite's y is
				// its feet; row 2, column 3 gives x 56, y 48.
				int x = c * TILE + TILE / 2;
				int y = (r + 1) * TILE;
				char t = map[r][c];
				if (t == 'A' || t == 'B') {
					// 'A' - 'A' is team 0 and 'B' team 1; a later letter of the same team replaces
					// an earlier one.
					homeX[t - 'A'] = flagX[t - 'A'] = x;
					homeY[t - 'A'] = flagY[t - 'A'] = y;
				} else if (t == 'W' || t == '+') {
					items.addElement(new int[] { x, y, t });
				}
			}
		}
		itemX = new int[items.size()];
		itemY = new int[items.size()];
		itemTimer = new int[items.size()];
		itemKind = new char[items.size()];
		for (int i = 0; i < itemX.length; i++) {
			int[] item = (int[]) items.elementAt(i);
			itemX[i] = item[0];
			itemY[i] = item[1];
			itemKind[i] = (char) item[2];
		}
		// the team sizes: the player and its team mates, and the other team
		int mates = GameConfig.optionThreeChoice - 1;
		// The other team always has one more player than the player's team: choice 1 gives 0 mates
		// and 2 others, choice 3 gives 2 mates and 4 others.
		int others = GameConfig.optionThreeChoice + 1;
		Player[] actors = new Player[1 + mates + others];
		// The player has 10 health, every other actor 4.
		actors[0] = new Player(0, 10, Resources.characterImage, homeX[0], homeY[0]);
		for (int i = 1; i < actors.length; i++) {
			// Indices 1..mates are team 0 and the rest team 1; k is the position within the team
			// from 1, e.g. with 2 mates index 3 is team 1, k 1.
			int team = i <= mates ? 0 : 1;
			int k = team == 0 ? i : i - mates;
			// Team members line up 14 px apart from their home toward the map's middle; a home at
			// x 40 on a 640 px map places them at 54, 68 and so on.
			int toward = homeX[team] < cols * TILE / 2 ? 1 : -1;
			actors[i] = new Player(team, 4, team == 0 ? Resources.characterImage
					: Resources.bodyImage, homeX[team] + toward * k * 14,
					homeY[team]);
		}
		GameCanvas.actors = actors;
		GameCanvas.player = actors[0];
		GameConfig.viewedActor = 0;
		// The camera follows the player; the last actor is the target.
		GameConfig.targetActor = actors.length - 1;
	}

	private char tile(int px, int py) {
		// Everything outside the map counts as ground, so no body can leave through an edge or the
		// top.
		if (px < 0 || py < 0) {
			return '#';
		}
		int c = px / TILE, r = py / TILE;
		if (r >= rows || c >= cols) {
			return '#';
		}
		return c < map[r].length ? map[r][c] : ' ';
	}

	private boolean solid(int px, int py) {
		return tile(px, py) == '#';
	}

	// is the body free at feet position x, y
	private boolean free(Player p, int x, int y) {
		// Tests the body's left and right edge columns at three heights: just above the feet, the
		// middle and the head. The points are at most 12 and 10 px apart, less than a tile, so no
		// 16 px tile fits between them.
		int l = x - p.width / 2, r = x + p.width / 2 - 1;
		int[] ys = { y - 1, y - p.height / 2, y - p.height };
		for (int i = 0; i < ys.length; i++) {
			if (solid(l, ys[i]) || solid(r, ys[i])) {
				return false;
			}
		}
		return true;
	}

	private boolean onPlatform(Player p) {
		int x = p.sprite.x, y = p.sprite.y;
		// Only when the feet are exactly on a row's top edge (y % 16 == 0) and that row holds '=';
		// free() ignores '=', so platforms are passed from below and stood on only from above.
		return y % TILE == 0
				&& (tile(x - p.width / 2, y) == '=' || tile(x + p.width / 2 - 1, y) == '=');
	}

	private boolean standing(Player p) {
		// A dropTimer above 0 lets the body fall through a platform but not through ground.
		return !free(p, p.sprite.x, p.sprite.y + 1)
				|| (p.dropTimer == 0 && onPlatform(p));
	}

	private void move(Player p) {
		// Moves one pixel at a time so a fast body can't pass through a wall; a horizontal stop
		// keeps vx, while a vertical one sets vy to 0.
		int dir = p.vx < 0 ? -1 : 1;
		for (int i = Math.abs(p.vx); i > 0; i--) {
			if (!free(p, p.sprite.x + dir, p.sprite.y)) {
				break;
			}
			p.sprite.x += dir;
		}
		if (p.vy < 0) {
			for (int i = -p.vy; i > 0; i--) {
				if (!free(p, p.sprite.x, p.sprite.y - 1)) {
					p.vy = 0;
					break;
				}
				p.sprite.y--;
			}
		} else {
			for (int i = p.vy; i > 0; i--) {
				if (standing(p)) {
					p.vy = 0;
					break;
				}
				p.sprite.y++;
			}
		}
		// onGround is what the next frame's jump test reads.
		p.onGround = standing(p);
	}

	// moves every player by the actions it was given
	public final void updatePlayers() {
		Player[] actors = GameCanvas.actors;
		for (int i = 0; i < actors.length; i++) {
			Player p = actors[i];
			int a = p.actions;
			// Clearing here means each applyAction call counts for one frame only.
			p.actions = 0;
			if (p.hidden) {
				// A hidden player waits respawnTimer frames (40 after a lost life), then returns
				// home with full health.
				if (--p.respawnTimer <= 0) {
					p.hidden = false;
					p.health = p.maxHealth;
					p.sprite.x = p.homeX;
					p.sprite.y = p.homeY;
				}
				continue;
			}
			if (p.isDead()) {
				// A knock-down of 15 frames lasts 5 while dashing; dashing is cleared each frame.
				p.downTimer -= p.dashing ? 3 : 1;
				p.dashing = false;
				if (p.downTimer <= 0) {
					p.downTimer = 0;
					p.animState = 1;
					// animState 1 shows the getting-up frame for 4 frames, counted by upTimer in
					// Player.animate.
					p.upTimer = 4;
				}
				// A knocked-down body can't act but still falls through move().
				a = 0;
			}
			if (p.fireTimer > 0) {
				p.fireTimer--;
			} else if ((a & 1) != 0) {
				fire(p);
			}
			if (p.dropTimer > 0) {
				p.dropTimer--;
			}
			// The player runs at 4 px a frame; others at 2 + optionTwoChoice/4, e.g. choice 3
			// gives 2, choices 4 to 7 give 3.
			int speed = p == GameCanvas.player ? 4 : 2 + GameConfig.optionTwoChoice / 4;
			if ((a & 2) != 0) {
				p.vx = -speed;
				p.facingRight = false;
			} else if ((a & 4) != 0) {
				p.vx = speed;
				p.facingRight = true;
			} else {
				p.vx = 0;
			}
			if ((a & 8) != 0 && p.onGround) {
				p.vy = -10;
			}
			if ((a & 16) != 0 && onPlatform(p)) {
				p.dropTimer = 6;
			}
			// Gravity adds 2 a frame, 1 while rising with jump held, up to 12. A jump goes -9, -8
			// … when held (ten rising frames) but -8, -6, -4, -2 when not, a lower jump.
			p.vy = Math.min(12, p.vy + ((a & 32) != 0 && p.vy < 0 ? 1 : 2));
			move(p);
			// A knocked-down body neither picks up nor touches flags.
			if (!p.isDead()) {
				pickUp(p);
				takeFlags(i, p);
			}
		}
	}

	private void fire(Player p) {
		for (int b = 0; b < MAX_BULLETS; b++) {
			if (bulletLife[b] == 0) {
				int dir = p.facingRight ? 1 : -1;
				// The bullet starts 8 px ahead at chest height; a weapon shot does double damage
				// and halves the cooldown, using one of the shots.
				bulletX[b] = p.sprite.x + dir * 8;
				bulletY[b] = p.sprite.y - 12;
				bulletVX[b] = dir * 8;
				bulletTeam[b] = p.team;
				bulletDamage[b] = p.shots > 0 ? 2 : 1;
				// updateBullets takes one life before moving, so a bullet moves on 24 frames at 8
				// px: 192 px of range.
				bulletLife[b] = 25;
				p.fireTimer = p.shots > 0 ? 3 : 6;
				if (p.shots > 0) {
					p.shots--;
				}
				return;
			}
		}
	}

	private static boolean near(Player p, int x, int y) {
		// Measured from the feet point: within 12 px across and 20 up or down.
		return Math.abs(p.sprite.x - x) < 12 && Math.abs(p.sprite.y - y) < 20;
	}

	private void pickUp(Player p) {
		boolean human = p == GameCanvas.player;
		for (int i = 0; i < itemX.length; i++) {
			if (itemTimer[i] > 0 || !near(p, itemX[i], itemY[i])) {
				continue;
			}
			// Computer players take a weapon by touch, the player only while pickingUp is set; it
			// refills shots to 20 and hides the pick-up for 300 frames.
			if (itemKind[i] == 'W' && (!human || p.pickingUp)) {
				p.shots = 20;
				itemTimer[i] = 300;
				if (human) {
					GameCanvas.itemCount++;
					p.animLock = 1;
					p.lockTimer = 3;
					if (GameCanvas.gameMode == 2 && GameCanvas.missionPhase == 4) {
						GameCanvas.queueMessage((byte) 5);
					}
				}
			} else if (itemKind[i] == '+' && p.health < p.maxHealth) {
				p.health = Math.min(p.maxHealth, p.health + 3);
				itemTimer[i] = 400;
				if (human) {
					GameCanvas.lifeCount++;
					p.showBonus = true;
				}
			}
		}
	}

	private boolean atHome(int team) {
		// Home means both uncarried and exactly on its home point.
		return carrier[team] == -1 && flagX[team] == homeX[team]
				&& flagY[team] == homeY[team];
	}

	private void sendHome(int team) {
		carrier[team] = -1;
		flagTimer[team] = 0;
		flagX[team] = homeX[team];
		flagY[team] = homeY[team];
	}

	private void takeFlags(int index, Player p) {
		int own = p.team, other = 1 - p.team;
		// The three checks run in order: take the enemy flag if nobody carries it, return one's
		// own dropped flag by touch, then score.
		if (carrier[other] == -1 && near(p, flagX[other], flagY[other])) {
			carrier[other] = index;
			p.actionHeld = true;
			p.animation = Animation.load("prop", Resources.propImage);
			// The carried flag is drawn with the prop frame of its team, as drawSprites draws it
			// on the ground.
			p.animation.frame = other;
		}
		if (carrier[own] == -1 && !atHome(own) && near(p, flagX[own], flagY[own])) {
			sendHome(own);
		}
		// Scoring needs the enemy flag carried, one's own flag at home and the carrier standing at
		// its own home.
		if (carrier[other] == index && atHome(own)
				&& near(p, homeX[own], homeY[own])) {
			if (own == 0) {
				GameCanvas.goalCount++;
			} else {
				GameCanvas.lossCount++;
			}
			// sendHome clears the carrier first, so dropFlag then only takes the flag picture off
			// the player.
			sendHome(other);
			dropFlag(p);
			spark(homeX[own], homeY[own] - 16);
		}
	}

	private void dropFlag(Player p) {
		for (int t = 0; t < 2; t++) {
			if (carrier[t] >= 0 && GameCanvas.actors[carrier[t]] == p) {
				carrier[t] = -1;
				flagTimer[t] = 0;
			}
		}
		p.actionHeld = false;
		p.animation = null;
	}

	// a hit: it loses health and is knocked down, dropping the flag
	private void hit(Player p, int damage) {
		if (p.cheatMode) {
			return;
		}
		p.health -= damage;
		dropFlag(p);
		// The player never leaves the field: a hit counts extraCount and knocks it down, whatever
		// its health.
		if (p == GameCanvas.player) {
			GameCanvas.extraCount++;
		} else if (p.health <= 0) {
			// Others at 0 health vanish for 40 frames and then respawn at home through
			// updatePlayers.
			p.hidden = true;
			p.respawnTimer = 40;
			return;
		}
		p.downTimer = 15;
	}

	// the other team's players, and the player's team mates
	public final void updateEnemies() {
		// In game mode 2 the other players stand still until mission phase 6.
		if (GameCanvas.gameMode == 2 && GameCanvas.missionPhase < 6) {
			return;
		}
		Player[] actors = GameCanvas.actors;
		for (int i = 1; i < actors.length; i++) {
			Player p = actors[i];
			if (p.hidden || p.isDead()) {
				continue;
			}
			int own = p.team, other = 1 - p.team;
			// Aim for the enemy flag; when carrying it, go home; otherwise, if one's own flag is
			// away, go after it, and since a carried flag follows its carrier that means chasing
			// the carrier.
			int tx = flagX[other], ty = flagY[other];
			if (carrier[other] == i) {
				tx = homeX[own];
				ty = homeY[own];
			} else if (!atHome(own)) {
				tx = flagX[own];
				ty = flagY[own];
			}
			int dx = tx - p.sprite.x, dy = ty - p.sprite.y;
			int dir = dx < 0 ? -1 : 1;
			// Within 6 px the body stops, so it doesn't turn back and forth on the spot.
			if (Math.abs(dx) > 6) {
				p.applyAction(dir < 0 ? 2 : 4);
			}
			// A wall 6 px ahead, or a target over 20 px higher with a 1 in 8 chance, makes it jump
			// with the key held; while rising it keeps holding for the full height.
			boolean wall = !free(p, p.sprite.x + dir * 6, p.sprite.y);
			if (p.onGround
					&& (wall && Math.abs(dx) > 6 || dy < -20
							&& GameConfig.random(0, 8) == 0)) {
				p.applyAction(8 | 32);
			} else if (!p.onGround && p.vy < 0) {
				p.applyAction(32);
			}
			// With a target over 20 px lower, it drops through a platform with a 1 in 6 chance a
			// frame.
			if (dy > 20 && onPlatform(p) && GameConfig.random(0, 6) == 0) {
				p.applyAction(16);
			}
			// It faces the first enemy within 16 px of height and 120 px across and fires with
			// chance optionTwoChoice/12: choice 3 fires 3 frames in 12.
			for (int j = 0; j < actors.length; j++) {
				Player q = actors[j];
				if (q.team != own && !q.hidden && !q.isDead()
						&& Math.abs(q.sprite.y - p.sprite.y) < 16
						&& Math.abs(q.sprite.x - p.sprite.x) < 120) {
					p.facingRight = q.sprite.x > p.sprite.x;
					if (GameConfig.random(0, 12) < GameConfig.optionTwoChoice) {
						p.applyAction(1);
					}
					break;
				}
			}
		}
	}

	public final void updateBullets() {
		Player[] actors = GameCanvas.actors;
		for (int b = 0; b < MAX_BULLETS; b++) {
			if (bulletLife[b] == 0) {
				continue;
			}
			bulletLife[b]--;
			// Two half steps of 4 px each, so the 12 px body and the walls are checked every 4 px
			// and none is skipped.
			for (int s = 0; s < 2 && bulletLife[b] > 0; s++) {
				bulletX[b] += bulletVX[b] / 2;
				if (solid(bulletX[b], bulletY[b])) {
					bulletLife[b] = 0;
					spark(bulletX[b], bulletY[b]);
				}
				for (int i = 0; i < actors.length && bulletLife[b] > 0; i++) {
					Player p = actors[i];
					// No friendly fire; the hit box is half the width either side and from the
					// head down to just above the feet.
					if (p.team != bulletTeam[b] && !p.hidden && !p.isDead()
							&& Math.abs(bulletX[b] - p.sprite.x) <= p.width / 2
							&& bulletY[b] < p.sprite.y
							&& bulletY[b] >= p.sprite.y - p.height) {
						bulletLife[b] = 0;
						spark(bulletX[b], bulletY[b]);
						hit(p, bulletDamage[b]);
					}
				}
			}
		}
	}

	private void spark(int x, int y) {
		// With all 16 sparks busy a new one is dropped; each lasts 4 frames.
		for (int i = 0; i < sparkLife.length; i++) {
			if (sparkLife[i] == 0) {
				sparkX[i] = x;
				sparkY[i] = y;
				sparkLife[i] = 4;
				return;
			}
		}
	}

	// sparks fade, pick-ups come back, carried flags go with their carriers
	// and a dropped flag goes home when nobody touches it
	public final void updateEffects() {
		for (int i = 0; i < sparkLife.length; i++) {
			if (sparkLife[i] > 0) {
				sparkLife[i]--;
			}
		}
		for (int i = 0; i < itemTimer.length; i++) {
			if (itemTimer[i] > 0) {
				itemTimer[i]--;
			}
		}
		for (int t = 0; t < 2; t++) {
			// A carried flag follows its carrier's feet; once dropped it stays where it was last
			// placed.
			if (carrier[t] >= 0) {
				Player p = GameCanvas.actors[carrier[t]];
				flagX[t] = p.sprite.x;
				flagY[t] = p.sprite.y;
			} else if (!atHome(t) && ++flagTimer[t] > 200) {
				sendHome(t);
			}
		}
	}

	// once a frame, and while the level loads until it clears loopingFlag:
	// the players' energy comes back
	public final void update() {
		tick++;
		// Energy rises 1 every 4 frames up to 100, so from 0 it fills in 400 frames.
		if (tick % 4 == 0 && GameCanvas.actors != null) {
			for (int i = 0; i < GameCanvas.actors.length; i++) {
				Player p = GameCanvas.actors[i];
				if (p.energy < 100) {
					p.energy++;
				}
			}
		}
		loopingFlag = false;
	}

	// the camera keeps the point in view, inside the level
	public final void setView(int x, int y) {
		// The point sits 104 px from the left (half of the 208 px screen) and 130 px from the top;
		// max is taken last, so a level smaller than the screen gives 0.
		viewX = Math.max(0, Math.min(x - 104, cols * TILE - 208));
		viewY = Math.max(0, Math.min(y - 130, rows * TILE - 208));
	}

	// the sky and the level's effects
	public final void draw(Graphics g) {
		int sky = Draw.backgroundColor >= 0 ? Draw.backgroundColor : SKY[world];
		// A tint from Draw.setBackgroundColor lasts for one draw only.
		Draw.backgroundColor = -1;
		g.setClip(0, 0, 208, 208);
		Draw.fillRect(0, 0, 208, 208, sky);
		MainMIDlet.instance.gamecanvas.drawLevelEffects();
	}

	public final void drawTiles() {
		// Only the rows and columns that overlap the 208 px view, from view/16 to (view+207)/16.
		for (int r = viewY / TILE; r <= (viewY + 207) / TILE && r < rows; r++) {
			for (int c = viewX / TILE; c <= (viewX + 207) / TILE && c < cols; c++) {
				char t = tile(c * TILE, r * TILE);
				int x = c * TILE - viewX, y = r * TILE - viewY;
				if (t == '#') {
					Draw.fillRect(x, y, TILE, TILE, GROUND[world]);
					// Ground with open space above gets a lighter 3 px top strip.
					if (r > 0 && tile(c * TILE, (r - 1) * TILE) != '#') {
						Draw.fillRect(x, y, TILE, 3, 0xFFFFFF & (GROUND[world] + 0x303030));
					}
				} else if (t == '=') {
					Draw.fillRect(x, y, TILE, 4, 0x8A6A4A);
				}
			}
		}
	}

	// the flags, their bases and the pick-ups
	public final void drawSprites() {
		Graphics g = GameCanvas.screenGraphics;
		Animation props = GameCanvas.propAnimation;
		for (int t = 0; t < 2; t++) {
			Draw.fillRect(homeX[t] - 10 - viewX, homeY[t] - 3 - viewY, 20, 3, TEAM[t]);
			// A carried flag is drawn by its carrier's animation instead, so only uncarried ones
			// are drawn here.
			if (carrier[t] == -1) {
				props.x = flagX[t];
				props.y = flagY[t];
				props.frame = t;
				props.draw(g, viewX, viewY);
				Draw.fillRect(flagX[t] - viewX, flagY[t] - 16 - viewY, 7, 6, TEAM[t]);
			}
		}
		for (int i = 0; i < itemX.length; i++) {
			if (itemTimer[i] == 0) {
				props.x = itemX[i];
				props.y = itemY[i];
				// Prop frames 0 and 1 are the teams' flags, 2 the weapon, 3 the health bonus.
				props.frame = itemKind[i] == 'W' ? 2 : 3;
				props.draw(g, viewX, viewY);
				Draw.fillRect(itemX[i] - 2 - viewX, itemY[i] - 6 - viewY, 4, 4,
						itemKind[i] == 'W' ? 0x404040 : 0x20C020);
			}
		}
	}

	// the bullets and the sparks
	public final void drawOverlay() {
		for (int b = 0; b < MAX_BULLETS; b++) {
			if (bulletLife[b] > 0) {
				Draw.fillRect(bulletX[b] - 2 - viewX, bulletY[b] - 1 - viewY, 4,
						2, bulletDamage[b] > 1 ? 0xFF8000 : 0xFFFF40);
			}
		}
		for (int i = 0; i < sparkLife.length; i++) {
			if (sparkLife[i] > 0) {
				Draw.fillRect(sparkX[i] - 2 - viewX, sparkY[i] - 2 - viewY, 5, 5,
						0xFFFFFF);
			}
		}
	}

	// the flags won, the health and the weapon's shots
	public final void drawForeground() {
		Graphics g = GameCanvas.screenGraphics;
		Player p = GameCanvas.player;
		g.setClip(0, 0, 208, 208);
		// Anchor 20 is TOP|LEFT and 24 TOP|RIGHT; text in braces is highlighted by Font2.
		GameCanvas.blueFont.drawText(g, "{" + GameCanvas.goalCount + "} : "
				+ GameCanvas.lossCount + " / " + GameConfig.goalCount, 4, 2, 20);
		GameCanvas.blueFont.drawText(g, "HP {" + p.health + "}"
				+ (p.shots > 0 ? " W {" + p.shots + "}" : ""), 204, 2, 24);
		if (p.isDead()) {
			// While knocked down, the bar is energy/2 wide, at most 50 px.
			Draw.fillRect(4, 16, p.energy / 2, 3, 0x40E040);
		}
	}

	public final void clear() {
		// With actors null, update() no longer raises energy.
		GameCanvas.actors = null;
		GameCanvas.player = null;
		map = new char[0][];
		rows = 0;
		cols = 0;
	}
}
