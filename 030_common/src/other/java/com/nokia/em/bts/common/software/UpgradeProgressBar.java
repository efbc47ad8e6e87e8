package com.nokia.em.bts.common.software;

/**
 * Progress bar for upgrade progress display.
 */
public class UpgradeProgressBar extends com.nokia.widgets.SettingsHolder {

    private int currentValue = getValue();

    private static final int MIN_PERCENT = 0;
    private static final int MAX_PERCENT = 100;

    /** Completion information text. */
    private String completedText;

    /**
     * Creates progress bar from given completion text.
     * 
     * @param completedText Text shown when progress is complete.
     */
    public UpgradeProgressBar(String completedText) {
        super(MIN_PERCENT, MAX_PERCENT);
        this.completedText = completedText;
        setStringPainted(true);
    }

    /**
     * Does nothing.
     * 
     * @param min Not in use.
     */
    public void setMinimum(int min) {
    }

    /**
     * Does nothing.
     * 
     * @param max Not in use.
     */
    public void setMaximum(int max) {
    }

    /** {@inheritDoc} */
    @Override
    public void setValue(int value) {
        currentValue = clamp(value);
        setIndeterminate(false);
        if (isEnabled()) {
            super.setValue(currentValue);
        }
        updateText();
    }

    /**
     * Clamps given value in range of MIN_PERCENT and MAX_PERCENT.
     * 
     * @param percentage Percentage to clamp.
     * @return Clamped percentage value.
     */
    private int clamp(int percentage) {
        return percentage < MIN_PERCENT ? MIN_PERCENT
                : (percentage > MAX_PERCENT ? MAX_PERCENT : percentage);
    }

    /**
     * Updates text content based on current status. Either percentage or
     * completion text.
     */
    private void updateText() {
        String percentText = currentValue == MAX_PERCENT && completedText != null ? completedText
                : currentValue + "%";
        setString(percentText);
    }

    /** {@inheritDoc} */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setValue(currentValue);
        } else {
            super.setValue(0);
        }
    }

    /**
     * Returns current state.
     * 
     * @return True if progress bar is complete.
     */
    public boolean isComplete() {
        return currentValue >= MAX_PERCENT;
    }

    /** {@inheritDoc} */
    @Override
    public void setIndeterminate(boolean newValue) {
        super.setIndeterminate(newValue);
        if (newValue) {
            setString("");
        }
    }
}
