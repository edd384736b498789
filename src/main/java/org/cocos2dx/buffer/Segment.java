package org.cocos2dx.buffer;

/**
 * A slice of a buffer's bytes, linked with the others in a circular list. The readable bytes are
 * data[pos, limit).
 */
final class Segment {
	static final int SIZE = 8192;

	final byte[] data;
	int pos;
	int limit;
	/** True when another segment or byte string refers to data too. */
	boolean shared;
	/** True when this segment owns data and may append to it. */
	boolean owner;
	Segment next;
	Segment prev;

	Segment() {
		this(new byte[SIZE], 0, 0, false, true);
	}

	Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
		this.data = data;
		this.pos = pos;
		this.limit = limit;
		this.shared = shared;
		this.owner = owner;
	}

	/** Inserts segment after this one in the list and returns it. */
	Segment push(Segment segment) {
		segment.prev = this;
		segment.next = next;
		next.prev = segment;
		next = segment;
		return segment;
	}
}
