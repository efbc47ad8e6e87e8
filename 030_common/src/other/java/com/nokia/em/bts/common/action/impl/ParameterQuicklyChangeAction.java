package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.quicklychange.QuicklyChangeController;
import com.nokia.em.bts.common.quicklychange.QuicklyChangeModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;

/**
 * Base class for parameter configuration actions.
 */
public abstract class ParameterQuicklyChangeAction extends
				   BTSAction<QuicklyChangeController> {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The messages used by the action.
	 */
	protected final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(
									     this.getClass());

	/**
	 * RAML entry received from SCF.
	 */
	protected CommissioningConfig ramlEntry;

	/**
	 * Constructor for instantiation of parameter configuration actions.
	 */
	public ParameterQuicklyChangeAction() {
		super(ParameterQuicklyChangeAction.class);
	}

	/**
	 * Instantiation of controller.
	 * 
	 * @return controller that will be used for instantiate
	 */
	@Override
	protected QuicklyChangeController createController() {
		QuicklyChangeController changeController = new QuicklyChangeController(
				createChangeRequest());

		return changeController;
	}

	/**
	 * Creates QuicklyChangeModel from data received from user.
	 * 
	 * @return Model for parameter Quick Change.
	 */
	protected abstract QuicklyChangeModel createChangeRequest();

	/**
	 * Copy entry received from SCF server.
	 * 
	 * @return Structure containing all parameters from SCF
	 */
	 protected CommissioningConfig getReceivedRamlEntry() {
		 SCFReceiver scf = PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		 
		 if (scf.isSCFReceived()) {
			 return scf.getCopyRAMLEntry();
		 }
		 return null;
	 }
	 
	@Override
	public QuicklyChangeController getController() {
		if (currentController != null && currentController.isActive()) {
			return currentController;
		}

		currentController = createController();
		
		return currentController;
	}
}
