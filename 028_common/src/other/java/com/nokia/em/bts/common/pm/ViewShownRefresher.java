/*
 * Runnable queued on the event dispatch thread that refreshes the controller's dialogs while its
 * view is shown.
 */
package com.nokia.em.bts.common.pm;

class ViewShownRefresher implements Runnable {

    final com.nokia.em.bts.common.pm.PMMainController owner;

    ViewShownRefresher(com.nokia.em.bts.common.pm.PMMainController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The check and set skip this run while an earlier refresh is still marked active.
        if (owner.isViewShown() && !owner.updatingView) {
            owner.updatingView = true;
            owner.refreshDialogs();
        }
    }
}
