package com.jalsalor.widgets;

import java.util.EventListener;

/**
 * Told before and after a tab is closed with its close button; it can keep the tab open.
 */
public interface TabCloseListener extends EventListener {

    /** @return false to keep the tab open */
    boolean tabClosing(TabCloseEvent event);

    /**
     * Called once the tab is closed; it can no longer be kept open.
     */
    void tabClosed(TabCloseEvent event);
}
