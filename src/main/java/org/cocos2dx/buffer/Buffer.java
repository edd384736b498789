package org.cocos2dx.buffer;

/**
 * A growable sequence of bytes held in a circular list of segments.
 */
public final class Buffer {
	Segment head;
	long size;

	public void write(byte[] source, int offset, int byteCount) {
		Util.checkOffsetAndCount(source.length, offset, byteCount);
		int end = offset + byteCount;
		while (offset < end) {
			Segment tail = writableSegment();
			int toCopy = Math.min(end - offset, Segment.SIZE - tail.limit);
			System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
			offset += toCopy;
			tail.limit += toCopy;
		}
		size += byteCount;
	}

	/** The tail segment while it is owned and has room, else a new one appended. */
	private Segment writableSegment() {
		if (head == null) {
			head = new Segment();
			return head.next = head.prev = head;
		}
		Segment tail = head.prev;
		if (!tail.owner || tail.limit == Segment.SIZE) {
			tail = tail.push(new Segment());
		}
		return tail;
	}

	/** The buffer's bytes, which later writes do not change. */
	public ByteString snapshot() {
		return size == 0 ? new ByteString(new byte[0]) : new SegmentedByteString(this, (int) size);
	}
}
