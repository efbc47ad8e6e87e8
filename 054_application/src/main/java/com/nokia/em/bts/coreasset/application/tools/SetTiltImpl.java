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
import java.util.ArrayList;
import java.util.List;

/**
 * Class that implements the interface SetTilt
 * Entry point for creating Set Tilt Angle tool
 * 
 */
public class SetTiltImpl extends Tool implements SetTilt {

    /* The number of tilts to set remaining */
    private int tiltCount = 0;

    /* Object used for locking */
    private Object lockAll = new Object();

    /* All tilts set*/
    private boolean allTilted = false;

    /* List of tilts tilted*/
    private List<String> tilted = new ArrayList<String>();
    
    /* Connection information listener */
	private ConnectionInfoListener connectionListener;

    /**
     * Create a new set tilt tool
     * @param logFileName the name for the log file
     */
    public SetTiltImpl(String logFileName) {
        super(logFileName);
    }

    /**
     * Sets RET tilt angle. 
     * <p>
     * Connects to the BTS with the given ip address and username and password.
     * After the connection is established this method will try to set the tilt angles of the corresponding RETs in numberOfTilts.
     * If execution timeout value is non-zero, set tilt angle will occur only after the given delay for the execution timeout has passed.
     * <p>
     * An application log file will be created into error log directory or if optional paramater log directory
     * is present, a copy of application log file will be created also into the log directory. Log file name is given
     * when creating the tool.
     * <p>
     * After configuration of RET tilt angle, the result of the configuration will be logged into the application log file.
     * If a execution of tool fails, an error is logged to the log file.
     * 
     * @param ipAddress ip address
     * @param userName user name
     * @param password password
     * @param tiltIds array of RET unit ids
     * @param tiltAngles array of tilt angles (absolute)
     * @param delay delay in seconds for execution timeout (0 means immediate)
     */
    public void setTilt(final String ipAddress, String userName, String password, final int[] tiltIds, final float[] tiltAngles, final int delay) {
    	
    	this.myDelay = delay;
        this.logWriter = new LogWriter(errorLogPath, true, logPath, true);
        logWriter.logInfo("Set Tilt Tool version 1.5");
       
        /* Connect to a BTS */
        boolean connected = connect(ipAddress, userName, password);

        if (refBTSConnection.isBTSConnected() && connected) {
        	
            connectionListener = new ConnectionInfoAdapter() {
            	public void btsDisconnected() {
                    logWriter.logError("Disconnected from '" + ipAddress + "' (error -8).");
                    logCommand("Set tilt angle - Disconnected");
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

            String path = "";
            if (logPath != null && logPath.length() > 0) {
                path = new File(logPath).getAbsoluteFile().getParent()+System.getProperty("file.separator");
            }

            List<Unit> tilts = new ArrayList<Unit>();
            List<Float> angles = new ArrayList<Float>();

            for (int i = 0; i < tiltIds.length; i++) {
               Unit unit = this.site.getCabinet().getUnit(tiltIds[i]);

               if (unit!=null) {
                   File file = new File(path+ipAddress+"_"+unit.getId()+"_"+unit.getNumber()+".xml");
                   if (file.exists() && !file.canWrite()) {
                       logWriter.logError("File reserved (error -5).");
                       logCommand("Set tilt angle - File(s) reserved");
                       logWriter.closeWriters();
                       this.refBTSConnection.removeConnectionInfoListener(connectionListener);
                       disconnect();
                       exit(-5);
                   }

                   tilts.add(unit);
                   angles.add(Float.valueOf(tiltAngles[i]));

               } else {
                   logWriter.logError("Cannot find tilt " + tiltIds[i]);
               }
            }

            List<String> errors = new ArrayList<String>();

            int angleCounter = -1;

            do {

               errors.clear();

               tiltCount = 0;

               angleCounter = -1; 

               for (final Unit tilt : tilts) {

               // Keeps the angle index aligned with the tilt list, also for skipped tilts
               angleCounter++;

                if (tilted.contains(String.valueOf(tilt.getId())) || errors.contains(tilt.getCustomAttributeValue("ScannedAntennaInterface")) ) {
                         continue;
                }

            	final String[] error = { "" };
            	final boolean[] timeout = new boolean[1];
            	final boolean[] tiltOk = new boolean[1];
            	final boolean[] idle = new boolean[1];

               tilted.add(String.valueOf(tilt.getId()));
               errors.add(tilt.getCustomAttributeValue("ScannedAntennaInterface"));

            	final Unit unit = tilt;
            	final Object lock = new Object();
                final float tiltAngle = angles.get(angleCounter);
                synchronized (lockAll) {
                    tiltCount++;
                }
                final File finalFile = new File(path+ipAddress+"_"+unit.getId()+"_"+unit.getNumber()+".xml");
                createEmptyFile(finalFile);
		        unit.addObjectChangeListener(new ObjectChangeAdapter() {
                	public void objectChanged(BTSConfigObject obj) {
                		if (obj instanceof Unit) {
                			Unit unit = (Unit)obj;
                			String state = unit.getCustomAttributeValue("AntennaTiltingState");
                			if ("idle".equalsIgnoreCase(state)) {
                				synchronized (lock) {
                    				idle[0] = true;
                    				lock.notify();
                				}
                			}
                		}
                	}
                });
                
                AntennaTiltAdapter tiltListener = new AntennaTiltAdapter() {
            		public void setTiltAccepted() {
            			synchronized (lock) {
            				idle[0] = false;
            			}
                        logWriter.logInfo("Setting tilt " + unit.getId() + " angle to " + tiltAngle + " started.");
            			synchronized (this) { 
            				timeout[0] = false;
            				this.notify();
            			}
            		}
            		
            		public void setTiltFailed(int reason) {
            			error[0] = getErrorReason(reason);
                        logWriter.logError("Setting tilt " + unit.getId() + " angle to " + tiltAngle + " failed.");
                        logCommand("Set tilt " + unit.getId() + " angle to " + tiltAngle + " - Failed");
            			synchronized (this) { 
            				tiltOk[0] = false;
            				timeout[0] = false;
            				this.notify();
            			}
            		}
                };
                
                new Thread() {
                	public void run() {
                		tiltOk[0] = true;
        				timeout[0] = true;
                		Scenario scenario = myScenarioManager.getAntennaTiltSetScenario(tiltListener, unit.getId(), 0, tiltAngle);
                		scenario.execute();
                        logWriter.logInfo("Setting tilt " + unit.getId() + " angle to " + tiltAngle + " requested.");
                        synchronized(tiltListener) {
                    		try {
                				tiltListener.wait(15000L);
	                			if (timeout[0]) {
	                                logWriter.logError("Set tilt request timeout with " + unit.getId() + " at '" + ipAddress + "'.");
	                                logCommand("Set tilt " + unit.getId() + " angle - Timeout");        
	                				tiltOk[0] = false;
	                			} 
                    		} catch (InterruptedException e) { }
                        }
        				synchronized (lock) {
	                    	try {
		        				if (tiltOk[0]) {
		        					if (!idle[0]) {
		        						lock.wait(120000L);
		        					}
		        					if (!idle[0]) {
		                                logWriter.logError("Set tilt timeout with " + unit.getId() + " at '" + ipAddress + "'.");
		                                logCommand("Set tilt " + unit.getId() + " - Timeout");       
		        					} else {
		                                logWriter.logInfo("Tilt " + unit.getId() + " angle set to " + tiltAngle + ".");
		                                logCommand("Set tilt " + unit.getId() + " angle to " + tiltAngle + " - OK");   
		        					}
		        				}
	                    	} catch (Exception e) {
	                    		// do nothing
	                    	}
        				}
                		// Create the file
                         createFile(ipAddress, unit, error[0]);
                    	synchronized (lockAll) {
                    		tiltCount--;
                    		lockAll.notify();
                    	}
                	}
                }.start();
                
                }

               if (tilts.size() > 0) {
                		synchronized (lockAll) {
                	while (tiltCount > 0) {
                        	try {
            					lockAll.wait();
                    		} catch (Exception e) { }
                	}
                    	}
                }

               allTilted = true;

               for (final Unit tilt : tilts) {
                allTilted = allTilted && tilted.contains(String.valueOf(tilt.getId()));
               }

               } while (!allTilted);


        } else {
            logWriter.logError("No Connection to '"+ipAddress+"' (error -7).");
            logCommand("Set tilt angle - No connection");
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
