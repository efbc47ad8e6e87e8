package com.nokia.em.bts.common.licence;

import com.jalsalor.widgets.progress.ProgressAdapter;

/**
 * Listener for dismiss  progress dialog.
 */
class DismissListener extends ProgressAdapter {
    LicenceManager manager;

    DismissListener(LicenceManager manager) {
        super();
        this.manager = manager;
}

    /**
     * dismissing the progress dialog cancels the licence check
     */
    public void onDismiss() {
        manager.cancelLicenceCheck();
    }
}
