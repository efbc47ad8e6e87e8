/*
 * Forwards a cancel request from a progress view's cancel handler to the licence controller's
 * onCancel, which closes the dialog and flags the flow as cancelled.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.widgets.progress.views.CancelHandler;

class CancelListener implements CancelHandler
{
    final LicenceController controller;

    CancelListener(LicenceController controller0)
    {
        super();
        controller = controller0;
    }

    public void cancelRequested()
    {
        controller.onCancel();
    }// end of cancelRequested()
}
