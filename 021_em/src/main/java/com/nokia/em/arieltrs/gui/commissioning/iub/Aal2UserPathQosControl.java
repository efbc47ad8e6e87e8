package com.nokia.em.arieltrs.gui.commissioning.iub;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

/**
 * The control class for the AAL2 user path QoS settings dialog.
 */
public class Aal2UserPathQosControl extends ControllerBase {
	private Aal2UserPathQosView myAal2QosView;
	private CommissioningMainControl myCwMainControl;
	/**
	 * The constructor of QoS control class.
	 * @param aCwMainCtrl - the commissioning main controller object
	 */
	public Aal2UserPathQosControl(CommissioningMainControl aCwMainCtrl) {
		myCwMainControl = aCwMainCtrl;
		initController();
	}
	
	/**
	 * Method to initialize controller and it's subordinate components.
	 */
	private void initController() {
		// The view is built once here and reused; every later call on the view assumes this has
		// run.
		myAal2QosView = new Aal2UserPathQosView(this, 
				PoseidonRuntime.getRuntime().
						getService(UserInterface.class).getFrame(), myCwMainControl.getSettings());
		setView(myAal2QosView);
	}
	
	/**
	 * Method to dispose all used objects inside the control object.
	 */
	@Override
	public void doDestroy() {
		myAal2QosView = null;
		myCwMainControl = null;
	}
	
	/**
	 * Replaces the whole list shown in the view; a null list would fail on iteration in the view.
	 */
	public void setUsedModel(final List<Aal2UserPathsTableModel.Aal2UserPathData> aUserPathData) {
		myAal2QosView.setUsedModel(aUserPathData);
	}

	/**
	 * Method to activate the context sensitive help pages for the AAL2 user
	 * path QoS settings.
	 */
	public void helpRequest() {
		// Needs doDestroy not to have run, since it clears the main controller reference.
		myCwMainControl.getArielMainControl().helpRequested(myView, "TRS_Commissioning_IUBTerminationstoBTS");
	}
}
