package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.FileFetchEvent;
import com.nokia.em.bts.common.autoconnect.autoconfreport.ScenarioContext;

import java.io.File;
import java.io.Serializable;

/**
 * Autoconf module supported states are defined by this interface.
 */
public interface AutoconfState extends Serializable {
	/**
	 * 
	 * Initiate file fetch.
	 * 
	 * @param sc ScenarioContext
	 * @param enableRetry Enables/disables sending fail events for failed requests
	 */
	void startFetch(ScenarioContext sc, boolean enableRetry);
	/**
	 * 
	 * Restarts file fetch scenario.
	 * 
	 * @param sc ScenarioContext
	 */
	void restartFetch(ScenarioContext sc);
	/**
	 * 
	 * Handles a completed file fetch request.
	 * 
	 * @param sc ScenarioContext
	 * @param event Event of completed file fetch request
	 * @param fileLocation Location of the file to be created
	 */
	void onFileReceived(ScenarioContext sc, FileFetchEvent event, File fileLocation);
	/**
	 * 
	 * Resets the scenario.
	 * 
	 * @param sc ScenarioContext
	 */
	void onReset(ScenarioContext sc);
	/**
	 * 
	 * Handles an error of the scenario.
	 * 
	 * @param sc ScenarioContext
	 * @param t Error
	 */
	void onError(ScenarioContext sc, Throwable t);
	/**
	 * 
	 * Handles an interrupted connection.
	 * 
	 * @param sc ScenarioContext
	 */
	void onConnectionLost(ScenarioContext sc);
	/**
	 * 
	 * Handles a resumed connection.
	 * 
	 * @param sc ScenarioContext
	 */
	void onConnectionResumed(ScenarioContext sc);
	/**
	 * 
	 * Handles a successful fetch.
	 * 
	 * @param sc ScenarioContext
	 */
	void onSuccess(ScenarioContext sc);
	/**
	 * Handles a failed request with the given failure code.
	 * 
	 * @param failureCode FailureCode of the request
	 * @param sc ScenarioContext
	 */
	void onFailureCode(int failureCode, ScenarioContext sc);
}
