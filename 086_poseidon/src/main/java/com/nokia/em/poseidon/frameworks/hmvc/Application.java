package com.nokia.em.poseidon.frameworks.hmvc;

import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

/**
 * Defines basic operations of an Application in HMVC framework. Every
 * application that will make use of HMVC framework need to implement this 
 * interface.
 *
 */
public interface Application {
	
	/**
	 * Returns the name of the Application. This name should be unique in 
	 * between the names of the Application instances running within the same
	 * JavaVM.
	 * 
	 * @return Name of the Application.
	 */
	public String getName();
	
	/**
	 * Returns the settings of this Application. 
	 * 
	 * @return The settings of this application in form of a PSettings object.
	 */
	public PSettings getSettings();
	
	/**
	 * Returns the parameters that were submitted to this Application.
	 * 
	 * @return The parameters that were submitted to this Application.
	 */
	public PCmdLineParams getParameters();
	
	/**
	 * Notifies Application instance that its MainController have been hidden.
	 */
	public void mainControllerHiddenNotify();
	
    /**
     * Notifies Application instance that its MainController have been shown.
     */
	public void mainControllerShownNotify();
	
	/**
	 * Notifies Application instance that its MainController have been
	 * destroyed. The Application instance may decide to quit after this 
	 * callback.
	 */
	public void mainControllerDestroyedNotify();
	
    /**
     * Sets the <code>Controller</code> to consider as the main one.
     * 
     * @param controller The <code>Controller</code> to consider as the main
     * one.
     */
	public void setMainController(final Controller controller);
	
    /**
     * Returns the main <code>Controller</code> of this Application.
     * 
     * @return The main <code>Controller</code> of this Application or null if 
     * not set.
     */
	public Controller getMainController();
	
	/**
	 * Checks if Application can be closed. This method will be consulted 
	 * before quitting of an application is allowed.
	 * 
	 * @return true if Application can be closed.
	 */
	public boolean closeRequest();
	
	/**
	 * Should contain logic to run the application instance.
	 */
	public void run();

}
