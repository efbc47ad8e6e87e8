package com.nokia.em.sitemgr.gui.commission.pages;

/**
 * Names the commissioning page that is shown, for actions that depend on the page.
 */
public final class PageNames {

    /** Name given when the page may not be left. */
    public static final String NONE = "";

    private PageNames() {
    }

    /**
     * @param pageChangeAllowed whether the wizard may leave the page now
     * @param pageId id of the page shown
     * @return the name of the page, or {@link #NONE} when the page may not be left
     */
    public static String resolve(boolean pageChangeAllowed, String pageId) {
        // A null id also gives NONE. For example, resolve(true, null) answers the same as
        // resolve(false, "x").
        if (!pageChangeAllowed || pageId == null) {
            return NONE;
        }
        return pageId;
    }
}
