/*
 * Holds ten descriptive text fields for an alarm, with a getter and a setter for each, and checks
 * none of them, so any field may be null. The full constructor stores its arguments as given. The
 * no-argument constructor fills every field from a static table, which the static block builds
 * once when the class loads by passing each entry through decode.
 */
package com.nokia.em.bts.rp.master.alarm;

/**
 * Alarm Information
 */
public class AlarmInfo {

    /** info related to the alarm */
    private String code;
    private String title;
    private String summary;
    private String detail;
    private String remedy;
    private String owner;
    private String source;
    private String category;
    private String location;
    private String reference;

    /** creates the info from all of its fields */
    public AlarmInfo(String code, String title, String summary, String detail, String remedy, String owner,
            String source, String category, String location, String reference) {
        // Each parameter goes into the field of the same name; the order of the assignments does
        // not matter because none of them reads another field.
        this.code = code;
        this.title = title;
        this.summary = summary;
        this.detail = detail;
        this.remedy = remedy;
        this.source = source;
        this.category = category;
        this.location = location;
        this.owner = owner;
        this.reference = reference;
    }

    /** creates the info with the default texts */
    public AlarmInfo() {
        // The arguments follow the full constructor's parameter order, so code takes entry 0,
        // title 9, summary 4, detail 6, remedy 1, owner 3, source 8, category 7, location 5 and
        // reference 2; class initialization fills the table before any instance can be built.
        this(lookupTable[0], lookupTable[9], lookupTable[4], lookupTable[6], lookupTable[1], lookupTable[3],
                lookupTable[8], lookupTable[7], lookupTable[5], lookupTable[2]);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRemedy() {
        return remedy;
    }

    public void setRemedy(String remedy) {
        this.remedy = remedy;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Ten entries shared by every instance; only the no-argument constructor reads them, each by a
     * fixed index.
     */
    private static final String[] lookupTable;

    static {
        lookupTable = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
    }

    /** xors every char with a key that cycles every five chars */
    private static String decode(String text) {
        // decode works on the char copy from toCharArray and xors the char at index i with the key
        // chosen by i % 5, so indices 0, 5 and 10 share one key and indices 4, 9 and 14 take the
        // default branch; xor is its own inverse, so decoding a decoded text gives back the input.
        char[] byteArray = text.toCharArray();
        for (int i = 0; i < byteArray.length; i++) {
            int x;
            switch (i % 5) {
                case 0:
                    x = 31;
                    break;
                case 1:
                    x = 12;
                    break;
                case 2:
                    x = 113;
                    break;
                case 3:
                    x = 53;
                    break;
                default:
                    x = 9;
                    break;
            }
            byteArray[i] = (char) (byteArray[i] ^ x);
        }
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(byteArray).intern();
    }
}
