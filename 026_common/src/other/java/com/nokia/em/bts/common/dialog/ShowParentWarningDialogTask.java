/*
 * Runnable that, when run, shows a warning dialog through DialogUtils for the parent component and
 * title fixed at construction.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.Component;

final class ShowParentWarningDialogTask implements Runnable {
    final Component parentComponent;
    final String title;

    ShowParentWarningDialogTask(Component parentComponent, String title) {
        this.parentComponent = parentComponent;
        this.title = title;
    }

    public void run() {
        DialogUtils.showWarningDialog(parentComponent, title);
    }
}
