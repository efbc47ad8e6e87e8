/*
 * Defers showing an error dialog with the given title until run is called.
 */
package com.nokia.em.bts.common.dialog;

final class ErrorTitleRunnable implements Runnable {
    final String title;
    ErrorTitleRunnable(String title) {
        this.title = title;
    }
    @Override
    public void run() {
        Dialogs.showError(title);
    }
}
