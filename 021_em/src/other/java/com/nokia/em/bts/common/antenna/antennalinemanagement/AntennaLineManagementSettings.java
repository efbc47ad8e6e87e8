/*
 * Holds one antenna line's row in the antenna line management dialog: owner, antenna number, 3GPP
 * capability, and the 3GPP and DC enabled flags. Each flag keeps a baseline value beside its
 * current value, so the has*Edited methods report changes and clear() makes the current values the
 * new baseline. Instances sort by owner name and antenna number.
 */
package com.nokia.em.bts.common.antenna.antennalinemanagement;

import com.nokia.em.bts.common.dialog.ModelListener;

/**
 * This class is used to store information
 * which is required to show antenna lines
 * in Antenna Line Management Dialog.
 *
 */

public class AntennaLineManagementSettings implements Comparable {

    private ModelListener myListener;

    private int myAntennaNumber;

    private String myOwnerFullName;

    /**
     * These true defaults are always replaced by the constructor arguments.
     */
    private boolean my3GPPInitialState = true;

    private boolean myDCInitialState = true;

    private boolean my3GPPEnabled = true;

    private boolean myDCEnabled = true;

    private boolean my3GPPCapable = true;

    int myOwnerNumber;

    public AntennaLineManagementSettings(String ownerFullName, int ownerNumber, int antennaNumber,
            boolean is3GPPEnabled, boolean isDCEnabled, boolean is3GPPCapable) {

        myAntennaNumber = antennaNumber;
        myOwnerNumber = ownerNumber;
        my3GPPEnabled = is3GPPEnabled;
        // The baseline starts equal to the given value, so a new instance reports no edits.
        my3GPPInitialState = is3GPPEnabled;

        myDCEnabled = isDCEnabled;
        myDCInitialState = isDCEnabled;

        this.my3GPPCapable = is3GPPCapable;

        myOwnerFullName = ownerFullName;
    }

    public String toString() {
        // E.g. owner "Cell1" and antenna 3 give "Cell1  ANT 3", with two spaces before ANT.
        return myOwnerFullName + " " + " ANT " + myAntennaNumber;
    }

    public void set3GPPEnabled(boolean enabled) {
        my3GPPEnabled = enabled;
    }

    public void setDCEnabled(boolean enabled) {
        myDCEnabled = enabled;
    }

    public boolean get3GPPEnabled() {
        return my3GPPEnabled;
    }

    public boolean getDCEnabled() {
        return myDCEnabled;
    }

    public boolean is3GPPCapable() {
        return my3GPPCapable;
    }

    public void clear() {
        // Toggling a flag and toggling it back also counts as unedited, since only baseline
        // against current is compared.
        my3GPPInitialState = get3GPPEnabled();
        myDCInitialState = getDCEnabled();
    }

    public boolean has3GPPEdited() {
        return my3GPPInitialState != get3GPPEnabled();
    }

    public boolean hasDCEdited() {
        return myDCInitialState != getDCEnabled();
    }

    public void set3GPPInitialState(boolean enabled) {
        my3GPPInitialState = enabled;
    }

    public void setDCInitialState(boolean enabled) {
        myDCInitialState = enabled;
    }

    public void addModelListener(ModelListener listener) {
        // Only one listener is kept; a second call replaces the first.
        myListener = listener;
    }

    public int getOwnerNumber() {
        return this.myOwnerNumber;
    }

    public String getOwnerFullName() {
        return this.myOwnerFullName;

    }

    public int getAntennaNumber() {
        return this.myAntennaNumber;

    }

    /*
     * Orders by owner full name followed by antenna number
     */
    public int compareTo(Object anObject) {
        if (this == anObject) {
            return 0;
        }

        AntennaLineManagementSettings myMSS;
        myMSS = (AntennaLineManagementSettings) anObject;
        // The sort key is a string, so numbers compare by characters: for one owner, antenna 10
        // ("Cell10") sorts before antenna 2 ("Cell2"). Any other argument type makes the cast
        // above throw.
        String myString = getOwnerFullName() + getAntennaNumber();
        String yourString = myMSS.getOwnerFullName() + myMSS.getAntennaNumber();

        return myString.compareTo(yourString);
    }

}
