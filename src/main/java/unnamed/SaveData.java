/*
 * Singleton holding persisted settings, filled on first getInstance from storage slot
 * GameConstants.saveSlot and written back by save. Both sides use one field order: sound, level,
 * name, tutorial, first run, inversion, tilt offset, use-offset flag. log records whether each
 * read or write succeeded.
 */
package unnamed;

public class SaveData {
	public boolean soundOn;
	public int level;
	public boolean tutorialDone;
	public String name;
	public boolean firstRun;
	public boolean invertControls;
	public int tiltOffset;
	public boolean useTiltOffset;
	private static SaveData instance;
	private String log;

	protected SaveData() {
		this.firstRun = true;
		this.useTiltOffset = false;
	}

	public static SaveData getInstance() {
		// Defaults are set first, so a failed load leaves them in place.
		if (SaveData.instance == null) {
			SaveData.instance = new SaveData();
			SaveData.instance.level = 0;
			SaveData.instance.soundOn = false;
			SaveData.instance.name = "doodler";
			SaveData.instance.tutorialDone = false;
			SaveData.instance.firstRun = true;
			SaveData.instance.log = "";
			SaveData.instance.tiltOffset = 0;
			SaveData.instance.useTiltOffset = false;
			SaveData.instance.invertControls = false;
			final ByteBuffer b = new ByteBuffer();
			if (Storage.load(GameConstants.saveSlot, b)) {
				// Any nonzero byte reads as true.
				SaveData.instance.soundOn = (b.bytes[b.position++] != 0);
				// Four big-endian bytes; masking with 0xFF stops sign extension, so 00 00 00 03
				// gives 3.
				SaveData.instance.level = (0xFF & b.bytes[b.position++]) << 24 | (0xFF & b.bytes[b.position++]) << 16 | (0xFF & b.bytes[b.position++]) << 8 | (0xFF & b.bytes[b.position++]);
				// save writes the name as a compact length followed by one compact int per char,
				// and this read has to match that layout.
				SaveData.instance.name = b.getString();
				SaveData.instance.tutorialDone = (b.bytes[b.position++] != 0);
				SaveData.instance.firstRun = (b.bytes[b.position++] != 0);
				SaveData.instance.invertControls = (b.bytes[b.position++] != 0);
				SaveData.instance.tiltOffset = (0xFF & b.bytes[b.position++]) << 24 | (0xFF & b.bytes[b.position++]) << 16 | (0xFF & b.bytes[b.position++]) << 8
						| (0xFF & b.bytes[b.position++]);
				SaveData.instance.useTiltOffset = (b.bytes[b.position++] != 0);
				SaveData.instance.log = SaveData.instance.log + "read OK::";
			} else {
				SaveData.instance.log = SaveData.instance.log + "read FAIL::";
			}
		}
		return SaveData.instance;
	}

	public final void save() {
		final ByteBuffer b = new ByteBuffer();
		b.position = 0;
		b.limit = b.bytes.length;
		b.writeBoolean(this.soundOn);
		b.writeInt(this.level);
		final String n = this.name;
		b.writeCompactInt(n.length());
		for (int i = 0; i < n.length(); ++i) {
			b.writeCompactInt((int) n.charAt(i));
		}
		b.writeBoolean(this.tutorialDone);
		b.writeBoolean(this.firstRun);
		b.writeBoolean(this.invertControls);
		b.writeInt(this.tiltOffset);
		b.writeBoolean(this.useTiltOffset);
		// Sets the limit to the bytes written and rewinds, so Storage.save sees exactly the
		// written record.
		b.limit = b.position;
		b.position = 0;
		if (Storage.save(GameConstants.saveSlot, b)) {
			this.log += "write OK::";
		} else {
			// A failed write is only logged and is not retried or reported.
			this.log += "write FAIL::";
		}
		b.position = 0;
		b.limit = b.bytes.length;
	}
}
