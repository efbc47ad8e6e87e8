/*
 * Forwards the progress view's cancel action to its licence manager, which closes the progress
 * dialog and marks the check cancelled.
 */
package com.nokia.em.bts.common.licence;

import com.jalsalor.widgets.progress.views.ProgressViewListener;

/**
 * Listener for progress cancel button.
 */
class CancelListener implements ProgressViewListener {

    LicenceManager manager;

    CancelListener(LicenceManager manager) {
        this.manager = manager;
    }

    public void onCancel() {
        manager.cancelLicenceCheck();
    }
}
