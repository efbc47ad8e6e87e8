/*
 * Treats a close request from a progress view as a cancel by calling the licence controller's
 * onCancel, the same path the cancel button takes.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.widgets.progress.ProgressAdapter;

class DismissListener extends ProgressAdapter
{
    final LicenceController controller;

    DismissListener(LicenceController controller1)
    {
        super();
        controller = controller1;
    }

    public void closeRequested()
    {
        controller.onCancel();
    }// end of closeRequested()
}
