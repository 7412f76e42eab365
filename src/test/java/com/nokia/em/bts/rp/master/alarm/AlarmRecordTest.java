/*
 * Tests how AlarmRecord is built from an AlarmMessage or through setters, and which fields its
 * equals and hashCode take into account. The cases cover null strings, child alarms compared by
 * id, type and value, details that count only through sender, receiver and station, extras, the
 * length limit for a long description, and a failing toXml. The helpers record() and message()
 * build matching contents from fresh maps and lists. Static fields are reset before each test, so
 * the order in which tests run does not matter.
 */
package com.nokia.em.bts.rp.master.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.DOMException;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.message.Message;

public class AlarmRecordTest {

    /**
     * The message's XML holds an extras element with a code of 7, which the extras test expects
     * never to show up in the record.
     */
    private static final String XML = "<alarm><extras><code>7</code></extras></alarm>";

    /**
     * Message.counter and AlarmRecord.patchEnabled are static and outlive a single test, so each
     * test starts from 0 and false.
     */
    @Before
    public void resetPatch() {
        Message.counter = 0;
        AlarmRecord.patchEnabled = false;
    }

    private static AlarmDetails details() {
        return new AlarmDetails("maker", "product", "sender", "receiver", "region", "cause", "note",
                "station", "zone", "ref");
    }

    /**
     * For example, items(3, 4) gives (1, 2, 3) and (1, 2, 4): only the value differs between
     * children.
     */
    private static List<AlarmItem> items(int... values) {
        List<AlarmItem> list = new ArrayList<>();
        for (int value : values) {
            list.add(new AlarmItem(1, 2, value));
        }
        return list;
    }

    /**
     * A new map on every call keeps two records from sharing one map.
     */
    private static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Takes the same values as record(), with the id 99 added at the front and the XML added at
     * the end.
     */
    private static AlarmMessage message() {
        return new AlarmMessage(99, 1, 2, 3, 4, 5, "text", details(), "description", map("a", "1"),
                map("p", "2"), "12:00", 6, 7, 8, 9, 10, 11, "name", 12, "owner", 13, items(3, 4), 14, XML);
    }

    private static AlarmRecord record() {
        return new AlarmRecord(1, 2, 3, 4, 5, "text", details(), "description", map("a", "1"),
                map("p", "2"), "12:00", 6, 7, 8, 9, 10, 11, "name", 12, "owner", 13, items(3, 4), 14);
    }

    /**
     * Checks equality in both directions plus equal hash codes, as the contract for equal objects
     * requires.
     */
    private static void assertEqualRecords(AlarmRecord a, AlarmRecord b) {
        assertEquals(a, b);
        assertEquals(b, a);
        assertEquals(a.hashCode(), b.hashCode());
    }

    /**
     * Only inequality is checked, because unequal records may still share a hash code.
     */
    private static void assertDiffer(AlarmRecord a, AlarmRecord b) {
        assertFalse(a.equals(b));
        assertFalse(b.equals(a));
    }

    @Test
    public void recordFromMessageTakesAllFields() {
        AlarmMessage message = message();
        AlarmRecord fromMessage = new AlarmRecord(message);
        assertEquals(2, fromMessage.getSeverity());
        assertEquals("text", fromMessage.getText());
        assertSame(message.getDetails(), fromMessage.getInfo());
        assertSame(message.getChildAlarms(), fromMessage.getChildAlarms());
        assertEquals("1", fromMessage.getAttribute("a"));
        assertEquals("2", fromMessage.getParameter("p"));
        assertEquals(14, fromMessage.getFlags());

        // Only sender, receiver and station are set on the fresh details, yet the record must
        // equal fromMessage, because those are the only details fields that count.
        AlarmRecord built = new AlarmRecord();
        built.setType(1);
        built.setSeverity(2);
        built.setCategory(3);
        built.setSource(4);
        built.setStatus(5);
        built.setText("text");
        built.getInfo().setSender("sender");
        built.getInfo().setReceiver("receiver");
        built.getInfo().setStation("station");
        built.setDescription("description");
        built.putAttribute("a", "1");
        built.putParameter("p", "2");
        built.setTime("12:00");
        built.setLevel(6);
        built.setSubCode(7);
        built.setDetail(8);
        built.setCount(9);
        built.setSequence(10);
        built.setInstanceId(11);
        built.setName("name");
        built.setSubType(12);
        built.setOwnerName("owner");
        built.setPriority(13);
        built.setChildAlarms(items(3, 4));
        built.setFlags(14);
        assertEqualRecords(built, fromMessage);
    }

    @Test
    public void differingFieldsMakeRecordsUnequal() {
        AlarmRecord a = record();
        AlarmRecord b = record();
        // Changes the sequence from 10 to 0, one field only.
        b.setSequence(0);
        assertDiffer(a, b);
    }

    @Test
    public void textDescriptionTimeNameAndOwnerCompareIncludingNull() {
        List<BiConsumer<AlarmRecord, String>> setters = Arrays.asList(AlarmRecord::setText,
                AlarmRecord::setDescription, AlarmRecord::setTime, AlarmRecord::setName, AlarmRecord::setOwnerName);
        for (BiConsumer<AlarmRecord, String> set : setters) {
            AlarmRecord a = record();
            AlarmRecord b = record();
            // For each setter: a different value is unequal, null against a value is unequal from
            // both sides, and null on both sides is equal with matching hashes.
            set.accept(b, "other");
            assertDiffer(a, b);
            set.accept(b, null);
            assertDiffer(a, b);
            set.accept(a, null);
            assertEqualRecords(a, b);
        }
    }

    @Test
    public void childAlarmsCompareByIdTypeAndValue() {
        AlarmRecord a = record();
        AlarmRecord b = record();
        assertEqualRecords(a, b);
        // Each item differs from (1, 2, 4) in exactly one of id, type or value, and is paired with
        // the unchanged (1, 2, 3).
        AlarmItem[] changed = { new AlarmItem(0, 2, 4), new AlarmItem(1, 0, 4), new AlarmItem(1, 2, 0) };
        for (AlarmItem item : changed) {
            b.setChildAlarms(Arrays.asList(new AlarmItem(1, 2, 3), item));
            assertDiffer(a, b);
        }
        // A shorter list and a null list must also differ from a's two children.
        b.setChildAlarms(items(3));
        assertDiffer(a, b);
        b.setChildAlarms(null);
        assertDiffer(a, b);
    }

    @Test
    public void onlySenderReceiverAndStationOfDetailsCount() {
        AlarmRecord a = record();
        AlarmRecord b = record();
        // getInfo() returns the live details object: the loop below changes c only through it, and
        // c then differs.
        AlarmDetails other = b.getInfo();
        other.setManufacturer("x");
        other.setProductName("x");
        other.setRegion("x");
        other.setCause("x");
        other.setNote("x");
        other.setZone("x");
        other.setReference("x");
        // Seven details fields differ, yet the records stay equal.
        assertEqualRecords(a, b);
        List<BiConsumer<AlarmDetails, String>> setters = Arrays.asList(
                AlarmDetails::setSender, AlarmDetails::setReceiver, AlarmDetails::setStation);
        for (BiConsumer<AlarmDetails, String> set : setters) {
            AlarmRecord c = record();
            set.accept(c.getInfo(), "x");
            assertDiffer(a, c);
        }
    }

    @Test
    public void extrasComeOnlyFromPutExtraNotFromMessageXml() {
        // The message's XML carries code 7, but the record has no extras until putExtra is called.
        AlarmRecord record = new AlarmRecord(message());
        assertNull(record.getExtra("code"));
        record.putExtra("code", "8");
        assertEquals("8", record.getExtra("code"));
    }

    @Test
    public void descriptionIsLongAbove19Chars() {
        AlarmRecord record = record();
        // The limit falls between 19 characters (not long) and 20 (long); a null description
        // counts as not long.
        record.setDescription("1234567890123456789");
        assertFalse(record.isDescriptionLong());
        record.setDescription("12345678901234567890");
        assertTrue(record.isDescriptionLong());
        record.setDescription(null);
        assertFalse(record.isDescriptionLong());
    }

    @Test
    public void toXmlFailsCreatingExtrasElementWithEmptyName() {
        AlarmRecord record = new AlarmRecord(message());
        try {
            record.toXml();
            fail();
        } catch (DOMException e) {
            // INVALID_CHARACTER_ERR is the code DOM raises for a name that is not legal XML, such
            // as an empty element name.
            assertEquals(DOMException.INVALID_CHARACTER_ERR, e.code);
        }
    }
}
