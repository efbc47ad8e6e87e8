package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

/**
 * Message to the site manager's status bar: the text (message) to show in the
 * area of the status bar that the target names, where it comes from, and
 * whether it is shown in a (blinking) balloon too.
 */
public class PAppStatusBarMessage extends PAppMessage {

    /** Area of the status bar that a message is for. */
    public enum MessageTarget {
        BTS,
        TRS,
        BTS_RATIONAL_STATE,
        IUB_STATE,
        TRS_COMMISSIONING_STATE,
        READ_ONLY_STATE,
        LOGIN_HISTORY_STATE,
        CONNECTION_STATE,
        ACCOUNT_ROLE_STATE
    }

    /**
     * Null when the message was built with a null target; toString then shows "[null]".
     */
    private MessageTarget messageTarget;

    private String source;

    /**
     * False until set, so a message shows in the status bar only, with no balloon.
     */
    private boolean showBalloon;

    /**
     * False until set, so the message does not blink.
     */
    private boolean useBlink;

    private int secondaryOffset;

    public PAppStatusBarMessage(MessageTarget target, String text) {
        super(text);
        messageTarget = target;
    }

    /**
     * The two-argument constructor leaves the source null, so readers of getSource must allow
     * null.
     */
    public PAppStatusBarMessage(MessageTarget target, String text, String source) {
        this(target, text);
        this.source = source;
    }

    public MessageTarget getMessageTarget() {
        return messageTarget;
    }

    public void setMessageTarget(MessageTarget target) {
        messageTarget = target;
    }

    public String getSource() {
        return source;
    }

    public boolean isShowBalloon() {
        return showBalloon;
    }

    public void setShowBalloon(boolean showBalloon) {
        this.showBalloon = showBalloon;
    }

    public boolean isUseBlink() {
        return useBlink;
    }

    public void setUseBlink(boolean useBlink) {
        this.useBlink = useBlink;
    }

    public int getSecondaryOffset() {
        return secondaryOffset;
    }

    public void setSecondaryOffset(int secondaryOffset) {
        this.secondaryOffset = secondaryOffset;
    }

    /**
     * Adds the target in brackets, e.g. " [IUB_STATE]", so log lines tell the areas apart.
     */
    public String toString() {
        return super.toString() + " [" + messageTarget + "]";
    }
}
