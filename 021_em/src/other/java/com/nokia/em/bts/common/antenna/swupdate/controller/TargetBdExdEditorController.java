package com.nokia.em.bts.common.antenna.swupdate.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.swupdate.view.TargetBdExdEditorView;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Controller of the target BD/EXD editor.
 */
public class TargetBdExdEditorController extends ControllerBase implements BTSExecutable, HWChangeListener, PropertyChangeListener {

	/**
	 * The HW model service is looked up once per controller and used again in destroy to detach
	 * the same listeners.
	 */
	BTSHwModelService myHWService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	private TargetBdExdEditorView myView;
	
	/**
	 * The site model listener is registered only when the current state is not file mode, so
	 * swUpdateSource changes reach this controller only in client mode.
	 */
	public TargetBdExdEditorController() {
		
		//add listener for ALD to get unit added and removed
		myHWService.addHWChangeListener(this);
		
		//add setupMode/clientMode listener to recognize changes concerning swDeliverySource
		if ( !(((PStateManagerImpl) PoseidonRuntime.getRuntime().getService(PStateManagerImpl.class)).getCurrentState() instanceof FileModeState ) ) {
			//clientmode
			myHWService.getSiteModel(SiteModel.class).addPropertyChangeListener(this, "swUpdateSource");
		}
	}
	
	/**
	 * Creates the view and shows it; the unit and property callbacks skip the view until execute
	 * has run.
	 */
	@Override
	public void execute() {

		UserInterface ui = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);
		
		myView = new TargetBdExdEditorView(this, ui.getFrame(), "BTS_RealTilt_CreateModify_TargetBD");
		setView(myView);
		setVisible(true);
	}

	@Override
	public void unitAdded(UnitModel unit) {
		if (myView != null) {
			myView.updateImportButton();
		}
		
	}

	@Override
	public void unitLost(UnitModel unit) {
		
	}

	@Override
	public void unitRemoved(UnitModel unit) {
		if (myView != null) {
			myView.updateImportButton();
		}
	}

	@Override
	public void hwStateChanged(ValidationResults valRes) {
		
	}
	
	/**
	 * method is called once the view disappears
	 */
	@Override
	public void destroy() {
	
		// Listeners are removed after super.destroy; the property listener removal is attempted
		// even when it was never added in file mode.
		super.destroy();
		myHWService.removeHWChangeListener(this);
		myHWService.getSiteModel(SiteModel.class).removePropertyChangeListener(this);
	}

	/** 
	 * property listener to get informed about changes having effect on the button 'update SW' in tool bar.
	 * Only relevant for clientmode.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Any property change re-evaluates the update SW button; only "swUpdateSource" is
		// subscribed, and only in client mode.
		if (myView != null) {
			myView.updateUpdateSwButton();
		}
		
	}

}
