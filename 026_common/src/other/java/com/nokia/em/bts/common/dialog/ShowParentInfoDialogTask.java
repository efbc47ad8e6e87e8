/*
 * Runnable that, when run, shows an info dialog through DialogUtils for the parent component and
 * title fixed at construction.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.Component;

final class ShowParentInfoDialogTask implements Runnable {
    final Component parentComponent;
    final String title;

    ShowParentInfoDialogTask(Component parentComponent, String title) {
        this.parentComponent = parentComponent;
        this.title = title;
    }

    public void run() {
        DialogUtils.showInfoDialog(parentComponent, title);
    }
}
