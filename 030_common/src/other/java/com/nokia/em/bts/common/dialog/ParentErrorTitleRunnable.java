/*
 * Holds a parent component and title so that running it shows an error dialog through
 * Dialogs.showError with that parent.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.Component;

final class ParentErrorTitleRunnable implements Runnable {
    final Component parent;
    final String title;
    ParentErrorTitleRunnable(Component parent, String title) {
        this.parent = parent;
        this.title = title;
    }
    @Override
    public void run() {
        Dialogs.showError(parent, title);
    }
}
