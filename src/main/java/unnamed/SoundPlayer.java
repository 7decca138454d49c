package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// The game's music and sounds through the phone's media players (MMAPI).
// A phone that can't play them leaves the game running silent.
public final class SoundPlayer {
	// the player's choice: sound on or off
	public static boolean soundOn = true;
	private final String[] files;
	private final boolean[] loopFlags;
	private final Player[] players;
	// the looping music that was asked for last, and the sound that plays
	// now, -1 for none
	private int musicId = -1;
	private int playingId = -1;

	public SoundPlayer(String[] files, int[][] channels, boolean[] loopFlags,
			boolean preload) {
		this.files = files;
		this.loopFlags = loopFlags;
		this.players = new Player[files.length];
	}

	/**
	 * each player is made at its first play and kept
	 */
	private Player player(int id) {
		if (players[id] == null) {
			InputStream in = null;
			try {
				in = SoundPlayer.class.getResourceAsStream(files[id]);
				players[id] = Manager.createPlayer(in, "audio/midi");
				players[id].realize();
			} catch (Throwable e) {
				Log.print("no sound " + files[id] + ": " + e);
				// a player that was not made leaves its stream to us
				if (players[id] == null && in != null) {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		return players[id];
	}

	// loops: how many times, -1 for ever
	public final void play(int id, int loops) {
		// with sound off nothing is stopped and no music is noted for resume()
		if (!soundOn) {
			return;
		}
		// one sound at a time: any sound stops the music
		stopAll();
		playingId = id;
		// only a looping file asked to loop for ever is the music that resume() starts again
		if (loops == -1 && loopFlags[id]) {
			musicId = id;
		}
		Player p = player(id);
		if (p == null) {
			return;
		}
		try {
			p.setLoopCount(loops);
			p.start();
		} catch (Throwable e) {
			Log.print("sound " + id + ": " + e);
		}
	}

	public final void stopAll() {
		playingId = -1;
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				try {
					players[i].stop();
					// rewound so the next start plays from the beginning
					players[i].setMediaTime(0);
				} catch (Throwable e) {
					Log.print("stop sound " + i + ": " + e);
				}
			}
		}
	}

	// the state of the sound that was played last: Player.STARTED (400)
	// while it plays; a phone without sound plays it silently
	public final int getPlayingId() {
		if (playingId < 0) {
			// nothing asked to play reads as not started, so a caller waiting for its end goes on
			return Player.PREFETCHED;
		}
		return players[playingId] != null ? players[playingId].getState()
				: Player.STARTED;
	}

	// starts the last music again
	public final void resume() {
		if (soundOn && musicId >= 0) {
			play(musicId, -1);
		}
	}
}
