package com.nokia.widgets.progress.models;

import java.awt.Image;

/**
 * The model of a progress dialog: its title, heading and message, whether showing it blocks the
 * caller, and how long after completion it closes by itself (0: it stays). The action button of
 * the dialog closes it ("dialogcloseaction").
 */
public class ProgressDialogModel extends ProgressModel {

    public static final String CLOSE_ACTION = "dialogcloseaction";

    public static final String TITLE = "title";
    public static final String HEADING_TEXT = "headingText";
    public static final String MESSAGE = "message";
    public static final String DETAIL_MESSAGE = "detailMessage";
    public static final String BLOCKING = "blocking";
    public static final String MODAL = "modal";
    public static final String AUTO_CLOSE_DELAY = "autoCloseDelay";
    public static final String TOP_LEFT_ICON = "topLeftIcon";

    public void reset() {
        super.reset();
        // After reset the dialog's action is the close action.
        setCurrentAction(CLOSE_ACTION);
        setProperty(TITLE, "");
        setProperty(HEADING_TEXT, "");
        setProperty(MESSAGE, "");
        setProperty(DETAIL_MESSAGE, "");
        // By default the dialog is modal but not blocking, with no text, and it stays open after
        // completion.
        setProperty(BLOCKING, false);
        setProperty(MODAL, true);
        setProperty(AUTO_CLOSE_DELAY, 0);
    }

    public String getTitle() {
        return getStringProperty(TITLE);
    }

    public void setTitle(String title) {
        setProperty(TITLE, title);
    }

    public String getHeadingText() {
        return getStringProperty(HEADING_TEXT);
    }

    public void setHeadingText(String text) {
        setProperty(HEADING_TEXT, text);
    }

    /**
     * reset does not set this key.
     */
    public void setTopLeftIcon(Image icon) {
        setProperty(TOP_LEFT_ICON, icon);
    }

    public Image getTopLeftIcon() {
        return (Image) getProperty(TOP_LEFT_ICON);
    }

    public String getMessage() {
        return getStringProperty(MESSAGE);
    }

    public void setMessage(String message) {
        setProperty(MESSAGE, message);
    }

    public String getDetailMessage() {
        return getStringProperty(DETAIL_MESSAGE);
    }

    public void setDetailMessage(String message) {
        setProperty(DETAIL_MESSAGE, message);
    }

    /** When blocking, showing the (modal) dialog returns only once it is closed. */
    public boolean isBlocking() {
        return getBooleanProperty(BLOCKING);
    }

    public void setBlocking(boolean blocking) {
        setProperty(BLOCKING, blocking);
    }

    public boolean isModal() {
        return getBooleanProperty(MODAL);
    }

    public void setModal(boolean modal) {
        setProperty(MODAL, modal);
    }

    /** Milliseconds after completion before the dialog closes itself; 0 keeps it open. */
    public int getAutoCloseDelay() {
        return getIntProperty(AUTO_CLOSE_DELAY);
    }

    public void setAutoCloseDelay(int milliseconds) {
        setProperty(AUTO_CLOSE_DELAY, milliseconds);
    }
}
