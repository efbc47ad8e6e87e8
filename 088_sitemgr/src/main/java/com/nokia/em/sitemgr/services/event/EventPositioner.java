/*
 * Contract for placing an AWT window at a given integer position.
 */
package com.nokia.em.sitemgr.services.event;

public interface EventPositioner {
    public static final int POSITION = 2;

    void position(java.awt.Window window, int position);
}
