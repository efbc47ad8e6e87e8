package com.nokia.em.poseidon.widgets.progress.models;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Model for Progress Bar HMVC Component. Controls all of its behavior and state.
 */
public class ProgressBarModel extends AbstractProgressModel {

    public static final String DEFAULT_RIGHT_ICON_PATH;
    public static final String DEFAULT_LEFT_ICON_PATH;
    public static final String DEFAULT_DISABLED_RIGHT_ICON_PATH = unmaskString(unmaskChars(""));
    public static final String DEFAULT_DISABLED_LEFT_ICON_PATH;
    /**
     * Key for Minimum Value property
     */
    public static String MINIMUM_VALUE;
    /**
     * Key for Maximum Value property
     */
    public static String MAXIMUM_VALUE;
    /**
     * Key for Current Value property
     */
    public static String CURRENT_VALUE;
    /**
     * Key for Indeterminated property
     */
    public static String INDETERMINATED;
    /**
     * Key for flag whether indeterminated animation is used
     */
    public static String USE_INDETERMINATED_ANIMATION;
    /**
     * Key for Progress Bar left icon Image object
     */
    public static String LEFT_ICON;
    /**
     * Key for Progress Bar right icon Image object
     */
    public static String RIGHT_ICON;
    /**
     * Key for left disabled icon
     */
    public static String LEFT_DISABLED_ICON;
    /**
     * Key for right disabled icon
     */
    public static String RIGHT_DISABLED_ICON;
    public static String SHOW_PROGRESS_TEXT;
    public static String PROGRESS_TEXT;

    static {
        DEFAULT_RIGHT_ICON_PATH = unmaskString(unmaskChars(""));
        DEFAULT_LEFT_ICON_PATH = unmaskString(unmaskChars(""));
        DEFAULT_DISABLED_LEFT_ICON_PATH = unmaskString(unmaskChars(""));
        MINIMUM_VALUE = unmaskString(unmaskChars(""));
        MAXIMUM_VALUE = unmaskString(unmaskChars(""));
        CURRENT_VALUE = unmaskString(unmaskChars(""));
        INDETERMINATED = unmaskString(unmaskChars(""));
        USE_INDETERMINATED_ANIMATION = unmaskString(unmaskChars(""));
        LEFT_ICON = unmaskString(unmaskChars(""));
        RIGHT_ICON = unmaskString(unmaskChars(""));
        LEFT_DISABLED_ICON = unmaskString(unmaskChars(""));
        RIGHT_DISABLED_ICON = unmaskString(unmaskChars(""));
        SHOW_PROGRESS_TEXT = unmaskString(unmaskChars(""));
        PROGRESS_TEXT = unmaskString(unmaskChars(""));
    }

    /**
     * Resets properties to their default values
     */
    @Override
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

    /**
     * Sets default icons
     */
    public void setDefaultIcons() {
        boolean flag = ModelBase.branchFlag;
        setLeftIcon(new ImageIcon(this.getClass().getResource(DEFAULT_LEFT_ICON_PATH)).getImage());
        setRightIcon(new ImageIcon(this.getClass().getResource(DEFAULT_RIGHT_ICON_PATH)).getImage());
        setLeftDisabledIcon(new ImageIcon(this.getClass().getResource(DEFAULT_DISABLED_LEFT_ICON_PATH)).getImage());
        setRightDisabledIcon(new ImageIcon(this.getClass().getResource(DEFAULT_DISABLED_RIGHT_ICON_PATH)).getImage());
        if (ControllerBase.instanceCount != 0) {
            ModelBase.branchFlag = !flag;
        }
    }

    /**
     * Swaps Icons
     */
    public void swapIcons() {
        Image icn = getLeftIcon();
        setLeftIcon(getRightIcon());
        setRightIcon(icn);

        icn = getLeftDisabledIcon();
        setLeftDisabledIcon(getRightDisabledIcon());
        setRightDisabledIcon(icn);

    }

    /**
     * Gets Minimum Value
     * @return	Minimum Value of Progress Bar in integer
     */
    public int getMinimumValue() {
        return getIntProperty(MINIMUM_VALUE);
    }

    /**
     * Sets Minimum Value
     * @param	value of Minimum Value in integer
     */
    public void setMinimumValue(int value) {
        setProperty(ProgressBarModel.MINIMUM_VALUE, value);
    }

    /**
     * Gets Maximum Value
     * @return	Maximum Value of Progress Bar in integer
     */
    public int getMaximumValue() {
        return getIntProperty(MAXIMUM_VALUE);
    }

    /**
     * Sets Maximum Value
     * @param	value of Maximum Value in integer
     */
    public void setMaximumValue(int value) {
        setProperty(ProgressBarModel.MAXIMUM_VALUE, value);
    }

    /**
     * Gets Current Value
     * @return	Current Value of Progress Bar in integer
     */
    public int getCurrentValue() {
        return getIntProperty(CURRENT_VALUE);
    }

    /**
     * Sets Current Value
     * @param	value of Current Value in integer
     */
    public void setCurrentValue(int value) {
        setProperty(ProgressBarModel.CURRENT_VALUE, value);
    }

    /**
     * Gets Indeterminated Value
     * @return	isIndeterminated Value of Progress Bar in boolean
     */
    public boolean isIndeterminated() {
        return getBooleanProperty(INDETERMINATED);
    }

    /**
     * Sets Indeterminated Value
     * @param	value of Indeterminated Value in boolean
     */
    public void setIndeterminated(boolean value) {
        setProperty(ProgressBarModel.INDETERMINATED, value);
    }

    /**
     * Gets Indeterminated animation usage flag
     * @return	True if use indeterminated animation instead of default animation
     */
    public boolean isIndeterminatedAnimationUsed() {
        return getBooleanProperty(USE_INDETERMINATED_ANIMATION);
    }

    /**
     * Sets whether use indeterminated animation instead of default animation.
     * @param value True if use indeterminated animation instead of default animation.
     */
    public void setUseIndeterminatedAnimationFile(boolean value) {
        setProperty(ProgressBarModel.USE_INDETERMINATED_ANIMATION, value);
    }

    /**
     * Returns stored Image object for left icon
     * @return Image object for left icon
     */
    public Image getLeftIcon() {
        return (Image) getProperty(LEFT_ICON);
    }

    /**
     * Returns stored Image object for left disabled icon
     * @return Image object for left disabled icon
     */
    public Image getLeftDisabledIcon() {
        return (Image) getProperty(LEFT_DISABLED_ICON);
    }

    /**
     * Returns stored Image object for right disabled icon
     * @return Image object for right disabled icon
     */
    public Image getRightDisabledIcon() {
        return (Image) getProperty(RIGHT_DISABLED_ICON);
    }

    /**
     * Sets Image object for left icon
     * @param icon Image object for left icon
     */
    public void setLeftIcon(Image icon) {
        setProperty(LEFT_ICON, icon);
    }

    /**
     * Sets Disabled Image object for left icon
     * @param icon Disabled Image object for left icon
     */
    public void setLeftDisabledIcon(Image icon) {
        setProperty(LEFT_DISABLED_ICON, icon);
    }

    /**
     * Returns stored Image object for right icon
     * @return Image object for right icon
     */
    public Image getRightIcon() {
        return (Image) getProperty(RIGHT_ICON);
    }

    /**
     * Sets Image object for right icon
     * @param icon Image object for right icon
     */
    public void setRightIcon(Image icon) {
        setProperty(RIGHT_ICON, icon);

    }

    /**
     * Sets Disabled Image object for right icon
     * @param icon Disabled Image object for right icon
     */
    public void setRightDisabledIcon(Image icon) {
        setProperty(RIGHT_DISABLED_ICON, icon);
    }

    /**
     * Checks whether text should be shown on progress bar or not
     * @return True if progress text is visible
     */
    public boolean isProgressTextVisible() {
        return getBooleanProperty(SHOW_PROGRESS_TEXT);
    }

    /**
     * Sets whether text should be shown on progress bar or not
     * @param visible Value to be set
     */
    public void setProgressTextVisibile(boolean visible) {
        setProperty(SHOW_PROGRESS_TEXT, visible);
    }

    /**
     * Returns text that should be displayed on progress bar
     * @return Progress text
     */
    public String getProgressText() {
        return getStringProperty(PROGRESS_TEXT);
    }

    /**
     * Sets text that should be displayed on progress bar
     * @param text Text to be displayed
     */
    public void setProgressText(String text) {
        setProperty(PROGRESS_TEXT, text);
    }

    /**
     * First step of decoding an obfuscated string constant.
     */
    private static char[] unmaskChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x7d;
        return chars;
    }

    /**
     * Second step of decoding an obfuscated string constant.
     */
    private static String unmaskString(char[] chars) {
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
