package com.nokia.em.sitemgr.gui.commission.pages;

/**
 * Description of a message dialog that a commissioning check asks the wizard to show: its
 * message type, title, headline, text, the resource keys of its buttons and the index of the
 * default button.
 */
public class MessageDialogDesc {

    /** No button is the default one. */
    public static final int DEFAULT_BUTTON_NONE = -1;

    /**
     * Message type of the dialog, passed through unchanged.
     */
    private final int type;

    private final String title;

    private final String headline;

    private final String text;

    private final String[] buttons;

    /**
     * Index into buttons, or DEFAULT_BUTTON_NONE (-1).
     */
    private final int defaultButton;

    /**
     * @param type message type of the dialog
     * @param title title of the dialog
     * @param headline headline of the message
     * @param text text of the message
     * @param buttons resource keys of the buttons
     * @param defaultButton index of the default button, or {@link #DEFAULT_BUTTON_NONE}
     */
    public MessageDialogDesc(int type, String title, String headline, String text, String[] buttons,
            int defaultButton) {
        this.type = type;
        this.title = title;
        this.headline = headline;
        this.text = text;
        // The array is stored and returned as given, so later changes to it by the caller show
        // through.
        this.buttons = buttons;
        this.defaultButton = defaultButton;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadline() {
        return headline;
    }

    public String getText() {
        return text;
    }

    public String[] getButtons() {
        return buttons;
    }

    public int getDefaultButton() {
        return defaultButton;
    }
}
