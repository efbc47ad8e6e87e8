package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperation;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationEventPublisher;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationListener;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.utils.Get8021XParamsRequestService;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Get8021XParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Model class used in AC8021XConfigurationParam Wizard.
 * @see BTSHwModelListener
 * @see PropertyChangeListener
 * @see Get8021XParamsScenarioListener
 * @see ClearAndRestartOperationListener
 */
public class AC8021XConfigurationParamsModel implements BTSHwModelListener, PropertyChangeListener,
        Get8021XParamsScenarioListener, ClearAndRestartOperationListener {

    private AC8021XParamsBean myBean;
    private List<AC8021XConfigurationParamsGetResponseListener> myGetResponseListeners;
    private List<AC8021XConfigurationParamsModelListener> myModelListeners;
    private ClearAndRestartOperation myClearAndRestartOperation;
    private Logger myLogger;
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    //the most recently started scenario
    private Scenario myScenario;

    /**
     * Data model's constructor.
     */
    public AC8021XConfigurationParamsModel() {
        myLogger = Logger.getLogger(this.getClass());
        myClearAndRestartOperation = new ClearAndRestartOperation(this);
        myGetResponseListeners = new ArrayList<AC8021XConfigurationParamsGetResponseListener>();
        myModelListeners = new ArrayList<AC8021XConfigurationParamsModelListener>();
        // Registered with the shared publisher for good; it is never removed here, so the model
        // stays reachable for as long as the publisher is.
        ClearAndRestartOperationEventPublisher.getInstance().addOperationListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Only the two properties subscribed to in hwModelCreated are handled; any other property
        // name is ignored.
        if ("operationalState".equals(event.getPropertyName())) {
            // 37 is the uncommissioned operational state
            if (((AbstractSiteModel) event.getSource()).getOperationalState() != 37) {
                notifyBTSCommissioned();
            } else {
                notifyBTSNotCommissioned();
            }
        } else if ("AutoconnectionState".equals(event.getPropertyName())) {
            SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
            // Only the exact string "Completed" counts as done; any other value, including null,
            // is reported as not completed.
            if ("Completed".equals(site.getAutoconnectionState())) {
                notifyAutoconnectionCompleted();
            } else {
                notifyAutoconnectionNotCompleted();
            }
        }
    }

    private BTSHwModelService getHWModelService() {
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    /**
     * Notifies all listeners that BTS has been moved from the uncommissioned state.
     */
    private void notifyBTSCommissioned() {
        for (AC8021XConfigurationParamsModelListener listener : myModelListeners) {
            listener.btsCommissioned();
        }
    }

    /**
     * Notifies all listeners that BTS has been moved to the uncommissioned state.
     */
    private void notifyBTSNotCommissioned() {
        for (AC8021XConfigurationParamsModelListener listener : myModelListeners) {
            listener.btsUncommssioned();
        }
    }

    /**
     * Notifies all listeners that autoconnection has been completed.
     */
    private void notifyAutoconnectionCompleted() {
        for (AC8021XConfigurationParamsModelListener listener : myModelListeners) {
            listener.autoconnectionCompleted();
        }
    }

    /**
     * Notifies all listeners that autoconnection has been restarted.
     */
    private void notifyAutoconnectionNotCompleted() {
        for (AC8021XConfigurationParamsModelListener listener : myModelListeners) {
            listener.autoconnectionNotCompleted();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void hwModelDestroyed() {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    public void hwModelCreated() {
        // get abstract site
        AbstractSiteModel site = getAbstractSiteModel();
        // Subscriptions are added on every hwModelCreated and never removed here, so a recreated
        // model can deliver duplicate events.
        site.addPropertyChangeListener(this, "operationalState");
        site.addPropertyChangeListener(this, "AutoconnectionState");
        
        // The read is passed to the request service as a task rather than run directly.
        // autoconnParamsClearSuccess later restarts that same task.
        Runnable runnable=new Runnable() {
            public void run() {
                // false marks this as a first attempt, not a retry.
                request8021XParamsFromBTS(false);
            }
        };
        Get8021XParamsRequestService get8021xParamsRequestService = Get8021XParamsRequestService.getInstance();
        get8021xParamsRequestService.setTask(runnable);
        get8021xParamsRequestService.startService();
    }

    private AbstractSiteModel getAbstractSiteModel() {
        return getHWModelService().getSiteModel(AbstractSiteModel.class);
    }

    /**
     * Used to clear and restart the selected parameters (site id, security, backhaul params
     * And 8021x configuration params)
     * 
     * @param isSiteIdSelected - True if site id parameter is selected to be cleared and restarted. False otherwise.
     * @param isSecuritySelected - True if security parameter is selected to be cleared and restarted. False otherwise.
     * @param isACNonOpBackhaulParamsSelected - True if backhaul parameters is selected to be cleared and restarted. False otherwise.
     * @param isAC8021XConfParamsSelected - True if the 802.1X configuration params is selected to be cleared and restarted. False otherwise.
     */
    protected void clearAndRestart(boolean isSiteIdSelected, boolean isSecuritySelected,
        boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
    	// The outcome comes back through autoconnParamsClearSuccess or autoconnParamsClearFailed.
    	myClearAndRestartOperation.requstClearAutoconnParams(isSiteIdSelected, isSecuritySelected, isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);
    }

    /**
     * Starts Get 802.1X configuration parameter values scenario to read them from the BTS.
     * @param isRetry - whether or not the request is another taken to retry the request operation that may have
     * ended up at failure
     */
    protected void request8021XParamsFromBTS(boolean isRetry) {
        // The read is only allowed on a single-box configuration that is still uncommissioned
        // (state 37); otherwise it is skipped and only logged at debug level.
        if (isConfigurationSingleBox() && isUncommissioned()) {
            myScenario = ManagerBundle.getScenarioManager().getGetAC8021XConfigurationParamsScenario(
                    CoreUtils.spinOver(this), isRetry);
            myScenario.execute();
            // The event is logged once the scenario has been executed.
            StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventReadingParams_Text"));
        } else {
            myLogger.debug("Requesting 802.1X configuration parameters did not push through because"
                    + " BTS is not single box or BTS is commissioned");
        }
    }

    private boolean isConfigurationSingleBox() {
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);

        AbstractSiteModel site = hwModelService.getSiteModel(AbstractSiteModel.class);
        return site.getCabinet().isConfigurationSingleBox();
    }

    private boolean isUncommissioned() {
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);

        AbstractSiteModel site = hwModelService.getSiteModel(AbstractSiteModel.class);
        // 37 is the uncommissioned state, the same value used in propertyChange.
        return site.getOperationalState() == 37;
    }

    /**
     * Reads the parameters from the snapshot being opened, otherwise waits for the HW model to be created.
     */
    protected void startRequesting8021XParameters() {
        // When a snapshot is open, its file is used instead of the BTS, and no hardware-model
        // listener is registered.
        if (RPMaster.isSnapshotOpening()) {
            openSnapshot();
        } else {
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)
                    .addHWModelListener(this);
        }
    }

    /**
     * Opens up the 802.1X Configuration Parameters snapshot.
     */
    private void openSnapshot() {
        // The path is <snapshot location>/AC8021XConfParams/AC8021XConfParams.xml.
        String paramsFileName = RPMaster.getSnapshotOpenLocation().getFile() + RPMaster.FILE_SEPARATOR
                + "AC8021XConfParams" + RPMaster.FILE_SEPARATOR + "AC8021XConfParams" + ".xml";
        File file = new File(paramsFileName);

        // There's no XML file. Snapshot could still be valid but then this feature wouldn't work.
        if (!file.exists()) {
            myLogger.error("Snapshot file does not exist: \n" + file.getPath());
            return;
        }

        try {
            AC8021XConfigurationParamsXmlHandler xmlHandler = new AC8021XConfigurationParamsXmlHandler();
            AC8021XParamsBean bean = xmlHandler.readFromXml(new FileInputStream(file), file.getName());
            // A null result from the parser is treated as nothing to report, so listeners get no
            // failure notice for an unreadable file.
            if (bean != null) {
                ac8021XParamsGetSuccessful(bean);
            }
        } catch (FileNotFoundException e) {
            // Shouldn't be thrown at all (tested previously)
            myLogger.error("Error in opening 802.1XConfigurationParameters snapshot", e);
        }
    }

    /**
     * This function initiates a set scenario which sends the specific 802.1X configuration parameters values to the 
     * BTS.
     * 
     * @param bean - the bean containing selected 802.1X configuration parameters values to be updated remotely at BTS
     */
    public void updateAC8021XParamsToBTS(AC8021XParamsBean bean) {
        // Checked here so a null bean never reaches the scenario.
        if (bean == null) {
            throw new InvalidParameterException("Bean must not be null");
        }

        myScenario = ManagerBundle.getScenarioManager().getAC8021XConfigurationParamsUpdateScenario(
                CoreUtils.spinOver(this), bean);
        myScenario.execute();
    }

    /**
     * Called on 802.1X configuration parameters successful get request.
     * 
     * @see Get8021XParamsScenarioListener#ac8021XParamsGetSuccessful(AC8021XParamsBean)
     */
    public void ac8021XParamsGetSuccessful(AC8021XParamsBean bean) {
        // Caching the bean is what makes isBeanAvailable true.
        myBean = bean;
        List<AC8021XConfigurationParamsGetResponseListener> listenerList = 
            new ArrayList<AC8021XConfigurationParamsGetResponseListener>();
        // A snapshot copy lets listeners add or remove themselves during the callback without a
        // ConcurrentModificationException. Model listeners are also get-response listeners, so
        // both lists are notified, and a listener held in both is called twice.
        listenerList.addAll(myGetResponseListeners);
        listenerList.addAll(myModelListeners);
        for (AC8021XConfigurationParamsGetResponseListener listener : listenerList) {
            listener.ac8021XConfigurationParamsGetSuccessful(bean);
        }
    }

    /**
     * Called on 802.1X configuration parameters unsuccessful get request.
     * 
     * @see Get8021XParamsScenarioListener#ac8021XParamsGetFailed(int)
     */
    public void ac8021XParamsGetFailed(int failReason) {
        // Failures go only to model listeners, because plain get-response listeners have no
        // failure callback.
        for (AC8021XConfigurationParamsModelListener listener : myModelListeners) {
            listener.ac8021XConfigurationParamsGetFailed(failReason);
        }
    }

    /**
     * Called on 802.1X configuration parameters successful update.
     */
    public void ac8021XParamsUpdateSuccessful(AC8021XParamsBean bean) {
        // The updated bean replaces the cached one, so later isBeanAvailable checks and readers
        // see the values written to the BTS.
        myBean = bean;
        for (AC8021XConfigurationParamsModelListener listener : myModelListeners) {
            listener.ac8021XConfigurationParamsUpdateSuccessful(bean);
        }
    }

    /**
     * Called on 802.1X configuration parameters unsuccessful update.
     */
    public void ac8021XParamsUpdateFailed(int failReason) {
        for (AC8021XConfigurationParamsModelListener listener : myModelListeners) {
            listener.ac8021XConfigurationParamsUpdateFailed(failReason);
        }
    }

    /**
     * Adds a listener which will be notified on the 802.1X configuration parameters get success event.
     * 
     * @param listener
     *            the listener to add
     */
    protected void addAC8021XConfigurationParamsGetResponseListener(AC8021XConfigurationParamsGetResponseListener listener) {
        myGetResponseListeners.add(listener);
    }

    /**
     * Removes the specified listener
     * 
     * @param listener
     *            the listener to remove
     */
    protected void removeAC8021XConfigurationParamsGetResponseListener(
            AC8021XConfigurationParamsGetResponseListener listener) {
        myGetResponseListeners.remove(listener);
    }

    /**
     * Adds a listener which will be notified on the 802.1X configuration parameters events.
     * 
     * @param listener
     *            the listener to add
     */
    protected void addAC8021XConfigurationParamsModelListener(AC8021XConfigurationParamsModelListener listener) {
        myModelListeners.add(listener);
    }

    /**
     * Removes the specified listener
     * 
     * @param listener
     *            the listener to remove
     */
    protected void removeAC8021XConfigurationParamsModelListener(AC8021XConfigurationParamsModelListener listener) {
        myModelListeners.remove(listener);
    }

    /**
     * This function is used to check if the bean is initialized or not. It is used in cases where the wizard
     * is opened via the context menu item in MainNavigator and the parameters have already been read or retrieved.
     * 
     * @return true if AC8021XParamsBean is ready for usage
     */
    protected boolean isBeanAvailable() {
        return myBean != null;
    }

    /**
     * Called when clear and restart scenario finishes successfully.
     */
    public void autoconnParamsClearSuccess() {
        // After a successful clear, listeners are told a new read is starting, and then the
        // request service re-runs the task set in hwModelCreated.
        for (AC8021XConfigurationParamsModelListener listener : myModelListeners) {
            listener.readingStarted();
        }
        Get8021XParamsRequestService get8021xParamsRequestService = Get8021XParamsRequestService.getInstance();
        // A service that is already running is reset rather than started a second time.
        if(get8021xParamsRequestService.isServiceStart()){
            get8021xParamsRequestService.resetService();
        }else{
            get8021xParamsRequestService.startService();
        }
    }

    /**
     * Called when clear and restart scenario finishes with error.
     */
    public void autoconnParamsClearFailed(int failedReason) {
        for (AC8021XConfigurationParamsModelListener listener : myModelListeners) {
            listener.clearAndRestartFailed(failedReason);
        }
    }

    /**
     * Called when clear and restart scenario starts
     * Does nothing not needed
     */
    public void autoconnParamsClearStarted() {
        //do nothing, not needed
    }

    /**
     * Does nothing - not needed
     */
    public void autoconnTrsParamsGetFailed(int failedReason) {
    	//do nothing
    }

    /**
     * Does nothing - not needed
     */
    public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params) {
    	//do nothing
    }
}
