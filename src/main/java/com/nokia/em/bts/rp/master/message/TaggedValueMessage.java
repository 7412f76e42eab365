/*
 * Serializes a string value between two fixed texts, with decodedParts[1] before the value and
 * decodedParts[0] after it. Both texts are produced once at class load by running the same
 * per-character XOR pass twice through the labelled decode loop. The value comes either directly
 * from the caller or from a DOM node converted to text by CompressionXmlUtils.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.tool.CompressionXmlUtils;

public class TaggedValueMessage extends RpMessage {
	private String value;

	private static final String[] decodedParts;
	static {
		String[] parts = new String[2];
		String[] partsRef = parts;
		int slot = 0;
		String seed = "";
		// Starting at -1 takes the default branch first, which fills slot 0 and then sets slot 1
		// and state 0 for the second pass; case 0 stores that result and leaves the loop.
		int nextState = -1;
		decode: while (true) {
			int state = nextState;
			char[] chars = seed.toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] buf = chars;
			int mode;
			if (len == 1)
				mode = 0;
			else
				mode = 1;
			while (true) {
				if (mode == 0) {
					char[] buf2 = buf;
					int i = pos;
					while (true) {
						char ch = buf2[i];
						int k;
						// Each character is XOR-ed with a key picked by its index modulo 5, so
						// index 7 gives 7 % 5 = 2 and key 0x35.
						switch (pos % 5) {
							case 0:
								k = 0x78;
								break;
							case 1:
								k = 0xc;
								break;
							case 2:
								k = 0x35;
								break;
							case 3:
								k = 0x4e;
								break;
							default:
								k = 0x2d;
								break;
						}
						int k2 = ch ^ k;
						buf2[i] = (char) k2;
						pos++;
						i = end;
						if (i != 0)
							break;
						buf2 = buf;
						i = end;
					}
					mode = 1;
				} else {
					if (end <= pos) {
						String seed2 = new String(buf).intern();
						switch (state) {
							case 0:
								partsRef[slot] = seed2;
								break decode;
							default:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 1;
								seed = "";
								nextState = 0;
								continue decode;
						}
					}
					mode = 0;
				}
			}
		}
		decodedParts = parts;
	}

	public TaggedValueMessage(int type, String value) {
		super(type);

		this.value = value;
	}

	public TaggedValueMessage(int type, Node node) {
		super(type);

		value = CompressionXmlUtils.nodeToString(node);
	}

	@Override
	public String serialize() {
		StringBuilder buffer = new StringBuilder();

		// The text decoded second is the prefix and the text decoded first is the suffix, which
		// follows from the slot order set in the static block.
		buffer.append(decodedParts[1]);
		buffer.append(value);

		buffer.append(decodedParts[0]);

		return buffer.toString();
	}
}
