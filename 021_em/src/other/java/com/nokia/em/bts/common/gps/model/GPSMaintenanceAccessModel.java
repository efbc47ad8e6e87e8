package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.gps.com_over_tcp.PortException;
import com.nokia.em.bts.common.gps.com_over_tcp.PortStatus;
import com.nokia.em.bts.common.gps.com_over_tcp.PortStatusListener;
import com.nokia.em.bts.common.gps.com_over_tcp.Result;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.gui.common.gps.com_over_tcp.Port;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Model behind the GPS maintenance worksheet: tracks the site management network link, the virtual
 * serial port opened to the site and the overall operation status, and notifies observers through
 * modelUpdated on each change.
 */
public class GPSMaintenanceAccessModel extends ModelBase implements PortStatusListener, ConnectionStatusListener
{
    /**
     * Serial port models connection status.
     */
    private boolean myIsConnected = true;
    /**
     * Maintenance connection status.
     */
    private boolean myMaintenanceReconnect = false;

    /**
     * Only stored and returned here; nothing in this class reads it to change behaviour.
     */
    private boolean myTakeOverModeRequested = false;

    public enum OperationStatus {
        IDLE,       // Prior to any operation
        ONGOING,    // Under operation
        CONNECTED   // Successful connection
    };
    /**
     * CONNECTED is what lets isMaintenanceReconnectNeeded report true once the network link comes
     * back.
     */
    private OperationStatus myOperationStatus = OperationStatus.IDLE;

    /**
     * Timer task to reconnect the serial port model.
     */
    private Timer myReconnectTimer = new Timer(5000, null);

    private static final int PORT_NUMBER = 15006;
    private static final String LOCAL_CONNECTION_IP = "192.168.255.16";

    private GPSApplicationsModel myApplicationsModel;
    private boolean myIsConnectedToPort;

    private Logger myLogger = Logger.getLogger(getClass());
    private Port myPort;
    private boolean myPortOperationOk;
    private Result myPortState;
    private String mySerialPortName;


    /**
     * Called when a site management network connection break is detected.
     * Marks the connection as broken and closes the serial port.
     *
     * @param aNotifier progress notifier for the property that is being changed
     * @return always <tt>true</tt>
     */
    @Override
    public boolean connectionInterrupted(
            ConnectionProgressNotifier aNotifier) throws Exception
    {
        // Clearing this first makes isEnableUI false before the port is closed, so observers
        // disable the UI even if closing fails.
        myIsConnected = false;
        modelUpdated(this);

        // Stop the ongoing serial port operation
        onDisconnect();

        return true;
    }

    /**
     * If detects that site management network connection has been resumed,
     * marks the serial port for automatic reconnection after a delay.
     */
    @Override
    public void connectionResumed() throws Exception
    {
        // Start the automatic reconnection task
        myReconnectTimer.addActionListener(new ActionListener() {
            // Runs on the Swing event thread 5000 ms after start; the timer is stopped after the
            // first tick so the flags are set only once.
            public void actionPerformed(ActionEvent aEvent) {
                myIsConnected = true;
                // Set here so observers see isMaintenanceReconnectNeeded become true; onConnect
                // and onDisconnect clear it again.
                myMaintenanceReconnect = true;
                modelUpdated(GPSMaintenanceAccessModel.this);
                myReconnectTimer.stop();
            };
        });
        // Each resume adds one more listener to the same timer and none are removed, so later
        // resumes run every earlier listener as well.
        myReconnectTimer.start();
    }

    /**
     * Called when site management network connection has been aborted.
     */
    @Override
    public void connectionAborted() throws Exception
    {
        // Nothing to do here
    }

    /**
     * Constructor.
     */
    public GPSMaintenanceAccessModel()
    {
        // Register to connection status
        StatusListenerHandler.addConnectionListener(this);
    }

    /**
     * Create applications models.
     */
    public void createApplicationModel()
    {
        if (myApplicationsModel == null) {
            myApplicationsModel = new GPSApplicationsModel(this);
        }
        // Rereads the list every call, even when the model already existed.
        myApplicationsModel.readApplicationsList(null);
    }

    /**
     * Create a model for the serial port that will be used for the maintenance connection.
     */
    public void createSerialPort()
    {
        myPortState = Result.UNKNOWN;
        // Must run before onConnect, onDisconnect or updatePortName, which all use myPort without
        // a null check.
        myPort = new Port();
        myPort.addStatusListener(this);

        // Sets myPortState from the driver's port name, so isPortAvailable and isEnableUI depend
        // on this call.
        updatePortName();
    }

    /**
     * Return the applications model.
     *
     * @return The applications model (list of loaded applications to burn).
     */
    public GPSApplicationsModel getApplicationsModel()
    {
        return myApplicationsModel;
    }

    /**
     * Return the address for the serial port connection.
     *
     * @return Address
     */
    public String getBTSAddress()
    {
        // Returns local connection IP, if local connection is set.
        if (StaticInfo.getBTSApplication().getCurrentSession().isLocalConnection()) {
            // A local session always uses this fixed address instead of the site model's address.
            return LOCAL_CONNECTION_IP;
        } else {
            return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteModel(SiteModel.class).getAddress();
        }
    }

    /**
     * Returns an enumerator describing the port status.
     *
     * @return Port status.
     */
    public Result getPortState() {
        return myPortState;
    }
    /**
     * Returns the port name.
     *
     * @return Serial port name.
     */
    public String getSerialPortName() {
        return mySerialPortName;
    }

    /**
     * Returns <tt>true</tt> if maintenance serial port is connected.
     *
     * @return <tt>true</tt> if maintenance serial port is connected.
     */
    public boolean isConnectedToPort()
    {
        return myIsConnectedToPort;
    }

    /**
     * Use this to check if user interface is enable or disable (for maintenance worksheet).
     * UI can be disabled if site management network connection is broken.
     *
     * @return <tt>true</tt> if the port is available and site management network connection is working.
     */
    public boolean isEnableUI()
    {
        // Needs both a usable port driver and a live site management network link.
        return getPortState() == Result.SUCCESSFUL && myIsConnected;
    }

    public boolean isPortAvailable()
    {
        return getPortState() == Result.SUCCESSFUL;
    }

    /**
     * Returns <tt>true</tt> if ongoing operation was successful.
     *
     * @return <tt>true</tt> if ongoing operation was successful.
     */
    public boolean isPortOperationOk()
    {
        return myPortOperationOk;
    }

    /**
     * Open the serial port to the site.
     * Does nothing if port is already connected.
     *
     * @return The result of the port open operation.
     */
    public Result onConnect()
    {
        StaticInfo.addEvent("GPSMaintenanceAccess.Event.Connecting", null, false);
        myMaintenanceReconnect = false;

        // An already open port counts as success, but myPortOperationOk is left as it was.
        if (myPort.isOpen()) {
            setConnectedToPort(true);
            return Result.SUCCESSFUL;
        }
        // Stays UNKNOWN if open throws, and that is the value returned to the caller.
        Result answer = Result.UNKNOWN;
        try {
            answer = myPort.open(getBTSAddress(), PORT_NUMBER);
            if (answer.isSuccess()) {
                StaticInfo.addEvent("GPSMaintenanceAccess.Event.Connected", null, false);
                setConnectedToPort(true);
                setPortOperationOk(true);
                return answer;
            }
            myLogger.error("Error while opening port: " + answer.name());
        } catch (final PortException e) {
            myLogger.error("Exception while opening port", e);
        }
        // Reached on both an unsuccessful result and a PortException.
        StaticInfo.addEvent("GPSMaintenanceAccess.Event.Failed", null, false);
        setConnectedToPort(false);
        setPortOperationOk(false);
        return answer;
    }

    /**
     * Close the previously opened serial port (either via maintenance or automatically by the driver).
     */
    public void onDisconnect()
    {
        StaticInfo.addEvent("GPSMaintenanceAccess.Event.Disconnecting", null, false);
        // Cleared on every disconnect so a pending reconnect request is dropped.
        myMaintenanceReconnect = false;
        try {
            if (myPort.isOpen()) {
                myPort.close();
            }
            // Runs whether or not the port was open, so disconnecting twice still reports success.
            setConnectedToPort(false);
            setPortOperationOk(true);
            StaticInfo.addEvent("GPSMaintenanceAccess.Event.Disconnected", null, false);
        } catch (final PortException e) {
            // On failure myIsConnectedToPort keeps its old value.
            myLogger.error("Can not close Virtual Serial Port.", e);
            setPortOperationOk(false);
        }
    }

    /**
     * Virtual serial port driver status changed.
     *
     * @param status The new status of the port.
     */
    @Override
    public void onPortStatusChanged(final PortStatus status)
    {
        myLogger.debug("Virtual serial port status " + status.name());
        // Only a close from the remote end triggers a local disconnect; every status change still
        // notifies observers.
        if (status.equals(PortStatus.REMOTE_CLOSED)) {
            onDisconnect();
        }
        modelUpdated(this);
    }

    /**
     * Set the applications models.
     *
     * @param applicationsModel The applications model (list of loaded applications to burn).
     */
    public void setApplicationsModel(final GPSApplicationsModel applicationsModel)
    {
        myApplicationsModel = applicationsModel;
    }

    /**
     * Set the port connection status.
     *
     * @param isConnected The connection status.
     */
    public void setConnectedToPort(final boolean isConnected)
    {
        myIsConnectedToPort = isConnected;
        modelUpdated(this);
    }

    /**
     * Set the current port operation status.
     *
     * @param isSuccessful The ongoing operation status.
     */
    public void setPortOperationOk(final boolean isSuccessful)
    {
        // Unlike the other setters this does not call modelUpdated, so observers learn of it only
        // through a later notification.
        myPortOperationOk = isSuccessful;
    }

    /**
     * Use this to tell if takeover mode is used or not.
     *
     * @param b <tt>true</tt> for takeover mode.
     */
    public void setTakeoverModeRequested(final boolean b)
    {
        myTakeOverModeRequested = b;
    }

    /**
     * Use this to check if takeover mode is used or not.
     *
     * @return <tt>true</tt> if takeover mode is used.
     */
    public boolean isTakeoverModeRequested()
    {
        return myTakeOverModeRequested;
    }

    /**
     * Returns <code>true</code> if a connection has been already established.
     *
     * @return a boolean
     */
    public boolean hasConnected() {
        return myOperationStatus == OperationStatus.CONNECTED;
    }

    /**
     * Returns <code>true</code> if a global (exclusive) operation is ongoing.
     *
     * @return a boolean
     */
    public boolean hasOperationOngoing() {
        return myOperationStatus == OperationStatus.ONGOING;
    }

    /**
     * Sets the current operation status.
     *
     * @param operationStatus
     *            The operation status.
     */
    public void setOperationStatus(final OperationStatus operationStatus) {
        myOperationStatus = operationStatus;
        modelUpdated(this);
    }

    /**
     * Returns the model of the connected GPS card.
     *
     * @return the model
     */
    public GPSModel getGPSModel()
    {
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)
        .getCabinetModel(CabinetModel.class).getGPSModel();
    }

    /**
     * Use this to find out if a GPS reconnect is really needed or not.
     * A reconnect is needed when the site management network connection has been
     * resumed and a connection had been established before.
     *
     * @return <tt>true</tt> if reconnect is needed.
     */
    public boolean isMaintenanceReconnectNeeded()
    {
        // Needs both a network resume and an earlier CONNECTED status; either alone is not enough.
        return myMaintenanceReconnect && hasConnected();
    }

    /**
     * Updates serial port name.
     */
    private void updatePortName() {

        final String portName = myPort.getName();

        // An empty name means no driver port exists; the UI then shows "-" and the port counts as
        // unavailable.
        if (portName.length() > 0) {
            mySerialPortName = portName;
            myPortState = Result.SUCCESSFUL;
        }
        else {
            mySerialPortName = "-";
            myPortState = Result.ERROR_COULD_NOT_CONNECT_TO_DRIVER;
        }
        modelUpdated(this);
    }
}
