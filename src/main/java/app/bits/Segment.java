package app.bits;

import app.bitutil.BitBuffer;

/**
 * Segments form a chain that runs backward through the parent links, ending at EMPTY.
 */
abstract class Segment {

	/**
	 * Shared root of every chain; its parent is null and it covers zero bytes.
	 */
	static final Segment EMPTY = new LiteralSegment(null, 0, 0);
	private final Segment parent;

	Segment(final Segment parent) {
		this.parent = parent;
	}

	/**
	 * appendLiteral creates a literal segment with the given start and length, chained to this segment.
	 */
	final Segment appendLiteral(final int start, final int length) {
		return new LiteralSegment(this, start, length);
	}

	/**
	 * appendRepeat creates a range segment with the given start and length, chained to this segment.
	 */
	final Segment appendRepeat(final int start, final int length) {
		return new RangeSegment(this, start, length);
	}

	abstract void encode(BitBuffer buffer, byte[] bytes);

	/**
	 * getParent returns the segment this one was chained to.
	 */
	final Segment getParent() {
		return this.parent;
	}
}
