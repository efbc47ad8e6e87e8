package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.ui.UserInterface;


/**
 * PSnapshotDetailsController controller for snapshot details dialog.
 */
public class PSnapshotDetailsController extends PSnapshotController {

    /**
     * Creates the view and resources needed in details dialog
     * before GUI is drawn.
     */
    public PSnapshotDetailsController() {
        super();

        myLogger.debug("Snapshot details controller initialized.");

        // Get details about snapshot to show
        SnapshotInfo info = myService.getSnapshotInfo();

        // Set the real number as the opening version.
        
        if (info != null) {
           // The opening version is overwritten with the running version and build, e.g. "5.0
           // (123)". A missing property shows as the text "null".
           info.setOpeningVersion((String)PoseidonRuntime.getRuntime().getRuntimeProperty("version") + " (" +  
                                  (String)PoseidonRuntime.getRuntime().getRuntimeProperty("build") + ")");
        }
        // The view is built even when info is null; its getters then return empty strings.
        setView(new PSnapshotDetailsView(this, PoseidonRuntime.getRuntime().getService(
                UserInterface.class).getFrame(), info));
        
        // With no info the dialog is never shown. The error is displayed and the controller is
        // destroyed right away.
        if (info == null) {
            /*
             * Special case. No info or could not load system snapshot. Close before
             * dialog gets visible and show error message.
             */
            ((PSnapshotDetailsView) getView()).showMessage(ErrorType.NO_INFORMATION);
            destroy();
        } else {
            setVisible(true);
        }

    }

}
