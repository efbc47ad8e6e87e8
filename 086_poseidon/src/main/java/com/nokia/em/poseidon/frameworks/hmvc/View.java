package com.nokia.em.poseidon.frameworks.hmvc;

/**
 * View class represents the end point of the user interface.
 */
public interface View {

	/**
	 * Returns the controller.
	 * @return Controller.
	 */
	public Controller getController();
	/**
	 * Set the controller.
	 * @param controller Controller for the View.
	 */
	public void setController(Controller controller);

	/**
	 * Dispose the View.
	 * View shall be set not visible prior to disposal.
	 */
	public void dispose();

	/**
	 * Returns whether the View is possible to dispose.
	 * @return {@code true} if the View shall be disposed manually, {@code false} if the
	 * View may be disposed directly.
	 */
	public boolean canDispose();

	/**
	 * Return true if the View is disposed.
	 * @return Whether the View is disposed.
	 */
	public boolean isDisposed();

	/**
	 * Show request indicates the Controller wishes the View to be shown.
	 * Since View is normally inside some container, there is no way to ensure
	 * actual visibility. Instead of setVisibility method. */
	public void showRequest();

	/**
	 * Return true if the View is shown.
	 * @return Whether the View is shown.
	 */
	public boolean isShown();

	/**
	 * Hide request indicates the Controller wishes the View to be hidden.
	 * Since View is normally inside some container, there is no way to ensure
	 * actual hiding. Instead of setVisibility method.
	 */
	public void hideRequest();

	public void add(View view, Object constraints);

}
