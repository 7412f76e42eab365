/*
 * Holds ten string descriptors of an alarm with plain getters and setters, and nothing else reads
 * or changes them. A static table of ten strings, filled once at class load by decode, supplies
 * the defaults used by the no-argument constructor. AlarmRecord keeps one of these objects, and
 * its equals and hashCode read the sender, receiver and station values from it.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmDetails
{
    private String manufacturer;
    private String productName;
    private String sender;
    private String receiver;
    private String region;
    private String cause;
    private String note;
    private String station;
    private String zone;
    private String reference;
    /**
     * Ten entries filled once by the static block. The no-argument constructor maps each index to
     * one field, so reordering this array changes which default each field receives.
     */
    private static final String[] fieldNames;
    
    static {
        // Runs before any instance exists, so the default constructor can read indexes 0 to 9.
        // Each of those ten entries must exist.
        fieldNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    } 
    
    // XOR-decodes an obfuscated string constant
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        // The early return is needed because the do-while body reads chars[0] before testing the
        // bound. Without it, an empty input would throw ArrayIndexOutOfBoundsException.
        if (chars.length == 0) return "";
        do {
            int key;
            // The key cycles with period five over the character index. Index 7 gives 7 % 5 = 2
            // and uses the third key, and index 10 wraps back to the first key.
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            ++i;
        } while (i < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Stores each argument as given, with no null checks. AlarmRecord calls equals and hashCode on
     * the sender, receiver and station values, so those need to be non-null wherever records are
     * compared or hashed.
     */
    public AlarmDetails(final String manufacturer, final String productName, final String sender, final String receiver, final String region, final String cause, final String note, final String station, final String zone, final String reference) {
        this.manufacturer = manufacturer;
        this.productName = productName;
        this.sender = sender;
        this.receiver = receiver;
        this.region = region;
        this.note = note;
        this.station = station;
        this.zone = zone;
        this.cause = cause;
        this.reference = reference;
    }
    
    public AlarmDetails() {
        // The argument order does not follow the array order. Manufacturer takes index 6,
        // productName 3, sender 2, receiver 9, region 4, cause 8, note 7, station 0, zone 5 and
        // reference 1.
        this(AlarmDetails.fieldNames[6], AlarmDetails.fieldNames[3], AlarmDetails.fieldNames[2], AlarmDetails.fieldNames[9], AlarmDetails.fieldNames[4], AlarmDetails.fieldNames[8], AlarmDetails.fieldNames[7], AlarmDetails.fieldNames[0], AlarmDetails.fieldNames[5], AlarmDetails.fieldNames[1]);
    }
    
    public String getManufacturer() {
        return this.manufacturer;
    }
    
    public void setManufacturer(final String manufacturer) {
        this.manufacturer = manufacturer;
    }
    
    public String getProductName() {
        return this.productName;
    }
    
    public void setProductName(final String productName) {
        this.productName = productName;
    }
    
    public String getSender() {
        return this.sender;
    }
    
    public void setSender(final String sender) {
        this.sender = sender;
    }
    
    public String getReceiver() {
        return this.receiver;
    }
    
    public void setReceiver(final String receiver) {
        this.receiver = receiver;
    }
    
    public String getRegion() {
        return this.region;
    }
    
    public void setRegion(final String region) {
        this.region = region;
    }
    
    public String getNote() {
        return this.note;
    }
    
    public void setNote(final String note) {
        this.note = note;
    }
    
    public String getStation() {
        return this.station;
    }
    
    public void setStation(final String station) {
        this.station = station;
    }
    
    public String getZone() {
        return this.zone;
    }
    
    public void setZone(final String zone) {
        this.zone = zone;
    }
    
    public String getCause() {
        return this.cause;
    }
    
    public void setCause(final String cause) {
        this.cause = cause;
    }
    
    public String getReference() {
        return this.reference;
    }
    
    public void setReference(final String reference) {
        this.reference = reference;
    }
   
}
