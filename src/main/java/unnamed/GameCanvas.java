/*
 * Runs the whole game as one canvas-driven state machine keyed on GameConfig.state, with input,
 * per-state logic and per-state drawing all dispatched from here. A worker thread started by
 * startThread loops tick, repaint and serviceRepaints at about frameDelay milliseconds per frame.
 * tick reads Input, lets an open message consume the frame, then runs the logic for the current
 * state, while paint draws that state into the shared static screenGraphics. Moves to states 0 and
 * 97, and to 6 after its first request, are routed by changeState through loading state 98, where
 * handleLoadingState does one step of work at set values of the GameConfig.action counter. Score
 * counters, message state, fonts and the sound player are static and read by other game classes.
 */
package unnamed;

import Default.MainMIDlet;

import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
	/**
	 * Gates playKeySound and the stopAll done when changeState enters the menu; off by default.
	 */
	public static boolean keySoundsOn = false;
	public static int dialogSelection = 0;
	/**
	 * The first changeState(6) only clears this flag and leaves the state alone; later requests
	 * load the save and go through the loading state.
	 */
	private boolean skipFirstTransition = true;
	private MainMIDlet midlet;
	private Thread gameThread;
	/**
	 * Set by readEcapUrl from the application property.
	 */
	public static boolean urlEnabled = true;
	/**
	 * Canvas-level sound switch, checked together with SoundPlayer.soundOn before music resumes;
	 * at the end of the intro it decides whether the sound prompt (state 1) is shown.
	 */
	public static boolean soundOn = true;
	public static Graphics screenGraphics;
	/**
	 * Draws and drives the menu, help, pause and frame screens used by paint and handleInput.
	 */
	private GameScreen board = new GameScreen();
	public static Font font = Font.getFont(0, 1, 8);
	/**
	 * Both bitmap fonts are read from resources when the class is initialised, before any instance
	 * exists.
	 */
	public static Font2 blueFont = new Font2(new DataInputStream(
			GameCanvas.class.getResourceAsStream("/res/blue.ssf")), null);
	public static Font2 yellowFont = new Font2(new DataInputStream(
			GameCanvas.class.getResourceAsStream("/res/yellow.ssf")), null);
	/**
	 * Target frame length in milliseconds; run sleeps for whatever part of it the tick and paint
	 * did not use.
	 */
	public static int frameDelay = 90;
	/**
	 * Wraps back to zero at 100000000 so it never overflows.
	 */
	public static int frameCounter = 0;
	/**
	 * When set, run leaves its loop and exits the MIDlet.
	 */
	private boolean stopped = false;
	/**
	 * While true, tick returns at once, so no input or logic runs but painting continues.
	 */
	private boolean paused = false;
	/**
	 * When true the camera follows actors[0] instead of the actor picked by
	 * GameConfig.viewedActor.
	 */
	private boolean followFirstPlayer = false;
	/**
	 * Rolled for each level load; drawLevelEffects reads it together with the level number.
	 */
	private boolean hasMeteor = false;
	/**
	 * goalCount and lossCount are both compared against GameConfig.goalCount to end a mission; the
	 * other counters feed recordScore.
	 */
	public static int goalCount = 0;
	public static int lossCount = 0;
	public static int itemCount = 0;
	public static int extraCount = 0;
	/**
	 * Also chooses the frame of the bonus sprite in updateBonus.
	 */
	public static byte lifeCount = 0;
	public static int totalScore = 0;
	public static Animation propAnimation = null;
	public static Animation[] animationsA;
	public static Animation[] animationsB;
	public static Animation[] animationsC;
	public Sprite bonusSprite;
	public static Animation bonusAnimation;
	public static Player player = null;
	public static Player[] actors = null;
	public static Stage stage = null;
	public String footerText;
	/**
	 * Value 1 enables level advance, saving and the running total score; value 2 runs the hint
	 * sequence driven by missionPhase.
	 */
	public static byte gameMode = 1;
	/**
	 * One-based index into Strings.tutorialHints; the hint shown is tutorialHints[missionPhase -
	 * 1].
	 */
	public static byte missionPhase = 0;
	public static byte modeFlag = 1;
	public static SoundPlayer soundPlayer = null;
	/**
	 * Each sound id is an index into soundFiles, soundChannels and soundLoopFlags, so the three
	 * tables must stay in the same order.
	 */
	public static byte soundSplash = 0;
	public static byte soundLevel1 = 1;
	public static byte soundLevel2 = 2;
	public static byte soundLevel3 = 3;
	public static byte soundLevel4 = 4;
	public static byte soundArrowMove = 5;
	public static byte soundConfirm = 6;
	public static byte soundLevelComplete = 7;
	public static byte soundMissionFailed = 8;
	public static String[] soundFiles = { "/res/sound/splash.MID",
			"/res/sound/level1.MID", "/res/sound/level2.MID",
			"/res/sound/level3.MID", "/res/sound/level4.MID",
			"/res/sound/arrow_move.mid", "/res/sound/confirm.mid",
			"/res/sound/level_complete.mid", "/res/sound/mission_failed.mid" };
	/**
	 * First column of each row is the sound id; the rows are handed to the SoundPlayer constructor
	 * as they are.
	 */
	public static int[][] soundChannels = {
			{ GameCanvas.soundSplash, 0, 0 },
			{ GameCanvas.soundLevel1, 0, 0 },
			{ GameCanvas.soundLevel2, 0, 0 },
			{ GameCanvas.soundLevel3, 0, 0 },
			{ GameCanvas.soundLevel4, 0, 0 },
			{ GameCanvas.soundArrowMove, 0, 0 },
			{ GameCanvas.soundConfirm, 0, 0 },
			{ GameCanvas.soundLevelComplete, 0, 0 },
			{ GameCanvas.soundMissionFailed, 0, 0 } };
	public static boolean[] soundLoopFlags = { true, true, true, true, true,
			true, true, true, true };
	public static String ecapUrl;
	public boolean skipShowNotify = true;
	/**
	 * accumulatedTime, frameCount and fps are updated by run and only shown by drawDebugInfo.
	 */
	private int accumulatedTime;
	private int frameCount;
	private int fps;
	private long paintTimeMs;
	private long procTimeMs;
	/**
	 * Counts ticks spent in the intro state 100.
	 */
	private int stateTimer;
	/**
	 * Hint phase that drawMessage switches to once the blink started by queueMessage finishes.
	 */
	public static byte pendingPhase = 0;
	/**
	 * Stored on press; pointerReleased maps these stored values rather than its own arguments, so
	 * a release always releases the key that the press set.
	 */
	public static int pointerX;
	public static int pointerY;
	/**
	 * Counts frames the bonus sprite has been shown; updateBonus hides it once this passes 20.
	 */
	private static short flashTimer = 0;
	/**
	 * spinCounter cycles 1 to 7 and picks where drawLoading puts the moving piece of the spinner,
	 * held in spinX and spinY.
	 */
	private int spinCounter = 0;
	private int spinX;
	private int spinY;
	public static Image cachedImage;
	/**
	 * Non-null while a message is open; messageType decides how it is drawn, how keys close it and
	 * whether it blocks game logic.
	 */
	private static String messageText;
	/**
	 * Types 1 and 4 never block game logic; type 1 closes on a timer, type 2 is a two-choice
	 * dialog, type 4 is a hint box that keys do not close.
	 */
	public static byte messageType;
	private static short messageTimer = 0;
	private static boolean messageAccepted = true;
	/**
	 * Chooses what accepting the message does in updateMessage, and for command 2 also enables a
	 * timed close.
	 */
	private static byte messageCommand;
	public int messageBlink = 0;
	/**
	 * Set by queueMessage; while true drawMessage blinks the hint text before switching phase.
	 */
	public static boolean messageClosing = false;
	/**
	 * Five entries: primary count, item count, life count, extra count, and the computed score.
	 */
	public static int[] scoreArray = null;
	/**
	 * Created on the first drawCongrats frame and cleared when the credits are left, so each visit
	 * starts scrolling from the bottom.
	 */
	private Scroller scroller;
	/**
	 * Stays -1 until setRole is called; in demo mode it decides which counter counts as a win.
	 */
	private static byte role = -1;
	public Animation meteorAnimation;
	public Sprite meteorSprite;
	public int meteorTimer;
	public int meteorX;
	/**
	 * Fill tables for drawFrame: each entry is ARGB, only the last entry of a table is filled
	 * (with its alpha) and earlier ones are outlined with the alpha removed.
	 */
	public static final int[] shadowColorsA = { -1721106721 };
	public static final int[] shadowColorsB = { -11820306, -1721106721 };
	public static final int[] shadowColorsC = { -27280, -13649 };
	public static final int[] shadowColorsD = { -863568661 };
	public static final int[] shadowColorsE = { -671641 };
	public static final int[] shadowColorsF = { -8854420, -8854420, -5640031 };
	public static final int[] shadowColorsG = { -1473172179 };
	public static final int[] shadowColorsH = { -2131798320 };
	public static final int[] shadowColorsI = { -11820306, -1065222159 };
	/**
	 * Border tables for drawFrame hold plain RGB values, one per ring from the outside in.
	 */
	public static final int[] gradientColorsA = { 10502920, 14061601,
			15717718, 8860168 };
	public static final int[] gradientColorsB = { 481140, 2210006, 5682415,
			1543578 };
	public static final int[] gradientColorsC = { 6897681, 12552498,
			16245900 };
	public static final int[] gradientColorsD = { 1332008, 3646011,
			11137185 };
	public static final int[] borderColorsC = { 0, 16777215 };
	public static final int[] borderColorsB = { 0, 5693679, 1546881 };
	public static final int[] borderColorsA = { 0, 15685328, 9312154 };

	/**
	 * Starts or stops music for the state just entered; does nothing while SoundPlayer.soundOn is
	 * off.
	 */
	public final void playStateMusic() {
		if (!SoundPlayer.soundOn) {
			return;
		}
		switch (GameConfig.state) {
		case 0:
			soundPlayer.play(soundSplash, -1);
			soundPlayer.play(soundSplash, -1);
			return;
		case 6:
			soundPlayer.play(soundSplash, -1);
			return;
		case 11:
			// Lose and credits screens run without music.
			soundPlayer.stopAll();
			return;
		case 12:
			soundPlayer.stopAll();
			break;
		case 97:
			// Three levels share a track: levels 1 to 3 give index 0, level 7 gives (7 - 1) / 3 =
			// 2 and plays soundLevel3, levels 10 to 12 play soundLevel4; any index above 3 plays
			// nothing.
			switch ((GameConfig.levelNumber - 1) / 3) {
			case 0:
				soundPlayer.play(soundLevel1, -1);
				break;
			case 1:
				soundPlayer.play(soundLevel2, -1);
				break;
			case 2:
				soundPlayer.play(soundLevel3, -1);
				break;
			case 3:
				soundPlayer.play(soundLevel4, -1);
				break;
			}
			return;
		}
	}

	/**
	 * Loads the intro resources for state 100 before the first paint and settles urlEnabled.
	 */
	public GameCanvas(MainMIDlet midlet) {
		this.midlet = midlet;
		Resources.loadFor((byte) 100);
		readEcapUrl();
	}

	/**
	 * getAppProperty returns null when the property is absent, which turns the link off just like
	 * the values "0", "null" or an empty string.
	 */
	public final void readEcapUrl() {
		try {
			if (midlet != null)
				ecapUrl = midlet.getAppProperty("URL_ECAP_GMG");
			if (ecapUrl == null) {
				urlEnabled = false;
			} else if ((ecapUrl.equals("0")) || (ecapUrl.equals("null"))
					|| (ecapUrl.equals(""))) {
				urlEnabled = false;
			} else
				urlEnabled = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			urlEnabled = false;
		}
	}

	/**
	 * The thread body is run, which owns the whole game loop.
	 */
	public final void startThread() {
		gameThread = new Thread(this);
		gameThread.start();
	}

	public final void hideNotify() {
		pauseGame();
		Log.print("hide notify========" + GameConfig.state);
	}

	/**
	 * Sends the game to pause state 101 and remembers where to return; during loading (98) it does
	 * nothing, so the staged load keeps advancing.
	 */
	private final void pauseGame() {
		Input.clearKeys();
		if (GameConfig.state == 98) {
			return;
		}
		// Skipping when already paused keeps previousState pointing at the real game state rather
		// than at 101.
		if (GameConfig.state != 101) {
			GameConfig.previousState = GameConfig.state;

			GameConfig.state = 101;
			if ((soundPlayer != null) && (SoundPlayer.soundOn)) {
				soundPlayer.stopAll();
			}
		}
	}

	/**
	 * The first call, made when the canvas is first shown, is ignored; every later return to the
	 * foreground lands on the pause screen.
	 */
	public final void showNotify() {
		if (skipShowNotify) {
			skipShowNotify = false;
			return;
		}
		Input.clearKeys();
		pauseGame();
		Log.print("show notify========" + GameConfig.state);
	}

	/**
	 * Stores the Graphics in the static screenGraphics because every draw helper here and in other
	 * classes draws through it.
	 */
	public final void paint(Graphics g) {
		screenGraphics = g;
		try {
			switch (GameConfig.state) {
			case 0:
				drawSplashFrame();
				break;
			case 1:
				drawSoundPrompt();
				break;
			case 6:
				board.paint(screenGraphics);
				break;
			case 7:
				board.drawHelp(screenGraphics);
				break;
			// States 9, 96 and 97 all draw the running level first; 96 stops there, 9 lays the
			// pause screen and its own dialog over it, and 97 drops the cached image.
			case 9:
			case 96:
			case 97:
				drawLevel();
				if (GameConfig.state == 96)
					break;
				if (GameConfig.state == 9) {
					board.drawPauseScreen(screenGraphics);
					if (messageType == 2) {
						drawMessage();
					}
					break;
				}
				if (cachedImage != null) {
					cachedImage = null;
				}
				break;
			case 10:
				drawWin();
				break;
			case 11:
				drawLose();
				break;
			case 12:
				drawCongrats();
				break;
			case 95:
				drawUnlock();
				break;
			case 98:
				drawLoading();
				break;
			case 99:
				drawErrorInfo();
				break;
			case 100:
				drawIntro();
				break;
			case 101:
				// Pause screen shown after hideNotify or showNotify; handleInput resumes from it.
				board.drawFrame(screenGraphics);
				blueFont.drawWrapped(screenGraphics,
						"PRESS {5 OR CENTER KEY} TO CONTINUE", 13, 74, 178,
						6 * blueFont.lineHeight, 17);
				break;
			default:
				break;
			}
			if (GameConfig.cheatEnabled) {
				yellowFont.drawText(screenGraphics, "CHEAT", 2, 2, 20);

			}

			// The general message layer is skipped in states that draw their own messages or none.
			if ((GameConfig.state != 9) && (GameConfig.state != 101)
					&& (GameConfig.state != 96) && (GameConfig.state != 102))
				drawMessage();
			if (GameConfig.debugInfo) {
				drawDebugInfo();
			}

		}

		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public final void run() {
		// Marks that the loop was entered; drawErrorInfo shows this code if the loop fails.
		GameConfig.errorCode = 1;
		try {
			while (!stopped) {
				long frameStart = System.currentTimeMillis();
				frameCounter = (frameCounter + 1) % 100000000;
				// Taken at the same moment as frameStart, so paintTimeMs also includes the sleep.
				long tickStart = System.currentTimeMillis();

				tick();
				repaint();
				serviceRepaints();

				// Frames faster than frameDelay are padded by sleeping: a 30 ms frame sleeps 60 ms
				// and adds 90 to accumulatedTime, while a 120 ms frame adds its full 120.
				long elapsed = System.currentTimeMillis() - frameStart;
				if (elapsed < frameDelay) {
					Thread.sleep(frameDelay - elapsed);
					accumulatedTime += frameDelay;
				} else {
					accumulatedTime += elapsed;
				}
				paintTimeMs = System.currentTimeMillis() - tickStart;
				frameCount += 1;
				// fps is an average over at least 11 frames: 11 frames at 90 ms give 11 * 1000 /
				// 990 = 11.
				if ((frameCount > 10) && (accumulatedTime > 0)) {
					fps = (frameCount * 1000 / accumulatedTime);
					frameCount = 0;
					accumulatedTime = 0;
				}
			}
		} catch (Exception e) {
			Log.print("run e1:" + e.toString());
			Log.print("run e2:" + GameConfig.errorCode);
			Log.print("state:" + GameConfig.state);

			GameConfig.lastStateText = ("" + GameConfig.state);
			GameConfig.errorText = ("" + e);
			GameConfig.state = 99;
			e.printStackTrace();
			repaint();
			return;
		}
		// Reached only when stopped is set and the loop ends normally.
		midlet.exit();
	}

	/**
	 * One frame of logic: input is sampled first, an open blocking message can claim the whole
	 * frame, music is resumed if needed, then input and state logic run.
	 */
	private final void tick() {
		if (paused) {
			return;
		}
		Input.update();

		if (updateMessage()) {
			return;
		}
		// Resumes music for the splash, level, intro and menu states whenever the player reports
		// anything other than Player.STARTED, such as after a pause.
		if ((soundOn) && (SoundPlayer.soundOn) && (soundPlayer != null)) {
			if (((GameConfig.state == 0) || (GameConfig.state == 97)
					|| (GameConfig.state == 100) || (GameConfig.state == 6))
					&& (soundPlayer.getPlayingId() != javax.microedition.media.Player.STARTED)) {
				soundPlayer.resume();
				Log.print("resume music");
			}
		}

		handleInput();
		switch (GameConfig.state) {
		case 0:
			break;
		case 5:
			break;
		case 98:
			handleLoadingState();
			break;
		case 97:
			updateStage();
			break;
		case 6:
			board.updateScroll();
			break;
		case 100:
			// After 21 ticks the intro hands over; the sound prompt is set directly, so
			// changeState's unload and key clearing are skipped on that path.
			if (++stateTimer > 20) {
				if (soundOn) {
					GameConfig.state = 1;
				} else {
					changeState((byte) 0);
				}
				Resources.previewImage = null;
			}
			break;
		}
	}

	/**
	 * Runs once per tick in state 98; GameConfig.action counts ticks and work happens only at the
	 * listed values, so the frames in between repaint the progress bar.
	 */
	private final void handleLoadingState() {
		if ((soundPlayer != null) && (GameConfig.state == 98)) {
			soundPlayer.stopAll();
		}
		GameConfig.action += 1;
		if (GameConfig.nextState == 97) {
			// Level load: step 5 frees the previous level and menu images, 10 loads level
			// resources, 15 builds the stage, 20 settles it, and 30 enters the level.
			if (GameConfig.action == 5) {
				clearLevel();
				clearResources();
				return;
			}
			if (GameConfig.action == 10) {
				Resources.loadFor(GameConfig.nextState);
				return;
			}
			if (GameConfig.action == 15) {
				Input.reset();
				propAnimation = Animation.load("prop", Resources.propImage);
				// About 40 of the 100 values from random(0, 100) enable the meteor effect, but the
				// meteor sprite is only built for levels 10 to 12.
				if (GameConfig.random(0, 100) < 40) {
					hasMeteor = true;
					if ((GameConfig.levelNumber > 9)
							&& (GameConfig.levelNumber < 13)) {
						createMeteor();
					}
				} else {
					hasMeteor = false;
				}
				stage = new Stage(GameConfig.levelNumber + "");
				if (!GameConfig.demoMode) {
					stage.loadLevel();
				} else {
					stage.loadBonus();
				}
				createBonus();
				return;
			}
			// Runs stage.update repeatedly until the stage clears loopingFlag, so the level is
			// settled before the first visible frame.
			if (GameConfig.action == 20) {
				updateStage();
				stage.loopingFlag = true;
				while (stage.loopingFlag) {
					stage.update();
				}
				return;
			}
			if (GameConfig.action == 30) {
				GameConfig.state = GameConfig.nextState;
				if (soundPlayer != null) {
					playStateMusic();
				}
				if (gameMode == 2) {
					showMessage(Strings.itemNames[11] + " ! " + "START MISSION", 2,
							(byte) 3);
				} else {
					// Level 5 reads worldNames[(5 - 1) / 3] = worldNames[1] and sub-level 1 + (5 -
					// 1) % 3 = 2.
					showMessage(Strings.worldNames[((GameConfig.levelNumber - 1) / 3)]
							+ " "
							+ (1 + (GameConfig.levelNumber - 1) % 3)
							+ " ! "
							+ "START MISSION", 2, (byte) 3);
				}
			}
			return;
		}
		// Menu or splash load: step 5 clears the level (and reloads the save for the splash), 10
		// loads resources, 20 creates the sound player once, 30 switches state.
		if ((GameConfig.nextState == 0) || (GameConfig.nextState == 6)) {
			if (GameConfig.action == 5) {
				clearLevel();
				if (GameConfig.nextState == 0) {
					new SaveGame().load();
				}
				return;
			}
			if (GameConfig.action == 10) {
				Resources.loadFor(GameConfig.nextState);
				board.refresh();
				return;
			}
			if (GameConfig.action == 20) {
				if (soundPlayer == null) {
					soundPlayer = new SoundPlayer(soundFiles, soundChannels,
							soundLoopFlags, false);
				}
				return;
			}
			if (GameConfig.action == 30) {
				// Moving action to 100 means the next step the splash screen sees is out of its
				// blink range and restarts its cycle at 0.
				GameConfig.action = 100;
				GameConfig.state = GameConfig.nextState;
				if (soundPlayer != null) {
					playStateMusic();
				}
				if (GameConfig.nextState != 0) {
					board.showMainMenu();
					board.onMenuEnter();
				}
			}
		}
	}

	/**
	 * Handles keys and timers for the open message; returns true when the message should stop this
	 * frame's game logic.
	 */
	public final boolean updateMessage() {
		if (GameConfig.state == 101) {
			return false;
		}
		if (messageText != null) {
			// Key codes 65536 and 262144 both accept the message; 131072 is handled as back
			// further down.
			if ((Input.justPressed(65536)) || (Input.justPressed(262144))) {
				if (messageType == 0) {
					changeState((byte) 6);
				}
				if (messageType == 2) {
					// Dialog commands: 0 starts a new campaign and deletes the save, 3 exits, 5
					// returns to the menu outside demo mode, 6 restarts the level.
					switch (messageCommand) {
					case 0:
						if (messageAccepted) {
							new SaveGame().newCampaign();
							deleteSave();
							System.gc();
							board.setScreen((byte) 1);
							totalScore = 0;
						}
						break;
					case 3:
						if (messageAccepted) {
							MainMIDlet.instance.exit();
						}
						break;
					case 5:
						if ((messageAccepted) && (!GameConfig.demoMode)) {
							changeState((byte) 6);
						}
						break;
					case 6:
						changeState((byte) 97);
						break;
					}

				} else if (messageType == 3) {
					switch (messageCommand) {
					case 2:
						// Closing the start message in gameMode 2 moves straight into hint phase 2
						// and resets the counters that phase checks.
						if (gameMode == 2) {
							messageText = null;
							missionPhase = 2;
							showMessage(Strings.tutorialHints[(missionPhase - 1)], -1,
									(byte) 4);
							player.shots = 0;
							Player.holdCount = 0;
							Player.jumpCount = 0;
							Input.clearKeys();
							return false;
						}
						break;
					case 1:
						// Outcome is decided in the same order as checkMissionEnd: goal reached
						// wins, losses reached lose, otherwise only zero or negative health loses.
						if (goalCount >= GameConfig.goalCount) {
							changeState((byte) 10);
						} else if (lossCount >= GameConfig.goalCount) {
							changeState((byte) 11);
						} else {
							if (player.health > 0)
								break;
							changeState((byte) 11);
						}

						break;
					}

				}

				// Type 4 hints are not closed by keys; every other type closes and clears keys so
				// the press does not also act on the game.
				if (messageType != 4) {
					messageText = null;
					Input.clearKeys();
					return true;
				}
			} else if (Input.justPressed(131072)) {
				// Back keeps types 0 and 3 open but still blocks this frame.
				if ((messageType == 0) || (messageType == 3)) {
					return true;
				}
				if (messageType != 4) {
					messageText = null;
					Input.clearKeys();
					return true;
				}
			}
			// Type 1 closes once its timer passes 20; the timer resets to 0 and is then
			// incremented, so the next type 1 message starts at 1.
			if (messageType == 1) {
				if (messageTimer > 20) {
					messageText = null;
					messageTimer = 0;
				}
				messageTimer++;
			} else if (messageCommand == 2) {
				if (messageTimer > 30) {
					messageText = null;
					messageTimer = 0;

					if (gameMode == 2) {
						messageText = null;
						missionPhase = 2;
						showMessage(Strings.tutorialHints[(missionPhase - 1)], -1, (byte) 4);
						player.shots = 0;
						Player.holdCount = 0;
						Player.jumpCount = 0;
						Input.clearKeys();
						return false;
					}
				}
				messageTimer++;
			}
			if ((messageType == 1) || (messageType == 4)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Called on the game thread from loading step 5; drops all level objects and images, then
	 * blocks for one second while the loading screen stays up.
	 */
	public final void clearLevel() {
		lossCount = 0;
		goalCount = 0;
		extraCount = 0;
		itemCount = 0;
		lifeCount = 0;
		if (stage != null) {
			stage.clear();
		}
		stage = null;
		propAnimation = null;
		animationsA = null;
		animationsB = null;
		animationsC = null;
		bonusSprite = null;
		bonusAnimation = null;
		System.gc();
		clearCache();
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frees the menu and UI images; only the level load path calls it, and it also blocks the loop
	 * for one second.
	 */
	public final void clearResources() {
		try {
			board.releaseResources();
			Resources.splashImage = null;
			Resources.menuBackground = null;
			Resources.levelBackground = null;
			Resources.characterImage = null;
			Resources.pauseImage = null;
			Resources.bodyImage = null;
			Resources.soundImage = null;
			Resources.cursorImage = null;
			Resources.boardImage = null;
			for (int i = 0; i < Resources.characterImages.length; i++) {
				Resources.characterImages[i] = null;
			}
			Resources.logoImage = null;
			Resources.panelImage = null;
			Resources.tileImage = null;
			Resources.rowImage = null;
			Resources.weaponImage = null;
			Resources.bulletImage = null;
			Resources.shipImage = null;
			System.gc();
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frees the images used inside a level; called from clearLevel.
	 */
	public final void clearCache() {
		Resources.propImage = null;
		Resources.textImage = null;
		Resources.fontImage = null;
		Resources.hudImage = null;
		Resources.ballImage = null;
		Resources.fruitImage = null;
		Resources.iconImage = null;
		Resources.enemyImage = null;
		Resources.meteorImage = null;
		Resources.bonusImage = null;
		Resources.doorImage = null;
		Resources.effectImage = null;
		System.gc();
	}

	/**
	 * One frame of level logic, also called once at loading step 20; once a mission end is
	 * detected it returns before moving anything, so the field freezes behind the result message.
	 */
	private final void updateStage() {
		if (gameMode == 2) {
			checkPhaseTransition();
		}
		if (!GameConfig.demoMode) {
			if (checkMissionEnd()) {
				return;
			}
		} else if (checkBonusMissionEnd())
			return;
		// The camera is set before sprites move, so drawing uses the view from the start of the
		// frame.
		if (followFirstPlayer) {
			stage.setView(actors[0].sprite.x, actors[0].sprite.y);
		} else {
			stage.setView(actors[GameConfig.viewedActor].sprite.x,
					actors[GameConfig.viewedActor].sprite.y);
		}
		updatePlayerSprites();
		updateEntities();
		updateHud();
	}

	/**
	 * Advances the hint sequence: phase 2 needs holdCount above 10, phase 3 needs jumpCount above
	 * 1; phase 1 waits for the key handled in handleMissionInput.
	 */
	private final void checkPhaseTransition() {
		if (missionPhase == 1) {
			return;
		}
		if (missionPhase == 2) {
			if (Player.holdCount > 10) {
				queueMessage((byte) 3);
				return;
			}
		} else if ((missionPhase == 3) && (Player.jumpCount > 1)) {
			queueMessage((byte) 4);
			Player.jumpCount = 0;
			return;
		}
	}

	/**
	 * Does not change missionPhase itself; drawMessage applies pendingPhase after the blink, and
	 * phase 12 is never queued.
	 */
	public static final void queueMessage(byte phase) {
		if (phase == 12) {
			return;
		}
		pendingPhase = phase;
		messageClosing = true;
	}

	/**
	 * Checked in order goal, losses, health; a missing player also counts as ended so no level
	 * logic runs.
	 */
	private final boolean checkMissionEnd() {
		if (player == null) {
			return true;
		}
		if (goalCount >= GameConfig.goalCount) {
			soundPlayer.stopAll();
			soundPlayer.play(soundLevelComplete, 1);
			showMessage("MISSION COMPLETE", 1, (byte) 3);
			return true;
		}
		if (lossCount >= GameConfig.goalCount) {
			soundPlayer.stopAll();
			soundPlayer.play(soundMissionFailed, 1);
			showMessage("MISSION FAILED", 1, (byte) 3);
			return true;
		}
		if (player.health <= 0) {
			soundPlayer.stopAll();
			soundPlayer.play(soundMissionFailed, 1);
			showMessage("MISSION FAILED", 1, (byte) 3);
			return true;
		}
		return false;
	}

	/**
	 * Demo-mode version: the role decides which side's count is a win, role 0 for goalCount and
	 * role 1 for lossCount, and the target actor reaching zero health is always a win.
	 */
	private final boolean checkBonusMissionEnd() {
		if (player == null) {
			return true;
		}
		if (goalCount >= GameConfig.goalCount) {
			soundPlayer.stopAll();
			if (getRole() == 0) {
				showMessage("MISSION COMPLETE", 7, (byte) 3);
				soundPlayer.play(soundLevelComplete, 1);
			} else {
				showMessage("MISSION FAILED", 7, (byte) 3);
				soundPlayer.play(soundMissionFailed, 1);
			}
			return true;
		}
		if (lossCount >= GameConfig.goalCount) {
			soundPlayer.stopAll();
			if (getRole() == 1) {
				showMessage("MISSION COMPLETE", 7, (byte) 3);
				soundPlayer.play(soundLevelComplete, 1);
			} else {
				showMessage("MISSION FAILED", 7, (byte) 3);
				soundPlayer.play(soundMissionFailed, 1);
			}
			return true;
		}
		if (player.health <= 0) {
			soundPlayer.stopAll();
			soundPlayer.play(soundMissionFailed, 1);
			showMessage("MISSION FAILED", 7, (byte) 3);
			return true;
		}
		if (actors[GameConfig.targetActor].health <= 0) {
			soundPlayer.stopAll();
			soundPlayer.play(soundLevelComplete, 1);
			showMessage("MISSION COMPLETE", 7, (byte) 3);
			return true;
		}
		return false;
	}

	/**
	 * Players, enemies, bullets and effects are updated in that order each frame.
	 */
	private final void updateEntities() {
		stage.updatePlayers();
		stage.updateEnemies();
		stage.updateBullets();
		stage.updateEffects();
	}

	private final void updateHud() {
		stage.update();
	}

	/**
	 * Uses the coordinates saved by pointerPressed; x = 130 falls in the 120 to 144 column and
	 * releases key code 53, the '5' key.
	 */
	public final void pointerReleased(int x, int y) {
		if (pointerY <= 208)
			return;
		if (pointerY > 208) {
			if ((pointerX > 0) && (pointerX <= 24)) {
				Input.releaseKey(48);
				return;
			}
			if ((pointerX > 24) && (pointerX <= 48)) {
				Input.releaseKey(49);
				return;
			}
			if ((pointerX > 48) && (pointerX <= 72)) {
				Input.releaseKey(50);
				return;
			}
			if ((pointerX > 72) && (pointerX <= 96)) {
				Input.releaseKey(51);
				return;
			}
			if ((pointerX > 96) && (pointerX <= 120)) {
				Input.releaseKey(52);
				return;
			}
			if ((pointerX > 120) && (pointerX <= 144)) {
				Input.releaseKey(53);
				return;
			}
			if ((pointerX > 144) && (pointerX <= 168)) {
				Input.releaseKey(54);
				return;
			}
			if ((pointerX > 168) && (pointerX <= 192)) {
				Input.releaseKey(55);
				return;
			}
			if ((pointerX > 192) && (pointerX <= 216)) {
				Input.releaseKey(56);
				return;
			}
			if ((pointerX > 216) && (pointerX <= 240))
				Input.releaseKey(57);
		}
	}

	// Touches below the 208 pixel play area act as number keys.
	public final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		if (pointerY <= 208)
			return;
		// Ten 24-pixel columns map to key codes 48 to 57; x = 0 or anything past 240 presses
		// nothing.
		if ((pointerX > 0) && (pointerX <= 24)) {
			Input.pressKey(48);
			return;
		}
		if ((pointerX > 24) && (pointerX <= 48)) {
			Input.pressKey(49);
			return;
		}
		if ((pointerX > 48) && (pointerX <= 72)) {
			Input.pressKey(50);
			return;
		}
		if ((pointerX > 72) && (pointerX <= 96)) {
			Input.pressKey(51);
			return;
		}
		if ((pointerX > 96) && (pointerX <= 120)) {
			Input.pressKey(52);
			return;
		}
		if ((pointerX > 120) && (pointerX <= 144)) {
			Input.pressKey(53);
			return;
		}
		if ((pointerX > 144) && (pointerX <= 168)) {
			Input.pressKey(54);
			return;
		}
		if ((pointerX > 168) && (pointerX <= 192)) {
			Input.pressKey(55);
			return;
		}
		if ((pointerX > 192) && (pointerX <= 216)) {
			Input.pressKey(56);
			return;
		}
		if ((pointerX > 216) && (pointerX <= 240))
			Input.pressKey(57);
	}

	/**
	 * Raw key codes are passed on unchanged; Input turns them into the bit flags tested elsewhere.
	 */
	public final void keyPressed(int keyCode) {
		Input.pressKey(keyCode);
	}

	public final void keyReleased(int keyCode) {
		Input.releaseKey(keyCode);
	}

	/**
	 * Cheat keys are read before the state handler, so a forced win or loss replaces this frame's
	 * normal input.
	 */
	private final void handleInput() {
		if (GameConfig.cheatEnabled) {
			handleCheatKeys();
		}
		switch (GameConfig.state) {
		case 0:
			if ((Input.justPressed(262144)) || (Input.justPressed(65536))) {
				changeState((byte) 6);
				Resources.flashImage = null;
				board.showMainMenu();
				board.onMenuEnter();
			}
			return;
		case 1:
			// Any of the three accept keys turns sound on and back turns it off; both continue to
			// the splash through the loading state.
			if ((Input.justPressed(65536)) || (Input.justPressed(512))
					|| (Input.justPressed(262144))) {
				SoundPlayer.soundOn = true;
				changeState((byte) 0);
			} else if (Input.justPressed(131072)) {
				SoundPlayer.soundOn = false;
				changeState((byte) 0);
			}
			return;
		case 11:
			handleQuitInput();
			return;
		case 7:
			board.handleInput();
			return;
		case 9:
			board.handlePauseInput();
			return;
		case 6:
			board.handleInput();
			// GameConfig.reset runs every menu frame, so level settings are reset while the menu
			// is open.
			GameConfig.reset();
			return;
		case 5:
			return;
		case 97:
			handleMissionInput();
			return;
		case 10:
			handleWinInput();
			return;
		case 12:
			handleCongratsInput();
			return;
		case 95:
			handleUnlockInput();
			return;
		case 96:
			// Key 16 leaves the paused hint view; in gameMode 2 at phase 1 it also queues phase 2.
			if (Input.justPressed(16)) {
				GameConfig.state = 97;
				if ((gameMode == 2) && (missionPhase == 1)) {
					queueMessage((byte) 2);
				}
			}
			break;
		case 101:
			if ((Input.justPressed(262144)) || (Input.justPressed(65536))
					|| (Input.justPressed(512))) {
				// The sound player may not exist yet if the pause came before the first load
				// created it.
				if (soundPlayer == null) {
					soundPlayer = new SoundPlayer(soundFiles, soundChannels,
							soundLoopFlags, false);
				}
				GameConfig.state = GameConfig.previousState;
				Log.print("back to ========" + GameConfig.state);
				if ((soundOn) && (SoundPlayer.soundOn) && (soundPlayer != null)
						&& ((GameConfig.state == 97) || (GameConfig.state == 100) || (GameConfig.state == 6))
						&& (GameConfig.state != 9)) {
					soundPlayer.resume();
				}
				Input.clearKeys();
			}
			break;
		}
	}

	/**
	 * Confirm keys play soundConfirm and direction keys play soundArrowMove; other sounds are
	 * stopped first so the effect is heard.
	 */
	public final void playKeySound() {
		if (!keySoundsOn) {
			return;
		}
		if ((Input.justPressed(262144)) || (Input.justPressed(512))
				|| (Input.justPressed(65536))) {
			soundPlayer.stopAll();
			soundPlayer.play(soundConfirm, 1);
		} else if ((Input.justPressed(64)) || (Input.justPressed(256))
				|| (Input.justPressed(1)) || (Input.justPressed(2))) {
			soundPlayer.stopAll();
			soundPlayer.play(soundArrowMove, 1);
		}
	}

	private final void drawIntro() {
		Draw.fillRect(0, 0, 208, 208, 7342641);

		// Centres the preview in the 208 by 208 area: a 100-pixel-wide image starts at x = (208 -
		// 100) / 2 = 54.
		if (Resources.previewImage != null) {
			screenGraphics.setClip(0, 0, 208, 208);
			screenGraphics.drawImage(Resources.previewImage,
					(208 - Resources.previewImage.getWidth()) / 2,
					(208 - Resources.previewImage.getHeight()) / 2, 20);
		}
	}

	private final void drawSoundPrompt() {
		Draw.fillRect(0, 0, 208, 208, 0);
		yellowFont.drawText(screenGraphics, "ENABLE SOUND?",
				(208 - blueFont.stringWidth("ENABLE SOUND?".toCharArray())) / 2,
				104, 20);

		GameScreen.drawFooter(screenGraphics, Strings.promptLabels[0], Strings.promptLabels[1]);
	}

	/**
	 * Layers are drawn back to front, then actors, then the bonus popup, and finally the footer,
	 * anchored so its bottom touches y = 208.
	 */
	private final void drawLevel() {
		// Reset at the start of every level paint.
		GameConfig.frameStep = 0;
		stage.draw(screenGraphics);
		screenGraphics.setClip(0, 0, 208, 208);
		stage.drawTiles();
		stage.drawSprites();
		stage.drawOverlay();
		stage.drawForeground();
		drawActors();
		// The bonus popup's timer and key check run here, so they advance once per paint rather
		// than once per tick.
		updateBonus();
		screenGraphics.setClip(0, 0, 208, 208);
		screenGraphics.drawImage(Resources.footerImage, 0, 208
				- Resources.footerImage.getHeight(), 20);
	}

	/**
	 * Picks an effect by level range: 1 to 3 set a background colour, 7 to 9 draw a layer, 10 to
	 * 12 draw the meteor, and 4 to 6 draw nothing.
	 */
	public final void drawLevelEffects() {
		if (GameConfig.demoMode) {
			hasMeteor = false;
		}
		if (hasMeteor) {
			if ((GameConfig.levelNumber > 0) && (GameConfig.levelNumber < 4)) {
				Draw.setBackgroundColor(10);
				return;
			}
			if ((GameConfig.levelNumber > 6) && (GameConfig.levelNumber < 10)) {
				Draw.drawLayer(screenGraphics, stage.viewX, stage.viewY, 208,
						208);
			} else if ((GameConfig.levelNumber > 9)
					&& (GameConfig.levelNumber < 13))
				drawMeteorSprite();
		}
	}

	/**
	 * Keeps the popup centred on screen by adding 104, half of 208, to the view; it closes on key
	 * 262144 or after flashTimer passes 20.
	 */
	private final void updateBonus() {
		if (player.showBonus) {
			if (bonusSprite == null) {
				// Rebuilt on demand because clearBonus drops it each time it is dismissed.
				createBonus();
			}
			bonusSprite.x = (stage.viewX + 104);
			bonusSprite.y = (stage.viewY + 104);

			bonusSprite.setFrame(lifeCount);
			bonusSprite.draw(screenGraphics, stage.viewX, stage.viewY);
			bonusSprite.update();
			if (Input.justPressed(262144)) {
				player.showBonus = false;
				flashTimer = 0;
				clearBonus();
			}
			if (flashTimer > 20) {
				player.showBonus = false;
				flashTimer = 0;
				clearBonus();
			}
			flashTimer++;
		}
	}

	private final void drawLoading() {
		screenGraphics.setColor(0);
		screenGraphics.fillRect(0, 0, 208, 208);

		screenGraphics.setColor(16711680);
		// Bar width grows as action * 208 / 20: step 10 gives 104 pixels and step 20 fills the
		// full width; later steps overflow the screen edge.
		screenGraphics.fillRect(
				0,
				156,
				GameConfig.action * 208 / 20,
				5);
		screenGraphics.fillRect(
				0,
				155,
				GameConfig.action * 208 / 20,
				6);
		screenGraphics.setColor(13421772);
		screenGraphics.drawRect(-1, 155, 209, 6);
		if (GameConfig.nextState == 97) {
			if (gameMode == 2) {
				yellowFont.drawText(screenGraphics, Strings.itemNames[11], 104, 52, 17);
			} else {
				yellowFont.drawText(
						screenGraphics,
						Strings.worldNames[((GameConfig.levelNumber - 1) / 3)]
								+ " "
								+ (1 + (GameConfig.levelNumber - 1) % 3),
						104, 52, 17);
			}
		}
		// The spinner draws three fixed halves of loadingImage and one moving half whose position
		// steps every two frames through spinCounter's cycle.
		int n1 = 104 - Resources.loadingImage.getWidth() / 2;
		int n5 = 104 - Resources.loadingImage.getWidth() / 4;

		int n6 = 104 - Resources.loadingImage.getHeight();
		spinCounter += 1;
		if (spinCounter <= 2) {
			spinX = n5;
			spinY = n6;
		} else if (spinCounter <= 4) {
			spinX = 104;
			spinY = 104;
		} else if (spinCounter <= 6) {
			spinX = n1;
			spinY = 104;
		} else {
			// At 7 the counter resets and the moving half keeps its last position for that frame.
			spinCounter = 0;
		}
		screenGraphics.setClip(n1, 104, Resources.loadingImage.getWidth() / 2,
				Resources.loadingImage.getHeight());
		screenGraphics.drawImage(Resources.loadingImage, n1, 104, 20);
		screenGraphics.setClip(104, 104, Resources.loadingImage.getWidth() / 2,
				Resources.loadingImage.getHeight());
		screenGraphics.drawImage(Resources.loadingImage, 104, 104, 20);
		screenGraphics.setClip(n5, n6, Resources.loadingImage.getWidth() / 2,
				Resources.loadingImage.getHeight());
		screenGraphics.drawImage(Resources.loadingImage, n5, n6, 20);
		screenGraphics.setClip(spinX, spinY,
				Resources.loadingImage.getWidth() / 2,
				Resources.loadingImage.getHeight());
		// Drawn offset left by half the image width, so the half-width clip at spinX shows the
		// image's right half.
		screenGraphics.drawImage(Resources.loadingImage, spinX
				- Resources.loadingImage.getWidth() / 2, spinY, 20);
		screenGraphics.setClip(0, 0, 208, 208);
	}

	/**
	 * Draws the open message; the frame style 262145 is 0x40000 plus 0x1, meaning the four-ring
	 * gradientColorsA border filled with shadowColorsG.
	 */
	public final void drawMessage() {
		if (messageText != null) {
			if (messageType == 2) {
				drawFrame(screenGraphics, 0, 136, 208, 72, 262145);
				blueFont.drawWrapped(screenGraphics, messageText, 10, 156, 188,
						42, 17);
				yellowFont.drawText(screenGraphics, Strings.softKeyLabels[0], 10,
						198 - blueFont.lineHeight + 5, 20);
				yellowFont.drawText(
						screenGraphics,
						Strings.softKeyLabels[1],
						198 - blueFont.stringWidth(Strings.softKeyLabels[1].toCharArray()),
						198 - blueFont.lineHeight + 5, 20);
			} else if (messageType == 4) {
				drawFrame(screenGraphics, 0, 133, 208, 64, 262145);
				screenGraphics.setClip(0, 0, 208, 208);
				yellowFont.drawWrapped(screenGraphics, messageText, 10, 140,
						188, 100, 17);
				// Alternates font every two frames (messageBlink % 4 below 2), then after 21
				// frames switches to pendingPhase and opens that phase's hint.
				if (messageClosing) {
					if (messageBlink % 4 < 2) {
						blueFont.drawWrapped(screenGraphics, messageText, 10,
								140, 188, 100, 17);
					} else {
						yellowFont.drawWrapped(screenGraphics, messageText, 10,
								140, 188, 100, 17);
					}
					messageBlink += 1;
					if (messageBlink > 20) {

						missionPhase = pendingPhase;
						// Works because showMessage lets a type 4 message replace the open one.
						showMessage(Strings.tutorialHints[(missionPhase - 1)], -1, (byte) 4);
						messageBlink = 0;
						messageClosing = false;
						return;
					}
				}
			} else {
				drawFrame(screenGraphics, 0, 116, 208, 92, 262145);
				blueFont.drawWrapped(screenGraphics, messageText, 10, 126, 188,
						72, 3);
				yellowFont.drawText(screenGraphics, Strings.softKeyLabels[0], 10,
						198 - blueFont.lineHeight + 5, 20);
			}
		}
	}

	/**
	 * Opens a message unless blocked: in gameMode 2, type 3 is allowed only with commands 1, 2 or
	 * 7, and an open message of any type other than 1 or 4 is never replaced.
	 */
	public static final void showMessage(String text, int command, byte type) {
		if ((gameMode == 2) && (type == 3) && (command != 2)
				&& (command != 1) && (command != 7)) {
			return;
		}
		if (messageText != null) {
			if ((messageType != 1) && (messageType != 4)) {
				return;
			}
			messageText = null;
		}
		messageType = type;
		messageText = text;
		messageCommand = ((byte) command);
		Log.print("Create a message{messageType ==" + messageType
				+ "messageInfo ==" + messageText + "messageComand ==" + messageCommand);
	}

	/**
	 * Score is primary * 50 + items * 10 + lives * 25 - extras * 10, floored at 0: 3, 4, 1, 2 give
	 * 150 + 40 + 25 - 20 = 195.
	 */
	private final void recordScore(byte state) {
		if (!GameConfig.demoMode) {
			scoreArray = new int[] { goalCount, itemCount, lifeCount,
					extraCount, 0 };
		} else if (getRole() == 0) {
			scoreArray = new int[] { goalCount, itemCount, lifeCount,
					extraCount, 0 };
		} else {
			scoreArray = new int[] { lossCount, itemCount, lifeCount,
					extraCount, 0 };
		}
		scoreArray[4] = (scoreArray[0] * 50 + scoreArray[1] * 10
				+ scoreArray[2] * 25 + scoreArray[3] * -10);
		if (scoreArray[4] < 0) {
			scoreArray[4] = 0;
		}
		// Only a win adds to the running total.
		if (state == 10) {
			totalScore += scoreArray[4];
		}
	}

	private final void drawWin() {
		Draw.fillRect(0, 0, 208, 208, 0);

		board.drawFrame(screenGraphics);
		int n1 = 0;
		if (gameMode == 1) {
			if (GameConfig.levelNumber > GameConfig.maxLevel) {
				Draw.drawResult("{YOU WIN}", "NEXT", Strings.softKeyLabels[1], 10, 10);
			} else if (GameConfig.characterIndex < (GameConfig.highestLevel - 1) / 2 + 1) {
				if (GameConfig.characterIndex < GameConfig.unlockLimit) {
					Draw.drawResult("{YOU WIN}", "NEXT", Strings.softKeyLabels[1], 10, 10);
				} else {
					Draw.drawResult("{YOU WIN}", "NEXT ", Strings.softKeyLabels[1], 10, 10);
				}
			} else {
				Draw.drawResult("{YOU WIN}", "NEXT ", Strings.softKeyLabels[1], 10, 10);
			}
		} else {
			Draw.drawResult("{YOU WIN}", null, Strings.softKeyLabels[1], 10, 10);
		}
		// Rows are n3 = 15 + lineHeight apart, labels at x 20 and values at x 188.
		int n3 = 15 + blueFont.lineHeight;
		if (scoreArray != null) {
			blueFont.drawText(screenGraphics, Strings.scoreLabels[0], 20,
					n3 + n1, 20);
			blueFont.drawText(screenGraphics, Strings.scoreLabels[1], 20,
					n3 * 2 + n1, 20);
			blueFont.drawText(screenGraphics, scoreArray[0] + " X 50", 188,
					n3 + n1, 24);
			blueFont.drawText(screenGraphics, scoreArray[1] + " X 10", 188,
					n3 * 2 + n1, 24);
			blueFont.drawText(screenGraphics, Strings.scoreLabels[2], 20,
					n3 * 3 + n1, 20);
			blueFont.drawText(screenGraphics, scoreArray[2] + " X 25", 188,
					n3 * 3 + n1, 24);
			blueFont.drawText(screenGraphics, Strings.scoreLabels[3], 20,
					n3 * 4 + n1, 20);
			blueFont.drawText(screenGraphics, scoreArray[3] + " X -10", 188,
					n3 * 4 + n1, 24);
			blueFont.drawText(screenGraphics, Strings.scoreLabels[4], 20,
					n3 * 5 + n1, 20);
			blueFont.drawText(screenGraphics, scoreArray[4] + "", 188,
					n3 * 5 + n1, 24);
			// The running total appears only in gameMode 1, where it is kept.
			if (gameMode == 1) {
				blueFont.drawText(screenGraphics, Strings.scoreLabels[5], 20,
						n3 * 6 + n1, 20);
				blueFont.drawText(screenGraphics, totalScore + "", 188, n3 * 6
						+ n1, 24);
			}
		}
	}

	private final void drawUnlock() {
		board.drawFrame(screenGraphics);
		Draw.drawResult("CONGRATULATIONS", "NEXT ", Strings.softKeyLabels[1], 10,
				95);
		// characterIndex is one-based; the body image is loaded the first time this screen needs
		// it.
		if (Resources.characterImages[(GameConfig.characterIndex - 1)] == null) {
			Resources.characterImages[(GameConfig.characterIndex - 1)] = Resources
					.loadImage("res/ui/body" + GameConfig.characterIndex);
		}
		screenGraphics.setClip(0, 0, 208, 208);
		screenGraphics.drawImage(
				Resources.characterImages[(GameConfig.characterIndex - 1)],
				104, 104, 3);
		blueFont.drawWrapped(screenGraphics, "YOU'VE UNLOCKED A NEW CHARACTER!",
				20, 138, 168, 52, 3);
		// Name is centred horizontally and placed the image's height above the centre, so it sits
		// on top of the centred image.
		blueFont.drawText(
				screenGraphics,
				Strings.characterNames[(GameConfig.characterIndex - 1)],
				(208 - blueFont
						.stringWidth(Strings.characterNames[(GameConfig.characterIndex - 1)]
								.toCharArray())) / 2,
				104
						- Resources.characterImages[(GameConfig.characterIndex - 1)]
								.getHeight(), 20);
	}

	private final void drawLose() {
		Draw.fillRect(0, 0, 208, 208, 0);
		board.drawFrame(screenGraphics);
		if (!GameConfig.demoMode) {
			Draw.drawResult("{YOU LOSE}", "MENU", Strings.altSoftKeyLabels[1], 10, 11);
		} else {
			Draw.drawResult("{YOU LOSE}", null, Strings.softKeyLabels[1], 10, 11);
		}
		// Same rows as drawWin, shifted down by two line heights.
		int n2 = blueFont.lineHeight * 2;
		int n3 = 15 + blueFont.lineHeight;
		if (scoreArray != null) {
			blueFont.drawText(screenGraphics, Strings.scoreLabels[0], 20,
					n3 + n2, 20);
			blueFont.drawText(screenGraphics, Strings.scoreLabels[1], 20,
					n3 * 2 + n2, 20);
			blueFont.drawText(screenGraphics, scoreArray[0] + " X 50", 188,
					n3 + n2, 24);
			blueFont.drawText(screenGraphics, scoreArray[1] + " X 10", 188,
					n3 * 2 + n2, 24);
			blueFont.drawText(screenGraphics, Strings.scoreLabels[2], 20,
					n3 * 3 + n2, 20);
			blueFont.drawText(screenGraphics, scoreArray[2] + " X 25", 188,
					n3 * 3 + n2, 24);
			blueFont.drawText(screenGraphics, Strings.scoreLabels[3], 20,
					n3 * 4 + n2, 20);
			blueFont.drawText(screenGraphics, scoreArray[3] + " X -10", 188,
					n3 * 4 + n2, 24);
			blueFont.drawText(screenGraphics, Strings.scoreLabels[4], 20,
					n3 * 5 + n2, 20);
			blueFont.drawText(screenGraphics, scoreArray[4] + "", 188,
					n3 * 5 + n2, 24);

			if (gameMode == 1) {
				blueFont.drawText(screenGraphics, Strings.scoreLabels[5], 20,
						n3 * 6 + n2, 20);
				blueFont.drawText(screenGraphics, totalScore + "", 188, n3 * 6
						+ n2, 24);
			}
		}
	}

	/**
	 * Scrolls the credits inside a window of height 208 - 2 * top between the header images and
	 * the bottom.
	 */
	public final void drawCongrats() {
		board.drawFrame(screenGraphics);
		Draw.drawResult("CONGRATULATIONS", "MENU", null, 10, 12);
		int textHeight = blueFont.wrapLines(footerText, 168).length
				* (blueFont.lineHeight + 4);
		int top = Resources.headerImage.getHeight()
				+ Resources.subHeaderImage.getHeight() + 10;
		int height = 208 - top * 2;
		if (scroller == null) {
			scroller = new Scroller();
			// Starts 30 - textHeight from the resting point, so the text begins below view and
			// scrolls up.
			scroller.offset = (-textHeight + 30);
		}
		scroller.update();
		blueFont.setClipRect(true, 20, top, 168, height);
		blueFont.drawWrapped(screenGraphics, footerText, 20, top * 3
				+ scroller.position, 168, textHeight, 3);
		// Turning the font clip off keeps later text from being cut to the credits window.
		blueFont.setClipRect(false, 0, 0, 0, 0);
	}

	/**
	 * Three passes: draw each visible actor (an edge marker when its drawn flag is clear), advance
	 * every visible sprite, then draw markers for actors whose drawn flag is clear after that
	 * advance.
	 */
	private final void drawActors() {
		for (int i = 0; i < actors.length; i++) {
			if (!actors[i].hidden) {
				if (!actors[i].drawn) {
					drawActor(i);
				} else {
					actors[i].updateSprite();
				}
				if (GameConfig.debugBoxes) {
					screenGraphics.setClip(0, 0, 500, 500);
					Draw.fillRect(actors[i].sprite.x - stage.viewX,
							actors[i].sprite.y - stage.viewY, 5, 5, 255);

					Draw.fillRect(
							-stage.viewX
									+ actors[i].sprite.x - actors[i].width / 2,
							-stage.viewY
									+ actors[i].sprite.y - actors[i].height,
							actors[i].width, actors[i].height, 16711935);
				}

				if (actors[i].animation != null) {
					actors[i].animation.draw(screenGraphics, stage.viewX,
							stage.viewY);
				}
			}
		}
		for (int i = 0; i < actors.length; i++) {
			if (!actors[i].hidden) {
				actors[i].tickSprite();
			}
		}
		for (int i = 0; i < actors.length; i++) {
			if ((!actors[i].hidden) && (!actors[i].drawn)) {
				drawActor(i);
			}
		}
	}

	// Draws an edge marker for an actor that is outside the visible area.
	private final void drawActor(int index) {
		// 99999 marks "no marker"; it stays when the actor is inside the view, including exactly
		// on the right or bottom edge.
		int n1 = actors[index].sprite.x;
		int n2 = actors[index].sprite.y;

		int n3 = 99999;
		int n4 = 99999;
		// Off to the right with y inside the view: marker x = 208 minus one frame (enemyImage is
		// five frames wide) and y = actor y - viewY.
		if (n1 > stage.viewX + 208) {
			if (n2 < stage.viewY) {
				n3 = 208 - Resources.enemyImage.getWidth() / 5;
				n4 = 0;
			} else if (n2 > stage.viewY + 208) {
				n3 = 208 - Resources.enemyImage.getWidth() / 5;

				n4 = 208 - Resources.enemyImage.getHeight();
			} else {
				n3 = 208 - Resources.enemyImage.getWidth() / 5;

				n4 = n2 - stage.viewY;
			}
		} else if (n1 < stage.viewX) {
			if (n2 < stage.viewY) {
				n3 = 0;
				n4 = 0;
			} else if (n2 > stage.viewY + 208) {
				n3 = 0;

				n4 = 208 - Resources.enemyImage.getHeight();
			} else {
				n3 = 0;

				n4 = n2 - stage.viewY;
			}
		} else if (n2 < stage.viewY) {
			n3 = n1 - stage.viewX;
			n4 = 0;
		} else if (n2 > stage.viewY + 208) {
			n3 = n1 - stage.viewX;

			n4 = 208 - Resources.enemyImage.getHeight();
		}
		if ((n3 != 99999) && (n4 != 99999)) {
			Draw.drawRegion(screenGraphics,
					Resources.enemyImage,
					(actors[index].facingRight ? 0 : 1)
							* Resources.enemyImage.getWidth() / 5, 0,
					Resources.enemyImage.getWidth() / 5,
					Resources.enemyImage.getHeight(), 0, n3, n4, 20);
		}
	}

	/**
	 * The prompt blinks on action's 15-frame cycle: shown while ++action is 1 to 6, hidden for 7
	 * to 14, then reset to 0 at 15.
	 */
	private final void drawSplashFrame() {
		if (Resources.flashImage == null) {
			Resources.flashImage = Resources.loadImage("res/ui/flash");
		}
		screenGraphics.drawImage(Resources.flashImage, 0, 0, 20);
		// Anchor 33 is BOTTOM | HCENTER, so the splash image sits centred with its bottom at y =
		// 206.
		screenGraphics.drawImage(Resources.splashImage, 104, 206, 33);
		if (++GameConfig.action < 7) {
			yellowFont.drawWrapped(screenGraphics,
					"PRESS {5 OR CENTER KEY} TO CONTINUE", 8, 169, 191,
					4 * yellowFont.lineHeight, 17);
		}
		if (GameConfig.action > 14) {
			GameConfig.action = 0;
		}
	}

	private final void updatePlayerSprites() {
		for (int i = 0; i < actors.length; i++) {
			if (!actors[i].hidden) {
				actors[i].animate();
			}
		}
	}

	/**
	 * In gameMode 2 at phase 1 player control is off and key 16 opens the paused hint view;
	 * whenever no message is open the current phase's hint is reopened.
	 */
	private final void handleMissionInput() {
		if (gameMode != 2) {
			handlePlayerInput();
		} else {
			if (missionPhase > 1) {
				handlePlayerInput();
			} else if (Input.justPressed(16)) {
				if (GameConfig.state != 96) {
					changeState((byte) 96);
				} else {
					changeState((byte) 97);
				}
			}
			if (messageText == null) {
				showMessage(Strings.tutorialHints[(missionPhase - 1)], -1, (byte) 4);
			}
		}
		// Pause is set directly rather than through changeState, so keys are not cleared and level
		// resources stay loaded.
		if (Input.justPressed(65536)) {
			GameConfig.state = 9;
			board.cursor = 0;
			board.scrollOffset = 0;

			if (board.optionsMenu != null) {
				board.optionsMenu.setSelected(0);
			}
			if (soundPlayer != null) {
				soundPlayer.stopAll();
			}
		}
	}

	/**
	 * Enters the level and plays the track chosen from the level number as in playStateMusic;
	 * without a sound player only the state changes.
	 */
	public final void startMission() {
		GameConfig.state = 97;

		if (soundPlayer == null) {
			return;
		}
		switch ((GameConfig.levelNumber - 1) / 3) {
		case 0:
			soundPlayer.play(soundLevel1, -1);
			break;
		case 1:
			soundPlayer.play(soundLevel2, -1);
			break;
		case 2:
			soundPlayer.play(soundLevel3, -1);
			break;
		case 3:
			soundPlayer.play(soundLevel4, -1);
			break;

		}
	}

	/**
	 * 8192 raises progress, 2048 toggles the player's cheat flag and dumps the log, 16384 forces a
	 * win and 32768 a loss.
	 */
	private final void handleCheatKeys() {
		if (Input.justPressed(8192)) {
			GameConfig.highestLevel = 9;
			GameConfig.characterIndex = 4;
		}
		if (Input.justPressed(2048)) {
			if (player != null) {
				player.cheatMode = (!player.cheatMode);
			}
			Log.print("current state ===" + GameConfig.state);
			Log.dump(midlet);
		} else if (Input.justPressed(16384)) {
			changeState((byte) 10);
			if (soundPlayer != null)
				soundPlayer.stopAll();
		} else if (Input.justPressed(32768)) {
			changeState((byte) 11);
		}
	}

	/**
	 * Per-frame control; while dead, accept keys spend 2 energy to set dashing, and only while
	 * energy is above 5.
	 */
	private final void handlePlayerInput() {
		if (player.isDead()) {
			if ((Input.justPressed(512))
					|| (Input.justPressed(262144))
					|| (Input.isPressed(512))
					|| (Input.isPressed(262144))) {
				if (player.energy > 5) {
					player.energy -= 2;
					player.dashing = true;
				}
			}
			return;
		}
		// No control while the player's animState or animLock is 1.
		if ((player.animState == 1) || (player.animLock == 1)) {
			return;
		}
		if (Input.repeat(2)) {
			if (!player.actionHeld) {
				player.applyAction(16);
			}
		}
		// Key 4 is tested before key 8, so holding both only applies action 2; either one raises
		// holdCount, which hint phase 2 needs above 10.
		if ((!Input.justPressed(4)) && (!Input.isPressed(4))) {
			if ((!Input.justPressed(8)) && (!Input.isPressed(8))) {
				if ((Input.justPressed(2)) || (Input.isPressed(2))) {
					player.pickingUp = true;
				}
			} else {
				player.applyAction(4);
				Player.holdCount += 1;
			}
		} else {
			player.applyAction(2);
			Player.holdCount += 1;
		}
		// Releasing either direction key resets holdCount, so phase 2 requires an unbroken hold.
		if (Input.isReleased(2)) {
			player.pickingUp = false;
		} else if ((Input.isReleased(8)) || (Input.isReleased(4))) {
			Player.holdCount = 0;
		}
		if (Input.wasPressed(Input.keyCodes[0])) {
			player.applyAction(8);
			player.applyAction(2);
			if (player.idle) {
				player.idle = false;
			}
		} else if (Input.wasPressed(Input.keyCodes[1])) {
			player.applyAction(8);
			player.applyAction(4);
			if (player.idle) {
				player.idle = false;
			}
		}
		// Each of these inputs raises jumpCount, which hint phase 3 checks, and clears resetCount.
		if (Input.justPressed(1)) {
			player.applyAction(8);
			if (player.idle) {
				player.idle = false;
			}
			Player.jumpCount += 1;
			Player.resetCount = 0;
		}
		if (Input.isPressed(1)) {
			player.applyAction(32);
			Player.jumpCount += 1;
			Player.resetCount = 0;
		}
		if (Input.isPressed(32)) {
			player.applyAction(32);
			player.applyAction(2);
			Player.jumpCount += 1;
			Player.resetCount = 0;
		} else if (Input.isPressed(128)) {
			player.applyAction(32);
			player.applyAction(4);
			Player.jumpCount += 1;
			Player.resetCount = 0;
		}
		if (Input.justPressed(32)) {
			player.applyAction(8);
			player.applyAction(2);
			player.direction = 1;
			if (player.idle) {
				player.idle = false;
			}
			Player.jumpCount += 1;
			Player.resetCount = 0;
		} else if (Input.justPressed(128)) {
			player.applyAction(8);
			player.applyAction(4);
			player.direction = 0;
			player.idle = false;
			Player.jumpCount += 1;
			Player.resetCount = 0;
		}
		if ((Input.justPressed(512))
				|| (Input.justPressed(262144))
				|| (Input.isPressed(512))
				|| (Input.isPressed(262144))) {
			player.applyAction(1);
			// Pressing action in hint phase 5 queues phase 6.
			if ((missionPhase == 5) && (gameMode == 2)) {
				queueMessage((byte) 6);
			}
		}
	}

	/**
	 * Runs after changeState(10) has already advanced levelNumber and highestLevel, so the level
	 * past maxLevel means the campaign is finished.
	 */
	private final void handleWinInput() {
		if (Input.justPressed(65536)) {
			if (gameMode == 1) {
				if (GameConfig.levelNumber > GameConfig.maxLevel) {

					new SaveGame().saveHighScore(
							GameScreen.nameLetters, totalScore);
					changeState((byte) 12);
					return;
				}
				// A character is unlocked per two levels: highestLevel 5 gives (5 - 1) / 2 + 1 =
				// 3, so characterIndex 2 moves to the unlock screen and becomes 3 when below
				// unlockLimit.
				if (GameConfig.characterIndex < (GameConfig.highestLevel - 1)
						/ 2 + 1) {
					if (GameConfig.characterIndex < GameConfig.unlockLimit) {
						changeState((byte) 95);
						GameConfig.characterIndex = ((byte) ((GameConfig.highestLevel - 1)
								/ 2 + 1));
					} else {
						changeState((byte) 97);
					}
				} else {
					changeState((byte) 97);
				}

				// Progress and unlocks are saved after the next state is chosen, in gameMode 1
				// only.
				new SaveGame().saveProgress();
				saveUnlocked();
			}
		} else if (Input.justPressed(131072)) {
			changeState((byte) 6);
		}
	}

	/**
	 * Continues to the next level, or to the credits once levelNumber is past maxLevel.
	 */
	private final void handleUnlockInput() {
		if (Input.justPressed(65536)) {
			if (gameMode == 1) {
				if (GameConfig.levelNumber <= GameConfig.maxLevel) {
					changeState((byte) 97);
				} else {
					changeState((byte) 12);
				}
			}
			return;
		}
		if (Input.justPressed(131072)) {
			changeState((byte) 6);
		}
	}

	/**
	 * Dropping the scroller makes the next credits visit start from the bottom again.
	 */
	private final void handleCongratsInput() {
		if ((Input.justPressed(65536)) || (Input.justPressed(262144))) {
			scroller = null;
			changeState((byte) 6);
			TextBox.moreGames = false;
		}
	}

	/**
	 * On the lose screen each choice opens a confirm dialog whose command is acted on in
	 * updateMessage; demo mode goes straight to the menu on back.
	 */
	private final void handleQuitInput() {
		if (Input.justPressed(65536)) {
			showMessage("DO YOU WANT TO RETURN TO THE MAIN MENU?", 5,
					(byte) 2);
			return;
		}
		if (Input.justPressed(131072)) {
			if (GameConfig.demoMode) {
				changeState((byte) 6);
				return;
			}
			showMessage("DO YOU WANT TO RESTART?", 6, (byte) 2);
		}
	}

	/**
	 * Paints everything outside the 208 by 208 play area blue, then prints memory use in kilobytes
	 * and the timing counters.
	 */
	private final void drawDebugInfo() {
		int i = getWidth();
		int j = getHeight();
		screenGraphics.setClip(0, 0, 500, 500);
		Draw.fillRect(208, 0, i - 208, 208, 255);
		Draw.fillRect(0, 208, i, j - 208, 255);
		screenGraphics.setClip(0, 0, 208, 208);
		screenGraphics.setColor(16711680);
		screenGraphics
				.drawString(
						"totalMemory:"
								+ String.valueOf(Runtime.getRuntime()
										.totalMemory() / 1024L) + "K", 4, 4, 0);

		screenGraphics
				.drawString(
						"freeMemory:"
								+ String.valueOf(Runtime.getRuntime()
										.freeMemory() / 1024L) + "K", 4, 24, 0);

		screenGraphics
				.drawString(
						"useMemory:"
								+ String.valueOf((Runtime.getRuntime()
										.totalMemory() - Runtime.getRuntime()
										.freeMemory()) / 1024L) + "K", 4, 44,
						0);

		screenGraphics.drawString("FTP:" + String.valueOf(fps), 4, 64, 0);

		screenGraphics.drawString("paint time:" + String.valueOf(paintTimeMs),
				4, 84, 0);

		screenGraphics.drawString("proc time:" + String.valueOf(procTimeMs), 4,
				104, 0);
	}

	private final void drawErrorInfo() {
		Draw.fillRect(0, 0, 208, 80, 16777215);
		screenGraphics.setColor(0);
		screenGraphics.drawString("err1:" + GameConfig.errorCode, 0, 20, 20);
		screenGraphics.drawString("err2:" + GameConfig.errorText, 0, 40, 20);
		screenGraphics.drawString("game_state:" + GameConfig.lastStateText, 0,
				60, 20);
	}

	/**
	 * Central state switch: keys are always cleared, and every target except the listed overlay
	 * states unloads all resources first.
	 */
	public final void changeState(byte newState) {
		Input.clearKeys();
		switch (newState) {
		case 2:
		case 3:
		case 4:
		case 7:
		case 9:
		case 96:
		case 8:
			break;
		default:
			Resources.unloadAll();
		}

		switch (newState) {
		// States 0, 97 and 6 go through loading (98) with action reset to 0 and return before the
		// final assignment, so the target state is set by handleLoadingState.
		case 0:
			GameConfig.nextState = newState;
			GameConfig.state = 98;
			GameConfig.action = 0;
			return;
		case 6:
			if (skipFirstTransition) {
				skipFirstTransition = false;
			} else {
				new SaveGame().load();

				GameConfig.nextState = newState;
				GameConfig.state = 98;
				GameConfig.action = 0;
			}
			GameScreen.levelIndex = 1;
			GameScreen.arenaIndex = 1;
			GameScreen.optionThree = 1;
			GameScreen.optionOne = 1;
			GameScreen.optionTwo = 1;
			if (keySoundsOn) {
				soundPlayer.stopAll();
			}
			return;
		case 97:
			System.out.println("STATE_GAME");
			GameConfig.nextState = newState;
			GameConfig.state = 98;
			GameConfig.action = 0;
			board.optionsMenu = null;
			board.cursor = 0;
			if (board.optionsMenu != null) {
				board.optionsMenu.setSelected(0);
			}
			board.scrollOffset = 0;
			return;
		case 9:
			soundPlayer.stopAll();
			break;
		case 10:
		case 11:
			// Score is recorded before the level number moves: winning level 3 with maxLevel 12
			// stores its score, then sets levelNumber 4 and raises highestLevel to 4 if it was
			// lower.
			recordScore(newState);
			if (messageText != null) {
				messageText = null;
			}
			if ((newState == 10) && (gameMode == 1)) {
				// Finishing level 12 with maxLevel 12 gives 13, which handleWinInput treats as the
				// end of the campaign.
				if (GameConfig.levelNumber <= GameConfig.maxLevel) {
					GameConfig.levelNumber += 1;
				}
				if (GameConfig.highestLevel < GameConfig.levelNumber) {
					GameConfig.highestLevel = GameConfig.levelNumber;
				}
			}
			break;
		case 40:
			setDemoMode();
			break;
		case 12:
			TextBox.moreGames = true;
			// Builds the text that drawCongrats scrolls.
			footerText = Strings.creditsText + "^^^^^^" + "MORE FUN GAMES^WWW.GAMESTUDIO.EXAMPLE";
			break;
		}
		// States not handled above fall through to here and are set directly.
		System.gc();
		GameConfig.state = newState;
		System.out.println("Goto state:" + newState);
	}

	/**
	 * Uses Resources.bonusImage, so it needs the level images to be loaded.
	 */
	public final void createBonus() {
		bonusAnimation = Animation.load("bonus", Resources.bonusImage);
		bonusSprite = new Sprite(bonusAnimation);
	}

	public final void clearBonus() {
		bonusAnimation = null;
		bonusSprite = null;
	}

	public static final void resetCounts() {
		goalCount = 0;
		lossCount = 0;
	}

	public final void setDemoMode() {
		GameConfig.demoMode = true;
	}

	public static final byte getRole() {
		return role;
	}

	public static final void setRole(byte newRole) {
		role = newRole;
	}

	/**
	 * Loads its own image on demand; clearCache later drops it with the other level images.
	 */
	public final void createMeteor() {
		Resources.meteorImage = Resources.loadImage("res/meteor");

		meteorAnimation = Animation.load("meteor", Resources.meteorImage);
		meteorSprite = new Sprite(meteorAnimation);
		meteorSprite.setFrame(0);
	}

	/**
	 * meteorTimer counts frames; once the animation finishes and the timer passes 30, a new x from
	 * random(10, 208) is chosen and the animation restarts.
	 */
	public final void drawMeteorSprite() {
		meteorTimer += 1;
		if (meteorSprite.isFinished()) {
			if (meteorTimer > 30) {
				meteorTimer = 0;
				meteorX = GameConfig.random(10, 208);
				meteorSprite.reset();
			}
		} else {
			meteorSprite.update();
		}

		// Moves 10 pixels right and 20 down per timer step from the top of the view: timer 5 puts
		// it at meteorX + 50, y 100.
		meteorSprite.x = (stage.viewX + meteorX + meteorTimer * 10);
		meteorSprite.y = (stage.viewY + 0 + meteorTimer * 20);
		meteorSprite.draw(screenGraphics, stage.viewX, stage.viewY);
	}

	// Draws a framed box; the style bits select the border colours and the
	// inner layers, whose last colour fills the remaining area.
	public static final void drawFrame(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3,
			int paramInt4, int paramInt5) {

		// The clip stays set to the box when this returns.
		paramGraphics.setClip(paramInt1, paramInt2, paramInt3, paramInt4);
		int i = paramInt1;
		int j = paramInt2;
		int k = paramInt3;
		int m = paramInt4;
		// Border bits are tested in order 0x1, 0x2, 0x10000, 0x20000 and only the first set one is
		// used.
		if (((paramInt5 & 0x1) != 0) || ((paramInt5 & 0x2) != 0)
				|| ((paramInt5 & 0x10000) != 0)
				|| ((paramInt5 & 0x20000) != 0)) {
			int[] arrayOfInt1 = null;
			int n = 0;
			if ((paramInt5 & 0x1) != 0) {
				arrayOfInt1 = gradientColorsA;
			} else if ((paramInt5 & 0x2) != 0) {
				arrayOfInt1 = gradientColorsB;

			} else if ((paramInt5 & 0x10000) != 0) {
				arrayOfInt1 = borderColorsB;
			} else if ((paramInt5 & 0x20000) != 0) {
				arrayOfInt1 = borderColorsA;

			}

			for (int i1 = 0; i1 < arrayOfInt1.length; i1++) {
				paramGraphics.setColor(arrayOfInt1[i1]);
				int i2 = paramInt1 + i1;
				int i3 = paramInt2 + i1;
				int i4 = paramInt3 - 1 - (i1 << 1);
				int i5 = paramInt4 - 1 - (i1 << 1);
				// Outer rings have their corners cut more: with four colours ring 0 cuts 3 pixels,
				// ring 3 cuts none, which rounds the frame.
				int i6 = arrayOfInt1.length - i1 - 1;
				paramGraphics.drawLine(i2 + i6, i3, i2 + i4 - i6, i3);
				paramGraphics.drawLine(i2 + i4, i3 + i6, i2 + i4, i3 + i5
						- i6);
				paramGraphics.drawLine(i2, i3 + i6, i2, i3 + i5 - i6);
				paramGraphics.drawLine(i2 + i6, i3 + i5, i2 + i4 - i6, i3
						+ i5);
			}
			// Shrinks the inner area by the ring count on each side: a box (0, 136, 208, 72) with
			// four rings leaves (4, 140, 200, 64).
			i += arrayOfInt1.length;
			j += arrayOfInt1.length;
			k -= arrayOfInt1.length << 1;
			m -= arrayOfInt1.length << 1;

		} else if ((paramInt5 & 0x4) != 0) {
			paramGraphics.setColor(gradientColorsC[0]);
			paramGraphics.drawRect(paramInt1, paramInt2, paramInt3 - 1,
					paramInt4 - 1);
			paramGraphics.setColor(gradientColorsC[1]);
			paramGraphics.drawRect(paramInt1 + 1, paramInt2 + 1, paramInt3 - 3,
					paramInt4 - 3);
			paramGraphics.setColor(gradientColorsC[2]);
			paramGraphics.drawLine(paramInt1 + 2, paramInt2 + 2, paramInt1
					+ paramInt3 - 3, paramInt2 + 2);
			i += 2;
			j += 3;
			k -= 4;
			m -= 5;
		} else if ((paramInt5 & 0x8) != 0) {
			paramGraphics.setColor(gradientColorsD[0]);
			paramGraphics.drawRect(paramInt1, paramInt2, paramInt3 - 1,
					paramInt4 - 1);
			paramGraphics.setColor(gradientColorsD[1]);
			paramGraphics.drawRect(paramInt1 + 1, paramInt2, paramInt3 - 3,
					paramInt4 - 2);
			paramGraphics.setColor(gradientColorsD[2]);
			paramGraphics.drawLine(paramInt1 + 2, paramInt2 + 1, paramInt1
					+ paramInt3 - 3, paramInt2 + 1);
			i += 2;
			j += 2;
			k -= 4;
			m -= 4;
		} else if ((paramInt5 & 0x10) != 0) {
			paramGraphics.setColor(borderColorsC[0]);
			paramGraphics.drawRect(paramInt1, paramInt2, paramInt3 - 1,
					paramInt4 - 1);
			paramGraphics.setColor(borderColorsC[1]);
			paramGraphics.drawRect(paramInt1 + 1, paramInt2 + 1, paramInt3 - 3,
					paramInt4 - 3);
			i += 2;
			j += 2;
			k -= 4;
			m -= 4;
		}
		// Fill bits are also tested in a fixed order; with none set the loop does nothing and only
		// the border is drawn.
		int[] arrayOfInt2 = new int[0];
		if ((paramInt5 & 0x200) != 0) {
			arrayOfInt2 = shadowColorsA;

		} else if ((paramInt5 & 0x400) != 0) {
			arrayOfInt2 = shadowColorsB;

		} else if ((paramInt5 & 0x800) != 0) {
			arrayOfInt2 = shadowColorsC;
		} else if ((paramInt5 & 0x1000) != 0) {
			arrayOfInt2 = shadowColorsD;

		} else if ((paramInt5 & 0x2000) != 0) {
			arrayOfInt2 = shadowColorsE;

		} else if ((paramInt5 & 0x4000) != 0) {
			arrayOfInt2 = shadowColorsF;

		} else if ((paramInt5 & 0x8000) != 0) {
			arrayOfInt2 = shadowColorsI;
		} else if ((paramInt5 & 0x40000) != 0) {
			arrayOfInt2 = shadowColorsG;

		} else if ((paramInt5 & 0x80000) != 0) {
			arrayOfInt2 = shadowColorsH;

		}
		// Each layer is inset one pixel on every side from the previous one.
		for (int i7 = 0; i7 < arrayOfInt2.length; i7++) {
			if (i7 == arrayOfInt2.length - 1) {
				fillBox(paramGraphics, arrayOfInt2[i7], i, j, k, m);
			} else {
				paramGraphics.setColor(arrayOfInt2[i7] & 0xFFFFFF);
				paramGraphics.drawRect(i, j, k - 1, m - 1);
			}
			i++;
			j++;
			k -= 2;
			m -= 2;
		}
	}

	// Fills with an ARGB colour: fully transparent draws nothing, opaque uses
	// fillRect, anything else goes through the Nokia DirectGraphics.
	public static final void fillBox(Graphics g, int argb, int x, int y, int w, int h) {
		int alpha = argb & 0xFF000000;
		if (alpha == 0) {
			return;
		}
		if (alpha == 0xFF000000) {
			g.setColor(argb & 0xFFFFFF);
			g.fillRect(x, y, w, h);
			return;
		}
		// The four corners are passed as a polygon with the ARGB colour so DirectGraphics draws
		// the fill with its alpha.
		DirectUtils.getDirectGraphics(g).fillPolygon(
				new int[] { x, x + w, x + w, x },
				0,
				new int[] { y, y, y + h, y + h }, 0, 4, argb);
	}

	/**
	 * Each call makes a new SaveGame and persists the unlocked characters.
	 */
	public static final void saveUnlocked() {
		new SaveGame().saveUnlocked();
	}

	public static final void deleteSave() {
		new SaveGame().delete();
	}
}
