package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.util.MeasurementProcess;

/**
 * DialogListener event dispatcher for module dialogs.
 */
public interface ModuleDialogListener extends DialogListener {

    /**
     * Notification about completed dialog process.
     *
     * @param mp the resulting process
     */
    void onDialogResult(MeasurementProcess mp);

}
