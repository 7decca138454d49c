/*
 * Plays the stage rules on level 1 frame by frame without the game loop, with step calling the
 * actors, players, bullets, effects and stage in the same order each frame. A fresh Stage is built
 * before each test and set in GameCanvas. The counters it changes are statics there, so level()
 * zeroes them first.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The stage's rules, on level 1 while the game waits in its menu.
public class StageTest {
	private Stage stage;
	private Player player;

	@BeforeClass
	public static void phone() {
		Phone.toMenu();
		// Loads the images and the prop animation once, before any Stage is built.
		Resources.loadFor((byte) 97);
		GameCanvas.propAnimation = Animation.load("prop", Resources.propImage);
	}

	@Before
	public void level() {
		GameCanvas.gameMode = 1;
		GameCanvas.goalCount = 0;
		GameCanvas.lossCount = 0;
		GameCanvas.extraCount = 0;
		GameConfig.optionThreeChoice = 1;
		stage = new Stage("1");
		stage.loadLevel();
		GameCanvas.stage = stage;
		// loadLevel fills GameCanvas.player and GameCanvas.actors, and the tests take the players
		// from there.
		player = GameCanvas.player;
	}

	private void step(int frames) {
		for (int i = 0; i < frames; i++) {
			for (int a = 0; a < GameCanvas.actors.length; a++) {
				GameCanvas.actors[a].animate();
			}
			stage.updatePlayers();
			stage.updateBullets();
			stage.updateEffects();
			stage.update();
		}
	}

	private void place(Player p, int x, int y) {
		p.sprite.x = x;
		p.sprite.y = y;
	}

	@Test
	public void groundWallsJumpsAndPlatforms() {
		// After three frames the player has fallen to rest at y 240.
		step(3);
		assertEquals(240, player.sprite.y);
		assertTrue(player.onGround);
		place(player, 300, 240);
		// Ten frames of action 4 move the player right until the wall stops it at x 314.
		for (int i = 0; i < 10; i++) {
			player.applyAction(4);
			step(1);
		}
		assertEquals(314, player.sprite.x); // against the wall at column 20
		player.applyAction(8);
		step(1);
		assertTrue(player.sprite.y < 240);
		step(20);
		assertEquals(240, player.sprite.y);
		// Dropped from y 150, the player lands on the platform at y 192; action 16 then lets it
		// fall through to 240.
		place(player, 100, 150);
		step(20);
		assertEquals(192, player.sprite.y); // on the platform of row 12
		player.applyAction(16);
		step(20);
		assertEquals(240, player.sprite.y); // dropped through it
	}

	@Test
	public void aFlagScoresAtHomeOnlyWhileTheOwnFlagIsThere() {
		// homeX is read by reflection: index 0 is the player's home and index 1 the other team's.
		int[] homeB = (int[]) Phone.field(stage, "homeX");
		place(player, homeB[1], 240);
		step(1);
		// Standing at the other home picks up its flag: actionHeld is set and an animation is
		// attached.
		assertTrue(player.actionHeld);
		assertNotNull(player.animation);
		place(player, homeB[0], 240);
		step(1);
		assertEquals(1, GameCanvas.goalCount);
		assertFalse(player.actionHeld);
		// the other team takes the player's flag: no capture for the player
		Player other = GameCanvas.actors[1];
		// The other player stands at the player's home and then leaves; the player brings the flag
		// home, but goalCount stays at 1 while its own flag is away.
		place(other, homeB[0], 240);
		place(player, homeB[1], 240);
		step(1);
		place(other, homeB[1] - 100, 240);
		place(player, homeB[0], 240);
		step(1);
		assertEquals(1, GameCanvas.goalCount);
		assertTrue(player.actionHeld);
	}

	@Test
	public void bulletsHurtKnockDownAndSendBotsToRespawn() {
		Player bot = GameCanvas.actors[1];
		place(player, 200, 240);
		place(bot, 260, 240);
		// The bot faces left, toward the player standing 60 pixels away.
		bot.facingRight = false;
		step(2);
		bot.applyAction(1);
		step(6);
		// One shot takes health to 9 yet knocks the player down and adds one to extraCount.
		assertEquals(9, player.health);
		assertTrue(player.isDead());
		assertEquals(1, GameCanvas.extraCount);
		int down = player.downTimer;
		// Dashing while down cuts downTimer by 3 in that single frame.
		player.dashing = true; // fire while down
		step(1);
		assertEquals(down - 3, player.downTimer);
		step(15);
		assertFalse(player.isDead());
		player.facingRight = true;
		// After four shots, with 20 frames between them for the player to get up, the bot is
		// hidden; 40 frames later it is back at homeX with health 4.
		for (int i = 0; i < 4; i++) {
			player.applyAction(1);
			step(20); // it gets up between the hits
		}
		assertTrue(bot.hidden);
		step(40);
		assertFalse(bot.hidden);
		assertEquals(bot.homeX, bot.sprite.x);
		assertEquals(4, bot.health);
	}
}
