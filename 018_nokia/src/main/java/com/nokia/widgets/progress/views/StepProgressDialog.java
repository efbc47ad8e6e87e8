package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressDialogController;

import java.awt.Window;

/**
 * A progress dialog around a {@link StepProgressUI}.
 */
public class StepProgressDialog extends AbstractProgressDialog {

    public StepProgressDialog(Window parent, ProgressDialogController controller) {
        // Adds nothing of its own to AbstractProgressDialog.
        super(parent, controller);
    }
}
