/*
 * Static helpers that build snapshot UI pieces: a SnapshotAdapter, and a SnapshotPanel bound to a
 * ProgressDialog and wired to the runtime's SnapshotSaveTask service as its progress step.
 */
package com.nokia.em.poseidon.snapshot.view.factory;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep2;
import com.nokia.em.poseidon.gui.snapshot.SnapshotPanel;
import com.nokia.em.poseidon.services.snapshot.SnapshotSaveTask;
import com.nokia.widgets.progress.ProgressDialog;

public class SnapshotViewFactory
{


    public static SnapshotAdapter createAdapter()
    {
        return new SnapshotAdapter();
    }

    public static SnapshotPanel createSnapshotPanel(ProgressDialog dialog)
    {
        // The static flag is read once before the panel is built; when it is set, tracking is
        // inverted after the panel is ready. The service cast requires it to be a ProgressStep2,
        // or a ClassCastException follows.
        boolean flag = SnapshotViewFactory.flag;
        SnapshotPanel panel = new SnapshotPanel(dialog);
        panel.setProgressStep((ProgressStep2) PoseidonRuntime.getInstance().getService(SnapshotSaveTask.class));
        if (flag)
        {
            BaseController.trackingEnabled = !BaseController.trackingEnabled;
        }
        return panel;

    }

    public static boolean flag;
}
