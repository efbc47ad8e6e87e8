/*
 * Holds the state behind GPS maintenance access: whether the BTS connection is up, whether the
 * virtual serial port is open to the BTS, the operation status, and whether a GPS unit is present.
 * It listens for connection, port-status and hardware-unit events, updates these flags, and calls
 * modelUpdated so observers refresh. createSerialPort must run before onConnect or onDisconnect,
 * which use the port without a null check, and setController before any GPS unit is added, removed
 * or lost. After the connection resumes, a 5-second timer restores the connected state and raises
 * a reconnect flag, which the owner can read through isMaintenanceReconnectNeeded.
 */
package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.gps.com_over_tcp.PortException;
import com.nokia.em.bts.common.gps.com_over_tcp.PortStatus;
import com.nokia.em.bts.common.gps.com_over_tcp.PortStatusListener;
import com.nokia.em.bts.common.gps.com_over_tcp.Result;
import com.nokia.em.bts.common.gps.controller.GPSMaintenanceAccessController;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.gui.common.gps.com_over_tcp.Port;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/////////////////////////////////////////////////////////////////////
// GPSMaintenanceAccessModel                                       //
//                                                                 //
// This class represents the model (MVC model) for GPS Maintenance //
/////////////////////////////////////////////////////////////////////

public class GPSMaintenanceAccessModel extends ModelBase implements PortStatusListener, ConnectionStatusListener, HWChangeListener {
	/**
	 * Starts true, so the UI assumes a live BTS connection until an interruption is reported.
	 */
	private boolean myIsConnected = true;
	/**
	 * Set only when the resume timer fires, and cleared again by onConnect and onDisconnect.
	 */
	private boolean myMaintenanceReconnect;
	private final static String LOCAL_CONNECTION_IP = "192.168.255.16";
	private boolean myTakeOverModeRequested;

	/**
	 * Operation is either ongoing, idle or connected.
	 */
	public enum OperationStatus { IDLE, ONGOING, CONNECTED }
	
	private OperationStatus myOperationStatus;
	
	protected GPSModel myGPSModel; 
	
	/**
	 * 5000 ms delay; its action listener is attached on the first resume, not at construction.
	 */
	private final Timer myReconnectTimer = new Timer(5000, null);
	private boolean myIsReConnectTimerInited;
	
	/**
	 * The TCP port that onConnect opens on the BTS address.
	 */
	private final static int PORT_NUMBER = 15006;
	
	private GPSApplicationsModel myApplicationsModel;
	private boolean myIsConnectedToPort;
	private final Logger myLogger = Logger.getLogger(getClass());
	private Port myPort;
	private boolean myPortOperationOk;
	private Result myPortState;
	private String mySerialPortName;
	protected GPSMaintenanceAccessController myController;

	/**
	 * Registers for connection events and hardware-unit events at construction, so events can
	 * arrive before the port or controller is set up.
	 */
	public GPSMaintenanceAccessModel() {
		super();
		myIsReConnectTimerInited = false;
		myOperationStatus = OperationStatus.IDLE;
		StatusListenerHandler.addConnectionListener(this);		
		PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).addHWChangeListener(this);
	}

	@Override
	public void connectionAborted() throws Exception {
	}
	
	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {						
		// Marks the link down and notifies observers before closing the port; returning true lets
		// the interruption proceed.
		myIsConnected = false;
	    modelUpdated(this);
	    StaticInfo.addEvent("GPSMaintenanceAccess.Event.Disconnecting", null, false);
		onDisconnect();	
		return true;
	}
	
	/**
     * Restores the connected state after a delay and flags that a maintenance reconnect is needed.
     */
	@Override
	public void connectionResumed() throws Exception {
		// The flag ensures the listener is added only once; otherwise repeated resumes would run
		// the restore logic several times per tick.
		if (!myIsReConnectTimerInited) {
			myReconnectTimer.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					myIsConnected = true;
					myMaintenanceReconnect = true;
					resetGPSModel();
					modelUpdated(GPSMaintenanceAccessModel.this);
					// Stopping inside the handler makes the repeating Swing timer act as a
					// one-shot delay each time it is started.
					myReconnectTimer.stop();
					myLogger.debug("GPSMaintenanceAccess connection resumed, myIsConnected:" + myIsConnected + " myMaintenanceReconnect:" + myMaintenanceReconnect);
				}
	
			});
			myIsReConnectTimerInited = true;
		}
		myReconnectTimer.start();
	}

	/**
	 * Empty hook called when the connection is restored; subclasses may override it to refresh GPS
	 * state.
	 */
	protected void resetGPSModel() {
	}
	
	/**
	 * Creates the applications model if needed and reads the applications list.
	 */
	public void createApplicationModel() {
		// Reuses an existing applications model and re-reads its list on every call.
		if (myApplicationsModel == null) {
			myApplicationsModel = new GPSApplicationsModel(this);
		}
		myApplicationsModel.readApplicationsList(null);
	}

	/**
	 * Creates the virtual serial port and updates its name and state.
	 */
	public void createSerialPort() {
		// Each call replaces the port. updatePortName then moves the state from UNKNOWN to
		// SUCCESSFUL or to a driver error.
		myPortState = Result.UNKNOWN;
		myPort = new Port();
		myPort.addStatusListener(this);	
		updatePortName();
	}
	
	public GPSApplicationsModel getApplicationsModel() {
		return myApplicationsModel;
	}

	public String getBTSAddress() {
		// A local session on FSMr2 uses the fixed local address; every other case uses the address
		// of the current session.
		if (StaticInfo.getBTSApplication().getCurrentSession().isLocalConnection() && StaticInfo.isFSMr2()) {
			return LOCAL_CONNECTION_IP;
		}
		return StaticInfo.getBTSApplication().getCurrentSession().getConnectionData().getAddress();
	}

	public Result getPortState() {
		return myPortState;
	}
	
	public String getSerialPortName() {
		return mySerialPortName;
	}
	
	public boolean isConnectedToPort() {
		return myIsConnectedToPort;
	}

	public boolean isEnableUI() {
		myLogger.debug("Require state for isEnableUI, PortState:" + getPortState() + " myIsConnected:" + myIsConnected);		
		// The UI is enabled only when the port driver gave a name and the BTS connection is up.
		return getPortState() == Result.SUCCESSFUL && myIsConnected;
	}
	
	public boolean isPortAvailable() {
		return getPortState() == Result.SUCCESSFUL;
	}
	
	public boolean isPortOperationOk() {
		return myPortOperationOk;
	}

	public Result onConnect() {
		// Any connect attempt cancels a pending maintenance reconnect.
		myMaintenanceReconnect = false;
		// An already open port is reported as connected without reopening it and without changing
		// the port-operation flag.
		if (myPort.isOpen()) {
			setConnectedToPort(true);
			return Result.SUCCESSFUL;
		}
		Result result = Result.UNKNOWN;
		try {
            result = myPort.open(getBTSAddress(), PORT_NUMBER);
            if (result.isSuccess()) {
            	StaticInfo.addEvent("GPSMaintenanceAccess.Event.Connected", null, false);
            	setConnectedToPort(true);
            	setPortOperationOk(true);
            	return result;
            }
			myLogger.error("Error while opening port: " + result.name());
		} catch (PortException e) {
			myLogger.error("Exception while opening port", e);
		} catch (NoSuchFieldError e) {
			myLogger.error("Exception while opening port", e);
		}
     	// Every failure path ends here: a failure event, both flags cleared, and the controller
     	// switched out of takeover mode.
     	StaticInfo.addEvent("GPSMaintenanceAccess.Event.Failed", null, false);
		setConnectedToPort(false);
		setPortOperationOk(false);
		refreshGPSModulePropertiesUI(false);
        return result;
	}
	
    /**
     * Skipped when no controller has been set yet.
     */
    private void refreshGPSModulePropertiesUI(boolean takeOverMode) {
    	if (myController == null) {
    		return;
    	}
    	myController.changeGPSMode(takeOverMode);
    }

	public void onDisconnect() {
		// Closing is attempted only when the port is open, so disconnecting an unopened port still
		// reports success.
		myMaintenanceReconnect = false;
		try {
			if(myPort.isOpen()) {
			    myPort.close();
			}
			setConnectedToPort(false);
            setPortOperationOk(true);
			StaticInfo.addEvent("GPSMaintenanceAccess.Event.Disconnected", null, false);
		} catch (PortException e) {
			// After a close failure, the connected-to-port flag is left as it was and only the
			// operation flag is cleared.
			myLogger.error("Can not close Virtual Serial Port.", e);
			setPortOperationOk(false);
		}
	}
	
	@Override
	public void onPortStatusChanged(PortStatus status) {
		myLogger.debug("Virtual serial port status " + status.name());
        // A remote close is handled like a local disconnect. Observers are notified for every
        // status change.
        if (status.equals(PortStatus.REMOTE_CLOSED)) {
        	StaticInfo.addEvent("GPSMaintenanceAccess.Event.Disconnecting", null, false);
        	onDisconnect();
        }
       	modelUpdated(this);
	}

	public void setApplicationsModel(GPSApplicationsModel applicationsModel) {
		this.myApplicationsModel = applicationsModel;
	}

	/**
	 * Notifies observers, unlike setPortOperationOk, whose change shows up only on the next
	 * update.
	 */
	public void setConnectedToPort(boolean isConnected) {
		myIsConnectedToPort = isConnected;
		modelUpdated(this);
	}

	public void setPortOperationOk(boolean portOperationOk) {
		myPortOperationOk = portOperationOk;
	}

	/**
	 * Sets whether taking over the port has been requested.
	 * @param requested
	 */
	public void setTakeoverModeRequested(boolean requested) {
		myTakeOverModeRequested = requested;
	}

	public boolean isTakeoverModeRequested() {
		return myTakeOverModeRequested;
	}

	/**
	 * hasConnected and hasOperationOngoing only read the status set through setOperationStatus.
	 */
	public boolean hasConnected() {
		return myOperationStatus == OperationStatus.CONNECTED;
	}
	
	public boolean hasOperationOngoing() {
		return myOperationStatus == OperationStatus.ONGOING;
	}

	public void setOperationStatus(OperationStatus status){
		myOperationStatus = status;
		modelUpdated(this);
	}
	
	public GPSModel getGPSModel() {
		// Looks the GPS model up from the hardware service on each call rather than returning the
		// myGPSModel field.
		BTSHwModelService service = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		return service.getCabinetModel(AbstractCabinetModel.class).getGPSModel();
	}

	public boolean isMaintenanceReconnectNeeded() {
		// True only after the resume timer has fired and the status is CONNECTED. Example: resume
		// fires while the status is IDLE, so this returns false.
		return myMaintenanceReconnect && hasConnected();
	}
	
	private void updatePortName() {
		String name = myPort.getName();
		// An empty port name means the virtual port driver is unavailable, which makes isEnableUI
		// and isPortAvailable false.
		if (name.length() > 0) {
			mySerialPortName = name;
			myPortState = Result.SUCCESSFUL;
		}
		else {
			mySerialPortName = "";
			myPortState = Result.ERROR_COULD_NOT_CONNECT_TO_DRIVER;
		}
		myLogger.debug("GPSMaintenanceAccessModel port name:" + myPort);
	}

	@Override
	public void hwStateChanged(ValidationResults result) {
	}

	@Override
	public void unitAdded(ObjectModel unit) {
		// Non-GPS units are ignored. A GPS unit arriving marks it available on the controller,
		// which must already be set.
		if(unit instanceof GPSModel) {
			myLogger.debug("GPSMaintenance unit added " + unit);
			myController.setGpsUnitAvailable(true);
			modelUpdated(this);
		}
	}

	@Override
	public void unitRemoved(ObjectModel unit) {
		if(unit instanceof GPSModel) {
			myLogger.debug("GPSMaintenance unit removed " + unit);
			// Removal and loss both go through the overridable fireControllerGpsUnitAvailable,
			// while addition calls the controller directly.
			fireControllerGpsUnitAvailable();
			modelUpdated(this);
		}
	}

	@Override
	public void unitLost(ObjectModel unit) {
		if(unit instanceof GPSModel) {
			myLogger.debug("GPSMaintenance unit lost " + unit);
			fireControllerGpsUnitAvailable();
			modelUpdated(this);
		}
	}

	/**
	 * Tells the controller that no GPS unit is available.
	 */
	protected void fireControllerGpsUnitAvailable() {
		myController.setGpsUnitAvailable(false);
	}

	public void setController(GPSMaintenanceAccessController gpsMaintenanceAccessController) {
		this.myController = gpsMaintenanceAccessController;
	}
}
