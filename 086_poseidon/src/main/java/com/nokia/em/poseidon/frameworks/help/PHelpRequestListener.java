package com.nokia.em.poseidon.frameworks.help;

/**
 * This interface need to be implemented by the components that will be capable
 * process help requests.
 *
 */
public interface PHelpRequestListener {
	/**
	 * Called by a help source when a {@link PHelpRequest} is issued. A 
	 * {@link PHelpRequestListener} should be registered to 
	 * <code>PHelpBroker</code> to capture the help request and process it.
	 * 
	 * @param request The occurred help request.
	 */
	public void helpRequested(PHelpRequest request);

}
