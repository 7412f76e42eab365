/*
 * Turns the child elements of one DOM node into a list of FileEntry objects. Each child whose name
 * equals tagNames[1] becomes one entry, in document order. That child's own elements, matched by
 * name against the other tagNames slots, fill the entry's value, secondary value, tertiary value
 * and character array. The static block builds the tag names once, before any constructor can run.
 * getEntries hands the parsed result out as an array.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class EntryListMessage2 extends BaseMessage {

    /**
     * Filled only by the constructor, with one entry per matching child, and never changed
     * afterwards.
     */
    private List<FileEntry> entries = new ArrayList<FileEntry>(1);
    private static final String firstSpareTag;
    private static final String secondSpareTag;
    private static final String thirdSpareTag;
    private static final String fourthSpareTag;
    private static final String fifthSpareTag;
    /**
     * Slot 1 names an entry element. Slot 2 names the value field, slot 0 the secondary value,
     * slot 3 the tertiary value and slot 4 the character field.
     */
    private static final String[] tagNames;

    static {
        fourthSpareTag = decode("");
        secondSpareTag = decode("");
        thirdSpareTag = decode("");
        fifthSpareTag = decode("");
        firstSpareTag = decode("");
        String[] names = new String[5];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        tagNames = names;
    }

    // Removes the XOR masking from a string constant.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, so position 7 uses the case 2 mask, 110.
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 110;
                    break;
            }
            // XOR with the same mask is its own inverse, so running decode twice gives back the
            // input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public EntryListMessage2(int id, Node entryListNode) throws Exception {
        super(id);
        NodeList root = entryListNode.getChildNodes();
        for (int i = 0; i < root.getLength(); i++) {
            // compareTo returning 0 means the node name matches exactly, including case.
            if (root.item(i).getNodeName().compareTo(tagNames[1]) == 0) {
                FileEntry entry = new FileEntry();
                NodeList list = root.item(i).getChildNodes();
                for (int j = 0; j < list.getLength(); j++) {
                    Node node = list.item(j);
                    // Elements without children are skipped, which keeps getFirstChild from
                    // returning null. The matching field on the entry stays unset.
                    if (node.hasChildNodes()) {
                        if (node.getNodeName().compareTo(tagNames[2]) == 0) {
                            // Only the first child node's value is read and trimmed, so text split
                            // across several nodes contributes just its first part.
                            entry.setValue(node.getFirstChild().getNodeValue().trim());
                        } else if (node.getNodeName().compareTo(tagNames[0]) == 0) {
                            entry.setSecondaryValue(node.getFirstChild().getNodeValue().trim());
                        } else if (node.getNodeName().compareTo(tagNames[3]) == 0) {
                            entry.setTertiaryValue(node.getFirstChild().getNodeValue().trim());
                        } else if (node.getNodeName().compareTo(tagNames[4]) == 0) {
                            entry.setChars(node.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                // An entry is added even if none of its fields matched, so an empty entry element
                // still counts.
                entries.add(entry);
            }
        }
    }

    public final FileEntry[] getEntries() {
        // Each call returns a new array, so callers can't resize the internal list, although the
        // FileEntry objects themselves are shared.
        return entries.toArray(new FileEntry[0]);
    }

}
