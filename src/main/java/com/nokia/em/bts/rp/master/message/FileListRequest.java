package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;

/**
 * FileListRequest is a request for the list of directories and files that can
 * be retrieved from the BTS.
 * 
 */
public class FileListRequest extends Message {

	/**
	 * Constructor of the FileListRequest message.
	 * 
	 * @param scenario
	 *            The scenario number for understanding where a message must be
	 *            directed.
	 */
	public FileListRequest(int scenario) {
		super(scenario);
	}

	/**
	 * Builds the text content of the message from the known directories.
	 * 
	 * @return The message content as String.
	 */
	@Override
	public String getContent() {
		StringBuilder content = new StringBuilder();
		content.append(parts[3]);
		String[] dirs = FileTransferFactory.getDirectories();
		int index = 0;
		// when the flag is set the first entry is written before the others
		if (MessageFlags.mode != 0 && dirs.length > 0) {
			content.append(parts[0]);
			content.append(dirs[index]);
			content.append(parts[2]);
			index++;
		}
		for (; index < dirs.length; index++) {
			content.append(parts[0]);
			content.append(dirs[index]);
			content.append(parts[2]);
		}
		content.append(parts[1]);
		return content.toString();
	}

	private static final String[] parts;
	static {
		String[] encoded = { "", "", "", "" };
		String[] str = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			str[index] = decode(encoded[index]);
		}
		parts = str;
	}

	/**
	 * Reverses the XOR encoding of a string literal; the key repeats every five
	 * characters.
	 */
	private static String decode(String encoded) {
		char[] bytes = encoded.toCharArray();
		int pos = 0;
		if (bytes.length == 0) return "";
		do {
			int key;
			switch (pos % 5) {
			case 0: {
				key = 0x6B;
				break;
			}
			case 1: {
				key = 0x75;
				break;
			}
			case 2: {
				key = 0x3E;
				break;
			}
			case 3: {
				key = 0x42;
				break;
			}
			default: {
				key = 0x6F;
			}
			}
			bytes[pos] = (char) (bytes[pos] ^ key);
			pos++;
		} while (pos < bytes.length);
		return new String(bytes).intern();
	}

}
