package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeAdapter;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltAdapter;

import java.io.File;

/**
 * Class that implements the interface SetTiltRange
 *
 */
public class SetTiltRangeImpl extends Tool implements SetTiltRange {

    /* tilt is ok */
	private boolean tiltOk = true;

    /* The timeout is used for the request */
    private boolean timeout = true;

    /* The unit has reported the idle tilting state */
    private boolean idle;

    /* Save the error message */
    private String error = "";
    
    /* Connection information listener */
	private ConnectionInfoListener connectionListener;

    /**
     * Create a new set tilt tool
     * @param logFileName the name for the log file
     */
    public SetTiltRangeImpl(String logFileName) {
        super(logFileName);
    }

    /**
     * Configures RET tilt range. 
     * <p>
     * Connects to the BTS with the given ip address and username and password.
     * After the connection is established this method will try to set the tilt range of the corresponding RET.
     * If execution timeout value is non-zero, set tilt range will occur only after the given delay for the execution timeout has passed.
     * <p>
     * An application log file will be created into error log directory or if optional paramater log directory
     * is present, a copy of application log file will be created also into the log directory. Log file name is given
     * when creating the tool.
     * <p>
     * After configuration of RET tilt range, the result of the configuration will be logged into the application log file.
     * <p>
     * If a execution of tool fails, an error is logged to the log file.
     * 
     * @param ipAddress ip address
     * @param userName user name
     * @param password password
     * @param tiltId id of RET unit to configure
     * @param tiltMin minimum angle of the tilt (absolute value in degrees)
     * @param tiltMax maximum angle of the tilt (absolute value in degrees)
     * @param delay delay in seconds for execution timeout (0 means immediate)
     */
    public void setTiltRange(final String ipAddress, String userName, String password, int tiltId, float tiltMin, float tiltMax, final int delay) {
    	
    	this.myDelay = delay;
        this.logWriter = new LogWriter(errorLogPath, true, logPath, true);
        logWriter.logInfo("Set Tilt Range Tool version 1.3");
       
        /* Connect to a BTS */
        boolean connected = connect(ipAddress, userName, password);

        if (refBTSConnection.isBTSConnected() && connected) {
        	
            /* Add a connection listener */
            connectionListener = new ConnectionInfoAdapter() {
            	public void btsDisconnected() {
                    logWriter.logError("Disconnected from '" + ipAddress + "' (error -8).");
                    logCommand("Set tilt range - Disconnected");
                    logWriter.closeWriters();
                    exit(-8);
                }
            	
				public boolean btsRequestUnsecureConnection() {
					// a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
					return false;
				}
            };
            
            refBTSConnection.addConnectionInfoListener(connectionListener);
            
            try {
                this.refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(refBTSConnection, new TimeZoneChangeAdapter());
                this.myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
            } catch (Exception ex) {
                logWriter.logError("Error in creating BTS Configuration Manager on '" + ipAddress + "'.");
            }

            if (!CoreAsset.getNeedsQueryFileTransferProtocol()) {
                getCommissioningInformation();
            }
            
            buildHWModel();
            
            Unit unit = site.getCabinet().getUnit(tiltId);
            if (unit == null) {
	            logWriter.logError("Unable to find tilt " + tiltId + " (error -6).");        
	            logCommand("Set tilt " + tiltId + " range - Tilt not found");
	            logWriter.closeWriters();
                exit(-6);
            }
            
            String path = "";
            if (logPath != null && logPath.length() > 0) {
                path = new File(logPath).getAbsoluteFile().getParent()+System.getProperty("file.separator");
            }
            
            File file = new File(path+ipAddress+"_"+unit.getId()+"_"+unit.getNumber()+".xml");
            if (file.exists() && !file.canWrite()) {
                logWriter.logError("File reserved (error -5).");
                logCommand("Set tilt " + tiltId + " range - File reserved");
                logWriter.closeWriters();
                exit(-5);
            } else {
                createEmptyFile(file); // Create generatedFile
            }
            
            try {
		        unit.addObjectChangeListener(new ObjectChangeAdapter() {
                	public void objectChanged(BTSConfigObject obj) {
                		if (obj instanceof Unit) {
                			String state = ((Unit)obj).getCustomAttributeValue("AntennaTiltingState");
                			if ("idle".equalsIgnoreCase(state)) {
                				synchronized (unit) {
                    				idle = true;
                    				unit.notify();
                				}
                			}
                		}
                	}
                });
            } catch (Exception e) {
                logWriter.logError("Failed to find tilt unit " + tiltId + " at '" + ipAddress + "'. Cannot continue.");
                logCommand("Set tilt " + tiltId + " range - Tilt not found");
                disconnect();
                logWriter.closeWriters();
            	return;
            }
            
            AntennaTiltAdapter tiltListener = new AntennaTiltAdapter() {
            	public void setTiltAccepted() { }

            	public void setTiltFailed(int reason) { }
            	
            	public void calibrateAccepted() { }

            	public void calibrateFailed(int reason) { }

        		public void configuringAccepted() {
        			synchronized (unit) {
        				idle = false;
        			}
                    logWriter.logInfo("Setting tilt range started.");
        			synchronized (this) { 
        				timeout = false;
        				this.notify();
        			}
        		}
        		
        		public void configuringFailed(int reason) {
        			error = getErrorReason(reason);
                    logWriter.logError("Setting tilt range failed.");
                    logCommand("Set tilt range - Failed");
        			synchronized (this) { 
        				tiltOk = false;
        				timeout = false;
        				this.notify();
        			}
        		}
            };

            Scenario scenario = myScenarioManager.getAntennaTiltConfigureScenario(tiltListener, tiltId, tiltMin, tiltMax);
            scenario.execute();
            synchronized(tiltListener) {
        		try {
    				tiltListener.wait(15000L);
        			if (timeout) {
                        logWriter.logError("Tilt range set request timeout for " + tiltId + " at '" + ipAddress + "'.");
        			} 
        		} catch (InterruptedException e) { }
            }
            
			timeout = true;
			synchronized (unit) {
	        	try {
    				if (tiltOk) {
    					if (!idle) {
    						unit.wait(120000L);
    					}
    					if (!idle) {
                            logWriter.logError("Tilt range status notification timeout for " + tiltId + " at '" + ipAddress + "'.");
                            logCommand("Set tilt " + tiltId + " range - Timeout");        			
    					} else {
                            logWriter.logInfo("Tilt range set for " + tiltId);    					
                            logCommand("Set tilt " + tiltId + " range - OK");    					
    					}
    				}
	        	} catch (Exception e) {
	        		// do nothing
	        	}
			}
    		// Create the file
             createFile(ipAddress, unit, error);

        } else {
            logWriter.logError("No Connection to '"+ipAddress+"'.");
            logCommand("Set tilt range - No connection");        			
            this.refBTSConnection.removeConnectionInfoListener(connectionListener);
            disconnect();
            logWriter.closeWriters();
            exit(-7);
        }

        this.refBTSConnection.removeConnectionInfoListener(connectionListener);
        disconnect();
        logWriter.closeWriters();
        exit(0);
    }
}
