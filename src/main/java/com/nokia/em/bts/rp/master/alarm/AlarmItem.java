package com.nokia.em.bts.rp.master.alarm;

/**
 * A child alarm of an alarm record.
 */
public class AlarmItem
{
    private final int id;
    private final int type;
    private final int value;

    public AlarmItem(final int id, final int type, final int value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public int getId() {
        return this.id;
    }

    public int getType() {
        return this.type;
    }

    public int getValue() {
        return this.value;
    }

    // AlarmRecord.hashCode() hashes its list of child alarms, and its equals() compares them by these fields
    @Override
    public int hashCode() {
        return 29 * (29 * this.id + this.type) + this.value;
    }
}
