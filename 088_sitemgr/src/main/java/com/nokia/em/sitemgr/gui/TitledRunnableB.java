/*
 * Wraps DialogHelper.updateTitledDialog with a title captured at construction, so the call can be
 * handed on as a Runnable.
 */
package com.nokia.em.sitemgr.gui;

final class TitledRunnableB implements Runnable {

    final String title;

    TitledRunnableB(final String aTitle) {
        title = aTitle;

    }

    @Override
    public void run() {
        DialogHelper.updateTitledDialog(title);
    }

}
