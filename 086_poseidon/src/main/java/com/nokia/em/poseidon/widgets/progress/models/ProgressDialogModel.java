package com.nokia.em.poseidon.widgets.progress.models;

import java.awt.Image;

/**
 * The state of a progress dialog: its heading and detail texts, the icon at
 * its top left, whether it blocks its caller and shows the animation, the
 * delay after which it closes itself once the progress stopped, and the
 * action its button offers.
 */
public class ProgressDialogModel extends ModelBase {

    /** The action the dialog's button offers. */
    public enum DialogAction {
        /**
         * The IDs name these actions in the events that the dialog sends.
         */
        CLOSE("dialogcloseaction"), CANCEL("dialogcancelaction");

        private final String myID;

        private DialogAction(String id) {
            myID = id;
        }

        public String getID() {
            return myID;
        }
    }

    public static final String HEADING_TEXT = "headingText";
    public static final String DETAIL_MESSAGE = "detailMessage";
    public static final String TOP_LEFT_ICON = "topLeftIcon";
    public static final String BLOCKING = "blocking";
    public static final String ANIMATION_VISIBLE = "animationVisible";
    public static final String AUTO_CLOSE_DELAY = "autoCloseDelay";
    /**
     * These keys share their strings with AbstractProgressModel's keys, but each model has its own
     * property map, so they cannot clash.
     */
    public static final String CURRENT_ACTION = "currentAction";
    public static final String ACTION_BUTTON_ENABLED = "actionButtonEnabled";
    public static final String ACTION_BUTTON_VISIBLE = "actionButtonVisible";

    @Override
    public void reset() {
        // Runs from the ModelBase constructor, before any observer is added. By default the button
        // offers Close and is visible but disabled, and the dialog is non-blocking with no auto
        // close.
        setProperty(HEADING_TEXT, "");
        setProperty(DETAIL_MESSAGE, "");
        // A null icon is stored, so getTopLeftIcon returns null until one is set.
        setProperty(TOP_LEFT_ICON, null);
        setProperty(BLOCKING, false);
        setProperty(ANIMATION_VISIBLE, false);
        setProperty(AUTO_CLOSE_DELAY, 0);
        setProperty(CURRENT_ACTION, DialogAction.CLOSE);
        setProperty(ACTION_BUTTON_ENABLED, false);
        setProperty(ACTION_BUTTON_VISIBLE, true);
    }

    public String getHeadingText() {
        return getStringProperty(HEADING_TEXT);
    }

    public void setHeadingText(String text) {
        setProperty(HEADING_TEXT, text);
    }

    /** The title of the dialog, shown as its heading. */
    public String getTitle() {
        // Title and heading are one and the same property.
        return getHeadingText();
    }

    /** Sets the title of the dialog, shown as its heading. */
    public void setTitle(String title) {
        setHeadingText(title);
    }

    public String getDetailMessage() {
        return getStringProperty(DETAIL_MESSAGE);
    }

    public void setDetailMessage(String message) {
        setProperty(DETAIL_MESSAGE, message);
    }

    public Image getTopLeftIcon() {
        // Fails with a ClassCastException if anything other than an Image was stored under this
        // key.
        return (Image) getProperty(TOP_LEFT_ICON);
    }

    public void setTopLeftIcon(Image icon) {
        setProperty(TOP_LEFT_ICON, icon);
    }

    public boolean isBlocking() {
        return getBooleanProperty(BLOCKING);
    }

    public void setBlocking(boolean blocking) {
        setProperty(BLOCKING, blocking);
    }

    public boolean isAnimationVisible() {
        return getBooleanProperty(ANIMATION_VISIBLE);
    }

    public void setAnimationVisible(boolean visible) {
        setProperty(ANIMATION_VISIBLE, visible);
    }

    /** The delay in milliseconds; 0 or less keeps the dialog open. */
    public int getAutoCloseDelay() {
        // Gives 0, which keeps the dialog open, when no number is stored.
        return getIntProperty(AUTO_CLOSE_DELAY);
    }

    public void setAutoCloseDelay(int milliseconds) {
        setProperty(AUTO_CLOSE_DELAY, milliseconds);
    }

    public DialogAction getCurrentAction() {
        return (DialogAction) getProperty(CURRENT_ACTION);
    }

    public void setCurrentAction(DialogAction action) {
        setProperty(CURRENT_ACTION, action);
    }

    public boolean isActionButtonEnabled() {
        return getBooleanProperty(ACTION_BUTTON_ENABLED);
    }

    public void setActionButtonEnabled(boolean enabled) {
        setProperty(ACTION_BUTTON_ENABLED, enabled);
    }

    public boolean isActionButtonVisible() {
        return getBooleanProperty(ACTION_BUTTON_VISIBLE);
    }

    public void setActionButtonVisible(boolean visible) {
        setProperty(ACTION_BUTTON_VISIBLE, visible);
    }
}
