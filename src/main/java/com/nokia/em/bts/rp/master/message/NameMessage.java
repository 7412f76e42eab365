package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides information transfer via XML message format.
 */
public class NameMessage extends BaseMessage {

    /**
     * Message XML tags and texts.
     */
    private static final String[] tagNames = { decode(""), decode("") };

    /**
     * Name of the transfer object.
     */
    private String name;

    /**
     * Decodes an obfuscated string constant.
     * 
     * @param encoded
     *            encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for NameMessage.
     * 
     * @param flag
     *            flag
     * @param nameElement
     *            name xml element
     */
    public NameMessage(int flag, Node nameElement) {
        super(flag);

        NodeList nl = nameElement.getOwnerDocument().getElementsByTagName(tagNames[1]);

        if (nl.getLength() == 0) {
            Logger.getLogger(getClass()).error(tagNames[0]);
            return;
        }

        name = nl.item(0).getTextContent();
    }

    /**
     * Gets name of the XML transfer object.
     * 
     * @return XML transfer object name
     */
    public String getName() {
        return name;
    }
}
