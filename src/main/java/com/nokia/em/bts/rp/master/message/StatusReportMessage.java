package com.nokia.em.bts.rp.master.message;

import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class for parsing the status response.
 */
public class StatusReportMessage extends BaseMessage {

    /**
     * XML message tags.
     */
    private static final String[] tagNames = { decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };
    /** Tag status name. */
    private static final String tagStatusName = tagNames[0];
    /** Tag detail name. */
    private static final String tagDetailName = tagNames[2];
    /** Tag error name. */
    private static final String tagErrorName = tagNames[4];
    /** Tag reason element. */
    private static final String tagReasonElement = tagNames[5];

    /**
     * Response code.
     */
    private int code;
    /**
     * Detail of error response.
     */
    private String detail = "";
    /**
     * Reason of error response.
     */
    private String reason = "";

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
                    key = 37;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for StatusReportMessage.
     * 
     * @param flag
     *            flag
     * @param statusReportElement
     *            status report element
     * @throws Exception
     *             parsing error
     */
    public StatusReportMessage(int flag, Node statusReportElement) throws Exception {
        super(flag);

        Document d = statusReportElement.getOwnerDocument();

        NodeList nl = d.getElementsByTagName(tagStatusName);

        if (nl.getLength() == 0) {
            code = 34;
            return;
        }

        Node firstChild = nl.item(0).getFirstChild();
        String status = firstChild != null ? firstChild.getNodeValue().trim() : "";

        if (status.compareTo(tagNames[1]) == 0) {
            code = 75;
        } else if (status.compareTo(tagErrorName) == 0) {
            nl = d.getElementsByTagName(tagDetailName);
            if (nl.getLength() > 0) {
                Node ch = nl.item(0).getFirstChild();
                detail = ch != null ? ch.getNodeValue().trim() : "";
            }

            readReason(d);
            code = 138;
        } else if (status.compareTo(tagNames[3]) == 0) {
            code = 76;
        } else {
            code = 28;
        }

    }

    /**
     * Read reason status report message.
     * 
     * @param d
     *            document
     */
    private void readReason(Document d) {
        NodeList nl = d.getElementsByTagName(tagReasonElement);
        if (nl.getLength() == 0) {
            return;
        }
        reason = extractText(nl);
    }

    /**
     * Extracts node value.
     * @param nodeList node list
     * @return nod value
     */
    private String extractText(NodeList nodeList) {
        return Optional.ofNullable(nodeList)
                .map(innerNodeList -> innerNodeList.item(0))
                .map(item -> item.getFirstChild())
                .map(child -> child.getNodeValue())
                .map(value -> value.trim())
                .orElse("");
    }

    /**
     * Gets the response code.
     * 
     * @return the response code
     */
    public final int getCode() {
        return code;
    }

    /**
     * Gets the detail information on the error.
     * 
     * @return the detail information
     */
    public String getDetail() {
        return detail;
    }

    /**
     * Gets the reason.
     * 
     * @return the reason
     */
    public final String getReason() {
        return reason;
    }
}
