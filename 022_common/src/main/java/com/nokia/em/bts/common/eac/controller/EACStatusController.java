/*
 * Builds the model behind the EAC status dialog and opens that dialog. The constructor loads the
 * EAC lines from a snapshot when one is being opened and its file reads correctly; otherwise it
 * creates fresh lines. It then sets the mixed-line range and wraps the model in a status-view UI
 * model. showRequest and execute build a new view and show either the dialog or an empty-EAC
 * notice.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.common.eac.snapshot.EACStateSnapShotHandler;
import com.nokia.em.bts.common.eac.view.EACStatusView;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * This class is a controller for the EAC Status Dialog.
 *
 */
public class EACStatusController extends ControllerBase implements BTSExecutable {
    
    //////////////////////////////////////////////////////////////////////////
    // Members
    //////////////////////////////////////////////////////////////////////////
    
    /** The model containing EAC's */
    private EACModel myEACStatusModel;

	private EACUIModel myUIModel;

	private EACStatusView myEACStatusView;
    
    /** TestSnapshotHandler */
    private TestSnapshotHandler mySnapshotHandler;
    
    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * Constructor.
     */
    public EACStatusController() {
        mySnapshotHandler = new EACStateSnapShotHandler(this);
        
        boolean isSnapshotFile = false;
        // The snapshot model is used only when a snapshot is opening and the handler reports a
        // good read; a failed read falls back to a fresh model.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            mySnapshotHandler.readSnapshotFile();
            isSnapshotFile = ((EACStateSnapShotHandler) mySnapshotHandler).isReadFileOk();
            
            if (isSnapshotFile) {
				myEACStatusModel = ((EACStateSnapShotHandler) mySnapshotHandler).getModel();
            }
        }
        if (!isSnapshotFile) {
            myEACStatusModel = new EACModel();
            myEACStatusModel.createEACLines();
        }
        // Applied to both a snapshot model and a fresh model, so the range always reflects the
        // loaded lines.
        myEACStatusModel.setFaultMixLineAndControlMixLineRange(myEACStatusModel.getEACMixedLines());
		myUIModel = new EACUIModel(myEACStatusModel, EACUIModel.ViewType.STATUSVIEW);
    }

    /**
     *  Gets the assigned model.
     *  @return EACModel Model
     */
    public EACModel getModel() {
        return myEACStatusModel;
    }
    
    /**
     * This method opens the dialog or show no EAC's information (errormsg).
     */
    public void showRequest() {
		// A new view is built on each request, but it always shares the same UI model.
		myEACStatusView = new EACStatusView(this, myUIModel);
		super.setView(myEACStatusView);
        // With no EAC lines, the empty-EAC notice is shown and the dialog is never made visible.
        if (myEACStatusModel.getEACLines().isEmpty()) {
            myEACStatusView.showEmptyEacsInfo();
        } else {
            super.setVisible(true);
        }

    }
    
    /**
    * Executes the action by showing the dialog.
    */
	public void execute() {
    	showRequest();
  	}
}
