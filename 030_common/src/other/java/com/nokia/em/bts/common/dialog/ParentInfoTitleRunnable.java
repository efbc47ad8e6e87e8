/*
 * Captures a parent component and title, then on run shows an information dialog via
 * Dialogs.showInfo relative to that parent.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.Component;

final class ParentInfoTitleRunnable implements Runnable {
    final Component parent;
    final String title;
    ParentInfoTitleRunnable(Component parent, String title) { 
        this.parent = parent;
        this.title = title; 
    }
    @Override
    public void run() { 
        Dialogs.showInfo((Component) parent, title); 
    }
}
