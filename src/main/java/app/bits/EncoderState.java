/*
 * Mutable holder for encoder settings: width, height, count, a flag and a BitGrid node, set
 * through setters; only the node can be read back through a getter.
 */
package app.bits;

import app.bitutil.BitGrid;

public final class EncoderState {

	private int width;
	private int height;
	private int count;
	private boolean flag;
	private BitGrid node;

	public BitGrid getNode() {
		return this.node;
	}

	public void setNode(final BitGrid input) {
		this.node = input;
	}

	public void setCount(final int input) {
		this.count = input;
	}

	public void setFlag(final boolean input) {
		this.flag = input;
	}

	public void setHeight(final int input) {
		this.height = input;
	}

	public void setWidth(final int input) {
		this.width = input;
	}
}
