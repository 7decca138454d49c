package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// The saved campaign in the phone's record store: record 1 the progress
// (level reached, total score), record 2 what it unlocked (highest level,
// characters). Made fresh at each use.
public final class SaveGame {
	private static final String STORE = "ctf_save";

	static final byte[] read(String store, int id) {
		RecordStore rs = null;
		try {
			// false: reading never makes a store; a missing store or record gives null
			rs = RecordStore.openRecordStore(store, false);
			return rs.getRecord(id);
		} catch (Exception e) {
			return null;
		} finally {
			close(rs);
		}
	}

	static final void write(String store, int id, byte[] data) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, true);
		try {
			// setRecord needs the record to exist, so empty ones are added first; record ids start
			// at 1, so writing record 2 into a new store adds records 1 and 2
			while (rs.getNextRecordID() <= id) {
				rs.addRecord(new byte[0], 0, 0);
			}
			rs.setRecord(id, data, 0, data.length);
		} finally {
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			Log.print("record store: " + e);
		}
	}

	// the two figures of a record, or null when it is absent or damaged
	private static int[] figures(int id, int firstMax, int secondMax) {
		byte[] data = read(STORE, id);
		// two ints of 4 bytes each
		if (data == null || data.length != 8) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			int first = in.readInt();
			int second = in.readInt();
			// a figure out of range counts as damage and the whole record is ignored
			if (first < 1 || first > firstMax || second < 0 || second > secondMax) {
				return null;
			}
			return new int[] { first, second };
		} catch (Exception e) {
			return null;
		}
	}

	private static void store(int id, int first, int second) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(first);
			out.writeInt(second);
			write(STORE, id, bytes.toByteArray());
		} catch (Exception e) {
			Log.print("not saved: " + e);
		}
	}

	private static int[] progress() {
		// the level reached is 1 to 12; the score may be any number from 0 up
		return figures(1, GameConfig.maxLevel, Integer.MAX_VALUE);
	}

	public final boolean hasSave() {
		return progress() != null;
	}

	// loads the saved campaign into the game; a new one when there is none
	public final void load() {
		int[] progress = progress();
		// the highest level may be one past the last (13); the characters go up to unlockLimit
		int[] unlocked = figures(2, GameConfig.maxLevel + 1,
				GameConfig.unlockLimit);
		// first the defaults, so a missing record leaves them in place
		newCampaign();
		if (progress != null) {
			GameConfig.levelNumber = progress[0];
			GameCanvas.totalScore = progress[1];
		}
		// a record with no characters unlocked is ignored whole
		if (unlocked != null && unlocked[1] > 0) {
			GameConfig.highestLevel = unlocked[0];
			GameConfig.characterIndex = (byte) unlocked[1];
		}
	}

	// the campaign starts over: level 1, nothing unlocked
	public final void newCampaign() {
		GameConfig.levelNumber = 1;
		GameConfig.highestLevel = 1;
		GameConfig.characterIndex = 1;
		GameCanvas.totalScore = 0;
	}

	// deletes the saved campaign
	public final void delete() {
		try {
			// both records go with the store
			RecordStore.deleteRecordStore(STORE);
		} catch (Exception e) {
			Log.print("no save to delete: " + e);
		}
	}

	// after a won level: the level reached and the total score
	public final void saveProgress() {
		store(1, GameConfig.levelNumber, GameCanvas.totalScore);
	}

	// after a won level: what the campaign has unlocked
	public final void saveUnlocked() {
		store(2, GameConfig.highestLevel, GameConfig.characterIndex);
	}

	public final void saveHighScore(int[] letters, int score) {
		StringBuffer name = new StringBuffer();
		for (int i = 0; i < 3; i++) {
			// no letters give the first letter three times; letters needs at least 3 entries
			name.append(HighScores.alphabet[letters != null ? letters[i] : 0]);
		}
		HighScores.add(name.toString(), score);
	}
}
