/*
 * Holds one GPS table row, made of a label, a value and an enabled flag, and tracks whether it
 * differs from its state before editing began. Each setter first calls saveSnapshot, which records
 * label and value only while the entry is unmodified. It then changes its field and calls
 * updateModified(true) to compare against that record. Equality and hashing use label and value
 * only, and the combo model relies on this to restore its selection.
 */
package com.nokia.em.bts.common.gps.model;

import com.nokia.em.poseidon.frameworks.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * GpsEntry represents single entry in Gps table.
 */
public class GpsEntry extends BaseModel {

    /**
     * Map keys for the snapshot, filled once by the static block and used by saveSnapshot and
     * updateModified.
     */
    private static final String[] strings;
    private boolean modified;
    private String label;
    /**
     * Baseline label and value taken before an edit; updateModified drops it whenever the entry
     * turns out unmodified.
     */
    private Map<String, Object> snapshot;
    private String value;
    private boolean enabled;

    // Decodes the string table of this class.
    static {
        String[] result = new String[4];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int state = -1;
        // Fills four slots in turn: states -1, 0, 1 and 2 write slots 0 to 3, and the last state
        // publishes the array.
        decode: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // Key chosen by position modulo 5; position 3, for example, uses key 58.
                        switch (pos % 5) {
                        case 0:
                            key = 69;
                            break;
                        case 1:
                            key = 11;
                            break;
                        case 2:
                            key = 106;
                            break;
                        case 3:
                            key = 58;
                            break;
                        default:
                            key = 52;
                            break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    ready = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (currentState) {
                    case 0:
                        target[index] = decoded;
                        target = result;
                        index = 2;
                        encoded = "";
                        state = 1;
                        continue decode;
                    case 1:
                        target[index] = decoded;
                        target = result;
                        index = 3;
                        encoded = "";
                        state = 2;
                        continue decode;
                    case 2:
                        target[index] = decoded;
                        strings = result;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = result;
                        index = 1;
                        encoded = "";
                        state = 0;
                        continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * Constructor.
     * @param label label to be set.
     * @param value value of text to be set.
     */
    public GpsEntry(String label, String value) {
        super();

        this.label = label;
        this.value = value;
    }

    /**
     * Getter of label.
     * @return label value.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Getter of value text.
     * @return value of text.
     */
    public String getValue() {
        return value;
    }

    /**
     * Return is user has modified data in list.
     * @return is modified.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Is entry enabled.
     * @return is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Tracks is entry modified compared to previous snapshot.
     * @param modified modifed.
     */
    public void updateModified(boolean modified) {
        // The argument is stored only for the length of this call; the final assignment always
        // replaces it with the computed result.
        this.modified = modified;
        boolean result = false;
        // With a false argument or no snapshot, the result stays false and the entry is reported
        // unmodified.
        if (modified && snapshot != null) {
            boolean stringEquals = snapshot.get(strings[3]).equals(label);
            boolean valueEquals = snapshot.get(strings[2]).equals(value);
            boolean isEnabled = enabled;
            // An enabled entry counts as modified even when label and value match the baseline.
            // Example: a saved label A and value 5, compared with a current label B, value 5 and
            // disabled, gives true because the labels differ; compared with A, 5 and disabled, it
            // gives false.
            result = !stringEquals || !valueEquals || isEnabled;
        }
        // Dropping the snapshot on an unmodified result makes the next setter take a fresh
        // baseline.
        if (!result) {
            snapshot = null;
        }
        this.modified = result;
    }

    /**
     * Setter for label.
     * @param label set label.
     */
    public void setLabel(String label) {
        // The snapshot is taken before the field changes, so the baseline holds the pre-edit
        // label.
        saveSnapshot();
        this.label = label;
        updateModified(true);
    }

    /**
     * Setter for value.
     * @param value value.
     */
    public void setValue(String value) {
        saveSnapshot();
        this.value = value;
        updateModified(true);
    }

    /**
     * Setter for enabled.
     * @param enabled enabled.
     */
    public void setEnabled(boolean enabled) {
        // Enabling makes updateModified return true whenever a snapshot exists, whatever the label
        // and value are.
        saveSnapshot();
        this.enabled = enabled;
        updateModified(true);
    }

    /**
     * Save the snapshot of entry for tracking modified data.
     */
    public void saveSnapshot() {
        // While an edit is pending, the first baseline is kept, so a run of edits is compared with
        // the state before the first of them; null fields are saved as empty strings.
        if (!modified) {
            snapshot = new HashMap<String, Object>();
            snapshot.put(strings[0], label != null ? label : "");
            snapshot.put(strings[1], value != null ? value : "");
        }
    }

    /**
     * To string.
     * @return toString.
     */
    @Override public String toString() {
        // A combo box using the default renderer shows this label for the entry.
        return label;
    }

    /**
     * enabled and modified are ignored, so entries with the same label and value are equal
     * whatever their edit state.
     */
    @Override public boolean equals(Object o) {
        if (!(o instanceof GpsEntry)) {
            return false;
        }
        GpsEntry ge = (GpsEntry) o;
        return (this.label == null ? ge.label == null : this.label.equals(ge.label))
                && (this.value == null ? ge.value == null : this.value.equals(ge.value));
    }
    
    /**
     * Combines the same two fields as equals using the 17/37 scheme, with null counting as 0, so
     * equal entries always hash alike.
     */
    @Override public int hashCode() {
        int hash = 17;
        hash = 37 * hash + (label == null ? 0 : label.hashCode());
        hash = 37 * hash + (value == null ? 0 : value.hashCode());
        return hash;
    }
}
