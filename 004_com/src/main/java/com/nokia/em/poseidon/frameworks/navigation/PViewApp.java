package com.nokia.em.poseidon.frameworks.navigation;

import java.util.Collection;

/**
 * An application that offers view items to the navigation bar ("navibar") of the main window.
 */
public interface PViewApp {

	/**
	 * @return the view items of this application; clicking an item performs its action.
	 */
	public Collection<PViewItemDescription> getViewItems();

	/**
	 * @return the view item of the view shown at the moment, or null.
	 */
	public PViewItemDescription getCurrentViewItem();

	/**
	 * The navigation bar was shown or hidden.
	 */
	public void viewBarVisibilityChanged(boolean visible);
}
