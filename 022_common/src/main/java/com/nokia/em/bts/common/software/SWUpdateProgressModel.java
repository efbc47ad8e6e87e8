/*
 * Keeps software update progress as named properties in the ProgressModel base: current and TRS
 * file names and percentages, an overall percentage, a server activity flag and elapsed time.
 * Setters clamp percentages to 0..100 before storing, and getters return defaults when a property
 * reads back null. Questions about loading, any progress and rollback are passed on to the parent
 * SWUpdateModel given at construction. Observers such as SWUpdateProgressView use the last updated
 * key to decide what to refresh, so the key constants are shared by both sides.
 */
package com.nokia.em.bts.common.software;

import com.nokia.widgets.progress.models.ProgressModel;

/**
 * Class for Software Update progress modelling
 * 
 * 
 */
public class SWUpdateProgressModel extends ProgressModel {

    /**
     * Value stored for both file names when progress is cleared.
     */
    public static final String EMPTY_STRING = " ";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_PERCENT = "filePercent";
    public static final String TRS_FILE_NAME = "trsFileName";
    public static final String TRS_FILE_PERCENT = "trsFilePercent";
    public static final String IS_SERVER_ACTIVE = "isServerActive";
    public static final String OVERALL_PERCENT = "overallPercent";
    private SWUpdateModel myParentModel;

    public SWUpdateProgressModel(SWUpdateModel parentModel) {
        myParentModel = parentModel;
        // Puts every property, elapsed time included, at its cleared value before any observer
        // reads it.
        clearProgress(true);
    }

    public boolean isLoading(boolean completedCheck) {
        return myParentModel.isLoading(completedCheck);
    }

    public void clearProgress(boolean clearTime) {
        if (clearTime) {
            setProperty("elapsedtime", 0);
        }
        // -1 marks overall progress as unknown, the same value getOverallPercent returns when the
        // property is null.
        setProperty(OVERALL_PERCENT, -1);
        setProperty(FILE_NAME, EMPTY_STRING);
        setProperty(FILE_PERCENT, 0);
        setProperty(TRS_FILE_NAME, EMPTY_STRING);
        setProperty(TRS_FILE_PERCENT, 0);
        setProperty(IS_SERVER_ACTIVE, false); // false means that server is not active
    }

    public void setFileName(String fileName) {
        setProperty(FILE_NAME, fileName);
    }

    public void setFilePercentage(int percentage) {
        // Clamps to 0..100. For example, -5 stores 0, 130 stores 100 and 42 stores 42.
        if (percentage <= 0) {
            setProperty(FILE_PERCENT, 0);
        } else if (percentage >= 100) {
            setProperty(FILE_PERCENT, 100);
        } else {
            setProperty(FILE_PERCENT, percentage);
        }
    }

    public void setTRSFileName(String fileName) {
        setProperty(TRS_FILE_NAME, fileName);
    }

    public void setTRSFilePercentage(int trsPercent) {
        // Same clamping as setFilePercentage, for the TRS file.
        if (trsPercent <= 0) {
            setProperty(TRS_FILE_PERCENT, 0);
        } else if (trsPercent >= 100) {
            setProperty(TRS_FILE_PERCENT, 100);
        } else {
            setProperty(TRS_FILE_PERCENT, trsPercent);
        }
    }

    public String getFileName(boolean cutPath) {
        if (cutPath) {
            // With cutPath true only the last path segment is returned.
            return removePath(getStringProperty(FILE_NAME));
        } else {
            return getStringProperty(FILE_NAME);
        }
    }

    public int getPercentage() {
        Integer percent = getIntProperty(FILE_PERCENT);
        return percent == null ? 0 : percent.intValue();
    }

    public String getTRSFileName(boolean cutPath) {
        if (cutPath) {
            return removePath(getStringProperty(TRS_FILE_NAME));
        } else {
            return getStringProperty(TRS_FILE_NAME);
        }
    }

    public int getTRSPercentage() {
        Integer percent = getIntProperty(TRS_FILE_PERCENT);
        return percent == null ? 0 : percent.intValue();
    }

    private String removePath(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Backslashes become slashes first, so Windows-style and slash-separated paths split the
        // same way. For example, "C:\\sw\\a.bin" gives "a.bin".
        String[] parts = fileName.replace('\\', '/').split("/");
        return parts[parts.length - 1];
    }

    public void markServerActive() {
        // Sets the property only on a change from inactive, so repeated calls while already active
        // do not set it again.
        if (!isServerActive()) {
            setProperty(IS_SERVER_ACTIVE, true);
        }
    }

    public void markServerIdle() {
        setProperty(IS_SERVER_ACTIVE, false);
    }

    public boolean isServerActive() {
        Boolean active = getBooleanProperty(IS_SERVER_ACTIVE);
        // An unset flag reads as active, unlike the false that clearProgress stores.
        return active == null ? true : active.booleanValue();
    }

    public int getOverallPercent() {
        Integer percent = getIntProperty(OVERALL_PERCENT);
        // An unset property reads as -1, the same as the cleared value.
        return percent == null ? -1 : percent.intValue();
    }

    public boolean hasAnyProgress() {
        return myParentModel.hasAnyProgress();
    }

    public void setOverallPercent(float percentage) {
        // The cast truncates toward zero, so 49.9 is stored as 49.
        setProperty(OVERALL_PERCENT, (int) percentage);
    }

    public boolean isRollbackOngoing() {
        return myParentModel.isRollbackOngoing();
    }
}
