/*
 * Keeps a DOM node and reads a boolean flag from its children. enabled starts as true, and each
 * child named tagName that has content overwrites it. When several such children exist, the last
 * one wins. getNode returns the node exactly as passed in.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeFlagMessage extends BaseMessage {

    private Node node;
    /**
     * Stays true when no child named tagName has content.
     */
    private boolean enabled = true;
    private static final String unusedTag;
    private static final String tagName;

    static {
        tagName = decode("");
        unusedTag = decode("");
    }

    // Removes the XOR masking from a string constant.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Same five-position XOR cycle as the other messages, but with this class's own masks.
            switch (i % 5) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 51;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public NodeFlagMessage(int id, Node aNode) {
        super(id);
        // Only the reference is stored, so later edits to the DOM tree show through getNode.
        node = aNode;
        NodeList root = aNode.getChildNodes();
        for (int i = 0; i < root.getLength(); i++) {
            // This local shadows the node field, so the field keeps the constructor argument.
            Node node = root.item(i);
            if (node.getNodeName().equals(tagName) && node.hasChildNodes()) {
                // parseBoolean is true only for "true" in any case, so "TRUE" gives true but "
                // true " or "yes" gives false.
                enabled = Boolean.parseBoolean(node.getFirstChild().getTextContent());
            }
        }
    }

    public Node getNode() {
        return node;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
