package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// The high score table, best first, kept in the phone's record store.
public final class HighScores {
	public static final String[] alphabet = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };
	public static final int count = 5;
	public static final String[][] entries = new String[count][2];
	private static final String STORE = "ctf_scores";

	public HighScores() {
		reset();
	}

	// the table as it is stored; an empty one when none is, or it is damaged
	public static final void reset() {
		for (int i = 0; i < count; i++) {
			entries[i][0] = "---";
			entries[i][1] = "0";
		}
		byte[] data = SaveGame.read(STORE, 1);
		if (data == null) {
			return;
		}
		String[][] read = new String[count][2];
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			for (int i = 0; i < count; i++) {
				read[i][0] = in.readUTF();
				read[i][1] = "" + in.readInt();
			}
		} catch (Exception e) {
			Log.print("high scores damaged: " + e);
			return;
		}
		for (int i = 0; i < count; i++) {
			entries[i][0] = read[i][0];
			entries[i][1] = read[i][1];
		}
	}

	// puts the name and score in their place and stores the table
	public static final void add(String name, int score) {
		int place = 0;
		while (place < count && Integer.parseInt(entries[place][1]) >= score) {
			place++;
		}
		if (place == count) {
			return;
		}
		for (int i = count - 1; i > place; i--) {
			entries[i][0] = entries[i - 1][0];
			entries[i][1] = entries[i - 1][1];
		}
		entries[place][0] = name;
		entries[place][1] = "" + score;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < count; i++) {
				out.writeUTF(entries[i][0]);
				out.writeInt(Integer.parseInt(entries[i][1]));
			}
			SaveGame.write(STORE, 1, bytes.toByteArray());
		} catch (Exception e) {
			Log.print("high scores not stored: " + e);
		}
	}
}
