/*
 * Runnable that passes its stored title to DialogUtils.showWarningDialog when run.
 */
package com.nokia.em.bts.common.dialog;

final class ShowWarningDialogTask implements Runnable {
    final String title;

    ShowWarningDialogTask(String title) {
        this.title = title;
    }

    public void run() {
        DialogUtils.showWarningDialog(title);
    }
}
