package com.nokia.em.sitemgr.gui;

/**
 * Runs {@link DialogHelper#openTitledDialog(String)} with the captured title.
 */
final class TitledRunnableA implements Runnable {

    final String title;

    TitledRunnableA(final String aTitle) {
        title = aTitle;
    }

    @Override
    public void run() {
        DialogHelper.openTitledDialog(title);
    }
    
}
