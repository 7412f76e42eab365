/*
 * Turns the XML body of a ResponseMessage into one Message object, as the MessageFactory
 * implementation. The constructor sets up one validating DocumentBuilder with external entities
 * switched off and attaches an entity resolver and an error handler. parseMessage then reuses that
 * builder under a lock on every call. It walks the root element's children in order: a header
 * child supplies the cell id, message id and address, and the first recognised body child picks
 * the Message subclass, which then gets those header values and an unauthorized flag. Element
 * names and log text come by index from a string table decoded once in the static initializer.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.StringReader;
import java.net.HttpURLConnection;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.MessageFactory;
import com.nokia.em.bts.rp.master.connection.ResponseMessage;

/**
 * Class to convert xml responses to Messages
 * 
 */
public class XmlMessageParser implements MessageFactory {
    /**
     * One logger per instance, named after the runtime class, so a subclass logs under its own
     * name.
     */
    private final Logger logger = Logger.getLogger(getClass());

    /**
     * Recoverable validation errors and warnings reach these empty methods and go unreported, so
     * validation problems do not stop parsing.
     */
    private final ErrorHandler errorHandler = new ErrorHandler() {

        @Override
        public void error(SAXParseException exception) {
        }

        @Override
        public void fatalError(SAXParseException exception) {
        }

        @Override
        public void warning(SAXParseException exception) {
        }
    };

    // external DTDs and entities resolve to empty content
    private final EntityResolver entityResolver = new EntityResolver() {

        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // A new InputSource and reader are built on every call because a reader can be read
            // only once.
            return new InputSource(new StringReader(""));
        }
    };

    /**
     * Built once in the constructor and shared by every parseMessage call. A DocumentBuilder is
     * not thread-safe, so parseMessage is synchronized. If construction fails, this stays null.
     */
    private DocumentBuilder parser;

    /**
     * Constructor for a XmlMessageParser
     */
    public XmlMessageParser() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Validation is on, and the error handler below swallows what it reports.
        factory.setValidating(true);
        // external entities are not resolved into the parsed messages
        setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
        setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        setFeatureIfSupported(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setXIncludeAware(false);
        try {
            parser = factory.newDocumentBuilder();
            parser.setErrorHandler(errorHandler);
            parser.setEntityResolver(entityResolver);
        } catch (ParserConfigurationException ex) {
            // The failure is only logged, so parser stays null. A later parseMessage then hits a
            // NullPointerException, which the generic Exception handler turns into an
            // InstantiationException.
            logger.error(strings[0], ex);
        }

    }

    /**
     * Each feature is set in its own call, so a parser that rejects one feature still gets the
     * others applied.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException ex) {
            // a parser without this feature keeps its defaults
        }
    }

        /**
         * Parses the content and scans the root's child nodes in document order. It returns the
         * first Message built there, or null when the root name does not match or no child is
         * recognised. Every failure surfaces as an InstantiationException.
         */
        @Override
        public synchronized Message parseMessage(ResponseMessage message)
                throws InstantiationException {

                // Zero means no header has been read. The header values carry across loop
                // iterations, so the header must come before the body child.
                int cellid = 0, msgId = 0, msgAddr = 0;
                Message msg = null;
                try {
                        Document doc = parser.parse(new InputSource(new StringReader(
                                        message.getContent())));
                        Element e = doc.getDocumentElement();
                        // Any other root name skips the loop and returns null.
                        if (e.getNodeName().compareTo(strings[11]) == 0) {
                                NodeList logicList = e.getChildNodes();
                                for (int j = 0; j < logicList.getLength(); j++) {
                                        // Header values are read here and no message is built, so
                                        // the loop moves on to the next sibling.
                                        if (logicList.item(j).getNodeName().compareTo(strings[8]) == 0) {
                                        	NodeList msgList = logicList.item(j).getChildNodes();
                                        	for(int i = 0;i < msgList.getLength();i++) {
                                        		// Each value is the trimmed text of the element's
                                        		// first child, so " 12 " gives 12. An empty element
                                        		// gives a null first child and a
                                        		// NullPointerException. Non-numeric text gives a
                                        		// NumberFormatException. Both land in the generic
                                        		// Exception handler.
                                        		if (msgList.item(i).getNodeName().compareTo(strings[34]) == 0)
                                        			cellid = Integer.parseInt(msgList.item(i).getFirstChild().getNodeValue().trim());
                                        		else if (msgList.item(i).getNodeName().compareTo(strings[7]) == 0)
                                        			msgId = Integer.parseInt(msgList.item(i).getFirstChild().getNodeValue().trim());
                                        		else if (msgList.item(i).getNodeName().compareTo(strings[10]) == 0)
                                        			msgAddr = Integer.parseInt(msgList.item(i).getFirstChild().getNodeValue().trim());
                                        	}
                                        	// a document holding nothing but the header element
                                        	if (logicList.getLength() == 1) {
                                        		// The count covers every child node of the root,
                                        		// text nodes included, so this applies only when the
                                        		// header is the root's sole child.
                                        		msg = new HeaderOnlyMessage(cellid);
                                        	}
                                        } else {
                                            String entry = logicList.item(j).getNodeName();
                                            Node node = logicList.item(j);

                                            // Each chain entry compares the child name with one
                                            // table index. The first match builds the message from
                                            // the child node and the cell id read so far.
                                            if (entry.compareTo(strings[18]) == 0) {
                                                    msg = new LocalMessage(cellid, node);
                                            } else if (entry.compareTo(strings[6]) == 0) {
                                                    msg = new AoMessage(cellid, node);
                                            }
                                            else if (entry.compareTo(strings[33]) == 0) {
                                                    msg = new FileTransferMessage(cellid, node);
                                            }
                                            else if (strings[25].equals(entry)) {
                                                    msg = new XmlConfigMessage(cellid, node);
                                            }
                                            else if (strings[29].equals(entry)) {
                                                    msg = new StatusReportMessage(cellid, node);
                                            }
                                            else if (strings[31].equals(entry)) {
                                                    msg = new ResultCodeMessage2(cellid, node);
                                            }
                                            else if (strings[35].equals(entry)) {
                                                    msg = new ResultCodeMessage(cellid, node);
                                            }
                                            else if (strings[13].equals(entry)) {
                                                    msg = new EntryListMessage2(cellid, node);
                                            }
                                            else if (strings[20].equals(entry)) {
                                                    msg = new EntryListMessage(cellid, node);
                                            }
                                            else if (strings[9].equals(entry)) {
                                                    msg = new NameMessage(cellid, node);
                                            }
                                            else if (strings[2].equals(entry)) {
                                                    msg = new NodeFlagMessage(cellid, node);
                                            }
                                            else if (strings[23].equals(entry)) {
                                                    msg = new PowerResponse(cellid, node);
                                            }
                                            else if (strings[26].equals(entry)) {
                                                    msg = new MasterMessage(cellid, node);
                                            }
                                            else if (strings[37].equals(entry)) {
                                                    msg = new TransferRequestMessage(cellid, node);
                                            }
                                            else if (strings[30].equals(entry)) {
                                                    msg = new ErrorResponse(cellid, node);
                                            }
                                            else if (strings[12].equals(entry) || strings[24].equals(entry)) {
                                                    // Two different element names both map to
                                                    // StateResponse.
                                                    msg = new StateResponse(cellid, node);
                                            }
                                            else if (strings[14].equals(entry)) {
                                                    // Only the cell id is passed here, not the node.
                                                    msg = new EmptyResponse(cellid);
                                            }

                                            /**
                                             * Other values are ignored
                                             */

                                            else {
                                                    // Unrecognised children are logged at trace level
                                                    // and skipped, and the scan goes on with the next
                                                    // sibling.
                                                    logger.trace(strings[3] + entry + strings[27]);
                                            }
                                        }

                                        if (msg == null) {
                                                continue;
                                        }
                                        // With root children [body, header], the body is seen
                                        // first while cellid is still 0, so this throws. With
                                        // [header(cell 5), body], it succeeds with cell 5. The
                                        // exception thrown here is itself caught by the Exception
                                        // handler below and wrapped again.
                                        if (cellid <= 0) {
                                                logger.error(strings[19]);
                                                throw new InstantiationException(strings[1]);
                                        }
                                        // Both values stay 0 if the header lacked those elements.
                                        msg.setMsgId(msgId);
                                        msg.setMsgAddr(msgAddr);
                    				// A 401 response is still parsed. The status is only recorded
                    				// as a flag on the message.
                    				msg.setUnauthorized(message.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED);
                    				// The first built message ends the scan, and later siblings
                    				// are never read.
                    				return msg;
                                }
                        }

                    // Reached with msg still null, so callers get null for an unrecognised
                    // document.
                    return msg;
            } catch (SAXParseException e) {
                    // The location text is built from the exception's line number and system id.
                    // The InputSource above sets no system id.
                    String s = strings[15] + e.getLineNumber() + strings[22] + e.getSystemId();
                    logger.error(strings[4] + s);
                    throw new InstantiationException(strings[5] + e);
            } catch (SAXException e) {
                    logger.error(strings[21], e);
                    throw new InstantiationException(strings[17] + e);
            } catch (Exception e) {
                    logger.error(strings[28], e);
                    throw new InstantiationException(strings[32] + e);
            } catch (Throwable e) {
                    logger.error(strings[16], e);
                    throw new InstantiationException(strings[36] + e);
            }
        }

	/**
	 * Each key field is set once, in the static block, from its own stored constant.
	 */
	private static final String keyD;

	private static final String keyE;

	private static final String keyF;

	private static final String keyG;

	private static final String keyH;

	/**
	 * Read by index in this class for element names and log or exception text. The array has 38
	 * entries, and the highest index used is 37.
	 */
	private static final String[] strings;

	static {
	    // Static initialization runs before any constructor, so the table is ready when the
	    // constructor's error path reads it.
	    keyF = decode("");
	    keyH = decode("");
	    keyD = decode("");
	    keyE = decode("");
	    keyG = decode("");
	    strings = new String[] {
	            decode(""), decode(""), decode(""), decode(""), decode(""),
	            decode(""), decode(""), decode(""), decode(""), decode(""),
	            decode(""), decode(""), decode(""), decode(""), decode(""),
	            decode(""), decode(""), decode(""), decode(""), decode(""),
	            decode(""), decode(""), decode(""), decode(""), decode(""),
	            decode(""), decode(""), decode(""), decode(""), decode(""),
	            decode(""), decode(""), decode(""), decode(""), decode(""),
	            decode(""), decode(""), decode("")
	    };
	}

	// XOR-decodes a stored string constant with a repeating five-value key
	private static String decode(String encoded) {
	    // Each character is XORed with a key picked by its index modulo 5. Index 0 uses 1, index 7
	    // uses 9 (7 % 5 = 2), and index 9 uses 51. Applying the same XOR twice restores a
	    // character, so one routine both encodes and decodes.
	    char[] chars = encoded.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	        int key;
	        switch (i % 5) {
	            case 0:
	                key = 1;
	                break;
	            case 1:
	                key = 121;
	                break;
	            case 2:
	                key = 9;
	                break;
	            case 3:
	                key = 29;
	                break;
	            default:
	                key = 51;
	                break;
	        }
	        chars[i] ^= key;
	    }
	    // intern returns the canonical pooled instance for equal strings.
	    return new String(chars).intern();
	}
}
