/*
 * Coordinates log settings exchanged with a BTS: log data level and validity, fault triggers and
 * logging categories, plus a restore-default action. Each public request is handed to the current
 * state object, which calls back this context's execute* methods to build and run scenarios from
 * the injected factories. It also calls the notify* methods, which fan outcomes out to
 * myListeners. Scenario results arrive through the listener callbacks (paramsSet,
 * paramsGetSuccessful, getCategories*, setCategories*) and are again delegated to the state, so
 * the state decides which set*, execute* and notify* calls follow. Only fetches and fault-trigger
 * saves are recorded in myOngoingScenario, which is the only scenario abortFetchingScenario can
 * cancel. start subscribes to connection status and HW model events, and hwModelCreated then
 * subscribes to site model changes that drive propertyChange.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel.Loglevel;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel.Validity;
import com.nokia.em.bts.common.faultlog.states.BTSLogSettingsIdleState;
import com.nokia.em.bts.common.faultlog.states.BTSLogSettingsState;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ExtendedLoggingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Class implementation for retrieving the data from the BTS
 */
public class BTSLogSettingsOnlineService extends BTSLogSettingsAbstractService
    implements BTSLogSettingsContext,
               RadParamsListener,
               ConnectionStatusListener,
               PropertyChangeListener,
               BTSHwModelListener,
               ExtendedLoggingListener,
               Service {

  /**
   * Reference of the factory that produces the scenario for reading the logging categories from
   * the BTS.
   */
  private Function<BTSLogSettingsOnlineService, Scenario> myReadLogCategoriesScenarioFactory;

  /**
   * Il lambda per chiamare lo scenario.
   */
  private BiFunction<BTSLogSettingsOnlineService, String, Scenario> myReadScenarioFactory;

  /**
   * Reference of the factory that produces the action for sending the log data level to the BTS.
   */
  private Function<BTSLogSettingsOnlineService, BiFunction<Integer, List<RadParam>, Scenario>>
    mySendLogDataLevelToBTSScenarioFactory;

  /**
   * Reference of the factory that produces the action for sending logging categories to the BTS.
   */
  private BiFunction<BTSLogSettingsOnlineService, List<LoggingCategory>, Scenario>
    mySendCategoriesToBTSScenarioFactory;

  /**
   * Reference of the scenario to restore default values.
   */
  private BiFunction<BTSLogSettingsOnlineService, String, Scenario>
    myRestoreDefaultScenarioFactory;

  /**
   * Reference to the the scenario factory that will allow fault triggers to be sent.
   */
  private BTSLogSettingsSendTriggersToBTS mySendTriggersToBTSScenarioFactory;

  /**
   * Registers a connection status listener.
   */
  private Consumer<ConnectionStatusListener> myAddStatusConnectionListener;

  /**
   * Unregisters a connection status listener.
   */
  private Consumer<ConnectionStatusListener> myRemoveStatucConnectionListener;

  /** reference to the the scenario that's ongoing. */
  private Scenario myOngoingScenario;

  /**
   * Second argument handed to the restore-default scenario factory in
   * executeRestoreDefaultScenario; the read scenarios get Loglevel.getBtsSWSC() or "0" instead.
   */
  private static final String DEFAULT_SW_SC = ""; //$NON-NLS-1$

  /** stato corrente. */
  private BTSLogSettingsState myState;

  /**
   * Constructor
   */
  public BTSLogSettingsOnlineService() {
    // Uses the production factories; the two-argument constructor lets callers inject a scenario
    // factory whose setters replaced some scenarios, or whose input stream supplier was swapped.
    this(new BTSLogSettingsScenarioFactory(), new BTSLogSettingsConfigurationFactory());
  }

  /**
   * Constructor
   */
  public BTSLogSettingsOnlineService(BTSLogSettingsScenarioFactory scenarioFactory,
                                     BTSLogSettingsConfigurationFactory myConfig) {
    // The model is built from the factory's input stream supplier, which by default loads the
    // LogDataLevel.xml classpath resource.
    this.myLogDataLevelModel = new LogDataLevelModel(scenarioFactory.getInputStream());
    // The same immutable valid trigger list seeds the fault trigger model and is kept in
    // myValidTriggerList, whose size setFaultTriggerRadParams compares against the triggers
    // received.
    this.myFaultTriggerModel = new FaultTriggerModel(myConfig.getImmutableValidTriggerList());
    this.myLogCategoriesModel = new LogCategoriesModel();
    // Every public request goes through myState, so starting idle decides how the first request is
    // handled.
    this.myState = new BTSLogSettingsIdleState();

    this.myValidTriggerList = myConfig.getImmutableValidTriggerList();
    // These two consumers are used only in start and stop to attach and detach this instance as a
    // connection status listener.
    this.myRemoveStatucConnectionListener = myConfig.getRemoveConnectionStatusListenerCosumer();
    this.myAddStatusConnectionListener = myConfig.getAddConnectionStatusListenerCosumer();
    // All factory functions are copied out once here, so setter calls made on the scenario factory
    // after construction do not affect this service.
    this.mySendLogDataLevelToBTSScenarioFactory =
      scenarioFactory.getSendLogDataLevelToBTSScenarioFactory();
    this.myReadScenarioFactory =
      scenarioFactory.getReadScenarioFactory();
    this.myReadLogCategoriesScenarioFactory = scenarioFactory.getReadLogCategoriesScenarioFactory();
    this.mySendTriggersToBTSScenarioFactory = scenarioFactory.getSendTriggerToBTSScenarioFactory();
    this.mySendCategoriesToBTSScenarioFactory =
      scenarioFactory.getSendCategoriesToBTSScenarioFactory();
    this.myRestoreDefaultScenarioFactory = scenarioFactory.getRestoreDefaultScenarioFactory();
    // The supplier is invoked on each use (start, stop, hwModelCreated, hwModelDestroyed), not
    // cached as a service instance.
    this.myBtsHwModelServiceSupplier = myConfig.getBTSHWModelServiceSupplier();

  }

  /**
   * Sends the given log data level and validity to the BTS.
   */
  @Override
  public void sendToBTSDataLogLevelAndValidity(Loglevel loglevel, Validity validity) {

    // No work happens here. The state receives this context so it can call back set*, execute* and
    // notify* methods as its own rules allow.
    this.myState.sendLogDataLevel(this, loglevel, validity);

  }

  /**
   * Fetches the Log Data Level from the BTS.
   */
  @Override
  public void fetchFromBTSDataLogLevel() {

    this.myState.fetchLogDataLevel(this);

  }

  /**
   * Sends the Fault Trigger input to the BTS.
   */
  @Override
  public void sendToBTSFaultTriggerAndValidity(int validity, Map<Long, Long> radParams) {

    // The validity code and the rad param map keyed by parameter id pass through unchanged to the
    // state.
    this.myState.sendFaultTrigger(this, validity, radParams);

  }

  /**
   * Fetches the Fault Trigger parameters from the BTS.
   */
  @Override
  public void fetchFromBTSFaultTriggerAndValidity() {

    this.myState.fetchFaultTrigger(this);

  }

  /**
   * Sends the Logging Categories data to the BTS.
   */
  @Override
  public void sendToBTSLoggingCategories() {

    this.myState.sendLoggingCategories(this);

  }

  /**
   * Fetches the Logging Categories data from the BTS.
   */
  @Override
  public void fetchFromBTSLoggingCategories() {

    this.myState.fetchLoggingCategories(this);

  }

  /**
   * Restore log Data Level, Fault Trigger and Validity to default
   */
  @Override
  public void restoreLogLevelFaultTriggersAndValidityToDefault() {

    this.myState.restoreDefault(this);
  }

  /**
   * Abort fetching parameters
   */
  @Override
  public void abortFetchingScenario() {
    // Cancels only when a scenario is recorded and its abort() reports success. If abort returns
    // false, state and scenario stay untouched, so the scenario's callbacks still reach the
    // current state. Log data level saves, category saves and restore-default scenarios are never
    // recorded, so they cannot be aborted here.
    if ((null != this.myOngoingScenario) && (this.myOngoingScenario.abort())) {
      // Resets straight to a fresh idle state instead of going through a state transition, so
      // later callbacks from the aborted scenario are seen by the idle state.
      this.myState = new BTSLogSettingsIdleState();
      this.myOngoingScenario = null;
    }
  }

  /**
   * Update Fault Trigger Model Temporary Trigger.
   *
   */
  public void updateFaultTempTrigger() {

    // The temporary trigger value comes from getSiteTriggeredNumber() in the base service.
    this.myFaultTriggerModel.setTempTrigger(getSiteTriggeredNumber());

  }

  /**
   * The three progress flags are read from the current state, so they change only when setState or
   * abortFetchingScenario replaces it.
   */
  @Override
  public boolean isSendingInProgress() {
    return this.myState.isSending();
  }

  @Override
  public boolean isFetchingInProgress() {
    return this.myState.isFetching();
  }

  @Override
  public boolean isRestoringInProgress() {
    return this.myState.isRestoring();
  }

  // listener implementation wrappers for position depending states
  /**
   * implemented interface method (callback) triggered when bts has returned a result to a paramSet
   * request
   *
   * @param result the bts returned code for the set request;
   */
  public void paramsSet(int result) {
    // The BTS result code of a rad param set request goes to the state unchanged; interpreting it
    // is left to the state.
    this.myState.paramSetScenario(this, result);
  }

  /**
   * implemented interface method, callback presenting the result from the extraction
   *
   * @param radParams the extracted rad parameters
   */
  public void paramsGetSuccessful(Map<Long, Long> radParams) {
    // Rad param reads report a map and category reads and writes report a list, so the state
    // chooses the scenarioSucceeded overload by argument type.
    this.myState.scenarioSucceeded(this, radParams);
  }

  /**
   * overloaded interface metod, reporting the failure as info
   *
   * @param reason the depending bts return code from the extraction or the reason for the failure
   */
  public void paramsGetFailed(int reason) {
    // All failure callbacks share scenarioFailed with an int reason, so the state must know which
    // operation it is waiting for to interpret it.
    this.myState.scenarioFailed(this, reason);
  }

  /**
   * {@inheritDoc}
   */
  public void getCategoriesSuccessful(List<LoggingCategory> categories) {
    this.myState.scenarioSucceeded(this, categories);
  }

  /**
   * {@inheritDoc}
   */
  public void getCategoriesFailed(int failReason) {
    this.myState.scenarioFailed(this, failReason);
  }

  /**
   * {@inheritDoc}
   */
  public void setCategoriesPartialFailed(List<LoggingCategory> categories) {
  }

  /**
   * {@inheritDoc}
   */
  public void setCategoriesFailed(int failReason) {
    this.myState.scenarioFailed(this, failReason);
  }

  /**
   * A successful category write is routed like a successful category read. The current state tells
   * them apart by the operation it is in.
   */
  public void setCategoriesSuccessful(List<LoggingCategory> categories) {
    this.myState.scenarioSucceeded(this, categories);
  }

  public void setCategoriesFailed(List<LoggingCategory> loggingCategory) {
  }

  @Override
  public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
    throws Exception {
    // The state reacts to the interruption first, and the method then always reports true to the
    // connection layer.
    this.myState.connectionInterrupt(this, progressNotifier);
    return true;
  }

  @Override
  public void connectionResumed() throws Exception {
    // nothing
  }

  @Override
  public void connectionAborted() throws Exception {
    // nothing
  }

  /**
   * Listens for site model changes. If the log info gets updated, the listeners are notified with
   * the fault trigger model.
   */
  @Override
  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {

    // updateLogInfo from the base service decides whether the site change affected log info.
    // Listeners receive the fault trigger model only when it returns true.
    if (updateLogInfo()) {
      for (BTSLogSettingsServiceListener serviceListener : this.myListeners) {
        serviceListener.onPropertyChange(this.myFaultTriggerModel);
      }
    }

  }

  /**
   * When HW model is destroyed
   */
  @Override
  public void hwModelDestroyed() {
    // Detaches from the site model that hwModelCreated attached to, so property changes stop
    // reaching propertyChange.
    this.myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class).removePropertyChangeListener(this);
  }

  /**
   * When HW model is created
   */
  @Override
  public void hwModelCreated() {
    this.myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class).addPropertyChangeListener(this);
  }

  /**
   * Service START
   */
  public void start() {
    this.myLogger.debug("LogSettingsDefaultService Started");
    // start and stop must be paired. stop also clears myListeners, so a restarted service has no
    // subscribers until they register again.
    this.myAddStatusConnectionListener.accept(this);
    this.myBtsHwModelServiceSupplier.get().addHWModelListener(this);
  }

  /**
   * Service STOP
   */
  public void stop() {
    this.myLogger.debug("LogSettingsOnlineService stopped");
    this.myRemoveStatucConnectionListener.accept(this);
    this.myBtsHwModelServiceSupplier.get().removeHWModelListener(this);
    this.myListeners.clear();
  }

  @Override
  public void setState(BTSLogSettingsState state) {
    // States use this to move the context to their successor; any state object is accepted without
    // checks.
    this.myState = state;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLogCategoriesModel(List<LoggingCategory> categories) {
    this.myLogCategoriesModel.setLoggingCategories(categories);
  }

  /**
   * Execute the save scenario of the log data level parameters.
   */
  @Override
  public void executeSaveLogDataLevelScenario() {
    // Validity code sent to the BTS: 3 for permanent, 2 otherwise.
    int validity = this.myLogDataLevelModel.getValidity() == Validity.PERMANENT
      ? 3
      : 2;

    // The first apply binds this service as the callback target and the second supplies validity
    // and rad params. For example, a PERMANENT model at level L sends (3, L.getLevelRadparams()).
    // The scenario is run without being stored in myOngoingScenario.
    this.mySendLogDataLevelToBTSScenarioFactory.apply(this)
      .apply(validity, this.myLogDataLevelModel.getLevel().getLevelRadparams()).execute();
  }

  @Override
  public void executeSaveFaultTriggerScenario() {
    // The fault trigger save passes "0" as the second argument, the same value the fault trigger
    // fetch uses. Validity and trigger map are read from the model at execution time. Storing the
    // scenario lets abortFetchingScenario cancel it.
    this.myOngoingScenario = this.mySendTriggersToBTSScenarioFactory.getScenario(this,
                                                                                 "0",
                                                                                 this.myFaultTriggerModel.getValidity(),
                                                                                 this.myFaultTriggerModel.getTriggerMap());
    this.myOngoingScenario.execute();
  }

  @Override
  public void executeFetchLogDataLevelScenario() {
    // The log level fetch and the fault trigger fetch share the read factory and differ only in
    // the second argument. Both report back through paramsGetSuccessful with a map.
    this.myOngoingScenario = this.myReadScenarioFactory.apply(BTSLogSettingsOnlineService.this,
                                                              Loglevel.getBtsSWSC());
    this.myOngoingScenario.execute();
  }

  @Override
  public void executeFetchFaultTriggerScenario() {
    this.myOngoingScenario = this.myReadScenarioFactory.apply(this,
                                                              "0");
    this.myOngoingScenario.execute();
  }

  @Override
  public void executeSaveLoggingCategoriesScenario() {
    // Sends the categories currently held in the model, as set through setLogCategoriesModel.
    this.mySendCategoriesToBTSScenarioFactory.apply(this,
                                                    this.myLogCategoriesModel
                                                      .getLoggingCategories()).execute();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void executeFetchLoggingCategoriesScenario() {
    // The scenario is stored so abortFetchingScenario can cancel the category fetch.
    this.myOngoingScenario = this.myReadLogCategoriesScenarioFactory.apply(this);
    this.myOngoingScenario.execute();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void executeRestoreDefaultScenario() {
    // Runs without being stored in myOngoingScenario.
    this.myRestoreDefaultScenarioFactory.apply(this, DEFAULT_SW_SC).execute();
  }

  @Override
  public void notifyFetchLogDataLevelStart() {
    // Start notifications iterate myListeners directly.
    this.myListeners.forEach(BTSLogSettingsServiceListener::onFetchLogDataLevelStart);
  }

  @Override
  public void notifyFetchLogDataLevelSuccess() {
    // Clearing the reference marks the fetch as finished, so a later abortFetchingScenario does
    // nothing.
    this.myOngoingScenario = null;

    // Listeners are notified from a copy, so a listener that adds or removes itself during the
    // callback does not disturb the iteration.
    List<BTSLogSettingsServiceListener> listenersToNotify = new ArrayList<>(this.myListeners);
    listenersToNotify.forEach(listener -> listener
      .onFetchLogDataLevelSuccess(this.myLogDataLevelModel));

  }

  @Override
  public void notifyFetchLogDataLevelFailure() {
    this.myOngoingScenario = null;

    List<BTSLogSettingsServiceListener> listenersToNotify = new ArrayList<>(this.myListeners);
    listenersToNotify.forEach(listener -> listener.onFetchLogDataLevelFailure());

  }

  @Override
  public void notifySaveLogDataLevelSuccess() {
    // After a confirmed save, the sent rad params become the history baseline, and the custom flag
    // is cleared because a named level was sent.
    this.myLogDataLevelModel.updateRadParamsHistory();
    this.myLogDataLevelModel.setLogDataLevelStatus(false);

    List<BTSLogSettingsServiceListener> listenersToNotify = new ArrayList<>(this.myListeners);
    listenersToNotify.forEach(BTSLogSettingsServiceListener::onSendLogDataLevelSuccess);
  }

  @Override
  public void notifySaveLogDataLevelStart() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onSendLogDataLevelStart);
  }

  @Override
  public void notifySaveLogDataLevelFailure() {
    // Undoes pending rad param changes in the model before listeners hear of the failure. This
    // pairs with the updateRadParamsHistory calls made after confirmed fetches and saves.
    this.myLogDataLevelModel.revertRadParamChanges();
    List<BTSLogSettingsServiceListener> listenersToNotify = new ArrayList<>(this.myListeners);
    listenersToNotify.forEach(listener -> listener.onSendLogDataLevelFailure());

  }

  @Override
  public void notifySaveFaultTriggerStart() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onSendFaultTriggerStart);
  }

  @Override
  public void notifyFetchFaultTriggerStart() {
    // Unlike the other start notifications, this one hands listeners the fault trigger model.
    this.myListeners.forEach(listener -> listener.onFetchFaultTriggerStart(this.myFaultTriggerModel));
  }

  @Override
  public void notifySaveFaultTriggerSuccess() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onSendFaultTriggerSuccess);
  }

  @Override
  public void notifySaveFaultTriggerFailure() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onSendFaultTriggerFailure);
  }

  @Override
  public void notifyFetchFaultTriggerFailure() {
    this.myOngoingScenario = null;
    this.myListeners.forEach(BTSLogSettingsServiceListener::onFetchFaultTriggerFailure);
  }

  @Override
  public void notifyFetchFaultTriggerSuccess() {
    this.myOngoingScenario = null;
    // isModelValid picks between two success callbacks. Invalid data still ends the fetch, and the
    // model is passed in both cases.
    if (this.myFaultTriggerModel.isModelValid()) {
      this.myListeners.forEach(listener -> listener
        .onFetchFaultTriggerSuccess(BTSLogSettingsOnlineService.this.myFaultTriggerModel));
    } else {
      this.myLogger.debug("Invalid Fault Trigger Data"); //$NON-NLS-1$
      this.myListeners.forEach(listener -> listener
        .onFetchFaultTriggerSuccessWithInvalidData(BTSLogSettingsOnlineService.this.myFaultTriggerModel));
    }
  }

  @Override
  public void notifySaveLoggingCategoriesStart() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onSendLogCategoriesStart);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifyFetchLoggingCategoriesStart() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onFetchLogCategoriesStart);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifyRestoreDefaultStart() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onRestoreDefaultStart);
  }

  @Override
  public void notifySaveLoggingCategoriesSuccess() {
    // The categories are read from the model when listeners are notified, not when the save began.
    this.myListeners.forEach(listener -> listener
      .onSendLogCategoriesSuccess(BTSLogSettingsOnlineService.this.myLogCategoriesModel
        .getLoggingCategories()));
  }

  @Override
  public void notifySaveLoggingCategoriesFailure() {
    this.myListeners.forEach(listener -> listener
      .onSendLogCategoriesFailure());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifyFetchLoggingCategoriesSuccess() {
    this.myOngoingScenario = null;
    this.myListeners.forEach(listener -> listener.onFetchLogCategoriesSuccess());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifyFetchLoggingCategoriesFailure() {
    this.myOngoingScenario = null;
    this.myListeners.forEach(listener -> listener.onFetchLogCategoriesFailure());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifyRestoreDefaultFailure() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onRestoreDefaultFailure);
  }

  @Override
  public void notifyRestoreDefaultTimeOutFailure() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onRestoreDefaultTimeOutFailure);

  }

  @Override
  public void notifySaveLogDataLevelTimeoutFailure() {
    // A save timeout rolls the model back just like an ordinary save failure.
    this.myLogDataLevelModel.revertRadParamChanges();
    this.myListeners.forEach(listener -> listener.onSendLogDataLevelTimeoutFailure());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifyRestoreDefaultSuccess() {
    this.myListeners.forEach(BTSLogSettingsServiceListener::onRestoreDefaultSuccess);
  }

  @Override
  public void notifyFetchLogDataLevelTimeoutFailure() {
    // Like the other fetch outcomes, a timeout clears the recorded scenario so
    // abortFetchingScenario no longer targets it.
    this.myOngoingScenario = null;
    this.myListeners.forEach(listener -> listener.onFetchLogDataLevelTimeoutFailure());
  }

  @Override
  public void notifySaveFaultTriggerTimeoutFailure() {
    this.myListeners.forEach(listener -> listener.onSendFaultTriggerTimeoutFailure());
  }

  @Override
  public void notifyFetchFaultTriggerTimeoutFailure() {
    this.myOngoingScenario = null;
    this.myListeners.forEach(BTSLogSettingsServiceListener::onFetchFaultTriggerTimeoutFailure);

  }

  /**
   * Notifica no SNAPSHOT data on fetch.
   */
  @Override
  public void notifyFetchLogDataLevelNoSnapshot() {
    // A missing snapshot also ends the fetch, so the recorded scenario is cleared.
    this.myOngoingScenario = null;
    this.myListeners.forEach(listener -> listener.onFetchLogDataNoSnapshotData());
  }

  /**
   * Notifica no SNAPSHOT data on fetch.
   */
  @Override
  public void notifyFetchFaultTriggerNoSnapshot() {
    this.myOngoingScenario = null;
    this.myListeners.forEach(listener -> listener.onFetchFaultTriggerNoSnapshotData());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifySaveLoggingCategoriesTimeoutFailure() {
    this.myListeners.forEach(listener -> listener.onSendLogCategoriesTimeoutFailure());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifyFetchLoggingCategoriesTimeoutFailure() {
    this.myOngoingScenario = null;
    this.myListeners.forEach(listener -> listener.onFetchLogCategoriesTimeoutFailure());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifyFetchLoggingCategoriesNoSnapshot() {
    this.myOngoingScenario = null;
    this.myListeners.forEach(BTSLogSettingsServiceListener::onFetchLogCategoriesNoSnapshotData);
  }

  /**
   * Notifies that a connection interrupt happened.
   *
   * @param progressNotifier the notifier
   */
  @Override
  public void notifyConnectionInterrupt(ConnectionProgressNotifier progressNotifier) {
    // The progress notifier from connectionInterrupted is forwarded unchanged.
    this.myListeners.forEach(listener -> listener.onConnectionInterrupt(progressNotifier));
  }

  @Override
  public void setFaultTriggerRadParams(Map<Long, Long> radParams) {
    //Create a map with fault triggers only.
    Map<Long, Long> triggers = getFaultTriggersFromRADParamsMap(radParams);

    //Check if the numbers of triggers are valid.
    if (triggers.size() != this.myValidTriggerList.size()) {
      // When the count differs from the valid list size, the received triggers are discarded. For
      // example, 4 triggers found against a valid list of 5 entries leads to a replacement map
      // from createNewMapForFaultTriggers().
      this.myLogger.error("Insufficient amount of triggers received from BTS site. 5 triggers expected."); //$NON-NLS-1$

      triggers = createNewMapForFaultTriggers();
    }

    // Only the filtered or replacement triggers go into the trigger map. The unfiltered map is
    // still stored as the raw map, even when the triggers were replaced.
    this.myFaultTriggerModel.setFaultTrigger(triggers);
    this.myFaultTriggerModel.setRawMapTrigger(radParams);
  }

  @Override
  public void setLogDataLevelAndValidity(Loglevel loglevel, Validity validity) {
    // Updates only the model; nothing is sent until the state runs
    // executeSaveLogDataLevelScenario.
    this.myLogDataLevelModel.setLevel(loglevel);
    this.myLogDataLevelModel.setValidity(validity);

  }

  @Override
  public void setFaultTriggerValidity(int validity) {
    // Stores the validity code read back from the BTS or chosen by the user;
    // executeSaveFaultTriggerScenario later reads it from the model.
    this.myFaultTriggerModel.setValidity(validity);

  }

  @Override
  public void setLogDataLevel(Map<Long, Long> radParams) {
    //Find whether we have a log level of the radParams.
    Loglevel logLevel = Loglevel.getLogLevel(radParams);

    //If rad params got but no matching log level, then it is custom.
    boolean customLogDataLevelStatus = (null != radParams && null == logLevel);

    //Update status and log level.
    this.myLogDataLevelModel.setLogDataLevelStatus(customLogDataLevelStatus);
    // Traces: params that match a Loglevel give custom=false with that level. Non-null params that
    // match none give custom=true with NORMAL as the level shown. Null params give custom=false
    // with whatever getLogLevel returned for null.
    this.myLogDataLevelModel.setLevel(customLogDataLevelStatus
      ? Loglevel.NORMAL
      : logLevel);

    // The fetched params are stored and then recorded as the history baseline, as after a
    // successful save, so later reverts have these values to return to.
    this.myLogDataLevelModel.setRadParams(radParams);
    this.myLogDataLevelModel.updateRadParamsHistory();
  }
}
