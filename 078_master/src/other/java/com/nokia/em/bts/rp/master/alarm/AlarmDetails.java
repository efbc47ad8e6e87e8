/*
 * A mutable holder of ten descriptive strings for an alarm, with a plain getter and setter for
 * each. The no-argument constructor fills all ten from a label table built once when the class
 * loads. Alarm's equals and hashCode look only at version, serial and contact, so those three must
 * stay non-null wherever alarms are compared or hashed.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmDetails {
    private String vendor;
    private String model;
    private String version;
    private String serial;
    private String location;
    private String region;
    private String owner;
    private String contact;
    private String zone;
    private String note;
    private static final String[] labels;
    
    // Decodes the default values.
    static {
        // Runs once per label, incrementing i before it is used, so each result goes to sarr[i -
        // 1]. Each character is XORed with one of five key values, chosen by its position modulo
        // 5.
        String[] sarr = new String[10];
        char[] chars;
        for (int i = 0; i != sarr.length; ) {
            String s = "";
            switch (i) {
                case 0 : {
                    s = "";
                    break;
                }
                case 1 : {
                    s = "";
                    break;
                }
                case 2 : {
                    s = "";
                    break;
                }
                case 3 : {
                    s = "";
                    break;
                }
                case 4 : {
                    s = "";
                    break;
                }
                case 5 : {
                    s = "";
                    break;
                }
                case 6 : {
                    s = "";
                    break;
                }
                case 7 : {
                    s = "";
                    break;
                }
                case 8 : {
                    s = "";
                    break;
                }
                case 9 : {
                    s = "";
                    break;
                }
            }
            i++;
            chars = s.toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0 : {
                        key = 105;
                        break;
                    }
                    case 1 : {
                        key = 103;
                        break;
                    }
                    case 2 : {
                        key = 71;
                        break;
                    }
                    case 3 : {
                        key = 66;
                        break;
                    }
                    default : {
                        key = 23;
                        break;
                    }
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            sarr[i - 1] = new String(chars).intern();
        }
        labels = sarr;
    }


    /**
     * The assignments come in a different order from the parameters, but each field gets the
     * parameter with its own name. Note that region is the sixth parameter, not the last.
     */
    public AlarmDetails(String vendor, String model, String version, String serial, String location, String region, String owner, String contact, String zone, String note) {
        this.vendor = vendor;
        this.model = model;
        this.version = version;
        this.serial = serial;
        this.location = location;
        this.owner = owner;
        this.contact = contact;
        this.zone = zone;
        this.region = region;
        this.note = note;
    }

    /**
     * Matches table entries to fields by position: vendor 2, model 8, version 0, serial 7,
     * location 5, region 1, owner 9, contact 6, zone 4, note 3. For example, region, the sixth
     * argument, receives labels[1].
     */
    public AlarmDetails() {
        this(labels[2], labels[8], labels[0], 
                labels[7], labels[5], labels[1], 
                labels[9], labels[6], labels[4], 
                labels[3]);
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
