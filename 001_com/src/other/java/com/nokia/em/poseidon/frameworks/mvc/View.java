package com.nokia.em.poseidon.frameworks.mvc;

/**
 * 
 * Interface implemented by
 * every view to work 
 * consistently across 
 * the board.
 * 
 *
 */
public interface View {
	
	/**
	 * Sets the controller
	 * @param controller to be associated with the view
	 */
	void setController(Controller controller); 
	
	/**
	 * Gets the controller
	 * @return controller
	 */
	Controller getController(); 
	
	/**
	 * Sets the visibility
	 * @param visible
	 */
	void setVisible(boolean visible);
	
	/**
	 * States if the view is visible or not
	 * @return if the view is visible
	 */
	boolean isVisible(); 
	
	/**
	 * Destroys the view 
	 */
	void dispose();
	
	/**
	 * Returns if the view has 
	 * been destroyed or not
	 * @return disposed state
	 */
	boolean isDisposed();
		
	/**
	 * Adds a listener to the view
	 * @param listener
	 */
	void addListener(ViewListener listener);
	
	/**
	 * Removes a listener from the view
	 * @param listener
	 */
	void removeListener(ViewListener listener);
	
}
