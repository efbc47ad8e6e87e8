package com.nokia.em.sitemgr.services.commission;

/**
 * A commissioning message that only informs the user; the page shows it in a balloon.
 */
public class NoticeMessage extends CommissionMessage {

    public NoticeMessage(Timing timing, int code, String name, String title) {
        super(timing, code, name, title);
    }
}
