/*
 * Defers an information dialog with the stored title until run is invoked.
 */
package com.nokia.em.bts.common.dialog;

final class InfoTitleRunnable implements Runnable {
    final String title;
    InfoTitleRunnable(String title) { this.title = title; }
    @Override
    public void run() {
        Dialogs.showInfo(title);
    }
}
