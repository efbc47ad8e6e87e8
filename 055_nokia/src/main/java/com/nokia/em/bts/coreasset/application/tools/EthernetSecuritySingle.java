/*
 * Enables or disables ethernet security on one base station and reports the outcome with an exit
 * code. run reads the enable or disable flag, connects if no connection was given, and builds the
 * hardware model when the connection holds none. It then starts a scenario on the O&M master and
 * blocks on the listener's monitor until a callback or the timeout. The myTimeouted flag is shared
 * between run and the listener callbacks, and it must be true before each run (reset provides
 * this) so that a wakeup without a callback is read as a timeout.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EthernetSecurityStatusListener;
import com.nokia.em.poseidon.util.PCmdLineParams;

public class EthernetSecuritySingle extends ToolBase {
    private static final String ARG_ENABLE = "enable";
    private static final String ARG_DISABLE = "disable";
    /**
     * Starts true and is cleared only by a listener callback, so a value still true after the wait
     * means no callback arrived in time.
     */
    private boolean myTimeouted = true;
    
    public EthernetSecuritySingle() {
    	super();
    }
    
	/**
	 * Re-arms the timeout flag; without it a second run on the same instance would still see false
	 * from the previous run and would not report a timeout.
	 */
	protected void reset() {
        myTimeouted = true;		
	}
    
    public OperationResult run(ConnectionInformation givenConnectionInfo,BTSInformation btsInformation, 
    		PCmdLineParams args) {
    	ConnectionInformation connectionInfo = givenConnectionInfo;
        parseCommonParamsFrom(args);

        EthernetSecurityResults result = new EthernetSecurityResults();
        final String address = btsInformation.getBTSAddress();
        
        // disable wins when both flags are given; with neither flag, the run ends with exit code 3
        // before any connection is made.
        boolean enable = true;
        if (args.isDefined(ARG_DISABLE)) {
        	enable = false;
        }
        else if (!args.isDefined(ARG_ENABLE)) {
        	Console.error("No operation, ethernet security status change failed to " + address);
            result.setOK(false);
            result.setFailureText("No operation");
            result.setExitCode(3);
            return result;
        }
        
        // Records whether this run opened the connection, so that disconnect later is told whether
        // the connection was created here or passed in by the caller.
        boolean disconnect = false;
        if (connectionInfo == null) {
            connectionInfo = super.connect(address,
                    btsInformation.getUserName(),
                    btsInformation.getPassword(),
                    super.getCredentialsFrom(args));
            disconnect = true;
        }
    	
        if (connectionInfo.isConnected()) {
            Site site = connectionInfo.getSite();
            if (site == null) {
            	site = super.buildHWModel(connectionInfo.getConnection());
            }
            result.setOperationalState(getOperationalStateText(site));
            result.setAddress(connectionInfo.getAddress());
            
            final ScenarioManager scenarioManager = new ScenarioManagerImpl(connectionInfo.getConnection());
            final String masterId = String.valueOf(site.getOMMaster());

            if (masterId == null) {
            	Console.error("Failed to get master id, ethernet security status change failed to " + address);
                result.setOK(false);
                result.setFailureText("No master");
                result.setExitCode(77);
            }
        	else {
	            // Both callbacks lock the listener itself, the same monitor run waits on, so
	            // notify wakes that wait; the success callback leaves the result untouched and
	            // only clears the timeout flag.
	            final EthernetSecurityStatusListener listener = new EthernetSecurityStatusListener() {
	                public void statusChanged() {
	            		Console.info("Successfully changed ethernet security status to " + address);
	                    synchronized (this) {
	                        myTimeouted = false;
	                        this.notify();
	                    }
	                }
	
	                public void statusChangeFailed(int reason) {
	                	String failReasonText = getFailReasonText(reason);
	                	Console.error("Ethernet security status change failed (" + failReasonText + ")" + " to " + address);
	                    synchronized (this) {
	                        result.setOK(false);
	                        result.setFailureText(failReasonText);
	                        result.setExitCode(76);
	                        myTimeouted = false;
	                        this.notify();
	                    }
	                }
	            };
	    
	            // The lock is taken before execute, so a callback that arrives from another thread
	            // before wait begins blocks on the monitor and its notify is not lost.
	            synchronized (listener) {
	                try {
	                    scenarioManager.getChangeEthernetSecurityStatusScenario(listener, enable, masterId).execute();
	                    // Waits at most myTimeout milliseconds; if no callback has cleared the
	                    // flag by then, the result becomes a timeout with exit code 8.
	                    listener.wait(myTimeout);
	                    if (myTimeouted) {
	                        Console.error("Ethernet security change timeout with " + address);
	                        result.setOK(false);
	                        result.setFailureText("Timeout");
	                        result.setExitCode(8);
	                    }
	                } catch (Exception e) {
	                    Console.error("Ethernet security status change failed (" + e + ")" + " to " + address);
	                    result.setOK(false);
	                    result.setFailureText(e.toString());
	                    result.setExitCode(76);
	                }
	            }
        	}
            super.disconnect(connectionInfo, disconnect);
        }
        else {
        	super.createUnconnectedResult(result, connectionInfo);
        }
        return result;
    }

    protected String getDefaultConnectionType() {
        return "write";
    }
}
