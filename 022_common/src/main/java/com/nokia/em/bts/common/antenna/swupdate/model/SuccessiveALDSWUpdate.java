/*
 * Two-valued flag for successive ALD SW update that maps a boolean to a constant and back, and
 * shows each constant as localized text looked up by its stored resource key.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public enum SuccessiveALDSWUpdate {

    /**
     * Each argument is a resource-bundle key, not display text.
     */
    False("TargetBdExdEditor.SuccessiveALDSWupdate.False"), True("TargetBdExdEditor.SuccessiveALDSWupdate.True");

    private String myText;
    /**
     * Loaded once when the class initializes and shared by both constants.
     */
    private final static ResourceBundle myRB = I18n.getI18n().getBundle(SuccessiveALDSWUpdate.class);

    private SuccessiveALDSWUpdate(String text) {
        myText = text;
    }

    public static SuccessiveALDSWUpdate createDefaultSuccessiveALDSWUpdate() {
        return False;
    }

    public static SuccessiveALDSWUpdate createSuccessiveALDSWUpdate(
            boolean isSuccessiveSWDL) {
        if (isSuccessiveSWDL) {
            return True;
        } else {
            return False;
        }
    }

    @Override
    public String toString() {
        // The result comes from the bundle, so it depends on locale and is not the constant's
        // name.
        return myRB.getString(myText);
    }

    public boolean isSuccessiveSWDL() {
        // Round trip: createSuccessiveALDSWUpdate(b).isSuccessiveSWDL() returns b.
        return this == True;
    }
}
