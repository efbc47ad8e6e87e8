package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * Model for holding commissioning data for a single RET.
 * 
 */
public class Aisg11RETSettings extends SiemensRET {

    public Aisg11RETSettings() {
        // RET settings of this type can always be edited, so validate always checks them.
        setEditable(true);
    }

    /**
     * Get detected from antenna
     */
    public AntennaModel getAntenna1() {
        if (myRET == null) {
            return null;
        }
        return myRET.getDetectedFromAntenna();
    }

    /**
     * Get second commissioned antenna
     */
    public AntennaModel getAntenna2() {
        if (myRET == null) {
            return null;
        }
        // Index 1 is the second commissioned antenna slot; setAntenna2 writes the same slot.
        return myRET.getCommissionedAntenna(1);
    }

    public String getName() {

        // get RET number
        int number = -1;
        if (myRET != null) {
            number = myRET.getNumber();
        }
        // return RET name + number
        return "RET " + (number > -1 ? String.valueOf(number) : "");
    }

    /**
     * Returns a comparable key for this model. The key has the format:
     * RETFR<owner id><number>
     */
    public String getComparableKey() {

        // get owner identifier
        String frId = "0";
        if (getAntenna1() != null) {
            // Defaults to "0" when there is no first antenna. For example, owner id "1_2" and
            // number 3 give "RETFR1_23".
            frId = getAntenna1().getOwner().getIdentifier("_");
        }
        // get tilt number
        int number = -1;
        if (myRET != null) {
            number = myRET.getNumber();
        }

        return "RETFR" + frId + (number > -1 ? String.valueOf(number) : "");
    }

    /**
     * Requires a RET to be set, otherwise a NullPointerException is thrown. The first antenna also
     * becomes the detected-from antenna, and the tilt number is updated after the antenna changes.
     */
    public void setAntenna1(AntennaModel antenna) {

        // set first commissioned antenna
        myRET.addCommissionedAntenna(antenna, 0);
        // set detected from
        myRET.setDetectedFromAntenna(antenna);
        
        // update commissioned tilt number
        myRET.updateCommissionedTiltNumber();
    }

    public void setAntenna2(AntennaModel antenna) {

        // set commissioned antenna
        myRET.addCommissionedAntenna(antenna, 1);
        // update commissioned tilt number
        myRET.updateCommissionedTiltNumber();
    }

    public ModelValidationResult validate() {

        // holds error and warning counts of model
        int errorCount = 0;
        // A missing RET counts as one missing item; errorCount is never increased here.
        int missingCount = 0;
        // validate only if editable
        if (isEditable()) {
            if (myRET != null) {
                return myRET.validate();
            }
            else {
                missingCount++;
            }
        }
        // construct and return the result
        return new ModelValidationResult(missingCount, errorCount);
    }
}
