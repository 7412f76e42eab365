/*
 * Holds a keyword, a numeric code and a complete flag for a message, built either from defaults or
 * by scanning a DOM node's children for a keyword element. A static block runs the shared
 * per-character XOR pass 24 times through a state machine. States 14 to 22 fill nine keyword
 * constants, then the default branch and states 0 to 13 fill labels slots 0 to 14 in order. The
 * DOM constructor compares child names and keyword text against those labels and maps known
 * keywords to codes. When the scan ends, it records a summary line through addError.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParameterMessage extends BaseMessage {
	private boolean complete;
	private int code;
	private String keyword;

	private static final String[] labels;
	private static final String keywordFirst;
	private static final String keywordSecond;
	private static final String keywordThird;
	private static final String keywordFourth;
	private static final String keywordFifth;
	private static final String keywordSixth;
	private static final String keywordSeventh;
	private static final String keywordEighth;
	private static final String keywordNinth;

	static {
		String first = null;
		String second = null;
		String third = null;
		String fourth = null;
		String fifth = null;
		String sixth = null;
		String seventh = null;
		String eighth = null;
		String ninth = null;
		String[] parts = new String[15];
		String[] partsRef = parts;
		int slot = 0;
		String seed = "";
		// Starting at state 14 decodes the nine keyword constants before any labels entry, in the
		// order fourth, ninth, first, third, second, seventh, eighth, sixth, fifth.
		int nextState = 14;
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
						// The key depends on the character's index modulo 5, so index 7 gives 7 %
						// 5 = 2 and key 0x40.
						switch (pos % 5) {
							case 0:
								k = 0x2e;
								break;
							case 1:
								k = 0x7;
								break;
							case 2:
								k = 0x40;
								break;
							case 3:
								k = 0x1;
								break;
							default:
								k = 0x22;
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
						// Interning makes equal decoded texts share one String instance.
						String seed2 = new String(buf).intern();
						int i = end;
						// Each state stores the finished text and queues the next state. For k
						// from 0 to 13, state k writes labels slot k + 1, so slots 1 to 14 follow
						// the slot 0 filled by the default branch.
						switch (state) {
							case 0:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 2;
								seed = "";
								nextState = 1;
								continue decode;
							case 1:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 3;
								seed = "";
								nextState = 2;
								continue decode;
							case 2:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 4;
								seed = "";
								nextState = 3;
								continue decode;
							case 3:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 5;
								seed = "";
								nextState = 4;
								continue decode;
							case 4:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 6;
								seed = "";
								nextState = 5;
								continue decode;
							case 5:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 7;
								seed = "";
								nextState = 6;
								continue decode;
							case 6:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 8;
								seed = "";
								nextState = 7;
								continue decode;
							case 7:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 9;
								seed = "";
								nextState = 8;
								continue decode;
							case 8:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 10;
								seed = "";
								nextState = 9;
								continue decode;
							case 9:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 11;
								seed = "";
								nextState = 10;
								continue decode;
							case 10:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 12;
								seed = "";
								nextState = 11;
								continue decode;
							case 11:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 13;
								seed = "";
								nextState = 12;
								continue decode;
							case 12:
								partsRef[slot] = seed2;
								partsRef = parts;
								slot = 14;
								seed = "";
								nextState = 13;
								continue decode;
							case 13:
								partsRef[slot] = seed2;
								// The labels field is set only here, after slot 14 is written, and
								// this is the only exit from the decode loop.
								labels = parts;
								break decode;
							case 14:
								fourth = seed2;
								seed = "";
								nextState = 15;
								continue decode;
							case 15:
								ninth = seed2;
								seed = "";
								nextState = 16;
								continue decode;
							case 16:
								first = seed2;
								seed = "";
								nextState = 17;
								continue decode;
							case 17:
								third = seed2;
								seed = "";
								nextState = 18;
								continue decode;
							case 18:
								second = seed2;
								seed = "";
								nextState = 19;
								continue decode;
							case 19:
								seventh = seed2;
								seed = "";
								nextState = 20;
								continue decode;
							case 20:
								eighth = seed2;
								seed = "";
								nextState = 21;
								continue decode;
							case 21:
								sixth = seed2;
								seed = "";
								nextState = 22;
								continue decode;
							case 22:
								fifth = seed2;
								seed = "";
								// After the ninth keyword, -1 falls through to the default branch,
								// which starts filling labels at slot 0.
								nextState = -1;
								continue decode;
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
		// The decoded keyword texts were collected in locals during the loop and are copied into
		// the final static fields only once the loop has finished.
		keywordFirst = first;
		keywordSecond = second;
		keywordThird = third;
		keywordFourth = fourth;
		keywordFifth = fifth;
		keywordSixth = sixth;
		keywordSeventh = seventh;
		keywordEighth = eighth;
		keywordNinth = ninth;
	}

	/**
	 * Constructs a new <code>XmlParameterMessage</code> instance.
	 *
	 * @param opcode   an <code>int</code> value (code of message)
	 */
	public XmlParameterMessage(int opcode) {
		// The complete flag defaults to true.
		this(opcode, true);
	}

	/**
	 * Constructs a new <code>XmlParameterMessage</code> instance.
	 *
	 * @param opcode   an <code>int</code> value (code of message)
	 * @param isFather initial value of the complete flag
	 */
	public XmlParameterMessage(int opcode, boolean isFather)   {
		super(opcode);

		complete = isFather;
		// -1 is the code value kept whenever no known keyword has been mapped.
		code = -1;
		keyword = labels[14];
	}

	/**
	 * Constructs the message from the child nodes of a DOM node.
	 * @param   opcode an <code>int</code> value (code of message)
	 * @param   node   a DOM node
	 * @throws Exception if a child node is neither the keyword element nor a text node
	 */
	public XmlParameterMessage(int opcode, Node node) throws Exception {
		super(opcode);
		complete = true;
		code = -1;
		// These defaults stand if no keyword child is found: complete stays true, code stays -1
		// and keyword is labels[6].
		keyword = labels[6];

		NodeList children = node.getChildNodes();
		int i = 0;
		while (true) {
			if (i < children.getLength()) {
				// A child matches when its name equals labels[13] and it has a first child. Its
				// trimmed value becomes the keyword and complete becomes false. If several
				// children match, the last one sets the keyword.
				if (children.item(i).getNodeName().compareTo(labels[13]) == 0
						&& children.item(i).getFirstChild() != null) {
					complete = false;
					keyword = children.item(i).getFirstChild().getNodeValue().trim();

					// map the keyword to its numeric code
					if (keyword.compareTo(labels[4]) == 0) {
						code = 27;
					} else if (keyword.compareTo(labels[1]) == 0) {
						code = 28;
					} else if (keyword.compareTo(labels[3]) == 0) {
						code = 29;
					} else if (keyword.compareTo(labels[10]) == 0) {
						code = 30;
					} else if (keyword.compareTo(labels[8]) == 0) {
						code = 31;
					} else if (keyword.compareTo(labels[7]) == 0) {
						code = 37;
					} else if (keyword.compareTo(labels[0]) == 0) {
						code = 125;
					} else if (keyword.compareTo(labels[2]) == 0) {
						code = 68;
					}
				} else {
					// Other children are accepted only when they are text nodes, such as
					// whitespace between elements. Anything else stops construction with an
					// InstantiationException whose message is labels[11].
					if (children.item(i).getNodeType() != Node.TEXT_NODE) {
						throw new InstantiationException(labels[11]);
					}
				}
				i++;
			} else {
				// Once every child has been examined, one line joining code, keyword and complete,
				// with labels 12, 9 and 5 between them, is passed to addError. This happens even
				// when a keyword was found.
				addError(new StringBuilder(getCodeText()).append(labels[12]).append(getKeywordText()).append(labels[9]).append(getCompleteText()).append(labels[5]).toString());
				return;
			}
		}
	}

	/**
	 * get complete
	 * @return complete
	 */
	public final boolean isComplete() {
		return complete;
	}

	/**
	 * get code of message
	 * @return code of message
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * get keyword of message
	 * @return keyword of message
	 */
	public final String getKeyword() {
		return keyword;
	}

	/**
	 * These text helpers are used only by the summary line built at the end of the DOM
	 * constructor.
	 */
	private String getCodeText() {
		return String.valueOf(code);
	}

	private String getKeywordText() {
		return keyword;
	}

	private String getCompleteText() {
		return String.valueOf(complete);
	}


}
