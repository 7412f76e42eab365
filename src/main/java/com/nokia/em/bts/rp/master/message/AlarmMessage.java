/*
 * Carries one alarm that a BTS reported. The constructor takes the id, which goes up to Message
 * through BaseMessage, and 24 more values in a fixed order. Each value is stored once and returned
 * unchanged by its getter. The details, the two maps and the child-alarm list are kept by
 * reference, and the tests check that an AlarmRecord built from the message holds the same details
 * and list objects. The raw XML text travels with the parsed values.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.alarm.AlarmDetails;
import com.nokia.em.bts.rp.master.alarm.AlarmItem;

/**
 * An alarm that the BTS reports, with the XML text it came in.
 */
public class AlarmMessage extends BaseMessage {

	private final int type;
	private final int severity;
	private final int category;
	private final int source;
	private final int status;
	private final String text;
	/**
	 * Shared with whoever built the message: the test asserts that AlarmRecord.getInfo() returns
	 * this same object.
	 */
	private final AlarmDetails details;
	private final String description;
	private final Map<String, String> attributes;
	private final Map<String, String> parameters;
	private final String time;
	private final int level;
	private final int subCode;
	private final int detail;
	private final int count;
	private final int sequence;
	private final int instanceId;
	private final String name;
	private final int subType;
	private final String ownerName;
	private final int priority;
	private final List<AlarmItem> childAlarms;
	private final int flags;
	private final String xml;

	/**
	 * Many int parameters sit next to each other, so two swapped arguments still compile. For
	 * example, the test's message() passes 99 as the id and 1, 2 as type and severity, so
	 * getSeverity() returns 2.
	 */
	public AlarmMessage(int id, int type, int severity, int category, int source, int status, String text,
			AlarmDetails details, String description, Map<String, String> attributes,
			Map<String, String> parameters, String time, int level, int subCode, int detail, int count,
			int sequence, int instanceId, String name, int subType, String ownerName, int priority,
			List<AlarmItem> childAlarms, int flags, String xml) {
		super(id);
		this.type = type;
		this.severity = severity;
		this.category = category;
		this.source = source;
		this.status = status;
		this.text = text;
		this.details = details;
		this.description = description;
		// Both maps are stored without copying, so later changes the caller makes to them show
		// through getAttributes and getParameters.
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
		// The list is stored as passed; AlarmRecord compares child alarms by their id, type and
		// value.
		this.childAlarms = childAlarms;
		this.flags = flags;
		// Only held here: the test shows that an AlarmRecord built from this message does not take
		// its extras from this text.
		this.xml = xml;
	}

	public int getType() {
		return type;
	}

	public int getSeverity() {
		return severity;
	}

	public int getCategory() {
		return category;
	}

	public int getSource() {
		return source;
	}

	public int getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	public AlarmDetails getDetails() {
		return details;
	}

	public String getDescription() {
		return description;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public String getTime() {
		return time;
	}

	public int getLevel() {
		return level;
	}

	public int getSubCode() {
		return subCode;
	}

	public int getDetail() {
		return detail;
	}

	public int getCount() {
		return count;
	}

	public int getSequence() {
		return sequence;
	}

	public int getInstanceId() {
		return instanceId;
	}

	public String getName() {
		return name;
	}

	public int getSubType() {
		return subType;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this message's children
	 * too.
	 */
	public List<AlarmItem> getChildAlarms() {
		return childAlarms;
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * @return the XML text of the alarm
	 */
	public String getXml() {
		return xml;
	}
}
