package com.nokia.em.sitemgr.gui.userauthentication;

/**
 * Keys of the site manager's user authentication messages: an application gives one as the
 * status type of a user authentication status event, and the site manager shows the message of
 * that key.
 */
public final class SitemgrUAMsgKeys {

    /** The account cannot be changed because a snapshot is open (no connection to the site) */
    public static final String SNAPSHOT_MODE = "SitemgrUA.SnapshotMode_Text";

    /**
     * Holds only constants and is never instantiated.
     */
    private SitemgrUAMsgKeys() {
    }
}
