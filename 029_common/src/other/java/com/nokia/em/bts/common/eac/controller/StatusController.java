/*
 * Builds the alarm status panel's controller around a hardware test set model. The model comes
 * from a snapshot when one is opening and restores, and otherwise is created with its tests
 * loaded. Cabinet positions are parsed into it, and it is wrapped in a status-mode view model that
 * showView hands to a new StatusView.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.eac.model.HwTestSetModel;
import com.nokia.em.bts.common.eac.model.ViewModel;
import com.nokia.em.bts.common.eac.snapshot.StatusSnapshot;
import com.nokia.em.bts.common.eac.view.StatusView;
import com.nokia.em.bts.common.test.ModelContext;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;

/**
 * Controller class for alarm status panel.
 */
public class StatusController extends BaseController implements com.nokia.em.bts.common.action.Action2 {

    private HwTestSetModel eacModel = null;
    private ViewModel viewModel = null;
	private StatusView view;

	private ModelContext snapshotManager;	
	
	
	public StatusController() {
		boolean restored = false;
		//snapshot stuff
		snapshotManager = new StatusSnapshot(this);
	
		// The snapshot is loaded and restored only while the snapshot manager reports one is
		// opening. A failed restore falls through to the fresh model below.
		if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
			snapshotManager.load();
			restored = ((StatusSnapshot) snapshotManager).restore();
			if (restored){
				eacModel = ((StatusSnapshot) snapshotManager).getModel();
				
			}
		}
		if (!restored){
			eacModel = new HwTestSetModel();	
			// Load tests
			eacModel.loadTests();
			
		}
		// Runs for both restored and fresh models, so positions are parsed from the cabinet name
		// whichever way eacModel was obtained.
		String cabinetName = eacModel.getCabinetName();
		eacModel.parsePositions(cabinetName);		
		viewModel = new ViewModel(eacModel, ViewModel.ViewMode.STATUSVIEW);
	}
	
    /**
     * @return <code>HwTestSetModel</code> object for building alarm tree view
     */
    public HwTestSetModel getEacModel() { 
    	return eacModel;
    }
    
    
    /**
     * Show the status view.
     */
    public void showView() {
        view = new StatusView(this, viewModel);
        setView(view);
    	//check is there any test caused faults
        if (eacModel.getTests().isEmpty()) {
			view.showNoData();
			if (TestController.callCount == 0){
				return;
			}
        }
    	super.show(true);
    }
    

	@Override
	public void execute() {
		showView();
	}
	
	@Override
	public Object getModel() {
		return getEacModel();
	}
}
