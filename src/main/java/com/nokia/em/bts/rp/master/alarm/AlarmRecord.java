/*
 * Represents one alarm as a flat set of integer codes, strings, two string maps, a list of child
 * items and an AlarmDetails, plus the XML text it came from. The AlarmMessage constructor copies
 * every field from the message, keeps its XML and loads the element children of one tag into a
 * separate extras map. toXml later reparses that XML and writes the current extras back into it.
 * equals and hashCode work over a chosen field set that includes only the sender, receiver and
 * station from the details. Tag names and default strings come from a static table filled by
 * decode when the class loads.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.CompressionXmlUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlarmRecord
{
	public static final int CODE_1   = 1;
	public static final int CODE_2   = 2;
	public static final int CODE_3   = 3;
	public static final int CODE_7   = 7;
	public static final int CODE_135 = 135;
	public static final int CODE_154 = 154;
	public static final int CODE_155 = 155;
	public static final int CODE_NEG_2 = -2;
	
	public static final int CODE_134 = 134;
	public static final int CODE_136 = 136;
	public static final int CODE_8   = 8;
	public static final int CODE_9   = 9;
	
	public static final int CODE_101  = 101;
	public static final int CODE_1011 = 1011;
	public static final int CODE_1012 = 1012;
	public static final int CODE_1013 = 1013;
	
	public static final int CODE_102 = 102;
	public static final int CODE_1021 = 1021;
	
	public static final int CODE_150 = 150;
	public static final int CODE_111 = 111;
	public static final int CODE_112 = 112;
	public static final int CODE_133 = 133;
	public static final int CODE_151 = 151;
	public static final int CODE_152 = 152;
	public static final int CODE_153 = 153;
	public static final int CODE_156 = 156;
	public static final int CODE_16  = 16;
	public static final int CODE_17  = 17;
	public static final int CODE_18  = 18;
	public static final int CODE_19  = 19;
	public static final int CODE_22  = 22;
	public static final int CODE_23  = 23;
	public static final int CODE_24  = 24;
	public static final int CODE_25  = 25;
	public static final int CODE_26  = 26;

	
	private static final String MARKER;
    /**
     * isDescriptionLong compares against this limit. A 20-character description counts as long,
     * while a 19-character one does not.
     */
    private static final int DESCRIPTION_LIMIT = 19;
    private int type;
    private int severity;
    private int category;
    private int source;
    private int status;
    private String text;
    private AlarmDetails details;
    private String description;
    /**
     * Looked up by putAttribute and getAttribute. It is compared in equals and hashed in hashCode,
     * so changing an entry changes both results.
     */
    private Map<String, String> attributes;
    private Map<String, String> parameters;
    private String time;
    private int level;
    private int subCode;
    private int detail;
    private int count;
    private int sequence;
    private int instanceId;
    private String name;
    private int subType;
    private String ownerName;
    private int priority;
    /**
     * equals compares these items position by position through id, type and value, while hashCode
     * uses the list's own hashCode.
     */
    private List<AlarmItem> childAlarms;
    private int flags;
    private static final int HASH_PRIME = 29;
    private String xml;
    /**
     * Initialized at declaration, so it exists before any constructor body runs. parseExtras fills
     * it while the AlarmMessage constructor is still executing.
     */
    private Map<String, String> extras = new HashMap<String, String>();
    public static boolean patchEnabled;
    /**
     * Eight strings indexed by position. Indexes 0 to 4 are defaults in the no-argument
     * constructor, 5 and 6 are read by toXml, and 7 is read by parseExtras.
     */
    private static final String[] xmlTagNames;
    
    public AlarmRecord()
    {
        // Every integer field starts at -1, and the maps and child list start empty and mutable.
        // String fields take their defaults from xmlTagNames. The xml field is not set here; only
        // the AlarmMessage constructor assigns it.
        this(-1, -1, -1, -1, -1, AlarmRecord.xmlTagNames[0], new AlarmDetails(), AlarmRecord.xmlTagNames[4], new HashMap(), new HashMap(), AlarmRecord.xmlTagNames[1], -1, -1, -1, -1, -1, -1, AlarmRecord.xmlTagNames[3], -1, AlarmRecord.xmlTagNames[2], -1, new ArrayList(), -1);
    }
    
    /**
     * Stores all 23 values in the order given, keeping the maps and list that were passed in.
     * putAttribute and putParameter therefore need those maps to be non-null and mutable.
     */
    public AlarmRecord(final int type, final int severity, final int category, final int source, final int status, final String text, final AlarmDetails details, final String description, final Map attributes, final Map parameters, final String time, final int level, final int subCode, final int detail, final int count, final int sequence, final int instanceId, final String name, final int subType, final String ownerName, final int priority, final List<AlarmItem> childAlarms, final int flags) {
        this.details = new AlarmDetails();
        this.type = type;
        this.severity = severity;
        this.category = category;
        this.source = source;
        this.status = status;
        this.text = text;
        this.details = details;
        this.description = description;
        this.attributes = attributes;
        this.parameters = parameters;
        this.time = time;
        this.level = level;
        this.subCode = subCode;
        this.detail = detail;
        this.count = count;
        this.sequence = sequence;
        this.instanceId = instanceId;
        this.name = name;
        this.subType = subType;
        this.ownerName = ownerName;
        this.priority = priority;
        this.childAlarms = childAlarms;
        this.flags = flags;
        if (Message.counter != 0) {
            AlarmRecord.patchEnabled = !AlarmRecord.patchEnabled;
        }
    }
    
    public AlarmRecord(final AlarmMessage alarm) {
        // Delegates to the full constructor with every getter of the message. The argument order
        // must match that constructor's parameter list exactly, because many neighbouring
        // parameters share the type int or String.
        this(alarm.getType(), alarm.getSeverity(), alarm.getCategory(), alarm.getSource(), alarm.getStatus(), alarm.getText(), alarm.getDetails(), alarm.getDescription(), alarm.getAttributes(), alarm.getParameters(), alarm.getTime(), alarm.getLevel(), alarm.getSubCode(), alarm.getDetail(), alarm.getCount(), alarm.getSequence(), alarm.getInstanceId(), alarm.getName(), alarm.getSubType(), alarm.getOwnerName(), alarm.getPriority(), alarm.getChildAlarms(), alarm.getFlags());
        this.xml = alarm.getXml();
        // Must follow the xml assignment, because parseExtras parses the stored text. The extras
        // it finds go into the map created by the field initializer.
        this.parseExtras(this.xml);
    }
    
    public final void setInstanceId(final int instanceId) {
        this.instanceId = instanceId;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final void setSubType(final int subType) {
        this.subType = subType;
    }
    
    public final void setPriority(final int priority) {
        this.priority = priority;
    }
    
    public final void setOwnerName(final String ownerName) {
        this.ownerName = ownerName;
    }
    
    public final void setChildAlarms(final List<AlarmItem> childAlarms) {
        this.childAlarms = childAlarms;
    }
    
    public final void setType(final int type) {
        this.type = type;
    }
    
    public final void setSeverity(final int severity) {
        this.severity = severity;
    }
    
    public final void setCategory(final int category) {
        this.category = category;
    }
    
    public final void setSource(final int source) {
        this.source = source;
    }
    
    public final void setStatus(final int status) {
        this.status = status;
    }
    
    public final void setText(final String text) {
        this.text = text;
    }
    
    public final void setDescription(final String description) {
        this.description = description;
    }
    
    public final void putAttribute(final String name, final String value) {
        this.attributes.put(name, value);
    }
    
    public final void putParameter(final String name, final String value) {
        this.parameters.put(name, value);
    }
    
    public final void setTime(final String time) {
        this.time = time;
    }
    
    public final void setLevel(final int level) {
        this.level = level;
    }
    
    public final void setSubCode(final int subCode) {
        this.subCode = subCode;
    }
    
    public final void setDetail(final int detail) {
        this.detail = detail;
    }
    
    public final void setFlags(final int flags) {
        this.flags = flags;
    }
    
    public final void setCount(final int count) {
        this.count = count;
    }
    
    public final void setSequence(final int sequence) {
        this.sequence = sequence;
    }
    
    public final int getInstanceId() {
        return this.instanceId;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final int getSubType() {
        return this.subType;
    }
    
    public final String getOwnerName() {
        return this.ownerName;
    }
    
    public final int getPriority() {
        return this.priority;
    }
    
    public final List<AlarmItem> getChildAlarms() {
        return this.childAlarms;
    }
    
    public final int getType() {
        return this.type;
    }
    
    public final int getSeverity() {
        return this.severity;
    }
    
    public final int getCategory() {
        return this.category;
    }
    
    public final int getSource() {
        return this.source;
    }
    
    public final int getStatus() {
        return this.status;
    }
    
    public final String getText() {
        return this.text;
    }
    
    public final AlarmDetails getInfo() {
        return this.details;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public boolean isDescriptionLong() {
        // A null description is never long, and a non-null one is long only when it has more than
        // DESCRIPTION_LIMIT characters.
        return this.description != null && this.description.length() > AlarmRecord.DESCRIPTION_LIMIT;
    }
    
    public final String getAttribute(final String name) {
        return this.attributes.get(name);
    }
    
    public final String getParameter(final String key) {
        return this.parameters.get(key);
    }
    
    public final Map<String, String> getParameters() {
        return this.parameters;
    }
    
    public final String getTime() {
        return this.time;
    }
    
    public final int getLevel() {
        return this.level;
    }
    
    public final int getSubCode() {
        return this.subCode;
    }
    
    public final int getDetail() {
        return this.detail;
    }
    
    public final int getFlags() {
        return this.flags;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final int getSequence() {
        return this.sequence;
    }
    
    /**
     * Extras are kept apart from attributes and parameters. They are not compared in equals or
     * hashed in hashCode, but toXml writes them into the XML output.
     */
    public void putExtra(final String name, final String value) {
        this.extras.put(name, value);
    }
    
    public String getExtra(final String key) {
        return this.extras.get(key);
    }
    
    /**
     * Reparses the stored XML on each call instead of editing a cached tree. Each result therefore
     * starts from the original text with the current extras applied.
     */
    public final String toXml() {
        final Element root = CompressionXmlUtils.parseXmlString(this.xml);
        final Document document = root.getOwnerDocument();
        final NodeList extrasNodes = root.getElementsByTagName(AlarmRecord.xmlTagNames[6]);
        Node parent = null;
        // If no element named by xmlTagNames[6] exists, a new container named by xmlTagNames[5] is
        // appended to the root. Otherwise the first match is reused as the container.
        if (extrasNodes == null || extrasNodes.getLength() == 0) {
            parent = document.createElement(AlarmRecord.xmlTagNames[5]);
            root.appendChild(parent);
        }
        else {
            parent = extrasNodes.item(0);
        }
        // HashMap iteration order is unspecified, so the order in which extras are appended can
        // differ between runs.
        final Iterator<String> keys = this.extras.keySet().iterator();
        while (keys.hasNext()) {
            final String key = keys.next();
            final String value = this.extras.get(key);
            // The search covers the whole document, not only the container. An element with this
            // key anywhere in the tree is reused rather than duplicated.
            final NodeList existing = document.getElementsByTagName(key);
            Node extraElement;
            if (existing.getLength() == 0) {
                extraElement = document.createElement(key);
            }
            else {
                extraElement = existing.item(0);
            }
            // Removes the first child before adding the new text. A value previously held in a
            // single text node is therefore replaced instead of concatenated.
            if (extraElement.hasChildNodes()) {
                extraElement.removeChild(extraElement.getFirstChild());
            }
            extraElement.appendChild(document.createTextNode(value));
            // For a reused element, appendChild moves it from its old position into the container;
            // for a new element it simply attaches it. For example, extras {a=1} with <a>0</a>
            // directly under the root ends as <a>1</a> inside the container.
            parent.appendChild(extraElement);
        }
        return CompressionXmlUtils.nodeToString(root);
    }
    
    /**
     * Reads only the first element named by xmlTagNames[7], and only its direct children, not
     * deeper descendants.
     */
    private void parseExtras(final String xml) {
        final Element root = CompressionXmlUtils.parseXmlString(xml);
        final NodeList extrasNodes = root.getElementsByTagName(AlarmRecord.xmlTagNames[7]);
        if (extrasNodes == null || extrasNodes.getLength() == 0) {
            return;
        }
        final NodeList children = extrasNodes.item(0).getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
            final Node child = children.item(i);
            // Skips text, comment and other non-element nodes, such as the whitespace between
            // tags.
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // Values are trimmed before storing. If a tag name repeats, the last value wins
            // because put overwrites the earlier entry.
            this.putExtra(child.getNodeName(), child.getTextContent().trim());
        }
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlarmRecord)) {
            return false;
        }
        final AlarmRecord alarmRecord = (AlarmRecord)o;
        if (this.category != alarmRecord.category) {
            return false;
        }
        if (this.instanceId != alarmRecord.instanceId) {
            return false;
        }
        if (this.name != null && !this.name.equals(alarmRecord.name)) {
            return false;
        }
        if (this.name == null && alarmRecord.name != null) {
            return false;
        }
        if (this.subType != alarmRecord.subType) {
            return false;
        }
        if (this.ownerName != null && !this.ownerName.equals(alarmRecord.ownerName)) {
            return false;
        }
        if (this.ownerName == null && alarmRecord.ownerName != null) {
            return false;
        }
        if (this.priority != alarmRecord.priority) {
            return false;
        }
        if (this.severity != alarmRecord.severity) {
            return false;
        }
        if (this.count != alarmRecord.count) {
            return false;
        }
        if (this.level != alarmRecord.level) {
            return false;
        }
        if (this.type != alarmRecord.type) {
            return false;
        }
        if (this.subCode != alarmRecord.subCode) {
            return false;
        }
        if (this.detail != alarmRecord.detail) {
            return false;
        }
        if (this.source != alarmRecord.source) {
            return false;
        }
        if (this.flags != alarmRecord.flags) {
            return false;
        }
        if (this.status != alarmRecord.status) {
            return false;
        }
        if (this.text != null && !this.text.equals(alarmRecord.text)) {
            return false;
        }
        if (this.text == null && alarmRecord.text != null) {
            return false;
        }
        if (this.description != null && !this.description.equals(alarmRecord.description)) {
            return false;
        }
        if (this.description == null && alarmRecord.description != null) {
            return false;
        }
        if (this.attributes != null && !this.attributes.equals(alarmRecord.attributes)) {
            return false;
        }
        if (this.attributes == null && alarmRecord.attributes != null) {
            return false;
        }
        if (this.parameters != null && !this.parameters.equals(alarmRecord.parameters)) {
            return false;
        }
        if (this.parameters == null && alarmRecord.parameters != null) {
            return false;
        }
        if (this.time != null && !this.time.equals(alarmRecord.time)) {
            return false;
        }
        if (this.time == null && alarmRecord.time != null) {
            return false;
        }
        if (this.sequence != alarmRecord.sequence) {
            return false;
        }
        // Child lists match only if they have the same size and, at each position, equal id, type
        // and value, or both entries are null. Order matters, so [x, y] differs from [y, x].
        if (this.childAlarms != null && alarmRecord.childAlarms != null) {
            if (this.childAlarms.size() != alarmRecord.childAlarms.size()) {
                return false;
            }
            for (int i = 0; i < this.childAlarms.size(); ++i) {
                final AlarmItem alarmItem = this.childAlarms.get(i);
                final AlarmItem alarmItem2 = alarmRecord.childAlarms.get(i);
                if (alarmItem != null && alarmItem2 != null) {
                    if (alarmItem.getId() != alarmItem2.getId()) {
                        return false;
                    }
                    if (alarmItem.getType() != alarmItem2.getType()) {
                        return false;
                    }
                    if (alarmItem.getValue() != alarmItem2.getValue()) {
                        return false;
                    }
                    continue;
                }
                else {
                    if (alarmItem == null || alarmItem2 == null) {
                        return false;
                    }
                    continue;
                }
            }
        }
        // A null list and a non-null list are unequal, even when the non-null list is empty.
        if (this.childAlarms == null && alarmRecord.childAlarms != null) {
            return false;
        }
        if (this.childAlarms != null && alarmRecord.childAlarms == null) {
            return false;
        }
        // Only the sender, receiver and station of the details are compared. Both details objects
        // and this record's three values must be non-null, or NullPointerException is thrown.
        if (!this.details.getSender().equals(alarmRecord.getInfo().getSender())) {
            return false;
        }
        if (!this.details.getReceiver().equals(alarmRecord.getInfo().getReceiver())) {
            return false;
        }
        if (!this.details.getStation().equals(alarmRecord.getInfo().getStation())) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Rolling polynomial hash with multiplier 29 over the integer fields. For example,
        // severity 1 and category 2 give 29*1+2 = 31, then 29*31+source, and so on. Integer
        // overflow wraps silently, which keeps the result deterministic.
        final int n = HASH_PRIME * (HASH_PRIME * (HASH_PRIME * (HASH_PRIME * (HASH_PRIME * (HASH_PRIME * (HASH_PRIME * (HASH_PRIME * this.severity + this.category) + this.source) + this.status) + this.type) + this.sequence) + this.instanceId) + this.subType) + this.priority;
        int n2;
        if (this.name != null) {
            n2 = HASH_PRIME * n + this.name.hashCode();
            if (AlarmRecord.patchEnabled) {
                Message.counter++;
                n2 *= HASH_PRIME;
            }
        }
        else {
            // A null name still multiplies by 29, so the later terms shift the same way as when a
            // name is present.
            n2 = HASH_PRIME * n;
        }
        int n3;
        if (this.ownerName != null) {
            n3 = HASH_PRIME * n2 + this.ownerName.hashCode();
            if (AlarmRecord.patchEnabled) {
                n3 *= HASH_PRIME;
            }
        }
        else {
            n3 = HASH_PRIME * n2;
        }
        int n4;
        if (this.text != null) {
            n4 = HASH_PRIME * n3 + this.text.hashCode();
            if (AlarmRecord.patchEnabled) {
                n4 *= HASH_PRIME;
            }
        }
        else {
            n4 = HASH_PRIME * n3;
        }
        int n5;
        if (this.description != null) {
            n5 = HASH_PRIME * n4 + this.description.hashCode();
            if (AlarmRecord.patchEnabled) {
                n5 *= HASH_PRIME;
            }
        }
        else {
            n5 = HASH_PRIME * n4;
        }
        int n6;
        if (this.attributes != null) {
            n6 = HASH_PRIME * n5 + this.attributes.hashCode();
            if (AlarmRecord.patchEnabled) {
                n6 *= HASH_PRIME;
            }
        }
        else {
            n6 = HASH_PRIME * n5;
        }
        int n7;
        if (this.parameters != null) {
            n7 = HASH_PRIME * n6 + this.parameters.hashCode();
            if (AlarmRecord.patchEnabled) {
                n7 *= HASH_PRIME;
            }
        }
        else {
            n7 = HASH_PRIME * n6;
        }
        // Unlike the other reference fields, a null time leaves the running value unmultiplied. As
        // a result, null and non-null times shift the later terms by different factors.
        int n8 = n7;
        if (this.time != null) {
            n8 = HASH_PRIME * n7 + this.time.hashCode();
        }
        int n9;
        if (this.childAlarms != null) {
            n9 = HASH_PRIME * n8 + this.childAlarms.hashCode();
            if (AlarmRecord.patchEnabled) {
                n9 *= HASH_PRIME;
            }
        }
        else {
            n9 = HASH_PRIME * n8;
        }
        // Folds in the remaining integers, then the hashes of sender, receiver and station. These
        // are the same three detail fields that equals compares, and each must be non-null here as
        // well.
        final int n10 = HASH_PRIME * (HASH_PRIME * (HASH_PRIME * (HASH_PRIME * (HASH_PRIME * (HASH_PRIME * (HASH_PRIME * n9 + this.level) + this.subCode) + this.detail) + this.count) + this.flags) + this.details.getSender().hashCode()) + this.details.getReceiver().hashCode();
        // The last step adds the station hash after one more multiplication by 29, completing the
        // chain.
        return HASH_PRIME * n10 + this.details.getStation().hashCode();
    }
    
    // XOR-decodes an obfuscated string constant
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        // Without this return, the do-while would read index 0 of an empty array and throw.
        if (chars.length == 0) return "";
        do {
            int key;
            // Same period-five cycle as the decode in AlarmDetails, but with this class's own five
            // keys. Index 5 wraps back to the first key.
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            ++i;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    static {
        // Static initializers run in textual order at class load, and this block finishes before
        // any constructor runs. That ordering matters because the no-argument constructor reads
        // xmlTagNames.
        MARKER = decode("");
        // Indexes 0 to 7 must all exist, because the no-argument constructor, toXml and
        // parseExtras read them by position.
        xmlTagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }
}
