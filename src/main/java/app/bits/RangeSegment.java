/*
 * Writes a run of bytes from the shared array, starting at the stored offset, into a BitBuffer as
 * 8 bits each, behind a count header.
 */
package app.bits;

import app.bitutil.BitBuffer;

final class RangeSegment extends Segment {

	private final short length;
	private final short start;

	RangeSegment(final Segment parent, final int start, final int length) {
		super(parent);
		this.start = (short) start;
		this.length = (short) length;
	}

	@Override
	public void encode(final BitBuffer buffer, final byte[] bytes) {
		int itr = 0;
		int len;

		while (itr < this.length) {
			// a header is written before the first byte, and again at byte 31 for runs of up to 62 bytes
			if (itr == 0 || (itr == 31 && this.length <= 62)) {
				buffer.writeBits(31, 5);

				// Over 62 bytes: one header with length minus 31 in 16 bits (100 gives 69).
				// Otherwise 5-bit counts: 40 gives 31, then 9 before byte 31.
				if (this.length > 62) {
					len = this.length;
					buffer.writeBits(len - 31, 16);
				} else if (itr == 0) {
					len = this.length;
					buffer.writeBits(Math.min(len, 31), 5);
				} else {
					len = this.length;
					buffer.writeBits(len - 31, 5);
				}
			}
			buffer.writeBits(bytes[itr + this.start], 8);
			++itr;
		}
	}

	@Override
	public String toString() {
		return "<" + this.start + "::" + (this.start + this.length - 1) + ">";
	}
}
