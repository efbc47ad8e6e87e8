package com.nokia.em.poseidon.frameworks.mvc;

/**
 * These methods are
 * used when integrating a 
 * controller into the view.
 * 
 */
public interface Controller extends ViewListener {

	/**
	 * Sets the view
	 * @param view - the view instance 
	 */
	void setView(View view);
	
	/**
	 * Gets the view
	 * @return view - the view instance
	 */
	View getView();
	
	/**
	 * Sets view visible
	 * @param visible - shows view to 
	 * the user if true, otherwise it 
	 * will be hidden from the user
	 */
	void setViewVisible(boolean visible);
	
	/**
	 * @return If the view is visible
	 */
	boolean isViewVisible();
	
	/**
	 * Completely destroys the controller. 
	 */
	void destroy();
	
	/**
	 * Returns true if the controller has been destroyed
	 * 
	 * @return boolean
	 */
	boolean isDestroyed();
	
	/**
	 * Notifies the controller that view has been shown to the user
	 */
	void onViewShown();

	/**
	 * Notifies the controller that view has been hidden from the user. 
	 */
	void onViewHidden();

	
	/**
	 * Adds a listener
	 * @param listener
	 */
	void addListener(ControllerListener listener);
	
	/**
	 * Removes the listener
	 * @param listener
	 */
	void removeListener(ControllerListener listener);

	/**
	 * Sets the model
	 * @param model - sets it as the 
	 * the controller's model
	 */
	public <T> void setModel(T model);
	
	/**
	 * Gets the model
	 * @return model - The stored
	 * model object
	 */
	public <T> T getModel();
	
}
