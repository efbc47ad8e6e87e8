/*
 * Holds a title and, when run, passes it to Dialogs.showDialog.
 */
package com.nokia.em.bts.common.dialog;

final class TitleRunnable implements Runnable {

    final String title;
    TitleRunnable(String title) {
        this.title = title;
    }

    public void run() {
        Dialogs.showDialog( title);
    }
}
