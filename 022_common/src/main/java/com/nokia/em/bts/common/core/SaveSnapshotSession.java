/*
 * Runs one save-snapshot session from the state request to the start of saving. A
 * SaveSnapshotState request arriving in changeState registers the session with the snapshot
 * manager, rebuilds the connection data from that state and starts connecting. The connection
 * handler then drives authenticating, authenticated and handleConnect, which calls siteReady. Each
 * step reports one of four progress tasks to the state manager as started, finished or, for the
 * saving task, current. An InterruptState marks the site model and this session interrupted, and
 * that flag stops the factory being built or set as current. With no GUI in this mode, a failed
 * connection is reported as an ERROR state.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.BTSFactoryInitialisationException;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.rp.master.alarm.AlarmManager;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SEMErrorInfo;
import com.nokia.em.sitemgr.services.state.SEMStateEvent;
import com.nokia.em.sitemgr.services.state.SaveSnapshotState;

import java.util.Arrays;

/**
 * Session implementation of Save snapshot mode of application
 */
public class SaveSnapshotSession
    extends AbstractSession {

  /**
   * Resource bundle keys of the four progress tasks in run order. getStateInfo lists their texts
   * in this order, and each status update names its task by looking one of them up.
   */
  private static final String SAVE_SNAPSHOT_CONNECTING = "SaveSnapshotProgress_Task1";
  private static final String SAVE_SNAPSHOT_AUTHENTICATED = "SaveSnapshotProgress_Task2";
  private static final String SAVE_SNAPSHOT_FETCHING_DATA = "SaveSnapshotProgress_Task3";
  private static final String SAVE_SNAPSHOT_SAVING_SNAPSHOT = "SaveSnapshotProgress_Task4";

  public SaveSnapshotSession(ConnectionData connectionData,
                             BTSApplication btsApp) {
    super(connectionData, btsApp);
  }


  /**
   * New BTS connection has been established. BTS factories can now be
   * created.
   *
   * @param btsConnection   BTS connection object
   */
  public void
  authenticated(BTSConnection btsConnection) {
    // The new connection replaces any held one, and a builder left from an earlier call is
    // destroyed before a fresh builder is created for this connection.
    resetSCFTransferFlag();

    myBTSConnection = btsConnection;
    if (myFactoryBuilder != null) {
      myFactoryBuilder.destory();
    }
    myFactoryBuilder = createFactoryBuilder();
    // The hardware model and factory are built only while the session is not interrupted. If
    // factory creation fails, the connection is cancelled and the method returns before any
    // progress update or activation.
    if(!isInterrupted()){
      myFactoryBuilder.buildHWModel();
      try {
        myFactoryBuilder.createNewFactory();
        myLogger.debug("New factory created.");
      }
      catch (BTSFactoryInitialisationException ex) {
        // A factory creation failure is logged and the connection is cancelled; nothing is set as
        // current and activation does not run.
        myLogger.error("Error in Factory creation", ex);
        myConnectionHandler.cancelConnection();
        return;
      }
    }
    // isInterrupted is read again, so an interrupt noted after the build still keeps the factory
    // from becoming current.
    if (!isInterrupted()) {
      setCurrentFactory(myFactoryBuilder.getFactory());
      myLogger.debug("Current factory set.");
    }
    // These updates run even when interrupted, because updateConnectionStatus skips only on exit.
    // Authentication is marked finished and data fetching started before the builder changes state
    // and activation begins.
    updateConnectionStatus(PState.Status.PENDING_FINISHED,SAVE_SNAPSHOT_AUTHENTICATED,"authenticationcompleted");
    updateConnectionStatus(PState.Status.PENDING_STARTED,SAVE_SNAPSHOT_FETCHING_DATA);
    myFactoryBuilder.changeState();
    ActivationManager.getInstance().activate();
  }

  /**
   * Authentication of a BTS connection has been started. It updates the connection status.
   */
  public void authenticating() {
    // Connecting is finished once authentication starts. A current InterruptState is kept rather
    // than overwritten by a fresh SaveSnapshotState, so the interrupt still shows afterwards.
    updateSaveSnapshotStatus(PState.Status.PENDING_FINISHED,SAVE_SNAPSHOT_CONNECTING);
    if (! (myCurrentState instanceof InterruptState) ) {
      SaveSnapshotState saveSnapshotState = new SaveSnapshotState();
      setStateProperties(saveSnapshotState);
      myCurrentState = saveSnapshotState;
    }
    myBTSApplication.setSecureConnection(myConnectionHandler.isSecureConnection());
    myCurrentState.setMode(myBTSApplication.getMode());

    // updateSaveSnapshotStatus reports nothing while the state manager is in an exit or interrupt
    // state.
    updateSaveSnapshotStatus(PState.Status.PENDING_STARTED,SAVE_SNAPSHOT_AUTHENTICATED);
  }

  /**
   * State change cancelled. Cancels the connection if save snapshot was requested.
   *
   * @param event StateEvent
   */
  public void cancelStateChange(PStateEvent event) {
    // Only a cancelled save-snapshot request cancels the connection; cancelling any other state
    // change is ignored.
    if(event.getDesiredState() instanceof SaveSnapshotState) {
      myConnectionHandler.cancelConnection();
    }
  }
  
  /**
   * State change event received. Prepare this session to current state.
   *
   * @param event StateEvent
   */
  public void changeState(PStateEvent event) {
    PState newState = event.getDesiredState();
    if (newState instanceof SaveSnapshotState) {
      handleSaveSnapshotState(newState);
    }
    else if (newState instanceof InterruptState) {
      handleInterruptState(newState);
    }
    // Observers get myCurrentState even when the desired state is neither handled type and nothing
    // changed.
    setChanged();
    notifyObservers(myCurrentState);
  }

  /**
   * End the session.
   */
  public void closeRequest() {
    // Settings are saved first, then the factory and connection handler are released. The
    // app-communication listener is removed using myConnectionData before that field is cleared.
    myLogger.debug("Session.closeRequest: Setting all to null.");
    PropertiesInfo.getInstance().saveSettings();
    if (myCurrentFactory != null) {
      myCurrentFactory.destroy();
    }
    myCurrentFactory = null;
    if (myConnectionHandler != null) {
      myConnectionHandler.closeRequest();
    }
    myConnectionHandler = null;
    PoseidonRuntime.getRuntime().getService(AppCommProxy.class).removeAppCommListener(myConnectionData);
    myConnectionData = null;
  }

  /**
   *  Not used in SaveSnapshot mode.
   */
  void completeProgress() {
    // do nothing
  }

  public void connectFailed(String messageType,String headLine,String message, String troubleShootingInfo){
    // isGuiReady always returns false in this class, so every failure takes the else branch and is
    // sent as an ERROR state by sendConnectFailedToCL.
    if(isGuiReady() && !isPasswordExpired(troubleShootingInfo)){
      SaveSnapshotState currentState = new SaveSnapshotState(PState.Status.CURRENT);
      PStateEvent spe = new PStateEvent(this, currentState,this);
      myStateManager.abortStateChange(spe);
      DisconnectState toDisconnect = new DisconnectState(PState.Status.CURRENT);
      toDisconnect.setShouldSave(false);
      PStateEvent stateEvent = new PStateEvent(this, toDisconnect, this);
      myStateManager.notifyStateChanged(stateEvent);
      changeState(stateEvent);
    } else {
      sendConnectFailedToCL(messageType,headLine,message,troubleShootingInfo);
    }
  }

  /**
   * Connection handler factory method
   * @return ConnectionHandler
   */
  protected ConnectionHandler createConnectionHandler() {
    return new ConnectionHandler(this, myConnectionData);
  }

  /**
   * Return FactoryBuilder object
   * @return FactoryBuilder
   */
  protected FactoryBuilder createFactoryBuilder() {
    return new FactoryBuilder(this, myBTSConnection);
  }

  /**
   * Not used in SaveSnapshot mode.
   */
  public void disposeReconnectTimeoutDialog() {
  }

  /**
   * Will return empty string in SaveSnapshot mode.
   * @return String
   */
  public String getConnectionEventText(String siteName,String neAddress) {
    return "";
  }

  

  private SaveSnapshotState getSaveSnapshotState(PState.Status status,String taskBundleKey)
  {
    // Builds a progress state for one task, carrying the address and port from runtime properties
    // plus the mode and credentials. A null password array becomes an empty string.
    SaveSnapshotState saveSnapshotState = new SaveSnapshotState(status,myRB.getString(taskBundleKey),CONNECT_TIMEOUT);
    String XoHIP = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("XoHIP");
    saveSnapshotState.setIPAddress(XoHIP);
    String siteemPort = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("siteemport");
    saveSnapshotState.setSiteEMPort(siteemPort);
    saveSnapshotState.setLocalIP(myIsLocalConnection);
    saveSnapshotState.setMode(myBTSApplication.getMode());
    saveSnapshotState.setUserName(myConnectionData.getUsername());
    char[] pcArray = myConnectionData.getPassword();
    if(pcArray != null) {
      String password = String.valueOf(pcArray);
      saveSnapshotState.setPassword(password);
    }else {
      saveSnapshotState.setPassword("");
    }

    return saveSnapshotState;
  }

  public PStateInfo getStateInfo(PState state) {
    if (state instanceof SaveSnapshotState) {
      // The task list is only given for save-snapshot states; any other state gets null.
      String[] saveSnapshotTasks = {
        myRB.getString(SAVE_SNAPSHOT_CONNECTING),
        myRB.getString(SAVE_SNAPSHOT_AUTHENTICATED),
        myRB.getString(SAVE_SNAPSHOT_FETCHING_DATA),
        myRB.getString(SAVE_SNAPSHOT_SAVING_SNAPSHOT)

      };
      return new PStateInfo(CONNECTION_TIMEOUT, Arrays.asList(saveSnapshotTasks), true);
    }
    else {  
      return null;
    }
  }

  /**
   * Handles a completed connection.
   */
  void handleConnect() {
    siteReady();
  }

  /**
   * Session needs to react to Interrupt event.
   *
   * @param state PState
   */
  private void handleInterruptState(PState state) {
    // The state is always recorded, but the site model flag, session flag and interrupt callbacks
    // run only on the first interrupt. Later interrupt events are just logged.
    myCurrentState = state;
    if (!isInterrupted()) {
      BTSHwModelService hwmodel = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
      SiteModel model = hwmodel.getSiteModel(SiteModel.class);
      model.setInterrupted(true);
      mySessionInterrupted = true;

      StatusListenerHandler.invokeInterrupt(this);
      if (myCurrentFactory != null) {
        myCurrentFactory.invokeInterrupt();
      }
    }
    myLogger.info("BTS Connection interrupted");
  }

  /**
   * Session needs to react when SaveSnapshot state is requested.
   *
   * @param state PState
   */
  private void handleSaveSnapshotState(PState state) {
    //First notify the CL to update upper progress for connection
    updateSaveSnapshotStatus(PState.Status.PENDING_STARTED,SAVE_SNAPSHOT_CONNECTING);
    // The session registers as a snapshot saver and becomes the application's session before any
    // connection exists.
    ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
    myBTSApplication.setSession(this);
    SaveSnapshotState saveSnapshotState = (SaveSnapshotState)state;
    myIsLocalConnection = saveSnapshotState.isLocalIP();
    String userName = saveSnapshotState.getUserName();
    String password = saveSnapshotState.getPassword();
    char[] pwd = parsePassword(password);
    String newPassword = saveSnapshotState.getNewPassWord();
    char[] newpwd = parsePassword(newPassword);
    String neAddress = saveSnapshotState.getIPAddress(); // XoH address
    String siteemPort = saveSnapshotState.getSiteEMPort();
    myLogger.debug("connectState IPAddress: " + neAddress);
    // The listener tied to the old connection data is removed before that data is replaced. The
    // new handler is created from the replacement, so connect uses the credentials and address
    // taken from the requested state.
    PoseidonRuntime.getRuntime().getService(AppCommProxy.class).removeAppCommListener(myConnectionData);
    myConnectionData = new ConnectionData(4, userName, pwd, newpwd, neAddress,siteemPort);
    myConnectionHandler = createConnectionHandler();
    myLogger.debug("Connecting to address: " + myConnectionData.getAddress());
    myConnectionHandler.connect();
    myLogger.debug("Connection initiated.");
  }

  private boolean isCurrentStateNotExitOrInterrupt(PStateManager stateManager) {
    return !(stateManager.getCurrentState() instanceof ExitState) && !(stateManager.getCurrentState() instanceof
        InterruptState);
  }

  /**
   * True when GUI exists to show site data.
   *
   * @return boolean
   */
  public boolean isGuiReady() {
    // No GUI exists in save-snapshot mode.
    return false;
  }

  /**
   *Disconnect as independent of mode.
   */
  public void modeIndependentDisconnect() {
    // Assumes a connection handler exists; closeRequest sets it to null.
    myConnectionHandler.disconnect();
  }



  /**
   * Sends connect failed message to CL. Adds trace message to log files.
   *
   */
  public void sendConnectFailedToCL(String messageType,String headLine,String message, String troubleShootingInfo){
    // The error state has an empty task text and carries the failure details as SEMErrorInfo. It
    // is sent straight to the state manager, with no exit check.
    SaveSnapshotState saveSnapshotState = new SaveSnapshotState(PState.Status.ERROR, "",
                                    CONNECT_TIMEOUT);
    setStateProperties(saveSnapshotState);
    PErrorInfo error = new SEMErrorInfo(messageType,message,troubleShootingInfo);
    saveSnapshotState.setErrorInfo(error);
    PStateEvent stateEvent = new PStateEvent(this, saveSnapshotState, this);
    myStateManager.notifyStateChanged(stateEvent);
    myLogger.debug("Sending connect failed message to CL");
  }

  /**
   * Set site information variables to SessionState object.
   *
   * @param state AbstractState
   */
  protected void setStateProperties(AbstractState state) {
    if (state instanceof SaveSnapshotState) {
      SaveSnapshotState saveSnapshotState = (SaveSnapshotState)state;

      // Site name and network type are only filled in once the builder has a site. An empty site
      // name, or the network type "Coreasset_Unknown", is shown as the localized unknown text.
      if(myFactoryBuilder !=null && myFactoryBuilder.getSite()!=null){
        String siteName = UnitHelper.getSiteNameFromSiteModel();
        if(siteName.length() == 0){
          siteName = myRB.getString("unknown_Text");
        }
        saveSnapshotState.setSiteName(siteName);
        String networkType = myFactoryBuilder.getSite().getNetworkType();
        if ("Coreasset_Unknown".equals(networkType)) {
          networkType = myRB.getString("unknown_Text");
        }
        saveSnapshotState.setNetworkType(networkType);
      }

      // The values set from here on match those in getSaveSnapshotState, so both routes report the
      // same address, port, mode and credentials.
      String XoHIP = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("XoHIP");
      saveSnapshotState.setIPAddress(XoHIP);
      String siteemPort = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("siteemport");
      saveSnapshotState.setSiteEMPort(siteemPort);
      saveSnapshotState.setLocalIP(myIsLocalConnection);
      saveSnapshotState.setMode(myBTSApplication.getMode());
      saveSnapshotState.setUserName(myConnectionData.getUsername());
      char[] pcArray = myConnectionData.getPassword();
      if(pcArray != null) {
        String password = String.valueOf(pcArray);
        saveSnapshotState.setPassword(password);
      }else {
        saveSnapshotState.setPassword("");
      }
    }
  }

  /**
   * Does nothing in SaveSnapshot mode.
   */
  protected void showBTSCertificateValidationError(){
  }

  /**
     * not used in SaveSnapshot version.
     */

  public void showProgress(Object source) {
  }

  /**
     * Update the state to "current" on site data read complete.
     */
  public void siteReady() {
    // A fresh state replaces any earlier one, including an interrupt state. Fetching is marked
    // finished and saving made current before active alarms are requested, and the alarm request
    // is skipped if no alarm manager exists.
    SaveSnapshotState saveSnapshotState = new SaveSnapshotState();
    setStateProperties(saveSnapshotState);
    myCurrentState = saveSnapshotState;
    myCurrentState.setMode(myBTSApplication.getMode());
    updateConnectionStatus(PState.Status.PENDING_FINISHED,SAVE_SNAPSHOT_FETCHING_DATA,"buildingviewcompleted");
    updateConnectionStatus(PState.Status.CURRENT,SAVE_SNAPSHOT_SAVING_SNAPSHOT,"buildingviewcompleted");

    AlarmManager alarmManager = ManagerBundle.getAlarmManager();
    if (alarmManager != null) {
      alarmManager.requestActiveAlarms();
    }
  }

  public void snapshotReadSiteConfFailed() {
  // SitemgrState changes not needed now.
  }

  /**
   * State change event received.
   *
   * @param staEvent StateEvent
   */
  public void stateChanged(PStateEvent staEvent) {
  }

  /**
   * Notifies the connection status unless the application is exiting.
   * @param status Status
   * @param bundleKey String
   */
  protected void updateConnectionStatus(PState.Status status, String bundleKey,String eventType) {
    // Skipped entirely while the application is exiting. Unlike updateSaveSnapshotStatus, it still
    // reports during an interrupt and tags the event with the given event type.
    PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
    
    if(stateManager.getCurrentState() instanceof ExitState){
      return;
    }
    
    SaveSnapshotState saveSnapshotState = new SaveSnapshotState(status,myRB.getString(bundleKey),CONNECT_TIMEOUT);
    setStateProperties(saveSnapshotState);
    
    PStateEvent stateEvent = new SEMStateEvent(this, saveSnapshotState, this,eventType,null,null);
    myStateManager.notifyStateChanged(stateEvent);
  }

  private void updateSaveSnapshotStatus(PState.Status status, String bundleKey) {
    PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
    // getSaveSnapshotState leaves out site name and network type, so these early updates carry
    // only connection details, with an empty event type.
    if (isCurrentStateNotExitOrInterrupt(stateManager)) {
      SaveSnapshotState saveSnapshotState = getSaveSnapshotState(status, bundleKey);
      PStateEvent stateEvent = new SEMStateEvent(this, saveSnapshotState, this, "",null,null);
      myStateManager.notifyStateChanged(stateEvent);
    }
  }
}
