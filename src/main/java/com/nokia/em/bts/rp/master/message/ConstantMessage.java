/*
 * Every instance serializes to the same fixed text, computed once when the class loads by XOR-ing
 * each character of a built-in char array with a key that repeats every five positions. The
 * constructors only pass the opcode and options on to Message, so serialize ignores instance
 * state.
 */
package com.nokia.em.bts.rp.master.message;

public class ConstantMessage extends Message {
	private static final String constantText;

	static {
		char[] chars = "".toCharArray();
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
					// The key depends on the character's index modulo 5, so indexes 0 and 5 both
					// use 0x49 and index 6 uses 0x1d.
					switch (pos % 5) {
						case 0:
							k = 0x49;
							break;
						case 1:
							k = 0x1d;
							break;
						case 2:
							k = 0x2d;
							break;
						case 3:
							k = 0x14;
							break;
						default:
							k = 0x53;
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
					constantText = seed2;
					break;
				}
				mode = 0;
			}
		}
	}

	public ConstantMessage(int opcode) {
        super(opcode);
    }
	
	public ConstantMessage(int opcode, BaseOptions options) {
        super(opcode, options);
    }

	@Override
	public String serialize() {
		return constantText;
	}
}
