/*
 * Creates the key file configuration tab as this factory's only view and registers a model
 * listener for it with the shared ServiceAccessSubject before returning it in a one-element list.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.listener.KeyFileConfigurationModelListener;
import com.nokia.em.bts.common.srvc.view.AbstractServiceAccessView;
import com.nokia.em.bts.common.srvc.view.ServiceAccessViewFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class KeyFileConfigurationViewFactory implements ServiceAccessViewFactory {

	public List<AbstractServiceAccessView> getViews( JButton theSendButton ) {
		KeyFileConfigurationView myKeyFileConfigurationView = new KeyFileConfigurationView( theSendButton );
		// Each call registers another listener bound to the view created in that call.
		ServiceAccessSubject.getInstance().registerObservers( new KeyFileConfigurationModelListener( myKeyFileConfigurationView ) );
		List<AbstractServiceAccessView> aViewList = new ArrayList<AbstractServiceAccessView>();
		aViewList.add( myKeyFileConfigurationView );
		return aViewList;
	}

}
