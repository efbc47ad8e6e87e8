/*
 * Holds ten descriptive strings for one alarm as a mutable bean, with a getter and setter per
 * field. The full constructor sets all ten from its arguments. The no-argument constructor instead
 * takes each value from FIELD_KEYS. The static initializer builds that table once at class load by
 * XOR-ing every character with a key that repeats every five positions. AlarmRecord's equals and
 * hashCode read cause, location and info through the getters.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmDetails {

    private String alarmName;
    private String alarmSource;
    private String alarmCause;
    private String alarmLocation;
    private String alarmNode;
    private String alarmModel;
    private String alarmNote;
    private String alarmInfo;
    private String alarmRef;
    private String alarmState;

    /**
     * Filled only by the static initializer. The no-argument constructor indexes slots 0 to 9, so
     * the table must keep at least ten entries in their current order.
     */
    private static final String[] FIELD_KEYS;

    /**
     * Assigns each argument to its own field as given; null is stored like any other value.
     */
    public AlarmDetails(String alarmName, String alarmSource, String alarmCause,
            String alarmLocation, String alarmNode, String alarmModel,
            String alarmNote, String alarmInfo, String alarmRef, String alarmState) {
        super();
        this.alarmName = alarmName;
        this.alarmSource = alarmSource;
        this.alarmCause = alarmCause;
        this.alarmLocation = alarmLocation;
        this.alarmNode = alarmNode;
        this.alarmNote = alarmNote;
        this.alarmInfo = alarmInfo;
        this.alarmRef = alarmRef;
        this.alarmModel = alarmModel;
        this.alarmState = alarmState;
    }

    /**
     * Maps table slots to fields out of order: name 1, source 4, cause 6, location 3, node 9,
     * model 2, note 5, info 7, ref 0, state 8. Each slot is used once, so reordering the table or
     * this argument list swaps field defaults without any error.
     */
    public AlarmDetails() {
        this(FIELD_KEYS[1], FIELD_KEYS[4], FIELD_KEYS[6], FIELD_KEYS[3], FIELD_KEYS[9], FIELD_KEYS[2], FIELD_KEYS[5], FIELD_KEYS[7], FIELD_KEYS[0], FIELD_KEYS[8]);
    }

    // Decodes the string table with a rolling five-value XOR key.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each slot restarts the key sequence at position 0, so a character's key depends only on
        // its position within its own string.
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int index = 0;
            // the first character is decoded before the length is checked
            do {
                int key;
                // Chooses the key by position modulo 5: index 7 gives 7 % 5 = 2 and key 65, and
                // index 10 wraps back to key 121.
                switch (index % 5) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 56;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded values share one String instance.
            decoded[slot] = new String(chars).intern();
        }
        // Assigned only after every slot is processed; constructors run once class initialization
        // has finished, so they see the filled table.
        FIELD_KEYS = decoded;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(String alarmSource) {
        this.alarmSource = alarmSource;
    }

    public String getAlarmCause() {
        return alarmCause;
    }

    public void setAlarmCause(String alarmCause) {
        this.alarmCause = alarmCause;
    }

    public String getAlarmLocation() {
        return alarmLocation;
    }

    public void setAlarmLocation(String alarmLocation) {
        this.alarmLocation = alarmLocation;
    }

    public String getAlarmNode() {
        return alarmNode;
    }

    public void setAlarmNode(String alarmNode) {
        this.alarmNode = alarmNode;
    }

    public String getAlarmNote() {
        return alarmNote;
    }

    public void setAlarmNote(String alarmNote) {
        this.alarmNote = alarmNote;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;            
    }

    public String getAlarmRef() {
        return alarmRef;
    }

    public void setAlarmRef(String alarmRef) {
        this.alarmRef = alarmRef;            
    }

    public String getAlarmModel() {
        return alarmModel;
    }

    public void setAlarmModel(String alarmModel) {
        this.alarmModel = alarmModel;
    }

    public String getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(String alarmState) {
        this.alarmState = alarmState;
    }
}
