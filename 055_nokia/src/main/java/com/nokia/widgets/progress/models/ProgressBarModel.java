package com.nokia.widgets.progress.models;

import com.nokia.widgets.icons.CommonIcons;

import java.awt.Image;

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
    /** The icons shown at the two ends of the bar, and their disabled forms. */
    public static final String LEFT_ICON = "leftIcon";
    public static final String RIGHT_ICON = "rightIcon";
    public static final String LEFT_DISABLED_ICON = "leftDisabledIcon";
    public static final String RIGHT_DISABLED_ICON = "rightDisabledIcon";
    /** Whether the progress text is painted on the bar's track. */
    public static final String STRING_PAINTED_ON_TRACK = "stringPaintedOnTrack";

    public void reset() {
        super.reset();
        // Defaults: range 0 to 100 at 0, determinate, no animation, empty text shown and painted
        // on the track. The four end icons are not set here.
        setProperty(MINIMUM_VALUE, 0);
        setProperty(MAXIMUM_VALUE, 100);
        setProperty(CURRENT_VALUE, 0);
        setProperty(INDETERMINATED, false);
        setProperty(USE_INDETERMINATED_ANIMATION, false);
        setProperty(PROGRESS_TEXT, "");
        setProperty(SHOW_PROGRESS_TEXT, true);
        setProperty(STRING_PAINTED_ON_TRACK, true);
    }

    /** Sets the default end icons (the blank placeholder icons) and their disabled forms. */
    public void setDefaultIcons() {
        // Each end gets the placeholder image, so the bar keeps the same end space as with real
        // icons.
        setLeftIcon(CommonIcons.getPlaceHolderIcon().getImage());
        setRightIcon(CommonIcons.getPlaceHolderIcon().getImage());
        setLeftDisabledIcon(CommonIcons.getPlaceHolderIcon().getImage());
        setRightDisabledIcon(CommonIcons.getPlaceHolderIcon().getImage());
    }

    /** Swaps the left and the right icons, and the left and the right disabled icons. */
    public void swapIcons() {
        // Keeps the left icon before it is overwritten; the same order is used for the disabled
        // pair.
        Image icon = getLeftIcon();
        setLeftIcon(getRightIcon());
        setRightIcon(icon);
        icon = getLeftDisabledIcon();
        setLeftDisabledIcon(getRightDisabledIcon());
        setRightDisabledIcon(icon);
    }

    public Image getLeftIcon() {
        return (Image) getProperty(LEFT_ICON);
    }

    public void setLeftIcon(Image icon) {
        setProperty(LEFT_ICON, icon);
    }

    public Image getRightIcon() {
        return (Image) getProperty(RIGHT_ICON);
    }

    public void setRightIcon(Image icon) {
        setProperty(RIGHT_ICON, icon);
    }

    public Image getLeftDisabledIcon() {
        return (Image) getProperty(LEFT_DISABLED_ICON);
    }

    public void setLeftDisabledIcon(Image icon) {
        setProperty(LEFT_DISABLED_ICON, icon);
    }

    public Image getRightDisabledIcon() {
        return (Image) getProperty(RIGHT_DISABLED_ICON);
    }

    public void setRightDisabledIcon(Image icon) {
        setProperty(RIGHT_DISABLED_ICON, icon);
    }

    public boolean isStringPaintedOnTrack() {
        return getBooleanProperty(STRING_PAINTED_ON_TRACK);
    }

    public void setStringPaintedOnTrack(boolean painted) {
        setProperty(STRING_PAINTED_ON_TRACK, painted);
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
        // An empty or inverted range, maximum at or below minimum, gives 0.
        int range = getMaximumValue() - getMinimumValue();
        if (range <= 0) {
            return 0;
        }
        // Clamped to the range. With 10 to 60: current 35 gives 25 of 50, 50 percent; current 80
        // counts as 50, 100 percent; current 5 counts as 0.
        int done = Math.max(0, Math.min(range, getCurrentValue() - getMinimumValue()));
        // Multiplied as long, so a range of 30,000,000 times 100 does not overflow int.
        return (int) (done * 100L / range);
    }

    public boolean isIndeterminated() {
        // The animation flag alone makes the bar indeterminate. Clearing INDETERMINATED does not
        // make it determinate while the animation is on.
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
