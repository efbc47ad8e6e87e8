package com.nokia.em.poseidon.core;

import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import java.util.Collection;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * The PApplication interface should be implemented by all
 * real poseidon applications. It defines the required and
 * optional methods for integrating every application with
 * the Poseidon framework.
 */
public interface PApplication extends PDescriptionProvider, PCloseListener
{
	/**
	 * This method is called when the Poseidon framework
	 * activates this application.
	 * The method should reset timers, listener registrations,
	 * etc. that are updated or activated periodically.
	 */
	void activateNotify();

	/**
	 * This method is called when the Poseidon framework
	 * deactivates this application.
	 * The method should stop updates and listeners that are
	 * only of interest when the applications is active.
	 */
	void deactivateNotify();

	/**
	 * Get a Collection through which services can be retrieved.
	 *
	 * @return the collection through which services
	 * 		can be retrieved
	 */
	Collection getServices();

	/**
	 * This method should return the actual global application
	 * settings object. It should return a properly configured
	 * PSettings object.
	 *
	 * @return the current application settings
	 */
	PSettings getSettings();

	/**
	 * Return a command line parameter object, that describes
	 * parameters that this application might use.
	 *
	 * @return the command line parameters the application uses
	 */
	PCmdLineParams getParameters();

	/**
	 * This method is called when the command line parameters
	 * are handled.
	 *
	 * @param parameters the given command line parameters that must
	 *              be handled by the application
	 */
	void handleParameters(final PCmdLineParams parameters);

	/**
	 * This method should provide somekind of menu bar that
	 * visualizes the application specific commands and functionality.
	 * It must not return null.
	 * <p>
	 * The presented menu bar should be similar to other poseidon
	 * applications to ensure common look and feel.
	 *
	 * @return the application menu bar. Must be non null.
	 */
	JMenuBar getMenuBar();

	/**
	 * Returns the application status panel, that should
	 * provide some information about the current application
	 * status. A simple label is possible, the return field
	 * must not be <code>null</code>.
	 *
	 * @return a panel with some status information. Can not
	 *              be <code>null</code>, but can be an empty
	 *              panel.
	 */
	JPanel getStatusBar();

	/**
	 * Returns the applications main/center panel. The panel is the main
	 * part of the application and should provide a view of the
	 * applications main information.
	 *
	 * @return the main gui element of the application.
	 */
	JPanel getCenterPanel();

	/**
	 * This method is called when the application has been closed.
	 * Appropriate deallocations and other cleanup can be done here.
	 */
	void closeNotify();

	/**
	 * Sets the current poseidon instance.
	 *
	 * @param px the current Poseidon instance.
	 */
	void setPoseidon( final Poseidon px );

	/**
	 * This method returns the save status of the application, describing
	 * data that is part of the application and can be lost when
	 * the application is closed, for example not saved modifications
	 * that have been done to a loaded document.
	 *
	 * @return the save status with possible details of data
	 *          that has not been saved
	 */
	DataSaveStatus hasUnsavedData();

}
