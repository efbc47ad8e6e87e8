package com.nokia.em.bts.trs.gui.error;

import com.nokia.em.poseidon.frameworks.mvc.View;

/**
 * An error view displays errors. This interface does not imply a specific representation
 * method for the error (e.g. a dialogue window).
 */
public interface PErrorView
extends View {
	

	/**
	 * Updates the view to show the given error.
	 * Note that this method does not yet display the view, that is
	 * it is still hidden if it was before.
	 * @param errorDescription Information about the error to display the view
	 */
	public void showError(PErrorDescription errorDescription);
	

}
