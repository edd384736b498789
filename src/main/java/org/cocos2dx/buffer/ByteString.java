/*
 * An immutable string of bytes over one array. The accessors index that array directly, and each
 * conversion (UTF-8, Base64, hex) or transform (substring, ASCII case, reversal) builds a new
 * array or String, leaving the original unchanged. Equality hands the byte comparison to the other
 * object's rangeEquals, so a subclass such as the SegmentedByteString that Buffer.snapshot returns
 * can compare its own bytes. writeTo appends the whole array to a Buffer.
 */
package org.cocos2dx.buffer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable string of bytes over one array.
 */
public class ByteString {
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	final byte[] data;
	/** The hash code, cached; 0 until computed. */
	transient int hash;

	/**
	 * The given array is kept as is, so later changes the caller makes to it show through this
	 * string.
	 */
	public ByteString(byte[] data) {
		this.data = data;
	}

	public byte getByte(int pos) {
		return data[pos];
	}

	public int size() {
		return data.length;
	}

	public byte[] toByteArray() {
		return data.clone();
	}

	public ByteString substring(int beginIndex, int endIndex) {
		Util.checkOffsetAndCount(data.length, beginIndex, endIndex - beginIndex);
		return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
	}

	/**
	 * The roles are swapped so that other's own rangeEquals does the work; a subclass override
	 * then reads its own storage against this plain array.
	 */
	public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
		return other.rangeEquals(otherOffset, data, offset, byteCount);
	}

	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		// The bounds are written as offset <= length - byteCount rather than offset + byteCount <=
		// length, so large values cannot overflow int. A range out of bounds gives false rather
		// than throwing.
		return offset >= 0 && offset <= data.length - byteCount
				&& otherOffset >= 0 && otherOffset <= other.length - byteCount
				&& Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Checking sizes first means the range compare over all of data covers every byte of both
		// strings.
		return o instanceof ByteString && ((ByteString) o).size() == data.length
				&& ((ByteString) o).rangeEquals(0, data, 0, data.length);
	}

	@Override
	public int hashCode() {
		int result = hash;
		// Zero stands for not yet computed, so a string whose real hash is 0 recomputes it on
		// every call.
		if (result == 0) {
			hash = result = Arrays.hashCode(data);
		}
		return result;
	}

	public String toUtf8String() {
		return new String(data, StandardCharsets.UTF_8);
	}

	public String toBase64() {
		return Base64.getEncoder().encodeToString(data);
	}

	public String toHex() {
		char[] result = new char[data.length * 2];
		int c = 0;
		for (byte b : data) {
			// b >> 4 sign-extends a negative byte, and the mask keeps only the high nibble. For
			// example, 0xC3 (-61) >> 4 is -4, and -4 & 0xf is 12, giving 'c'; the low nibble is 3,
			// so the byte prints as "c3".
			result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
			result[c++] = HEX_DIGITS[b & 0xf];
		}
		return new String(result);
	}

	public ByteString toAsciiLowercase() {
		return mapAscii('A', 'Z', 'a' - 'A');
	}

	public ByteString toAsciiUppercase() {
		return mapAscii('a', 'z', 'A' - 'a');
	}

	private ByteString mapAscii(char from, char to, int shift) {
		byte[] result = data.clone();
		for (int i = 0; i < result.length; i++) {
			// Bytes are signed, so non-ASCII bytes are negative and never fall in the range. A
			// shift of 32 maps 'A' (65) to 'a' (97).
			if (result[i] >= from && result[i] <= to) result[i] += shift;
		}
		return new ByteString(result);
	}

	public ByteString reversed() {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = data[data.length - 1 - i];
		}
		return new ByteString(result);
	}

	@Override
	public String toString() {
		return "[size=" + data.length + " hex=" + toHex() + "]";
	}

	/** Appends these bytes to buffer. */
	void writeTo(Buffer buffer) {
		buffer.write(data, 0, data.length);
	}
}
