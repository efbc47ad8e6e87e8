package com.nokia.widgets.progress.models;

/**
 * The model of a progress bar: the range and current value, or an indeterminate (animated)
 * progress, and the text shown with it.
 */
public class ProgressBarModel extends ProgressModel {

    public static final String MINIMUM_VALUE = "minimumValue";
    public static final String MAXIMUM_VALUE = "maximumValue";
    public static final String CURRENT_VALUE = "currentValue";
    public static final String INDETERMINATED = "indeterminated";
    /** The key the progress factory sets for an indeterminate bar with its animation. */
    public static final String USE_INDETERMINATED_ANIMATION = "animation";
    public static final String SHOW_PROGRESS_TEXT = "showProgressText";
    public static final String PROGRESS_TEXT = "progressText";

    public void reset() {
        super.reset();
        setProperty(MINIMUM_VALUE, 0);
        setProperty(MAXIMUM_VALUE, 100);
        setProperty(CURRENT_VALUE, 0);
        setProperty(INDETERMINATED, false);
        setProperty(USE_INDETERMINATED_ANIMATION, false);
        setProperty(PROGRESS_TEXT, "");
        setProperty(SHOW_PROGRESS_TEXT, true);
    }

    public int getMinimumValue() {
        return getIntProperty(MINIMUM_VALUE);
    }

    public void setMinimumValue(int value) {
        setProperty(MINIMUM_VALUE, value);
    }

    public int getMaximumValue() {
        return getIntProperty(MAXIMUM_VALUE);
    }

    public void setMaximumValue(int value) {
        setProperty(MAXIMUM_VALUE, value);
    }

    public int getCurrentValue() {
        return getIntProperty(CURRENT_VALUE);
    }

    public void setCurrentValue(int value) {
        setProperty(CURRENT_VALUE, value);
    }

    /** The share of the range reached, 0 to 100 (0 for an empty range). */
    public int getPercentage() {
        int range = getMaximumValue() - getMinimumValue();
        if (range <= 0) {
            return 0;
        }
        int done = Math.max(0, Math.min(range, getCurrentValue() - getMinimumValue()));
        return (int) (done * 100L / range);
    }

    public boolean isIndeterminated() {
        return getBooleanProperty(INDETERMINATED) || isIndeterminatedAnimationUsed();
    }

    public void setIndeterminated(boolean value) {
        setProperty(INDETERMINATED, value);
    }

    public boolean isIndeterminatedAnimationUsed() {
        return getBooleanProperty(USE_INDETERMINATED_ANIMATION);
    }

    public void setUseIndeterminatedAnimationFile(boolean value) {
        setProperty(USE_INDETERMINATED_ANIMATION, value);
    }

    public boolean isProgressTextVisible() {
        return getBooleanProperty(SHOW_PROGRESS_TEXT);
    }

    public void setProgressTextVisibile(boolean visible) {
        setProperty(SHOW_PROGRESS_TEXT, visible);
    }

    public String getProgressText() {
        return getStringProperty(PROGRESS_TEXT);
    }

    public void setProgressText(String text) {
        setProperty(PROGRESS_TEXT, text);
    }
}
