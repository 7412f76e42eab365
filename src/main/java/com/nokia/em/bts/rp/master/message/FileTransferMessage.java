/*
 * Holds a list of file entries carried by a message, built either from one given entry or by
 * walking the children of an XML element. The XML constructor keeps only the children whose name
 * equals one tag, and for each it fills a new FileEntry from that child's own children, picking
 * the setter by which tag the grandchild's name matches. The tag names are computed by decode
 * once, when the class loads, so they are set before any constructor reads them.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class FileTransferMessage extends BaseMessage {

    /**
     * XML message tags.
     */
    private static final String[] tagNames = { decode(""), decode(""), decode(""), decode(""),
            decode("") };

    private List<FileEntry> fileTransfers = new ArrayList<FileEntry>();

    /**
     * Decodes an obfuscated string constant.
     * 
     * @param encoded
     *            encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, so the five keys
        // repeat in order; applying the step twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * Constructor.
     * 
     * @param flag
     *            flag
     * @param fileEntry
     *            file entry
     */
    public FileTransferMessage(int flag, FileEntry fileEntry) {
        super(flag);
        // The list starts empty, so this entry becomes its only element.
        fileTransfers.add(fileEntry);
    }

    /**
     * Constructor for FileTransferMessage.
     * 
     * @param flag
     *            flag
     * @param fileEntriesElement
     *            file entries element
     */
    public FileTransferMessage(int flag, Node fileEntriesElement) {
        super(flag);

        NodeList fileNodes = fileEntriesElement.getChildNodes();

        // Children whose name differs from the entry tag are skipped without error.
        for (int j = 0; j < fileNodes.getLength(); j++) {

            if (fileNodes.item(j).getNodeName().compareTo(tagNames[3]) == 0) {

                FileEntry entry = new FileEntry();
                NodeList fileNodeChilds = fileNodes.item(j).getChildNodes();

                for (int k = 0; k < fileNodeChilds.getLength(); k++) {
                    Node child = fileNodeChilds.item(k);

                    // The first-child check skips empty elements, leaving that field as a new
                    // FileEntry has it; only the first child's value is read and trimmed, and a
                    // repeated tag calls the same setter again.
                    if (child.getNodeName().compareTo(tagNames[2]) == 0
                            && child.getFirstChild() != null) {
                        entry.setOptionalText(child.getFirstChild().getNodeValue().trim());
                    } else if (child.getNodeName().compareTo(tagNames[1]) == 0
                            && child.getFirstChild() != null) {
                        entry.setText(child.getFirstChild().getNodeValue().trim());
                    } else if (child.getNodeName().compareTo(tagNames[0]) == 0
                            && child.getFirstChild() != null) {
                        entry.setLabel(child.getFirstChild().getNodeValue().trim());
                    } else if (child.getNodeName().compareTo(tagNames[4]) == 0
                            && child.getFirstChild() != null) {
                        entry.setChars(child.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }

                // An entry is added even when none of its children matched, so the list gets one
                // element per matching child.
                fileTransfers.add(entry);
            }
        }
    }

    /**
     * Returns list of the file transfers.
     * 
     * @return list of file entries
     */
    public final List<FileEntry> getFileTransfers() {
        // Returns the internal list itself, so a caller's changes to it show up in this message.
        return fileTransfers;
    }
}
