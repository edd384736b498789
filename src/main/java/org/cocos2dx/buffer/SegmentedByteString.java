/*
 * Captures the first byteCount bytes of a Buffer without copying them. The constructor keeps
 * references to the buffer's segment arrays and records in directory where each run ends in string
 * coordinates and where it starts in its array. getByte, rangeEquals, hashCode, toByteArray and
 * writeTo turn string offsets into array positions through segmentIndex and directory. The text,
 * hex, case, reverse and substring operations first flatten everything into a plain ByteString and
 * delegate to it.
 */
package org.cocos2dx.buffer;

import java.util.Arrays;

/**
 * An immutable byte string composed of segments of other byte strings. It is implemented as a
 * list of segments, each of which is a byte array encoding a contiguous range of the string. A
 * prefix sum directory is used to locate a segment in O(lg n) time.
 */
final class SegmentedByteString extends ByteString {

	/**
	 * These arrays are shared with the source buffer, and each run of bytes begins at the position
	 * stored for it in directory.
	 */
	final transient byte[][] segments;
	/**
	 * Entries [0, n) hold cumulative end offsets, and entries [n, 2n) hold each run's start
	 * position inside its array. For example, runs of 3 bytes at position 10 and 5 bytes at
	 * position 0 give {3, 8, 10, 0}.
	 */
	final transient int[] directory;

	SegmentedByteString(Buffer buffer, int byteCount) {
		super(null);
		Util.checkOffsetAndCount(buffer.size, 0, byteCount);

		// Walk through the buffer to count how many segments we'll need.
		int offset = 0;
		int segmentCount = 0;
		// The first pass only counts segments, so the arrays below can be sized exactly.
		for (Segment s = buffer.head; offset < byteCount; s = s.next) {
			// An empty segment would add a zero-length run, so it is rejected.
			if (s.limit == s.pos)
				throw new AssertionError("s.limit == s.pos");
			offset += s.limit - s.pos;
			segmentCount++;
		}

		// Walk through the buffer again to assign segments and build the directory.
		segments = new byte[segmentCount][];
		directory = new int[segmentCount * 2];
		offset = 0;
		int segmentIndex = 0;
		for (Segment s = buffer.head; offset < byteCount; s = s.next) {
			segments[segmentIndex] = s.data;
			offset += s.limit - s.pos;
			// The last run can hold more bytes than requested, so its end is capped. For example,
			// byteCount 6 with runs of 3 and 5 gives ends {3, 6}.
			if (offset > byteCount) {
				// Despite sharing more bytes, only report having up to byteCount.
				offset = byteCount;
			}
			directory[segmentIndex] = offset;
			directory[segmentIndex + segments.length] = s.pos;
			// Flags the segment as shared, because its array is now referenced by this string as
			// well as the buffer.
			s.shared = true;
			segmentIndex++;
		}
	}

	/**
	 * Returns the index of the segment that contains the byte at {@code pos}.
	 */
	private int segmentIndex(int pos) {
		// End offsets are exclusive, so pos belongs to the first run whose end is at least pos +
		// 1. With ends {3, 8}, pos 2 searches for 3 and hits index 0. Pos 3 searches for 4, misses
		// with insertion point 1, and ~i gives 1.
		int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
		return i >= 0 ? i : ~i;
	}

	private ByteString toByteString() {
		// Copies every byte into a flat ByteString, so each method that delegates through this
		// pays an O(n) copy on every call.
		return new ByteString(toByteArray());
	}

	@Override
	public byte getByte(int pos) {
		// Checks pos against size() before the search, so an out-of-range pos throws instead of
		// indexing past the last run.
		Util.checkOffsetAndCount(directory[segments.length - 1], (long) pos, 1L);
		int segmentIndex = segmentIndex(pos);
		int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
		int segmentPos = directory[segmentIndex + segments.length];
		// With directory {3, 8, 10, 0}, pos 5 finds segment 1 with end offset 3 and start 0, and
		// reads segments[1][2].
		return segments[segmentIndex][pos - segmentOffset + segmentPos];
	}

	@Override
	public String toBase64() {
		return toByteString().toBase64();
	}

	@Override
	public ByteString substring(int beginIndex, int endIndex) {
		return toByteString().substring(beginIndex, endIndex);
	}

	@Override
	void writeTo(Buffer buffer) {
		int segmentCount = segments.length;

		int offset = 0;
		for (int s = 0; s < segmentCount; s++) {
			int pos = directory[segmentCount + s];
			int limit = directory[s];
			// Each new Segment reuses the array without copying. Its length is this run's end
			// minus the previous run's end.
			Segment segment = new Segment(
					segments[s], pos, pos + limit - offset, true, false);
			// The buffer's segment list is circular. An empty buffer takes the new segment as a
			// head linked to itself; otherwise the segment is pushed after the tail, head.prev.
			if (buffer.head == null) {
				segment.prev = segment.next = segment;
				buffer.head = segment;
			} else {
				buffer.head.prev.push(segment);
			}
			offset = limit;
		}

		// After the loop, offset equals the total size, which is added to the buffer's size.
		buffer.size += offset;
	}

	@Override
	public boolean rangeEquals(
			int offset, ByteString other, int otherOffset, int byteCount) {
		// A range that falls outside this string returns false instead of throwing.
		if (offset < 0 || offset > size() - byteCount) return false;

		int segmentIndex = segmentIndex(offset);
		while (byteCount > 0) {
			int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
			// The two segmentOffset terms cancel, so this is directory[segmentIndex], the run's
			// end in string coordinates.
			int segmentLimit = directory[segmentIndex] - segmentOffset + segmentOffset;
			// Compares only up to the end of the current run, then moves to the next run with the
			// rest of the count.
			int stepSize = Math.min(byteCount, segmentLimit - offset);
			int segmentPos = offset - segmentOffset + directory[segments.length + segmentIndex];
			if (!other.rangeEquals(otherOffset, segments[segmentIndex], segmentPos,
					stepSize)) {
				return false;
			}
			offset += stepSize;
			otherOffset += stepSize;
			byteCount -= stepSize;
			segmentIndex++;
		}
		return true;
	}

	@Override
	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		// Both sides are bounds-checked here, because the byte array is compared directly rather
		// than through another rangeEquals.
		if (offset < 0 || offset > size() - byteCount
				|| otherOffset < 0 || otherOffset > other.length - byteCount) {
			return false;
		}

		int segmentIndex = segmentIndex(offset);
		while (byteCount > 0) {
			int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
			int segmentLimit = directory[segmentIndex] - segmentOffset + segmentOffset;
			int stepSize = Math.min(byteCount, segmentLimit - offset);
			int segmentPos = offset - segmentOffset + directory[segments.length + segmentIndex];
			if (!Util.arrayRangeEquals(segments[segmentIndex], segmentPos, other, otherOffset, stepSize)) {
				return false;
			}
			offset += stepSize;
			otherOffset += stepSize;
			byteCount -= stepSize;
			segmentIndex++;
		}
		return true;
	}

	@Override
	public String toUtf8String() {
		return toByteString().toUtf8String();
	}

	@Override
	public ByteString toAsciiLowercase() {
		return toByteString().toAsciiLowercase();
	}

	@Override
	public ByteString toAsciiUppercase() {
		return toByteString().toAsciiUppercase();
	}

	@Override
	public String toHex() {
		return toByteString().toHex();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof ByteString) {
			ByteString that = (ByteString) o;
			// Sizes are compared first, so rangeEquals only runs over equal lengths, and it works
			// against any ByteString implementation.
			return that.size() == size() && rangeEquals(0, that, 0, size());
		}
		return false;
	}

	@Override
	public ByteString reversed() {
		return toByteString().reversed();
	}

	@Override
	public int size() {
		// The last cumulative end offset is the total length.
		return directory[segments.length - 1];
	}

	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[directory[segments.length - 1]];
		int segmentCount = segments.length;

		int offset = 0;
		for (int s = 0; s < segmentCount; s++) {
			int pos = directory[segmentCount + s];
			int limit = directory[s];
			System.arraycopy(segments[s], pos, result, offset, limit - offset);
			offset = limit;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// The value is cached in hash, and zero means not yet computed, so a string whose real
		// hash is 0 is recomputed on each call.
		int result = hash;
		if (result != 0) return result;

		result = 1;

		int segmentCount = segments.length;
		for (int s = 0, pos = 0; s < segmentCount; s++) {
			byte[] segment = segments[s];
			int segmentPos = directory[segmentCount + s];
			int segmentLimit = directory[s];
			int segmentSize = segmentLimit - pos;

			for (int i = segmentPos, limit = segmentPos + segmentSize; i < limit; i++) {
				// Walks the runs in order with a start of 1 and result * 31 + each signed byte,
				// the same formula Arrays.hashCode applies to the flattened bytes.
				result = result * 31 + segment[i];
			}

			pos = segmentLimit;
		}
		hash = result;
		return result;
	}

	@Override
	public String toString() {
		return toByteString().toString();
	}
}
