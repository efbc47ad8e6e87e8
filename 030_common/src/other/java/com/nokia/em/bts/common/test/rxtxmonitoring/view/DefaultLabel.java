/*
 * Keeps one lazily created label whose text is its translated name, unlike the key-and-suffix text
 * that the base label prints.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;

/**
 * Shared label that displays only its translated name.
 */
public final class DefaultLabel extends Label {

    private static DefaultLabel instance = null;

    private final static String nameKey = "";

    private DefaultLabel() {
        super(ReportUtils.translate(nameKey), "", "", false);
    }

    public static DefaultLabel getInstance() {
        if (instance == null) instance = new DefaultLabel();
        return instance;
    }

    @Override
    public String toString() {
        // Because the base compareTo calls toString, this label sorts by its translated name
        // rather than by its empty key.
        return super.getName();
    }

}
