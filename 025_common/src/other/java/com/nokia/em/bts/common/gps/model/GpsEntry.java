package com.nokia.em.bts.common.gps.model;

import com.nokia.em.poseidon.frameworks.model.AbstractModel;

import java.util.HashMap;
import java.util.Map;

/**
 * This model class holds the edited data. It is included in the list of the {@link GpsEntriesModel} model.
 * It holds two strings (key and value).
 * This model also remembers whether it has been changed. This value is held by the boolean attribute changed.
 */
public class GpsEntry extends AbstractModel {
    /** The value of the entry */
    private String value;
    /** The key of the entry */
    private String key;
    /** This flag indicates that this entry has been edited. */
    private boolean changed;
    
    
    /** This flag indicates that this entry is locked. */
    private boolean locked;
    
    private Map<String, Object> savedValues;
    
    private static final String [] strings;
    
    public GpsEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
 
    
    public String getKey() {

        return key;
    }

    
    public String getValue() {
        return value;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isLocked() {
        return locked;
    }
    
    /**
     * Mutator to set changed flag.
     * The purpose of this flag is to store information whether the key or value has been changed.
     * If it has not been changed then the flag is not set to true. 
     * 
     * @param changed true if this value has been changed
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
        boolean localChanged = false;
        if (changed && savedValues != null) {
            boolean keyChanged = !savedValues.get(strings[1]).equals(key);
            boolean valueChanged = !savedValues.get(strings[0]).equals(value);
            boolean lockedChanged = locked;
            localChanged = keyChanged || valueChanged || lockedChanged;
        }
        if (localChanged == false) {
            savedValues = null;
        }
        this.changed = localChanged;
    }

    public void setKey(String key) {
        captureSnapshot();
        this.key = key;
        setChanged(true);
    }

    public void setValue(String value) {
        captureSnapshot();
        this.value = value;
        setChanged(true);
    }
    
    public void setLocked(boolean locked) {
        captureSnapshot();
        this.locked = locked;
        setChanged(true);
    }

    /**
     * This is called when we are about to change a value using a set method above.
     */
    public void captureSnapshot() {
        if (changed) return;
        savedValues = new HashMap<String, Object>();
        savedValues.put(strings[3], key != null ? key : "");
        savedValues.put(strings[2], value != null ? value : "");
    }
    

    @Override
    public String toString() {
        return key;
    }

    @Override
    public boolean equals(Object anObject) {
        if ( !(anObject instanceof GpsEntry)) {
            return false;
        }
        
        GpsEntry aGpsEntry = (GpsEntry) anObject;
        return (this.key == null ? aGpsEntry.key == null : this.key.equals(aGpsEntry.key))
            && (this.value == null ? aGpsEntry.value == null : this.value.equals(aGpsEntry.value));
    }
    
    public int hashCode() {
        int hashCode = 17;
        hashCode = 37 * hashCode + (key == null ? 0 : key.hashCode());
        hashCode = 37 * hashCode + (value == null ? 0 : value.hashCode());
        return hashCode;
    }
    
    static
    {
        int i = -1;
        String[] strs = new String[4];
        String[] strs2 = strs;
        int z = 0;
        String s = "";
        decode:
        while (true) {
            int c = i;
            char[] t = s.toCharArray();
            int length = t.length;
            int index = 0;
            boolean checked = length > 1;
            while (true) {
                if (!checked) {
                    char ch = t[index];
                    char realKey = '\u001b';
                    switch (index % 5) {
                    case 0:
                        realKey = '\u0018';
                        break;
                    case 1:
                        realKey = 'K';
                        break;
                    case 2:
                        realKey = '5';
                        break;
                    case 3:
                        realKey = '~';
                        break;
                    default:
                        break;
                    }
                    t[index] = (char) (ch ^ (int) realKey);
                    index++;
                    checked = true;
                    continue;
                } 
                if (length > index) {
                    checked = false;
                } else {
                    strs2[z] = new String(t).intern();
                    switch (c) {
                    case 0:
                        i = 1;
                        z = 2;
                        s = "";
                        strs2 = strs;
                        break;
                    case 1:
                        i = 2;
                        z = 3;
                        s = "";
                        strs2 = strs;
                        break;
                    case 2:
                        strings = strs;
                        break decode;
                    default:
                        i = 0;
                        z = 1;
                        s = "";
                        strs2 = strs;
                        break;
                    }
                    break;
                }
            }
        }
    }
}
