/*
 * Runnable that passes its stored title to DialogUtils.showInfoDialog when run.
 */
package com.nokia.em.bts.common.dialog;

final class ShowInfoDialogTask implements Runnable {
    final String title;

    ShowInfoDialogTask(String title) {
        this.title = title;
    }

    public void run() {
        DialogUtils.showInfoDialog(title);
    }
}
