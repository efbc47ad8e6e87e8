/*
 * Tracks whether a named port is free, partly used or fully used. setUsage(true) adds one user
 * until the count reaches the multi-usage limit (default 1), which marks the port used.
 * setUsage(false) drops one user and clears the used flag. Two ports are equal when their names
 * match.
 */
package com.nokia.em.bts.gui.nora.commissioning;

public class Port {

    private String strPortName;
    private boolean blnPortUsed = false;
    private int intMaxMultiUsageCount = 1;
    private int intCurrentUsage = 0;

    public Port(String strPortName, boolean blnPortUsed) {
        this.strPortName = strPortName;
        // The flag is set without touching the usage count, so a port built as used still has a
        // count of 0.
        this.blnPortUsed = blnPortUsed;
    }

    @Override
    public String toString() {
        return strPortName;
    }

    @Override
    public boolean equals(Object objPort) {
        if (objPort == null) {
            return false;
        }
        if (objPort == this) {
            return true;
        }
        if (objPort instanceof Port) {
            if (strPortName.equals(objPort.toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 29;

        result = result + intCurrentUsage;
        result = result + intMaxMultiUsageCount;
        result = result + strPortName.hashCode();
        result = result + (blnPortUsed ? 1 : 0);

        return result;
    }

    public boolean isUsed() {
        return blnPortUsed;
    }

    public void setUsage(boolean blnPortUsed) {
        // A port already marked used ignores further usage. With a limit of 3, three calls give
        // counts 1, 2 and 3, and the third call sets the flag.
        if (blnPortUsed && !this.blnPortUsed) {
            intCurrentUsage++;
            if (intCurrentUsage == intMaxMultiUsageCount) {
                this.blnPortUsed = true;
            }
        } else if (!blnPortUsed) {
            if (intCurrentUsage > 0) {
                intCurrentUsage--;
            }
            this.blnPortUsed = false;
        }
    }

    public void setMultiUsageCount(int intMaxUsageCount) {
        // A limit of zero or less is ignored and the old limit is kept.
        if (intMaxUsageCount > 0) {
            intMaxMultiUsageCount = intMaxUsageCount;
        }
    }

    public boolean isPartlyUsed() {
        if (intCurrentUsage > 0 && intCurrentUsage < intMaxMultiUsageCount) {
            return true;
        } else {
            return false;
        }
    }
}
