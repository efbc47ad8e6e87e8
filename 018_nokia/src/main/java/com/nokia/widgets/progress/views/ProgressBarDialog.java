package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressDialogController;

import java.awt.Window;

/**
 * A progress dialog around a {@link ProgressBarUI}.
 */
public class ProgressBarDialog extends AbstractProgressDialog {

    public ProgressBarDialog(Window parent, ProgressDialogController controller) {
        // Adds nothing of its own to AbstractProgressDialog.
        super(parent, controller);
    }
}
