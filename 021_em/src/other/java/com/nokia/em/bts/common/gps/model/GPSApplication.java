package com.nokia.em.bts.common.gps.model;

import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Model object required for GPS Maintenance Access feature.
 * 
 */
public class GPSApplication extends ModelBase {
    private String myName;
    private String myPath;
    private boolean myModified;
    private boolean mySelectedToDelete;
    // HashMap to store original object values, so that we can determine later if the values have been
    // reverted to the original values so that the object can be changed back to an un-edited state.
    private Map<String, Object> myOrigValues;

    /**
     * Contstructor for the GPSApplications.
     * 
     * @param name - String view.
     * @param path - Path on physical memory for application.
     */
    public GPSApplication(String name, String path) {
        // Null arguments leave the fields null rather than empty; storeOriginalValues later
        // records such nulls as "".
        if (name != null) {
            this.myName = name;
        }
        if (path != null) {
            this.myPath = path;
        }
    }

    /** Returns the name of the GPSApplication.
     * 
     * @return String (name of application).
     */
    public String getName() {
        return myName;
    }

    /** Returns the path to the Application.
     * 
     * @return String (path on physical device).
     */
    public String getPath() {
        return myPath;
    }

    /**
     * Returns <code>true</code> if either the name or path have been altered.
     * @return if the values have been modified.
     */
    public boolean isModified() {
        return myModified;
    }

    /**
     * Determines if this GPS Application has been selected for deletion.
     * @return whether object is selected for deletion.
     */
    public boolean isSelectedToDelete() {
        return mySelectedToDelete;
    }

    /** Sets the flag marking whether this GPSApplication has been changed.
     * When set to true and original values are stored, the flag stays set only if the name or path differ
     * from the stored values; otherwise the stored values are discarded and the object stays unmodified.
     * 
     * @param state to set the object. 
     */
    public void setModified(boolean state) {
        // The flag is overwritten at the end, so setting true only sticks if a stored original
        // differs from the current values.
        this.myModified = state;
        boolean isRealChange = false;
        if(state && (myOrigValues != null)) {
            // A null current name never equals the stored "", so clearing a field to null still
            // counts as a change.
            boolean equalityName = myOrigValues.get("myName").equals(myName);
            boolean equalityPath = myOrigValues.get("myPath").equals(myPath);
            isRealChange = !(equalityName && equalityPath);
        }
        // With no real change the snapshot is dropped, so the next edit records fresh originals
        // from the current values.
        if(!isRealChange) {
            myOrigValues = null;
        }
        this.myModified = isRealChange;
    }

    /**
     * Sets the name of this GPSApplication.
     * Also marks the GPSApplication as 'modified'.
     * 
     * @param name to set.
     */
    public void setName(String name) {
        storeOriginalValues();
        this.myName = name;
        setModified(true);
    }

    /**
     * Sets the path to this GPSApplication.
     * Also marks the GPSApplication as 'modified'
     * 
     * @param path to set.
     */
    public void setPath(String path) {
        storeOriginalValues();
        this.myPath = path;
        setModified(true);
    }

    /**
     * Marks or unmarks this GPS Application for deletion.
     * @param markForDelete - true if it is to be marked for deletion, otherwise false.
     */
    public void setSelectedToDelete(boolean markForDelete) {
        this.mySelectedToDelete = markForDelete;
    }

    /**
     * Stores the current name and path to a HashMap, if this object has not been marked as modified.
     */
    public void storeOriginalValues(){
        // Originals are captured only before the first edit; while modified, further edits keep
        // comparing against the first snapshot.
        if (!myModified) {
            myOrigValues = new HashMap<String, Object>();
            myOrigValues.put("myName", (myName != null) ? myName : "");
            myOrigValues.put("myPath", (myPath != null) ? myPath : "");

        }
    }
}
