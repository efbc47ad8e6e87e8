package com.nokia.em.poseidon.frameworks.help;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

import java.awt.Window;

/**
 * Contains information about the help request.
 *
 */
public class PHelpRequest {

    /**
     * The ID of the help page
     */
    protected String myHelpId;

    /**
     * The name of the application
     */
    protected String myAppName;

    /**
     * The hmvc view that requested the help
     */
    protected Window myParentWindow;

    public static boolean suppressChecks;
    /**
     * Constructs the help request with given help id. The application name
     * remain <code>null</code>.
     *
     * @param helpId the id of the help page.
     */
    public PHelpRequest(String helpId){
    	this.myHelpId = helpId;
    }

    /**
     * Constructs the help request with given help id.
     * The application name is used to determine the help location when called
     * application is not the current application.
     *
     * @param helpId the id of the help page.
     * @param appName the name of the application.
     */
    public PHelpRequest(String helpId, String appName){
    	this.myHelpId = helpId;
    	this.myAppName = appName;
    }

    /**
     * Constructs the help request with given parent window, help id and the
     * application name.
     * The application name is used to determine the help location when called
     * application is not the current application.
     * 
     * @param parentWindow the caller of the help.
     * @param helpId the help id.
     * @param appName the application name.
     */
    public PHelpRequest(Window parentWindow, String helpId, String appName) {
        boolean berr = suppressChecks;
        this.myHelpId = helpId;
        this.myAppName = appName;
        this.myParentWindow = parentWindow;
        if(berr){
        	ControllerBase.instanceCount++;
        }
    }

    /**
     * Returns the id of the help page.
     *
     * @return the help id.
     */
    public String getHelpId(){
    	return this.myHelpId;
    }

    /**
     * Returns the application name.
     *
     * @return the application name.
     */
    public String getAppName(){
    	return this.myAppName;
    }

    /**
     * The view window that needs to be registered in the HelpBroker.
     *
     * @return the parent window.
     */
    public Window getParentWindow() {
        return this.myParentWindow;
    }

}
