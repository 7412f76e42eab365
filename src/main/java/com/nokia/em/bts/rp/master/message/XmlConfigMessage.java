/*
 * Builds a message from a DOM node by finding a message-name element anywhere in the node's owning
 * document, turning that name into a numeric message type and, for some types, filling settings,
 * options, header or slot values from other elements of the same document. The second constructor
 * drives everything: it picks a branch by name and calls the private parse methods, each of which
 * reads the children of only the first matching element. Parsed values go into per-instance
 * holders returned by the getters. The slot index and count are static, so every instance and the
 * static accessors share them. The static initializer must fill the lookup table before any
 * parsing runs.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class <code>XmlConfigMessage</code>
 * Message whose type and settings are read from an XML document
 */
public class XmlConfigMessage extends BaseMessage {
	
	
	/**
     * Class Constructor 
     * 
     * @param fd passed to the base message
     * @param id the value to be set as the message type
     */
    public XmlConfigMessage (final int fd, final int id) {
        // The type is set directly with no XML involved, so the holders keep their freshly
        // constructed defaults.
        super (fd);
        messageType = id;
    } //constructor(2)
    
    /**
     * Every lookup calls getElementsByTagName on the owner document, so matches come from the
     * whole document, not only from the subtree under sNode; an unrecognised message name ends in
     * an InstantiationException.
     */
    public XmlConfigMessage(int fd, Node sNode) throws Exception {
		super(fd);
		
		// Holds until a branch below assigns the real type.
		messageType = -1;
		
		// Define NodeList for message type node and select Node
		NodeList typeNode = sNode.getOwnerDocument().getElementsByTagName(stringTable[17]);		
		// With no type element the message becomes type 34 and only settings and tags are read;
		// for example, a document holding just a settings element and a tags element yields type
		// 34 with config and options filled.
		if (typeNode.getLength() == 0) {
            messageType = 34;
            NodeList settingsNode = sNode.getOwnerDocument().getElementsByTagName(stringTable[14]);
            // The parse methods read item(0), so the length check keeps them from being called on
            // an empty list.
            if (settingsNode.getLength() > 0)
                parseSettings(settingsNode);
            NodeList tagsNode = sNode.getOwnerDocument().getElementsByTagName(stringTable[12]);
            if (tagsNode.getLength() > 0)
                parseTags(tagsNode);
            // Returning here skips the name mapping, which would otherwise read item(0) of the
            // empty type list.
            return;
        }		
		
		// Read the message name from the first type node
		String messageName = typeNode.item(0).getFirstChild().getNodeValue().trim();
		
		// Map the message name to its numeric message type
		if (messageName.compareTo(stringTable[23]) == 0) {
				// Names are compared case-sensitively after trimming, and compareTo returning zero
				// means the two strings are equal.
				messageType = 75;
		}
		else if (messageName.compareTo(stringTable[25]) == 0) {
			messageType = 30;
		}
		else if (messageName.compareTo(stringTable[24]) == 0) {
			messageType = 76;
		}			
		else if (messageName.compareTo(stringTable[18]) == 0) {
			// Type 116 also takes header values from the header element.
			messageType = 116;
			// Define NodeList for header node 
			NodeList headerNode = sNode.getOwnerDocument().getElementsByTagName(stringTable[22]);
			// With zero or several header elements the type stays 116 and the header keeps its
			// defaults.
			if (headerNode.getLength() != 1) {
				return;
			}
			parseItems(headerNode);

		}
		else if (messageName.compareTo(stringTable[11]) == 0) {
			// Settings come from a different tag than in the default branch. The shared slot
			// values are then reset to 1 and 8, so counters left out of this document fall back to
			// those values.
			messageType = 140;
			NodeList settingsNode = sNode.getOwnerDocument().getElementsByTagName(stringTable[16]);
            if (settingsNode.getLength() > 0)
                parseSettings(settingsNode);
            slotIndex = 1;
            slotCount = 8;
            NodeList countersNode = sNode.getOwnerDocument().getElementsByTagName(stringTable[29]);
            if (countersNode.getLength() > 0) {
            	// Counters found here overwrite the reset values for every instance, because the
            	// slot fields are static.
            	parseCounters(countersNode);
            }			
		}
		else if ((messageName.compareTo(stringTable[15]) == 0) || (messageName.compareTo(stringTable[26]) == 0)) {
			// Two different names map to the same type 118.
			messageType = 118;	
		}
		else if (messageName.compareTo(stringTable[28]) == 0) {
			messageType = 141;	
		}
		else if (messageName.compareTo(stringTable[19]) == 0) {
			messageType = 142;	
		}
		else if (messageName.compareTo(stringTable[21]) == 0) {
			messageType = 147;	
		}
		else if (messageName.compareTo(stringTable[27]) == 0) {
			messageType = 148;	
		}
		else if (messageName.compareTo(stringTable[20]) == 0) {
			messageType = 149;	
		}
		else if (messageName.compareTo(stringTable[13]) == 0) {
			messageType = 150;	
		}
		else {
			// The exception text is a table prefix followed by the unrecognised name.
			throw new InstantiationException(stringTable[10] + messageName);
		}
		
		  		
	} // constructor	
    
    // Private parseSettings function
    private void parseSettings(NodeList settingsNode) {
        Node configNode = null;
        // Walks every direct child of the first settings element. Children matching none of the
        // five tags, such as whitespace text nodes, are ignored, and a repeated tag overwrites the
        // earlier value, so the last one wins.
        NodeList nodeList = settingsNode.item(0).getChildNodes ();
        for (int k = 0; k < nodeList.getLength(); k ++) {
            configNode = nodeList.item (k);
            if (stringTable[3].equals (configNode.getNodeName ())) {
                // An empty element has no text child, so this check avoids reading a missing first
                // child and leaves the enabled flag unchanged.
                if(configNode.hasChildNodes()){
                    // Enabled becomes true only when the text equals the table entry ignoring
                    // case; any other text sets it to false.
                    config.setEnabled(stringTable[2].equalsIgnoreCase(configNode.getFirstChild ().getNodeValue ()));
                }
            }
            else if (stringTable[4].equals (configNode.getNodeName ()) && configNode.hasChildNodes()) {
            	// Text is trimmed before it is stored, as it is for the address, value and
            	// description below.
            	config.setName(configNode.getFirstChild ().getNodeValue().trim());
            }
            else if (stringTable[0].equals (configNode.getNodeName ()) && configNode.hasChildNodes()) {
            	config.setAddress(configNode.getFirstChild ().getNodeValue().trim());
            }
            else if (stringTable[1].equals (configNode.getNodeName()) && configNode.hasChildNodes()) {
            	config.setValue(configNode.getFirstChild ().getNodeValue().trim());
            }
            else if (stringTable[5].equals (configNode.getNodeName ()) && configNode.hasChildNodes()) {
            	config.setDescription(configNode.getFirstChild ().getNodeValue().trim());
            }
        }    
    }  // parseSettings 
    
    // Private parseCounters function
    private void parseCounters(NodeList countersNode) {
        Node nodeItem = null;
        // Only the children of the first counters element are read.
        NodeList counters = countersNode.item(0).getChildNodes ();
        for (int k = 0; k < counters.getLength(); k ++) {    
            nodeItem = counters.item(k);
            if (stringTable[32].equals (nodeItem.getNodeName())) {
            	try{
            		// Text such as " 3 " trims to 3. A value that is not an integer is logged, and
            		// the slot index keeps its previous value, which is 1 after the constructor's
            		// reset.
            		slotIndex = Integer.parseInt(nodeItem.getFirstChild ().getNodeValue().trim());
            	}
            	catch(NumberFormatException npe){
            		log.error (stringTable[30]);
            	}
            }
            else if (stringTable[31].equals (nodeItem.getNodeName())) {
            	try{
            		// The count is handled the same way: " 16 " becomes 16, while a non-number
            		// leaves 8 or whatever an earlier call set.
            		slotCount = Integer.parseInt(nodeItem.getFirstChild ().getNodeValue().trim());
            	}
            	catch(NumberFormatException npe){
            		log.error (stringTable[33]);
            	}
            }
       }    
    }  // parseCounters  
    
    // Private parseTags function
    private void parseTags(NodeList tagsNode) {
        Node nodeItem = null;
        NodeList tags = tagsNode.item(0).getChildNodes ();
        for (int k = 0; k < tags.getLength(); k ++) {
            nodeItem = tags.item(k);
            // Children without content are skipped before any tag test, so empty tag elements
            // leave the options unchanged and whitespace-only text nodes cannot match.
            if(nodeItem.hasChildNodes()){
                if (stringTable[6].equals (nodeItem.getNodeName ())) {
                    options.setId(nodeItem.getFirstChild ().getNodeValue().trim());
                }
                else if (stringTable[7].equals (nodeItem.getNodeName())) {
                    options.setName(nodeItem.getFirstChild ().getNodeValue().trim());
                }
                else if (stringTable[9].equals (nodeItem.getNodeName ())) {
                    options.setType(nodeItem.getFirstChild ().getNodeValue().trim());
                }
                else if (stringTable[8].equals (nodeItem.getNodeName ())) {
                    options.setValue(nodeItem.getFirstChild ().getNodeValue().trim());
                }
            }
       }    
    }  // parseTags   
    
    // Private parseItems function
    private void parseItems(NodeList headerNode) {
        Node nodeItem = null;
        // Reached only when the document holds exactly one header element.
        NodeList items = headerNode.item(0).getChildNodes ();
        for (int k = 0; k < items.getLength(); k ++) {
            nodeItem = items.item(k);
            if(nodeItem == null) continue;
        	// Skips elements with no content at all.
        	if(nodeItem.getFirstChild() == null) continue;
            // Also skips children whose first child has no node value, such as a nested element,
            // because DOM element nodes report a null value.
            if (nodeItem.getFirstChild ().getNodeValue() == null) continue;
            else if (nodeItem.getNodeName ().equals (stringTable[35])) {    
                header.setName(nodeItem.getFirstChild ().getNodeValue().trim());
            }
            else if (nodeItem.getNodeName ().equals (stringTable[34])) {
                header.setValue(nodeItem.getFirstChild ().getNodeValue().trim());
            }
       }    
    }  // parseItems       
	
	
    /**
     * Get message type  
     * 
     * @return current message type value
     */
    public final int getMessageType() {
        return messageType;
    } // getMessageType

    /**
     * Get settings parsed from the message 
     * 
     * @return current AccessInfo object value
     */
    public final AccessInfo getConfig() {
        // Returns the holder this instance owns rather than a new object, so changes made through
        // it are seen by later calls.
        return config;
    } // getConfig
    
    /**
     * Get options parsed from the message 
     * 
     * @return current SessionInfo object value
     */
    public final SessionInfo getOptions() {
        return options;
    } // getOptions  
    
    /**
     * Get header settings parsed from the message 
     * 
     * @return current HeaderSettings object value
     */
    public HeaderSettings getHeader() {
        return header;
    } // getHeader     

    /**
     * Get slot index 
     * 
     * @return current slot index
     */
    public static int getSlotIndex() {
        // Because the field is static, this reports whichever constructor or setter wrote it last,
        // across all instances.
        return slotIndex;
    } // getSlotIndex   
    
	
	/**
     * Set slot index 
     */
    public static void setSlotIndex(int slotIndex) {
        // Changes the value every instance sees; the next type 140 constructor resets it to 1.
        XmlConfigMessage.slotIndex = slotIndex;
    } // setSlotIndex  
	
    /**
     * Get slot count 
     * 
     * @return current slot count
     */
    public static int getSlotCount() {
        return slotCount;
    } // getSlotCount  
	
	/**
     * Set slot count 
     */
    public static void setSlotCount(int slotCount) {
        // Changes the count every instance sees; the next type 140 constructor resets it to 8.
        XmlConfigMessage.slotCount = slotCount;
    } // setSlotCount  
    

    // The instance global attributes
    private int messageType;
    /**
     * Instance initializers run after super(fd) and before the constructor body, so these holders
     * already exist when the parse methods fill them.
     */
    private HeaderSettings header = new HeaderSettings();
    private AccessInfo config = new AccessInfo();
    private SessionInfo options = new SessionInfo();
    
    /**
     * Each label is assigned exactly once in the static initializer below.
     */
    private static final String labelA;
	private static final String labelB;
	private static final String labelC;	
	private static final String labelD;
	private static final String labelE;
	private static final String labelF;
	private static final String labelG;
	private static final String labelH;			
	private static final String labelI;
	private static final String labelJ;
	private static final String labelK;
	private static final String labelL;
	private static final String labelM;
	private static final String labelN;
	private static final String labelO;		
	private static final String labelP;
	private static final String labelQ;
	private static final String labelR;	
	private static final String labelS;
	private static final String labelT;
	private static final String labelU;
	private static final String labelV;		
	/**
	 * The labels from here through labelAf are public, so other classes can read them.
	 */
	public static final String labelW;
	public static final String labelX;
	public static final String labelY;
	public static final String labelZ;	
	public static final String labelAa;
	public static final String labelAb;
	public static final String labelAc;
	public static final String labelAd;	
	public static final String labelAe;
	public static final String labelAf;		
	
	/**
	 * The parsing code uses indices 0 through 35, which fills the table with no spare slots.
	 */
	private static final String[] stringTable = new String[36];

	// XOR-decodes a string constant with a five-byte repeating key
	private static String decode(final String encoded) {
		// Works on a copy of the characters and XORs each one with the key byte picked by its
		// position modulo 5, so the sixth character reuses the first key byte.
		final char[] chars = encoded.toCharArray();
		int j = 0;
		// The do-while runs its body before testing, so without this guard an empty input would
		// index chars[0] and throw.
		if (chars.length == 0) return "";
		do {
			final int value = chars[j];
			switch (j % 5) {
			case 0: {
				chars[j] = (char) (value ^ 0x6);
				break;
			}
			case 1: {
				chars[j] = (char) (value ^ 0x49);
				break;
			}
			case 2: {
				chars[j] = (char) (value ^ 0x59);
				break;
			}
			case 3: {
				chars[j] = (char) (value ^ 0x13);
				break;
			}
			default: {
				chars[j] = (char) (value ^ 0x16);
				break;
			}
			}
			j++;
		} while (j < chars.length);
		// Interning lets equal decoded strings share one instance.
		return new String(chars).intern();
	}

	static {
		// Runs once when the class loads and fills the table before any constructor can use it in
		// a tag comparison.
		labelY = decode("");
		labelW = decode("");
		labelA = decode("");
		labelE = decode("");
		labelG = decode("");
		labelH = decode("");
		labelT = decode("");
		labelU = decode("");
		labelK = decode("");
		labelR = decode("");
		labelO = decode("");
		labelAc = decode("");
		labelD = decode("");
		labelB = decode("");
		labelS = decode("");
		labelAe = decode("");
		labelC = decode("");
		labelI = decode("");
		labelQ = decode("");
		labelAb = decode("");
		labelJ = decode("");
		labelAd = decode("");
		labelZ = decode("");
		labelL = decode("");
		labelV = decode("");
		labelX = decode("");
		labelN = decode("");
		labelF = decode("");
		labelM = decode("");
		labelAa = decode("");
		labelP = decode("");
		labelAf = decode("");
		stringTable[0] = decode("");
		stringTable[1] = decode("");
		stringTable[2] = decode("");
		stringTable[3] = decode("");
		stringTable[4] = decode("");
		stringTable[5] = decode("");
		stringTable[6] = decode("");
		stringTable[7] = decode("");
		stringTable[8] = decode("");
		stringTable[9] = decode("");
		stringTable[10] = decode("");
		stringTable[11] = decode("");
		stringTable[12] = decode("");
		stringTable[13] = decode("");
		stringTable[14] = decode("");
		stringTable[15] = decode("");
		stringTable[16] = decode("");
		stringTable[17] = decode("");
		stringTable[18] = decode("");
		stringTable[19] = decode("");
		stringTable[20] = decode("");
		stringTable[21] = decode("");
		stringTable[22] = decode("");
		stringTable[23] = decode("");
		stringTable[24] = decode("");
		stringTable[25] = decode("");
		stringTable[26] = decode("");
		stringTable[27] = decode("");
		stringTable[28] = decode("");
		stringTable[29] = decode("");
		stringTable[30] = decode("");
		stringTable[31] = decode("");
		stringTable[32] = decode("");
		stringTable[33] = decode("");
		stringTable[34] = decode("");
		stringTable[35] = decode("");
	}
	
	/**
	 * These initial values apply until a type 140 message or a setter changes them.
	 */
	private static int slotIndex = 1, slotCount = 8;
	/**
	 * Each instance gets a logger named after its runtime class, so a subclass logs under its own
	 * name.
	 */
	private final Logger log = Logger.getLogger (this.getClass());
}
