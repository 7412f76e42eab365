package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class for parsing result code response.
 */
public class ResultCodeMessage extends BaseMessage {

    /**
     * Message XML tags and texts.
     */
    private static final String[] tagNames = { decode(""), decode(""), decode("") };

    /**
     * Result code response code.
     */
    private int code;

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
                    key = 115;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for ResultCodeMessage.
     * 
     * @param flag
     *            flag
     * @param resultCodeElement
     *            result code element
     * @throws InstantiationException
     *             construction error
     */
    public ResultCodeMessage(int flag, Node resultCodeElement) throws InstantiationException {
        super(flag);

        NodeList nl = resultCodeElement.getOwnerDocument().getElementsByTagName(tagNames[1]);

        if (nl.getLength() == 0) {
            code = 34;
            return;
        }

        if (nl.item(0).getTextContent().trim().compareTo(tagNames[2]) == 0) {
            code = 37;
            return;
        } else {
            throw new InstantiationException(tagNames[0]);
        }

    }

    /**
     * Used to set the response code manually.
     * 
     * @param flag
     *            flag
     * @param resultCode
     *            result code
     */
    public ResultCodeMessage(int flag, int resultCode) {
        super(flag);
        code = resultCode;
    }

    /**
     * Gets the response code of the result.
     * 
     * @return Response code
     */
    public int getCode() {
        return code;
    }
}
