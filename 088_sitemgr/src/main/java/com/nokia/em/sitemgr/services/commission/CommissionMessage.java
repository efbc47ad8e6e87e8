package com.nokia.em.sitemgr.services.commission;

/**
 * A message that a commissioning page shows for an element: its code, name and title, and when
 * it is shown.
 */
public abstract class CommissionMessage {

    /**
     * When the page shows the message.
     */
    public enum Timing {
        /** As soon as the page is opened */
        RIGHT_AWAY,
        /** When the user leaves the page */
        ON_PAGE_EXIT
    }

    /**
     * Decides whether the page shows the message when it opens or when the user leaves it.
     */
    private final Timing timing;

    private final int code;

    private final String name;

    private final String title;

    /**
     * Every field is set once here with no checks, so name and title may be null.
     */
    protected CommissionMessage(Timing timing, int code, String name, String title) {
        this.timing = timing;
        this.code = code;
        this.name = name;
        this.title = title;
    }

    public Timing getTiming() {
        return timing;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
