package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * Controller for the System Clock Output application.
 */
public class SystemClockOutputController extends ControllerBase implements BTSExecutable{
	/**
	 * Model of System Clock Output application. Shared with view.
	 */
	private SystemClockOutputModel myModel;

	@Override
	public void destroy() {
		// The base class is destroyed first, then the model's listeners are removed and the model
		// is dropped, so a later execute builds a fresh model and view.
		super.destroy();
		if(myModel != null) {
			myModel.destroy();
			myModel = null;
		}
	}

	public boolean destroyRequestToView() {
		return false;
	}

	/**
	 * Set the model to be controlled.
	 * @param model model to be controlled
	 */
	public void setModel(final SystemClockOutputModel model){
		myModel = model;
	}

	/**
	 * Returns the model controlled by this controller.
	 * @return model
	 */
	@Override
	public SystemClockOutputModel getModel(){
		return myModel;
	}

	/**
	 * Sends ClockEnabledStateChangeRequest scenario for
	 * enabling the clock output.
	 */
	public void enable(){
		//-- Let the model know clock enabling has just started
        myModel.enablingStartNotify();

        // The model is marked as enabling before the scenario runs, so a clock state event that
        // arrives during execute already finds an operation in progress.
        ManagerBundle.getScenarioManager().getChangeClockEnabledStateScenario(
            		CoreUtils.spinOver(myModel),
                    ClockEnabledStateListener.Clock.SOUT_10MHZ,
                    ClockEnabledStateListener.State.ENABLED).execute();
	}

	/**
	 * Sends ClockEnabledStateChangeRequest scenario for
	 * disabling the clock output.
	 */
	public void disable(){
		//-- Let the model know clock disabling has just started
        myModel.disablingStartNotify();

        // Same order as in enable: the model is notified before the scenario is executed.
        ManagerBundle.getScenarioManager().getChangeClockEnabledStateScenario(
            		CoreUtils.spinOver(myModel),
                    ClockEnabledStateListener.Clock.SOUT_10MHZ,
                    ClockEnabledStateListener.State.DISABLED).execute();
	}

	/**
	 * Instantiates model and view objects of the System
	 * Clock Output application (only if no earlier instances exist).
	 *
	 * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
	 */
	@Override
	public void execute(){
		// Model and view are made only once; a repeated execute just shows the view that already
		// exists. The view reads the model in its constructor, so the model has to be set before
		// setView.
		if (myModel == null) {
			myModel = new SystemClockOutputModel();
			final UserInterface ui = (UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class);
			setView(new SystemClockOutputView(this, ui.getFrame()));
		}
		showRequest();
	}
}
