/*
 * Growable big-endian byte array with a write position and a limit that marks the end of valid
 * data. Each write raises the limit past the bytes it writes and doubles the capacity until they
 * fit. writeCompactInt stores an int in 1, 2, 4 or 8 bytes, with the size coded in the lead byte's
 * high bits. getString reads a length and then each char in that same code.
 */
package unnamed;

public final class ByteBuffer {

	public byte[] bytes;
	public int position;
	public int limit;

	public ByteBuffer() {
		this.bytes = new byte[1];
		this.limit = this.bytes.length;
	}

	// The argument is ignored; it only selects the 1024-byte variant
	public ByteBuffer(byte ignored) {
		this.bytes = new byte[1024];
		this.limit = this.bytes.length;
	}

	public ByteBuffer(byte[] bytes) {
		this.bytes = bytes;
		this.limit = this.bytes.length;
	}

	/**
	 * Also serves to grow the array: at position 1024 of a full 1024-byte array it doubles to
	 * 2048.
	 */
	public final void writeZeroByte() {
		if(this.limit < this.position + 1) {
			this.limit = this.position + 1;
		}

		if(this.bytes.length < this.position + 1) {
			int newSize;
			// Doubling from the current length: writing 4 bytes at position 1 of a 1-byte array
			// goes 1, 2, 4, 8.
			for(newSize = this.bytes.length; newSize < this.position + 1; newSize <<= 1) {
				;
			}

			byte[] newArray;
			EngineUtil.copyBytes(this.bytes, 0, newArray = new byte[newSize], 0, this.bytes.length);
			this.bytes = newArray;
		}

		this.bytes[this.position++] = 0;
	}

	public final void writeBoolean(boolean value) {
		byte boolVal = (byte)(value?1:0);
		if(this.limit < this.position + 1) {
			this.limit = this.position + 1;
		}

		if(this.bytes.length < this.position + 1) {
			int newSize;
			for(newSize = this.bytes.length; newSize < this.position + 1; newSize <<= 1) {
				;
			}

			byte[] newArray;
			EngineUtil.copyBytes(this.bytes, 0, newArray = new byte[newSize], 0, this.bytes.length);
			this.bytes = newArray;
		}

		this.bytes[this.position++] = boolVal;
	}

	public final void writeInt(int value) {
		if(this.limit < this.position + 4) {
			this.limit = this.position + 4;
		}

		if(this.bytes.length < this.position + 4) {
			int newSize;
			for(newSize = this.bytes.length; newSize < this.position + 4; newSize <<= 1) {
				;
			}

			byte[] newArray;
			EngineUtil.copyBytes(this.bytes, 0, newArray = new byte[newSize], 0, this.bytes.length);
			this.bytes = newArray;
		}

		this.bytes[this.position++] = (byte)(255 & value >> 24);
		this.bytes[this.position++] = (byte)(255 & value >> 16);
		this.bytes[this.position++] = (byte)(255 & value >> 8);
		this.bytes[this.position++] = (byte)(255 & value);
	}

	public final void writeCompactInt(int value) {
		// Pick 1, 2 or 4 bytes depending on the magnitude; 2^28 or more, or a negative value, takes 8
		int size = 0;

		// Each step squares the bound, so the limits tried are 2^7, 2^14 and 2^28.
		for(int bound = 128; size < 3 && (value & ~(bound - 1)) != 0; bound *= bound, ++size) {
			;
		}

		switch(size) {
			case 0:
				if(this.limit < this.position + 1) {
					this.limit = this.position + 1;
				}

				if(this.bytes.length < this.position + 1) {
					int newSize;
					for(newSize = this.bytes.length; newSize < this.position + 1; newSize <<= 1) {
						;
					}

					byte[] newArray;
					EngineUtil.copyBytes(this.bytes, 0, newArray = new byte[newSize], 0, this.bytes.length);
					this.bytes = newArray;
				}

				this.bytes[this.position++] = (byte)value;
				return;
			case 1:
				// The top bit makes the lead byte 10xxxxxx, so 200 is written as 0x80 0xC8.
				value = 32768 | value;
				if(this.limit < this.position + 2) {
					this.limit = this.position + 2;
				}

				if(this.bytes.length < this.position + 2) {
					int newSize;
					for(newSize = this.bytes.length; newSize < this.position + 2; newSize <<= 1) {
						;
					}

					byte[] newArray;
					EngineUtil.copyBytes(this.bytes, 0, newArray = new byte[newSize], 0, this.bytes.length);
					this.bytes = newArray;
				}

				this.bytes[this.position++] = (byte)(255 & value >> 8);
				this.bytes[this.position++] = (byte)(255 & value);
				return;
			case 2:
				// Lead bits 110 mark a 4-byte value below 2^28.
				this.writeInt(-1073741824 | value);
				return;
			default:
				// getString reads a lead byte 111xxxxx as 8 bytes: three zero bytes, then the 4-byte int
				this.writeInt(-536870912);
				this.writeInt(value);
		}
	}

	public final String getString() {
		byte lead = this.bytes[this.position++];

		int prefix;
		// The number of leading one bits, up to 3, gives 1 << prefix bytes in all, and the rest of
		// the lead byte supplies the top bits. For 0x80 0xC8 the prefix is 1, the lead adds 0 and
		// one more byte gives 200.
		for(prefix = 0; prefix < 3 && (lead & 128 >> prefix) != 0; ++prefix) {
			;
		}

		int length = lead & 255 >> prefix;
		int remaining = 1 << prefix;
		// In the 8-byte form the three zero bytes shift out of the int, leaving the last four
		// bytes as the value.
		while(--remaining > 0) {
			length = length << 8 | 255 & this.bytes[this.position++];
		}

		char[] chars = new char[length];

		for(int charIndex = 0; charIndex < length; ++charIndex) {
			byte charLead = this.bytes[this.position++];

			int charPrefix;
			for(charPrefix = 0; charPrefix < 3 && (charLead & 128 >> charPrefix) != 0; ++charPrefix) {
				;
			}

			int value = charLead & 255 >> charPrefix;
			int count = 1 << charPrefix;
			while(--count > 0) {
				value = value << 8 | 255 & this.bytes[this.position++];
			}

			// Each char value is cut to 16 bits.
			chars[charIndex] = (char)value;
		}

		return new String(chars);
	}

	/**
	 * Returns Object's identity string, not the contents.
	 */
	public final String toString() {
		return super.toString();
	}
}
