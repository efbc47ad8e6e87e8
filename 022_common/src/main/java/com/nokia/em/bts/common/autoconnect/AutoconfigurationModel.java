package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.util.PSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Model for the autoconfiguration related hardware model data. Contains the setters to initiate use cases.
 */
public class AutoconfigurationModel extends ModelBase implements ChangeAutoconfStateListener, PropertyChangeListener,
    ConnectionStatusListener, BTSHwModelListener {
     
    public enum ConfigurationStatus {
        RUNNING, COMPLETED, FAILED, STOPPING, STOPPED, RESETTING
    }
    private ConfigurationStatus myConfigurationStatus;
    private SiteModel mySiteModel;
    private boolean myReconnected;
    private EnabledState myEnabledState;
    private int myErrorCode;
    private boolean myShowErrorDialog = false;
    private String myOldConfFileUpdateSourceValue = "";
    private String myActionString = "";
    /**
     * Only true while changeState() updates and notifies observers. It is cleared before the
     * scenario runs and again by the scenario callbacks.
     */
    private boolean operationOngoing = false;
    private boolean isNeedShowResetting;

    public AutoconfigurationModel() {
        getHWModelService().addHWModelListener(this);

        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);
        mySiteModel.addPropertyChangeListener(this);

        // Sets the shared "autodiscon" setting to false each time a model is created.
        PSettings.getInstance().set("autodiscon", false);
    }

    /**
     * Unregisters the model's listeners.
     */
    public void destroy() {
        getHWModelService().removeHWModelListener(this);
        if (mySiteModel != null) {
            mySiteModel.removePropertyChangeListener(this);
        }
    }

    /**
     * BTS autoconnection state. Queried from hardware model.
     *
     * @return autoconnection state
     */
    public String getAutoconnectionState() {
        return mySiteModel.getAutoconnectionState();
    }
    
    
    /**
     * SW update source
     * @return SW update source
     */
    public int getSWUpdateSource() {
        return mySiteModel.getSWUpdateSource();
    }
    
    /**
     * State of the IP connection.
     * @return IP connection state
     */
    public String getIPConnectionState() {
        return mySiteModel.getIPConnectionState();
    }
    
    /**
     * State of the DHCP connection.
     * @return DHCP connection state
     */
    public String getDhcpConnectionState() {
        return mySiteModel.getDhcpConnectionState();
    }
    
    /**
     * Current state of the auto configuration (as much as BTS-SM knows).
     *
     * @return autoconfiguration state, "enabled" if the site model has none
     */
    public String getAutoconfigurationStateInBTSSM() {
        // A null state from the site model is reported as "enabled".
        return mySiteModel.getAutoconfigurationStateInBTSSM() != null ? mySiteModel.getAutoconfigurationStateInBTSSM()
                : "enabled";
    }

    /**
     * Get enabled state from here since it has the correct enumeration class.
     *
     * @return autoconfiguration enabled state
     */
    public EnabledState getEnabledState() {
        return myEnabledState;
    }

    /**
     * Progress of the SW activation.
     *
     * @return progress of the SW activation
     */
    public String getSwActivation() {
        return mySiteModel.getSwActivation();
    }

    /**
     * Returns the configuration file source.
     *
     * @return configuration source, e.g. NetAct or none
     */
    public String getConfFileUpdateSource() {
        return mySiteModel.getConfFileUpdateSource();
    }

    /**
     * Progress of the configuration activation.
     *
     * @return progress of the configuration activation
     */
    public String getConfActivation() {
        return mySiteModel.getConfActivation();
    }

    /**
     * BTS site reset cause. Used for resetting purposes during autoconfiguration.
     *
     * @return btsSiteResetCause
     */
    public String getBtsSiteResetCause() {
        return mySiteModel.getBtsSiteResetCause();
    }

    /**
     * Whether the resetting state needs to be shown after a configuration activation reset.
     *
     * @return true if the resetting state needs to be shown
     */
    public boolean isNeedShowResetting() {
        return isNeedShowResetting;
    }

    /**
     * Changes the autoconfiguration enabled state.
     *
     * @param enabledState the new state of the autoconfiguration
     */
    protected void changeState(EnabledState enabledState) {
        // Status, action string and enabled state are updated and observers notified before the
        // scenario starts. The scenario result then arrives through autoconfEnabledStateChanged()
        // or autoconfEnabledStateChangeFailed().
        operationOngoing = true;
        if (enabledState == EnabledState.ENABLED) {
            setConfigurationStatus(ConfigurationStatus.RUNNING);
            setActionString("enabled");
        } else {
            setConfigurationStatus(ConfigurationStatus.STOPPING);
            setActionString("disabled");
        }
        myReconnected = false;
        myEnabledState = enabledState;
        notifyObservers(this);
        operationOngoing = false;

        Scenario scenario = ManagerBundle.getScenarioManager().getChangeAutoconfEnabledStateScenario(
                CoreUtils.spinOver(this), enabledState);
        scenario.execute();
    }

    public boolean isOngoing() {
        return operationOngoing;
    }

    public String getActionString() {
        return myActionString;
    }

    public void setActionString(String actionString) {
        this.myActionString = actionString;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener#autoconfEnabledStateChanged()
     */
    public void autoconfEnabledStateChanged() {
        // Only a stop request in progress moves to STOPPED. An enable that succeeds leaves the
        // status at RUNNING until checkConfigurationStatus() decides otherwise.
        if (myConfigurationStatus == ConfigurationStatus.STOPPING) {
            setConfigurationStatus(ConfigurationStatus.STOPPED);
            notifyObservers(this);
        }
        operationOngoing = false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener#autoconfEnabledStateChangeFailed(int)
     */
    public void autoconfEnabledStateChangeFailed(int errorCode) {
        // 117 = authorization error
        if(errorCode == 117) {
            // Error code 117 also shows the unauthorized-operation dialog. The generic
            // error-dialog flag is still set for every code, including 117.
            StaticDialogs.showUnauthorizedOperationError();
        }
        operationOngoing = false;
        myErrorCode = errorCode;
        setShowErrorDialog(true);
        setConfigurationStatus(ConfigurationStatus.FAILED);
        notifyObservers(this);
    }

    public int getErrorCode() {
        return myErrorCode;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        checkConfigurationStatus();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
     */
    public void connectionAborted() throws Exception {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(com.nokia.em.bts.common.core.
     * ConnectionProgressNotifier)
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
     */
    public void connectionResumed() throws Exception {
        myReconnected = true;
    }

    public boolean isReconnected() {
        return myReconnected;
    }

    /**
     * Returns true if the site is commissioned
     *
     * @return true if the site is commissioned
     */
    public boolean isCommissioned() {
        // Values above 37 count as commissioned, so 37 itself does not.
        return mySiteModel.getOperationalState() > 37;
    }
    
    protected static BTSHwModelService getHWModelService() {
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    public void hwModelCreated() {
        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);
        mySiteModel.addPropertyChangeListener(this);

        // Takes a baseline so the next checkConfigurationStatus() can detect the conf source
        // changing from NetAct to none.
        myOldConfFileUpdateSourceValue = getConfFileUpdateSource();
    }

    /**
     * mySiteModel is null from here until hwModelCreated(), and the getters that read it throw
     * until then.
     */
    public void hwModelDestroyed() {
        mySiteModel.removePropertyChangeListener(this);
        mySiteModel = null;
    }

    /**
     * Runs on every site-model property change. A configuration-activation reset shows RESETTING,
     * detected when the conf source changed from NetAct to none since the last call. During that
     * reset, COMPLETED or FAILED is only decided after a reconnect.
     */
    public void checkConfigurationStatus() {
        if("probing".equals(getIPConnectionState()) || "probing".equals(getDhcpConnectionState())) {
            myConfigurationStatus = ConfigurationStatus.RUNNING;
        }
        boolean needReset = false;
        isNeedShowResetting = false;
        if("configurationActivation".equals(getBtsSiteResetCause()) && "NetAct".equals(myOldConfFileUpdateSourceValue) && "none".equals(getConfFileUpdateSource())) {
            needReset = true;
            setConfigurationStatus(ConfigurationStatus.RESETTING);
            isNeedShowResetting = true;
        }
        if(!needReset || (needReset && isReconnected())) {
            // STOPPED and COMPLETED are excluded, so a user stop is not overridden and the success
            // event is added only once.
            if (isCommissioned() && getConfigurationStatus() != ConfigurationStatus.STOPPED && getConfigurationStatus() != ConfigurationStatus.COMPLETED) {
                setConfigurationStatus(ConfigurationStatus.COMPLETED);
                StaticInfo.addEvent(TextUtils.format(getString("Autoconfiguration.Event.successful_Text"), mySiteModel.getInstanceName()), null, false);
            } else if ("failed".equals(getConfActivation())) {
                setConfigurationStatus(ConfigurationStatus.FAILED);
                StaticInfo.addEvent(TextUtils.format(getString("Autoconfiguration.Event.Failed_Text"), mySiteModel.getInstanceName()), null, false);    
            } 
        }
        // The baseline must be updated after the reset check, so the NetAct-to-none transition is
        // seen exactly once.
        myOldConfFileUpdateSourceValue = getConfFileUpdateSource();
        notifyObservers(this);
    }

    public ConfigurationStatus getConfigurationStatus() {
        return myConfigurationStatus;
    }

    public void setConfigurationStatus(ConfigurationStatus configurationStatus) {
        this.myConfigurationStatus = configurationStatus;
    }

    public boolean isResetting() {
        if ("ongoing".equals(getSwActivation())) {
            return true;
        }
        if ("ongoing".equals(getConfActivation())) {
            return true;
        }
        return false;
    }

    private String getString(String key) {
        return I18n.getI18n().getBundle(getClass()).getString(key);
    }
    
    public void setShowErrorDialog(boolean showErrorDialog) {
        myShowErrorDialog = showErrorDialog;
    }

    public boolean isShowErrorDialog() {
        return myShowErrorDialog;
    }
}
