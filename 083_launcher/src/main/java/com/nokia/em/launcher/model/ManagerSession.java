package com.nokia.em.launcher.model;

import com.nokia.em.launcher.emcommunication.EMCommunication;

/**
 * 
 * Connection session with a running manager.<BR>
 * Holds the process, communication channel, monitor and scenario<BR>
 * information of one running EM.
 */
public class ManagerSession {

	/**
	 * All fields start null and are filled through setters, so each getter may return null until
	 * the session is fully set up.
	 */
	private Process myProcess;
	private EMCommunication myEMCommunication;
	private CLChildProcessMonitor myMonitor;
	/**
	 * Kept apart from myScenario: this is the scenario the running EM was started with, while
	 * myScenario is compared in isCurrentScenario.
	 */
	private String myRunningEMScenario;
	private ManagerInfoProvider myRunningEM;
	private String myRunningEMInterfaceVersion;
	private String myScenario;

	
	/**
	 * Return the process in which EM is running
	 * @return process
	 */
	public Process getProcess() 
	{
		return myProcess;
	}
	
	/**
	 * Return the running EM in form of ManagerInfoProvider
	 * @return runningEM
	 */
	public ManagerInfoProvider getRunningEM() 
	{
		return myRunningEM;
	}
	
	/**
	 * Return name of the scenario with which running EM has been started
	 * @return runningEMIsStartedForScenario
	 */
	public String getRunningEMIsStartedForScenario() 
	{
		return myRunningEMScenario;
	}
	
	/**
	 * Set name of the scenario with which running EM has been started
	 * @param runningEMScenario
	 */
	public void setRunningEMIsStartedForScenario(String runningEMScenario) 
	{
		myRunningEMScenario = runningEMScenario;
	}
	
	/**
	 * Set EM which with which connection is established to
	 * @param runningEM
	 */
	public void setRunningEM(ManagerInfoProvider runningEM) 
	{
		myRunningEM = runningEM;
	}

	/**
	 * Set EMCommunication
	 * @param emCommunication
	 */
	public void setEMCommunication(EMCommunication emCommunication) 
	{
		myEMCommunication = emCommunication;
	}

	/**
	 * Return CLChildProcessMonitor for this connection
	 * @return monitor
	 */
	public CLChildProcessMonitor getMonitor() 
	{
		return myMonitor;
	}
	
	/**
	 * Set monitor for watching this EMLauncher Child process is alive
	 * @param monitor
	 */
	public void setMonitor(CLChildProcessMonitor monitor) 
	{
		myMonitor = monitor;
	}
	
	/**
	 * Return communication channel EMCommunication
	 * @return emCommunication
	 */
	public EMCommunication getEMCommunication() 
	{
		return myEMCommunication;
	}

	/**
	 * Set process in which EM is running
	 * @param process
	 */
	public void setProcess(Process process) 
	{
		myProcess = process;
	}

	/**
	 * Return the interface version of the product that is running under this process
	 * @return interface version
	 */
	public String getRunningEMInterfaceVersion() 
	{
		return myRunningEMInterfaceVersion;
	}
	
	/**
	 * Set interface version of the product that is running under this process
	 * @param runningEMInterfaceVersion
	 */
	public void setRunningEMInterfaceVersion(String runningEMInterfaceVersion) 
	{
		myRunningEMInterfaceVersion = runningEMInterfaceVersion;
	}
	
	/**
	 * Checks if last message send identifier match the current message
	 * @param identifier
	 * @return boolean
	 */
	public boolean isLastSentMessage(String identifier) 
	{
		// Returns false when no communication channel is set; a null identifier throws
		// NullPointerException once a channel exists, because equals is called on the identifier.
		if (getEMCommunication() != null && identifier.equals(getEMCommunication().getLastSent()))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * @param scenario
	 */
	public void setScenario(String scenario)
	{
		myScenario = scenario;
	}
	
	/**
	 * @return scenario
	 */
	public String getScenario()
	{
		return myScenario;
	}
		
	/**
	 * Checks if scenario are the same
	 * @param scenario
	 * @return boolean
	 */
	public boolean isCurrentScenario(String scenario) 
	{
		// A null argument throws NullPointerException; a null stored scenario simply yields false
		// for any non-null argument.
		if (scenario.equals(myScenario))
		{
			return true;
		}
		return false;
	}

	
}
