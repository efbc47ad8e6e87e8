/*
 * Forwards service access states to the key file configuration view's table handler and send
 * handler. A state passes if its view ID matches the view's ID, or if its state number is 5, 13 or
 * 15, whatever its view ID.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessModelListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.KeyFileConfigurationView;

/**
 * model listener for KeyFileConfigurationView
 * 
 * @see ServiceAccessState
 * @see ServiceAccessModelListener
 */
public class KeyFileConfigurationModelListener implements
		ServiceAccessModelListener {

	/**
	 * Reference to KeyFileConfigurationView object
	 */
	private KeyFileConfigurationView myView;

	/**
	 * Constructor for KeyFileConfigurationModelListener.
	 * 
	 * @param view
	 *            KeyFileConfigurationView
	 */
	public KeyFileConfigurationModelListener(KeyFileConfigurationView view) {
		myView = view;
	}

	@Override
	public void update(ServiceAccessState state) {
		// States 5, 13 and 15 bypass the view ID check. ServiceAccessCCNListener broadcasts 5 and
		// 13 with an empty view ID, so without this bypass they would never reach this view. The
		// state's view ID must be non-null, because equals is called on it.
		if (state.getViewID().equals(myView.getViewID())||state.getState()==5 || state.getState()==13 || state.getState()==15){
			myView.getTableHandler().updateComponentsState(state);
			myView.getSendViewHandler().updateComponentsState(state);
		}

	}

}
