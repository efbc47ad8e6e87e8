package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.KeyFileConfigurationView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

/**
 * The send action listener.
 *
 */
public class KeyFileConfigurationSendActionListener implements ActionListener {
	
	/**
	 * the view id
	 */
	private String myViewId;
	
	/**
	 * the controller view
	 */
	private KeyFileConfigurationView myView;

	/**
	 * Constructor for SendActionListener
	 * 
	 * @param viewId the view id.
	 * @param keyFileConfigurationView the KeyFileConfigurationView
	 */
	public KeyFileConfigurationSendActionListener(String viewId, KeyFileConfigurationView keyFileConfigurationView) {
		myViewId = viewId;
		myView = keyFileConfigurationView;
	}

	/**
	 * Method actionPerformed.
	 * 
	 * @param event the event to be processed.
	 */
	public void actionPerformed(ActionEvent event) {
		// The view id is passed along with the data so the controller knows which view sent it.
		myView.getController().send(myViewId, getDataFromView());
	}

	/**
	 * Internal method for collecting data from the view and creating and returning the Map object from it.
	 * 
	 * @return a Map object
	 */
	private Map getDataFromView() {
    	Map map = new HashMap();
    	
    	// The map keys are the names the controller reads; renaming one breaks the send.
    	map.put("systemAcctPermEnable", 
    			myView.getSystemAcctPermEnableValue());
    	map.put("keyContinuation",
    			myView.getKeyContinuationValue());
		
		// The live model lists are sent, including any placeholder row at the end of each table.
		map.put("serviceUserPublicKeys", myView.getServiceUserTableHandler().getTableModel().getKeyFiles());
		map.put("rootUserPublicKeys", myView.getRootUserTableHandler().getTableModel().getKeyFiles());
    	
    	return map;
    }

}
