/*
 * Holds the RNC-side settings of one cell, keyed by its cell id, with a default for every field.
 * Each setting has an int setter and a String setter, and getters return either the int or its
 * decimal text. This lets the same object be filled from typed values or from strings and written
 * back as strings. String setters parse through Tools.parseInt, except the shutdown timeout. The
 * RNC type is a static value shared by every instance.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.gui.nora.facility.Tools;

public class RNCSetting {

    private int intLCRId = 0;
    private int intCellRange = 20000;
    private int intRACHCapacity = 2;
    private boolean blnGradualSD = true;
    private int intSDSteps = 10;
    private int intSDWindow = 15;
    private int intExpTime = 1;
    private int intSDTimeout = 0;
    /**
     * Shared by all instances; once setRncType has run, it holds either "NSN" or a text equal to
     * "Other" ignoring case.
     */
    private static String sRncType = "NSN";

    public RNCSetting(int intCellId) {
        setCellId(intCellId);
    }

    public RNCSetting(String sCellId) {
        setCellId(sCellId);
    }

    /**
     * Passes each argument through its own setter, so any rule a setter keeps also holds here.
     */
    public RNCSetting(int intCellId, int intCellRange, int intRACHCapacity, boolean blnGradualShutdown, int intShutdownSteps, int intShutdownWindow, int intExpirationTime, int intShutdownTimeout) {
        setCellId(intCellId);
        setCellRange(intCellRange);
        setRACHCapacity(intRACHCapacity);
        setGradualShutdown(blnGradualShutdown);
        setShutdownSteps(intShutdownSteps);
        setShutdownWindow(intShutdownWindow);
        setExpirationTime(intExpirationTime);
        setShutdownTimeout(intShutdownTimeout);
    }

    /**
     * Builds the settings from text, with each string going through the matching String setter.
     * Shutdown timeout text that is not a number becomes -1, and gradual shutdown is true only for
     * "1".
     */
    public RNCSetting(String sCellId, String sCellRange, String sRACHCapacity, String sGradualShutdown, String sShutdownSteps, String sShutdownWindow, String sExpirationTime, String sShutdownTimeout) {
        setCellId(sCellId);
        setCellRange(sCellRange);
        setRACHCapacity(sRACHCapacity);
        setGradualShutdown(sGradualShutdown);
        setShutdownSteps(sShutdownSteps);
        setShutdownWindow(sShutdownWindow);
        setExpirationTime(sExpirationTime);
        setShutdownTimeout(sShutdownTimeout);
    }

    @Override
    public boolean equals(Object objCell) {
        if (objCell == null) {
            return false;
        }
        if (this == objCell) {
            return true;
        }
        if (objCell instanceof RNCSetting) {
            if (this.getCellId() == ((RNCSetting) objCell).getCellId()) {
                return true;
            }
        } else if (objCell instanceof Integer) {
            if (getCellId() == ((Integer) objCell).intValue()) {
                return true;
            }
        }
        return false;
    }

    public final int getCellId() {
        return intLCRId;
    }

    public final String getCellIdString() {
        return String.valueOf(intLCRId);
    }

    public final void setCellId(int intCellId) {
        intLCRId = intCellId;
    }

    public final void setCellId(String sCellId) {
        intLCRId = Tools.parseInt(sCellId);
    }

    public final int getCellRange() {
        return intCellRange;
    }

    public final String getCellRangeString() {
        return String.valueOf(intCellRange);
    }

    public final void setCellRange(int intCellRange) {
        this.intCellRange = intCellRange;
    }

    public final void setCellRange(String sCellRange) {
        intCellRange = Tools.parseInt(sCellRange);
    }

    public final int getRACHCapacity() {
        return intRACHCapacity;
    }

    public final String getRACHCapacityString() {
        return String.valueOf(intRACHCapacity);
    }

    public final void setRACHCapacity(int intRACHCapacity) {
        this.intRACHCapacity = intRACHCapacity;
    }

    public final void setRACHCapacity(String sRACHCapacity) {
        intRACHCapacity = Tools.parseInt(sRACHCapacity);
    }

    public final boolean isGradualShutdown() {
        return blnGradualSD;
    }

    public final String getGradualShutdown() {
        // Encodes the flag as "1" for true and "0" for false, the form the String setter reads
        // back.
        return (blnGradualSD) ? "1" : "0";
    }

    public final void setGradualShutdown(boolean blnGradualShutdown) {
        blnGradualSD = blnGradualShutdown;
    }

    public final void setGradualShutdown(String sGradualShutdown) {
        // Only "1" gives true; any other text, such as "true" or "0", gives false.
        blnGradualSD = sGradualShutdown.equalsIgnoreCase("1") ? true : false;
    }

    public final int getShutdownSteps() {
        return intSDSteps;
    }

    public final String getShutdownStepsString() {
        return String.valueOf(intSDSteps);
    }

    public final void setShutdownSteps(int intShutdownSteps) {
        intSDSteps = intShutdownSteps;
    }

    public final void setShutdownSteps(String sShutdownSteps) {
        intSDSteps = Tools.parseInt(sShutdownSteps);
    }

    public final int getShutdownWindow() {
        return intSDWindow;
    }

    public final String getShutdownWindowString() {
        return String.valueOf(intSDWindow);
    }

    public final void setShutdownWindow(int intShutdownWindow) {
        intSDWindow = intShutdownWindow;
    }

    public final void setShutdownWindow(String sShutdownWindow) {
        intSDWindow = Tools.parseInt(sShutdownWindow);
    }

    public final int getExpirationTime() {
        return intExpTime;
    }

    public final String getExpirationTimeString() {
        return String.valueOf(intExpTime);
    }

    public final void setExpirationTime(int intExpirationTime) {
        intExpTime = intExpirationTime;
    }

    public final void setExpirationTime(String sExpirationTime) {
        intExpTime = Tools.parseInt(sExpirationTime);
    }

    public final int getShutdownTimeout() {
        return intSDTimeout;
    }

    public final String getShutdownTimeoutString() {
        return String.valueOf(intSDTimeout);
    }

    public final void setShutdownTimeout(int intShutdownTimeout) {
        intSDTimeout = intShutdownTimeout;
    }

    public final void setShutdownTimeout(String sShutdownTimeout) {
        // Uses Integer.parseInt rather than Tools.parseInt, so text that is not a whole number,
        // such as "abc" or "2.5", stores -1.
        try {
            intSDTimeout = Integer.parseInt(sShutdownTimeout);
        } catch (NumberFormatException e) {
            intSDTimeout = -1;
        }
    }

    /**
     * Copies the cell id, range, RACH capacity, expiration time, and shutdown steps, window and
     * timeout through the int setters. The gradual shutdown flag is not copied, so this object
     * keeps its own value.
     */
    public final void copySettings(RNCSetting rncData) {
        setCellId(rncData.getCellId());
        setCellRange(rncData.getCellRange());
        setRACHCapacity(rncData.getRACHCapacity());
        setExpirationTime(rncData.getExpirationTime());
        setShutdownSteps(rncData.getShutdownSteps());
        setShutdownWindow(rncData.getShutdownWindow());
        setShutdownTimeout(rncData.getShutdownTimeout());
    }

    @Override
    public String toString() {
        // Returns only the cell id text, e.g. "12" for cell 12.
        return getCellIdString();
    }

    public static void setRncType(String sRncType) {
        // "Other" in any letter case is kept exactly as given; every other value, including "nsn",
        // is stored as "NSN".
        if (sRncType.equalsIgnoreCase("Other")) {
            RNCSetting.sRncType = sRncType;
        } else {
            RNCSetting.sRncType = "NSN";
        }
    }

    public static String getRncType() {
        return sRncType;
    }
}
