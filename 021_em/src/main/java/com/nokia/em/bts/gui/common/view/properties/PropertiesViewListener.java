package com.nokia.em.bts.gui.common.view.properties;

import com.nokia.em.poseidon.frameworks.mvc.View;

/**
 * Handles communication with the PropertiesView.
 */
public interface PropertiesViewListener {

	/**
	 * Get view
	 * @return View
	 */
	public View getView();

	/**
	 * Reset the view
	 */
	public void reset();

	/**
	 * Refresh view with the given property listener
	 * @param properties_data Property listener
	 */
	public void refresh(PropertyListener properties_data);
	
	/**
	 * Refresh view 
	 */
	public void refresh();
	
	/**
	 * Get properties listener
	 * @return the property listener
	 */
	public PropertyListener getPropertyListener();
}
