/*
 * Supplies the setup tab. Each getViews call builds a new ServiceAccessConfigurationView with the
 * given default button, registers a model listener for it with the shared ServiceAccessSubject,
 * and returns a one-element list.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessConfigurationModelListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Factory class for Set Up tab view.
 * 
 */
public class ServiceAccessConfigurationViewFactory implements ServiceAccessViewFactory {

	/**
	 * Creates and returns views.
	 * 
	 * @return list containing the ServiceAccessConfigurationView instance
	 */
	@Override
	public List<AbstractServiceAccessView> getViews(final JButton defaultButton) {
		List<AbstractServiceAccessView> views = new ArrayList<AbstractServiceAccessView>();
		ServiceAccessConfigurationView myServiceAccessConfigurationView = new ServiceAccessConfigurationView(
				defaultButton);
		// Registration runs once per call, so each further getViews call adds another listener for
		// its own new view.
		ServiceAccessSubject.getInstance().registerObservers(
				new ServiceAccessConfigurationModelListener(myServiceAccessConfigurationView));
		views.add(myServiceAccessConfigurationView);
		return views;
	}
}
