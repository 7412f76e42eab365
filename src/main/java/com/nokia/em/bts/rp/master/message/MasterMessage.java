/*
 * Represents a message as an ordered list of string values, with optional integer type, class and
 * raw-class codes. It can be built from values supplied directly, or parsed from the child
 * elements of a DOM node. The static block fills the shared `labels` table before any constructor
 * or static method runs. `toClassCode` and `toTypeCode` map label strings to codes, `codeToName`
 * maps codes back, and `serialize` joins labels, names and values into one string.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.rp.master.tool.CompressionXmlUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MasterMessage extends Message {
	
	/**
	 * Owned by this message; every constructor copies the caller's entries in here, so later
	 * changes to the caller's array or list do not reach it.
	 */
	private List<String> values = new ArrayList<String>();
	/**
	 * -1 means no type was given; serialize then leaves out the type section.
	 */
	private int typeCode = -1;
	private int classCode = -1;
	private String text = "";
	/**
	 * Stays -1 unless a rawClass constructor sets it; serialize emits its class section only when
	 * it is set.
	 */
	private int rawClass = -1;
	private int index = -1;
	static final String elementName;
	static final String attrName;
	static final String childName;
	static final String titleText;
	static final String formatText;
	static final String keyName;
	static final String valueName;
	static final String prefixText;
	static final String suffixText;
	static final String openTag;
	static final String closeTag;
	static final String separator;
	static final String headerText;
	static final String typeName;
	static final String footerText;
	/**
	 * Fixed-position table of 25 entries that is filled once in the static block; the parsing,
	 * mapping and serialize code pick entries by index.
	 */
	private static final String[] labels;
	
	public MasterMessage(int messageCode, String[] values) {
		super(messageCode);
		// A null array throws NullPointerException here, before any value is stored.
		for(int i=0;i<values.length;i++) {
			this.values.add(values[i]);
		}
	}

	public MasterMessage(int messageCode, List<String> values) {
		super(messageCode);
		Iterator<String> value = values.iterator();
		while(value.hasNext()) {
			this.values.add(value.next());
		}
	}

	public MasterMessage(int messageCode, String[] values, int rawClass) {
		super(messageCode);
		for(int i=0;i<values.length;i++) {
			this.values.add(values[i]);
		}
		this.rawClass = rawClass;
	}

	public MasterMessage(int messageCode, List<String> values, int rawClass) {
		super(messageCode);
		Iterator<String> value = values.iterator();
		while(value.hasNext()) {
			this.values.add(value.next());
		}
		this.rawClass = rawClass;
	}
	
	/**
	 * Scans only the direct children of info, in document order; repeated value elements append in
	 * turn, while a repeated type or class element overwrites the earlier one.
	 */
	public MasterMessage(int messageCode, Node info) throws Exception {
		super(messageCode);
		NodeList infoNodes = info.getChildNodes();
		for(int i=0;i<infoNodes.getLength();i++) {
			Node infoNode = infoNodes.item(i);			
			if (infoNode.hasChildNodes()) {
				// Children whose first child has a null node value, such as a nested element, are
				// skipped for the value, type and class checks.
				if (infoNode.getFirstChild().getNodeValue() != null) {
					if (infoNode.getNodeName().equals(labels[23])) {
						values.add(infoNode.getFirstChild().getNodeValue().trim());
					} else if (infoNode.getNodeName().equals(labels[22])) {
						typeCode = toTypeCode(infoNode.getFirstChild().getNodeValue().trim());
					} else if (infoNode.getNodeName().equals(labels[24])) {
						classCode = toClassCode(infoNode.getFirstChild().getNodeValue().trim());
					}
				}
			}
			// Checked outside the child-node test, so a matching element is captured even when
			// empty, and the last match wins.
			if (infoNode.getNodeName().equals(labels[21])) {
				text = CompressionXmlUtils.nodeToString(infoNode);
			}
		}
	}
	
	/**
	 * An unknown name gives -1, which leaves classCode in its unset state.
	 */
	static int toClassCode(String clazz) {
		if (clazz.equals(labels[4])) {
			return 90;
		}
		
		if (clazz.equals(labels[0])) {
			return 91;
		}

		if (clazz.equals(labels[3])) {
			return 92;
		}

		if (clazz.equals(labels[1])) {
			return 93;
		}

		if (clazz.equals(labels[2])) {
			return 94;
		}

		return -1;
	}
		
	static int toTypeCode(String type) {
		if (type.equals(labels[9])) {
			return 36;
		}
		
		if (type.equals(labels[6])) {
			return 37;
		}
		
		if (type.equals(labels[7])) {
			return 66;
		}
		
		if (type.equals(labels[8])) {
			return 88;
		}
		
		if (type.equals(labels[10])) {
			return 89;
		}
		
		if (type.equals(labels[5])) {
			return 27;
		}
		
		// Any unmatched type becomes 28, which codeToName has no case for, so it falls to the
		// default.
		return 28;
	}

	// the name of a class or type code: the reverse of toClassCode and toTypeCode
	static String codeToName(int code) {
		switch (code) {
			case 90: return labels[4];
			case 91: return labels[0];
			case 92: return labels[3];
			case 93: return labels[1];
			case 94: return labels[2];
			case 36: return labels[9];
			case 37: return labels[6];
			case 66: return labels[7];
			case 88: return labels[8];
			case 89: return labels[10];
			case 27: return labels[5];
			default: return "";
		}
	}

	/**
	 * Returns the internal list itself, so changes made by callers alter what serialize emits.
	 */
	public List<String> getValues() {
		return values;
	}
	
	public int getRawClass() {
		return rawClass;
	}

	/**
	 * @return the typeCode
	 */
	public int getTypeCode() {
		return typeCode;
	}

	/**
	 * @param typeCode the typeCode to set
	 */
	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * @return the classCode
	 */
	public int getClassCode() {
		return classCode;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	@Override
	public String serialize() {
		StringBuilder message = new StringBuilder();
		message.append(labels[12]);
					
		// The serialized class name comes from rawClass, not classCode, so a class parsed from XML
		// is not written out.
		if (rawClass != -1) {
			message.append(labels[20]);
			message.append(codeToName(rawClass));
			message.append(labels[11]);
		}
		
		if (index != -1) {
			message.append(labels[13]);
			message.append(index);
			message.append(labels[19]);
		}
		
		// Values are written in list order, each one wrapped in the same pair of labels; an empty
		// list writes nothing here.
		for(String value : this.values) {
			message.append(labels[18]);
			message.append(value);
			message.append(labels[17]);
		}
		
		// For example, typeCode 66 writes labels[7] between labels[14] and labels[15].
		if (typeCode != -1) {
			message.append(labels[14]);
			message.append(codeToName(typeCode));
			message.append(labels[15]);
		}
		message.append(labels[16]);
		
		return message.toString();
	}

	// XOR-decodes an obfuscated string literal with a rotating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// Needed because the do-while body would otherwise index chars[0] on an empty array.
		if (chars.length == 0) return "";
		do {
			char key;
			// The key cycles with position; for example, char 7 uses case 7 % 5 = 2, so it is
			// XORed with 85. Applying the same pass twice restores the input.
			switch (i % 5) {
				case 0: 
					key = 46;
					break;
				case 1: 
					key = 68;
					break;
				case 2: 
					key = 85;
					break;
				case 3: 
					key = 23;
					break;
				default: 
					key = 74;
					break;
			}
			chars[i] = ((char) (chars[i] ^ key));
			i++;
		} while (i < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	static {
		typeName = decode("");
		separator = decode("");
		attrName = decode("");
		suffixText = decode("");
		keyName = decode("");
		elementName = decode("");
		childName = decode("");
		prefixText = decode("");
		openTag = decode("");
		formatText = decode("");
		valueName = decode("");
		closeTag = decode("");
		headerText = decode("");
		footerText = decode("");
		titleText = decode("");
		String[] ltrls = new String[25];
		ltrls[0] = decode("");
		ltrls[1] = decode("");
		ltrls[2] = decode("");
		ltrls[3] = decode("");
		ltrls[4] = decode("");
		ltrls[5] = decode("");
		ltrls[6] = decode("");
		ltrls[7] = decode("");
		ltrls[8] = decode("");
		ltrls[9] = decode("");
		ltrls[10] = decode("");
		ltrls[11] = decode("");
		ltrls[12] = decode("");
		ltrls[13] = decode("");
		ltrls[14] = decode("");
		ltrls[15] = decode("");
		ltrls[16] = decode("");
		ltrls[17] = decode("");
		ltrls[18] = decode("");
		ltrls[19] = decode("");
		ltrls[20] = decode("");
		ltrls[21] = decode("");
		ltrls[22] = decode("");
		ltrls[23] = decode("");
		ltrls[24] = decode("");
		// Assigned only after every entry is filled, and class initialization finishes before any
		// constructor or static method can read it.
		labels = ltrls;
	}
}
