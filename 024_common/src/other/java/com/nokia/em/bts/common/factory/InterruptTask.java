/*
 * Runnable that interrupts the owner's site and then the shared BaseView, but only while the site
 * is non-null. onRefresh runs it on the Swing event thread.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.view.BaseView;

class InterruptTask implements Runnable {
    final ModuleBTSFactoryConnected owner;

    InterruptTask(ModuleBTSFactoryConnected o) {
        this.owner = o;
    }

    @Override
    public void run() {
        if (this.owner.site != null) {
            this.owner.site.invokeInterrupt();
            BaseView.getInstance().interrupt();
        }
    }
}
