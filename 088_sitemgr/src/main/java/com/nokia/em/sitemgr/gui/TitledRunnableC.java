package com.nokia.em.sitemgr.gui;

/**
 * Runs {@link DialogHelper#closeTitledDialog(String)} with the captured title.
 */
final class TitledRunnableC implements Runnable {

    final String title;

    TitledRunnableC(final String aTitle) {
        title = aTitle;

    }

    @Override
    public void run() {
        DialogHelper.closeTitledDialog(title);
    }

}
