package com.nokia.em.bts.common.gps.model;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.poseidon.frameworks.model.AbstractModel;

/**
 * This class handles the access to the GPS model seetings.
 *
 */
public class GpsSetting extends AbstractModel   {

    private String  name;
    private String  value;
    private boolean modified;
    private boolean locked;
    private Map<String,Object> originalValues;
    private static final String[] STRINGS;

    // Builds the string table used by this class.
    static {
        String[] table = new String[4];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int step = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 96;
                                break;
                            case 1:
                                key = 59;
                                break;
                            case 2:
                                key = 46;
                                break;
                            case 3:
                                key = 104;
                                break;
                            default:
                                key = 21;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int remaining = limit;
                    switch (step) {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[slot] = decoded;
                            target = table;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[slot] = decoded;
                            STRINGS = table;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Construct a new GpsSetting.
     *
     * @param name  name of the parameter
     * @param value value for the parameter
     */
    public GpsSetting (String name, String value) {
        this.name  = name;
        this.value = value;
    }

    /**
     * Get the GpsSetting name.
     *
     * @return name of the setting
     */
    public String getName() {
        return name;
    }

    /**
     * Get the GpsSetting value.
     *
     * @return value of the setting
     */
    public String getValue() {
        return value;
    }

    /**
     * Get the GpsSetting is modified state.
     *
     * @return true if setting was modified
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Is GpsSetting locked.
     *
     * @return true if setting is locked
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Set the modified flag.
     * <p>
     * <b>Note:</b> comparing current value with original values is used to detect
     * is model really modified. <i>Model modification state is also cleared automatically when
     * modified flag contains <code>false</code></i>.
     *
     * @param state update modified state. See note for more details <code>true</code> means model is modified, <code>false</code> model unmodified (original state restored)
     */
    public void updateModified(boolean state) {
        this.modified = state;
        boolean modified = false;

        // resolve original values if model is modified,
        // otherwise originalValues are not needed any longer
        if (state && originalValues != null) {

            // check original name and original value for changes
            boolean originalName  = originalValues.get(STRINGS[3]).equals(name);
            boolean originalValue = originalValues.get(STRINGS[2]).equals(value);

            modified = !originalName || !originalValue || locked;
        }

        // remove original values when there is no modifications
        if (!modified) {
            originalValues = null;
        }

        // set final modified state
        this.modified = modified;
    }

    /**
     * Set the GpsSetting name.
     *
     * @param name name to be set
     */
    public void setName(String name) {
        saveOriginal();
        this.name = name;

        updateModified(true);
    }

    /**
     * Set the GpsSetting value.
     *
     * @param value value to be set
     */
    public void setValue(String value) {

        saveOriginal();

        this.value = value;

        updateModified(true);
    }

    /**
     * Set the GpsSetting locked state.
     *
     * @param locked true means model is locked.
     */
    public void setLocked(boolean locked) {

        saveOriginal();

        this.locked = locked;

        updateModified(true);
    }

    /**
     * First starting point of model modifications. This method will
     * save the current values (before any modifications) in internal
     * container. This container will be used to decide if model is
     * really modified.
     */
    public void saveOriginal() {
        // model is already modified, no need to save value as we have already saved original value
        if (!modified) {

            originalValues = new HashMap<String,Object>();

            originalValues.put(STRINGS[1], name  != null ? name  : "");
            originalValues.put(STRINGS[0], value != null ? value : "");
        }
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GpsSetting)) {
            return false;
        }
        GpsSetting obj = (GpsSetting)object;

        return (name == null ? obj.name == null : name.equals(obj.name))
           && (value == null ? obj.value == null : value.equals(obj.value));
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + (name  == null ? 0 : name.hashCode());
        result = 37 * result + (value == null ? 0 : value.hashCode());
        return result;
    }
}
