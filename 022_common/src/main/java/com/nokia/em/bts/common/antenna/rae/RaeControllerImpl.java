/*
 * Concrete RAE controller that owns one unit model for its whole life and registers itself as a
 * permanent connection status listener when built. The view is created lazily on the first
 * showDialog and reused afterwards. Connection callbacks work on the model and view: an
 * interruption stops progress and closes the open dialog, a resume rebuilds the units and the save
 * file chooser, and an abort does nothing.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.StatusListenerHandler;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class is a implementation of the RAE controller.
 * </p>
 */
public class RaeControllerImpl extends RaeController {

    /**
     * Contextual data for this controller is of type {@link RaeUnitModel}.
     */
    private final RaeUnitModel myRaeUnitModel;

    public RaeControllerImpl() {
        super();
        // The base constructor leaves myLogger unset, so it is set here.
        this.myLogger = Logger.getLogger(getClass());
        myRaeUnitModel = new RaeUnitModel();
        // Registration comes after the model exists, so connection callbacks never find
        // myRaeUnitModel null.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    @Override
    public void showDialog(final Integer defaultRaeUnitId) {
        // Only the first call builds and attaches the view; later calls reuse it.
        if (myRaeView == null) {
            myRaeView = new RaeView(this);
            this.setView(myRaeView);
        }
        // Set before the dialog becomes visible so the right unit is preselected when it opens;
        // null means no default unit.
        myRaeView.setDefaultRaeUnitId(defaultRaeUnitId);
        super.setVisible(true);
    }

    @Override
    protected RaeUnitModel getRaeUnitModel() {
        return myRaeUnitModel;
    }

    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) throws Exception {
        // myRaeView is null until showDialog has run.
        if (myRaeView != null) {
            myRaeView.disableProgress("");
            myRaeView.closeShownDialog();
        }
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Runs even if no view was ever created, so the model is rebuilt on every resume.
        myRaeUnitModel.destoryRaeUnits();
        myRaeUnitModel.initRaeUnits();
        if (myRaeView != null) {
            myRaeView.getRaeManagementTab().initSaveFileChooser();
        }
    }

    @Override
    public void connectionAborted() throws Exception {
    }
}
