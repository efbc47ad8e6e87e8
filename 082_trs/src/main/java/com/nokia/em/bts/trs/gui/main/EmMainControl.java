package com.nokia.em.bts.trs.gui.main;

import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.util.ConfigurableInfo;
import com.nokia.em.bts.trs.gui.views.login.LoginInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.util.PSettings;

import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** Defines the control of the EM application. Main operations, like connect/disconnect/refresh, 
  * storing and loading configuration are provided by it.
  */
public interface EmMainControl extends Application, Controller, PPlugin
{
    /** Name of the dependency variable controlling error message simplification only in compatibility mode */
    public static final String PROPERTY_NAME_COMPATIBILITY_MODE = "compatibility mode";

    /**
     * Names a flag or settings key. The literal is matched exactly wherever it is read, so
     * renaming or retyping it breaks every reader of the old spelling.
     */
    public static final String STANDALONE_TRS_STARTED_IN_CLT_MODE = "StandAloneTrsStartedInCltMode";
    
    /** Name of the dependency variable controlling Connect, Disconnect, etc. */
    public static final String PROPERTY_NAME_STATE = "state";

    /** Name of bound property for autoconnection on IP interface state. Can be one of: IP_INTERFACE_STATE_SUCCESS, IP_INTERFACE_STATE_QUESTION, IP_INTERFACE_STATE_ERROR, IP_INTERFACE_STATE_PROGRESS. */
    public static final String PROPERTY_AUTOCONNECTION_STATE = "autoconnection_state";

    /** Name of bound property for autoconnection dialog state. Can be one of: true, false. */
    public static final String PROPERTY_AUTOCONNECTION_DLG_STATE = "autoconnection_dlg_state";

    /** Reason why the gui needs to notify the user */
    public enum NotifyReason {
        /** Snapshot sending mode is activated */
        SNAPSHOT_SENDING, 
        /** Mismatch in system version */
        SYSTEM_VERSION_MISMATCH,
        /** Autoconnection is restarting */
        AUTOCONNECTION_RESTART,
    }

    /** Views that can be switched to */
    public enum ConfigurationView {
        /** ATM interface view */
        ATM_INTERFACES, 
        /** ATM over Ethernet interface view */
        ATM_OVER_ETHERNET,
        /** BTS Routing view */
        BTS_ROUTING, 
        /** DCN interface view */
        DCN_INTERFACES,
        /** DCN routing view */
        DCN_ROUTING,
        /** DHCP configuration view */
        DHCP,
        /** HSPA over Ethernet interface view */
        HSPA_OVER_ETHERNET,
        /** Identifications view  */
        IDENTIFICATIONS,
        /** IMA view */
        IMA, 
        /** Interface loops view */
        INTERFACE_LOOPS,
        /** IP connectivity view */
        IP_CONNECTIVITY,
        /** IP addresses view */
        IP_ADDRESSES, 
        /** IP filtering view */
        IP_FILTERING,
        /** IP Iub view */
        IP_IUB,
        /** IUB terminations view */
        IUB_TERMINATIONS,
        /** IUPS/IUR terminations view */
        IUPS_IUR_TERMINATIONS,
        /** IHSPA ATM terminations */
        IHSPA_ATM_TERMINATIONS,
        /** Physical interface view */ 
        PHYSICAL_INTERFACES,
        /** Router address configuration view */
        ROUTER_ADDRESS,
        /** Quality of service view */
        QUALITY_SERVICE,
        /** Security view */
        SECURITY,
        /** IP security view */
        IP_SEC,
        /** CES psn view */
        CES_OVER_PSN,
        /** AdjacentBts View */
        ADJACENT_BTS,
        /** Synchronization */
        SYNCHRONIZATION,
        /** System Time */
        SYSTEM_TIME,
        /** Timing over packet */
        TIMING_OVER_PACKET,
        /** Traffic descriptors view */
        TRAFFIC_DESCRIPTORS,
        /** Trail traces view */
        TRAIL_TRACES,
        /** VLAN configuration view */
        VLAN_CONFIGURATION,
        /** IP interfaces configuration view */
        IP_IFACES_CONFIGURATION,
        /** Configuration of Application (CESoPSN, DHCP, etc..) addresses in the Router */
        APPLICATION_ADDRESSES,
        /** PM configuration */
        PM_CONFIGURATION
    };

    /** Defines the connection state. Neither CONNECTING or DISCONNECTING is reachable when in OFFLINE mode */
    public static final int STATE_INITIALIZING = 0;

    /** Stable state, not connected to network element */
    public static final int STATE_DISCONNECTED = 1;

    /** Temporary state of trying to connect to the network element */
    public static final int STATE_CONNECTING = 2;

    /** Stable state when connected to network element */
    public static final int STATE_CONNECTED = 3;

    /** Temporary state performing the disconnection from the NE */
    public static final int STATE_DISCONNECTING = 4;

    /** 
      *  Intermediate state for going to exit the TRS application. This state is entered from 
      *  OFFLINE mode only
      */
    public static final int STATE_EXITING = 13;

    /** 
      *  Intermediate state for going to exit the TRS application. This state is entered from 
      *  any state except for OFFLINE state. In this case the current connection is dropped and 
      *  just the user must decide if changes are to be discarded or saved.
      */
    public static final int STATE_EXITING_ON_ERROR = 14;

    /** Intermediate state for leaving the offline mode and re-connecting or exiting the application */
    public static final int STATE_EXITING_OFFLINE = 7;

    /** 
      *  Intermediate state applicable in OFFLINE mode. When the offline mode is left we either try 
      *  to connect to the network element again or exit the application
      */
    public static final int STATE_GOING_OFFLINE = 5;

    /** Application state in which both the software structure and its configurable elements are modeled */
    public static final int STATE_OFFLINE = 6;

    /** Reflects the state when a snapshot is being expanded */
    public static final int STATE_SNAPSHOT = 8;

    /** External blocking. Dependants of this state are not triggered */
    public static final int STATE_BLOCKED = 9;

    /** Temporary state in which currently committed changes from the model are being sent down to the NE */
    public static final int STATE_SAVING_CHANGES = 10;

    /** Temporary state in which the model content is being written to TRS file */
    public static final int STATE_SAVING_TO_FILE = 11;

    /** Temporary state in which the model is being populated by data from TRS file */
    public static final int STATE_READING_FROM_FILE = 12;


    /**
     * Indexed by the STATE_* constants above, so entry i has to name the state whose value is i.
     * For example, STATE_EXITING = 13 maps to "EXITING" and STATE_EXITING_ON_ERROR = 14 maps to
     * "EXITING_ON_ERROR". The constants are declared out of numeric order (13 and 14 come before 7
     * and 5), so a new state must be added here at the index equal to its value, not at the
     * position where it is declared. A value of 15 or more, or a negative one, has no entry and
     * throws ArrayIndexOutOfBoundsException when used as an index. The array is public and its
     * elements can be reassigned by any caller, even though the field itself is final.
     */
    public static final String[] STATE_TO_NAME_LUT = new String[] {
                                "INITIALIZING", 
                                "DISCONNECTED", 
                                "CONNECTING", 
                                "CONNECTED", 
                                "DISCONNECTING",
                                "GOING_OFFLINE", 
                                "OFFLINE", 
                                "EXITING_OFFLINE", 
                                "SNAPSHOT", 
                                "BLOCKED", 
                                "SAVING_CHANGES", 
                                "STATE_SAVING_TO_FILE",
                                "READING_FROM_FILE", 
                                "EXITING", 
                                "EXITING_ON_ERROR"
                                };

    /** Uses the given exception handler for the duration of the method's run. */
    PErrorDescription handleError( PErrorDescription ed );

    /** Uses the given exception handler for the duration of the method's run. */
    PErrorDescription handleError( PErrorDescription ed, JDialog ownerDlg );

    /** 
      * Adds a listener to the list which is notified about changes in state of this application.
      * @param listener the listener to add.
      */
    void addStatusListener( PropertyChangeListener listener );

    /** 
      * Removes a listener from the list which is notified about changes in state of this application.
      * @param listener the listener to remove.
      */
    void removeStatusListener( PropertyChangeListener listener );

    /** 
      * Returns the model root element.
      */
    ModelRoot getModelRoot();

    /** Returns a reference to the frame of the main application window.
     * @return the frame.
     */
    JFrame getParentFrame();

    /**
      * Adds a listener to the list which is notified about messages received from the network element.
      *
      * @param listener The CommPathListener to be added.
      */
    void addCommPathListener( PCommPathListener listener );

    /**
      * Removes a listener from the list which is notified about messages received from the network element.
      *
      * @param listener The CommPathListener to be removed.
      * @see #addCommPathListener
      */
    void removeCommPathListener( PCommPathListener listener );

    /**
      * Send a message to the specified address of the network element.
      *
      * @param message the message to be sent
      * @param address the address of the communication path
      *
      * @return an object for tracking the send operation, may be null.
      *
      * @exception IllegalArgumentException if address does not equal to an registered address.
      */
    Object sendCommPathMessage( PMessage message, String address ) throws IllegalArgumentException;

    /**
      * Returns the configurable information of the application.
      * @return the configurable info
      */
    ConfigurableInfo getConfigurableInfo();

    /**
      * Requests to connect to the system.
      * @param connectInfo The connection information.
      */
    void connectRequest( Object connectInfo );

    /**
      * Requests to connect to the system using the given login information.
      * @param loginInfo The login information.
      * @param progressListener A progess listener.
      * @param autoconnect Possibility to distinguish between the manual and the autoconnection.
      */
    ModelOperation connectRequest( LoginInfo loginInfo, PProgressListener progressListener, boolean autoconnect ); 

    /**
      * Requests to disconnect from the system
      */
    void disconnectRequest();

    /**
      * Returns the EM settings from the application-wide state service.
      */
    PSettings getSettings();

    /**
      * Returns if the GUI is currently connected to the peer system
      */
    boolean isConnected();

    /**
      * Requests a refresh of all data.
      */
    void refreshAllRequest();

    /**
      * Checks if this software is OFFLINE MODE, i.e. no connection to a real NE is possible but instead 
      * saved state can be edited.
      */
    boolean isOfflineMode();

    /**
      * Returns the permanent state of the application.
      */
    int getPermanentState();

    /**
      * Returns the internal, unnormalized state.
      */
    int getGuiState();

    /**
      * Sets the gui internal state BLOCKED to isEnabled=false.
      * @param reason  The reason for blocking
      */
    boolean setBlocked( Object reason );

    /**
     * Return true if currently blocked and it's possible to magically disappear from this state.
     * Otherwise the application will get messed up and stop receiving any user interface events.
     * @return isBlocked
     */
    boolean isBlocked();

    /**
      * Returns the object indicating the reason for external blocking. Is NULL if not blocked.
      */
    Object getBlocker();

    /** Returns the flag if this application is TRS U (with IP Iub interface over a single device) */
    boolean isOnlineIubIpMode();

    /** Returns the flag if this application is TRS W (with dual device Iub) */
    boolean isOnlineDualIubMode();

    /** Returns the flag if this application is TRS LN */
    boolean isLnProduct();

    /** Returns the flag if this application is TRS WN */
    boolean isWnProduct();

    /** Returns the flag if this application is TRS WX */
    boolean isWxProduct();

    /**
      * Performs a save of any changes since the current configuration has last been saved.
      * @param batch  If this save should go in batch mode i.e. in a single RamlOperation
      * @param taskName  The task name to show in the error log, check against RAML spec
      */
    ModelOperation saveModelChangesRequest( boolean batch, String taskName );

    /**
     * Notifies the user for the given reason.
     */
    void notifyUser( NotifyReason reason );

    /** Returns the flag if snapshot mode is active. */
    boolean isSnapshotMode();

    /**
      * Activates the indicated view.
      * @param viewToShow  The view to be shown
      */
    void show( ConfigurationView viewToShow );

    /**
      * It is invoked after "save TRSPM" pm-action is executed on PM-csv-View.
      * It requests saving of TRSPM file through the MainControl.
      */
    void saveTrsPmRequest();

    /**
      * Handle programming error. Might end up in programming error message.
      */
    void handleProgrammingError( Throwable error );

    // BEGIN IP interface state (Success,Question,Error,Progress). Feature: autoconnection.
    /**
      * Returns state of autoconnection (running or not)
      * @return monitor which indicates if autoconnection is running. 
      */
    AutoConnectionStateMonitor getAutoConnectionStateMonitor();

    /**
      * Returns the application state with respect to the global state model
      */
    StateControl getStateControl();

    /** Determines if the application is currently reading from TRS file */
    boolean isReadingFile();

    /** Determines if the application is currently saving any changes down to the NE */
    boolean isSavingChanges();

    /** Determines if the application is running in read-only mode */
    boolean isReadOnly();

    /** Returns the current IUB transport mode, is either ATM or IP.
      *  This method is only valid if TRS is in online mode
      */
    IpNe.TransportMode getCurrentTransportMode();

    /** Forces all mainControl controlled views to refresh their content by calling updateSubview on them. */
    void updateSubviews();

    /** Returns the progress description shown while the framework moves into the given state. */
    PStateInfo getStateInfo(PState state);
}
