package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.util.PSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Model of Autoconfiguration
 */
public class AutoconfigurationModel extends ModelBase implements ChangeAutoconfStateListener, PropertyChangeListener,
        ConnectionStatusListener, BTSHwModelListener
{
    // configuration status
    private ConfigurationStatus myConfigurationStatus;

    // site model
    private SiteModel mySiteModel;

    // flag if model is reconnected or not
    private boolean myReconnected;

    // enabled state of automatic configuration
    private EnabledState myEnabledState;

    // error code if state change failed
    private int myErrorCode;

    private boolean myShowErrorDialog = false;

    // Old configuration file update source value
    private String myOldConfFileUpdateSourceValue = "";

    /**
     * Constructor
     */
    public AutoconfigurationModel()
    {
        super();

        // Listens for hardware model rebuilds so it can reattach to the new site model.
        getHWModelService().addHWModelListener(this);
        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);
        mySiteModel.addPropertyChangeListener(this);

        // Sets the "autodiscon" setting to false whenever this model is created.
        PSettings.getInstance().set("autodiscon", false);
    }

    /**
     * Read snapshot data if available.
     */
    public void readSnapshotData()
    {
        // Status is only checked here while a snapshot is opening; otherwise site property changes
        // drive it.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            checkConfigurationStatus();
        }
    }

    public void destroy()
    {
        getHWModelService().removeHWModelListener(this);
        if (mySiteModel != null)
        {
            mySiteModel.removePropertyChangeListener(this);
        }
    }

    /**
     * @return the autoconnection state of the BTS.
     */
    public String getAutoconnectionState()
    {
        return mySiteModel.getAutoconnectionState();
    }

    /**
     * @return the SW update source of the BTS.
     */
    public int getSWUpdateSource()
    {
        return mySiteModel.getSWUpdateSource();
    }

    /**
     * @return the IP Address connection state of the BTS.
     */
    public String getIPConnectionState()
    {
        return mySiteModel.getIPConnectionState();
    }

    /**
     * @return the DHCP connection state of the BTS.
     */
    public String getDhcpConnectionState()
    {
        return mySiteModel.getDhcpConnectionState();
    }

    /**
     * @return the operational state of the BTS.
     */
    public int getOperationalState()
    {
        return mySiteModel.getOperationalState();
    }

    /**
     * @return the autoconfiguration state in BTS site manager, "enabled" if not set.
     */
    public String getAutoconfigurationStateInBTSSM()
    {
        return mySiteModel.getAutoconfigurationStateInBTSSM() != null ? mySiteModel.getAutoconfigurationStateInBTSSM()
                : "enabled";
    }

    /**
     * @return the enabled state of automatic configuration
     */
    public EnabledState getEnabledState()
    {
        return myEnabledState;
    }

    /**
     * Get the SW activation state of the site.
     * 
     * @return SW activation state
     */
    public String getSwActivation()
    {
        return mySiteModel.getSwActivation();
    }

    /**
     * Get the configuration file update source of the site.
     * 
     * @return configuration file update source
     */
    public String getConfFileUpdateSource()
    {
        return mySiteModel.getConfFileUpdateSource();
    }

    /**
     * Get the configuration activation state of the site.
     * 
     * @return configuration activation state
     */
    public String getConfActivation()
    {
        return mySiteModel.getConfActivation();
    }

    /**
     * Get BTS site reset cause.
     * 
     * @return reset cause.
     */
    public String getBtsSiteResetCause()
    {
        return mySiteModel.getBtsSiteResetCause();
    }

    /**
     * Change the automatic configuration enabled stated
     */
    protected void changeState(EnabledState aState)
    {
        // Status is set and observers are told before the scenario starts, so the view shows
        // RUNNING or STOPPING at once.
        if (aState == EnabledState.ENABLED)
        {
            setConfigurationStatus(ConfigurationStatus.RUNNING);
        }
        else
        {
            setConfigurationStatus(ConfigurationStatus.STOPPING);
        }
        notifyObservers(this);
        // Reset so that a later connectionResumed can mark that a reconnect happened.
        myReconnected = false;
        myEnabledState = aState;
        ManagerBundle.getScenarioManager()
                .getChangeAutoconfEnabledStateScenario(CoreUtils.spinOver(this), aState)
                .execute();
    }

    @Override
    public void autoconfEnabledStateChanged()
    {
        // Only a pending stop turns into STOPPED; a change to enabled leaves the status as it is.
        if (myConfigurationStatus == ConfigurationStatus.STOPPING)
        {
            setConfigurationStatus(ConfigurationStatus.STOPPED);
            notifyObservers(this);
        }
    }

    @Override
    public void autoconfEnabledStateChangeFailed(int aErrorCode)
    {
        myErrorCode = aErrorCode;
        // Observers read this flag to show an error dialog with the stored code.
        setShowErrorDialog(true);
        setConfigurationStatus(ConfigurationStatus.FAILED);
        notifyObservers(this);
    }

    /**
     * @return error code
     */
    public int getErrorCode()
    {
        return myErrorCode;
    }

    @Override
    public void propertyChange(PropertyChangeEvent aArg0)
    {
        checkConfigurationStatus();
    }

    @Override
    public void connectionAborted() throws Exception
    {
        // ignore
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier aNotifier) throws Exception
    {
        return false;
    }

    @Override
    public void connectionResumed() throws Exception
    {
        myReconnected = true;
    }

    /**
     * @return the model reconnected flag
     */
    public boolean isReconnected()
    {
        return myReconnected;
    }

    /**
     * @return true if site is paired (checking operational state)
     */
    public boolean isCommissioned()
    {
        // Operational state 37 is taken as not commissioned.
        return mySiteModel.getOperationalState() != 37;
    }

    protected static BTSHwModelService getHWModelService()
    {
        return (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    @Override
    public void hwModelCreated()
    {
        // The previous source value is recorded right away so the next check has something to
        // compare with.
        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);
        mySiteModel.addPropertyChangeListener(this);
        myOldConfFileUpdateSourceValue = getConfFileUpdateSource();
    }

    @Override
    public void hwModelDestroyed()
    {
        mySiteModel.removePropertyChangeListener(this);
        // Set to null until hwModelCreated runs again; getters used before then throw
        // NullPointerException.
        mySiteModel = null;
    }

    /**
     * Check current state and set the old state value.
     */
    private void checkConfigurationStatus()
    {
        boolean resetting = false;
        // A reset is detected when configuration activation caused the reset and the update source
        // went from "NetAct" to "none" since the last check.
        if ("configurationActivation".equals(getBtsSiteResetCause()) && "NetAct".equals(myOldConfFileUpdateSourceValue)
                && "none".equals(getConfFileUpdateSource()))
        {
            resetting = true;
            setConfigurationStatus(ConfigurationStatus.RESETTING);
        }
        // During a reset the final result is decided only after the connection has been resumed.
        if (!resetting || resetting && isReconnected())
        {
            // COMPLETED is not set over STOPPED, so a user stop is kept.
            if (isCommissioned() && getConfigurationStatus() != ConfigurationStatus.STOPPED)
            {
                if (getConfigurationStatus() != ConfigurationStatus.COMPLETED)
                {
                    setConfigurationStatus(ConfigurationStatus.COMPLETED);
                    StaticInfo.addEvent(TextUtils.format(getString("Autoconfiguration.Event.successful_Text"),
                            mySiteModel.getName()), null, false);
                }
            }
            else if ("failed".equals(getConfActivation()))
            {
                setConfigurationStatus(ConfigurationStatus.FAILED);
                StaticInfo.addEvent(TextUtils.format(getString("Autoconfiguration.Event.Failed_Text"),
                        mySiteModel.getName()), null, false);
            }
        }
        // Saved every time so the next call compares against this one.
        myOldConfFileUpdateSourceValue = getConfFileUpdateSource();
        notifyObservers(this);
    }

    /**
     * @return the configuration status
     */
    public ConfigurationStatus getConfigurationStatus()
    {
        return myConfigurationStatus;
    }

    /**
     * Sets the ConfigurationStatus value
     *
     * @param aConfigurationStatus
     *            the configuration status
     */
    public void setConfigurationStatus(ConfigurationStatus aConfigurationStatus)
    {
        myConfigurationStatus = aConfigurationStatus;
    }

    /**
     * @return true if SW or configuration activation is ongoing, false otherwise
     */
    public boolean isResetting()
    {
        // True while either software or configuration activation is "ongoing".
        if ("ongoing".equals(getSwActivation()))
        {
            return true;
        }
        else if ("ongoing".equals(getConfActivation()))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Fetches string from the resource bundle.
     * 
     * @param aKey
     *            search key/id.
     * @return the translation.
     */
    private String getString(String aKey)
    {
        return I18n.getI18n().getBundle(getClass()).getString(aKey);
    }

    /**
     * @param aShowErrorDialog the showErrorDialog flag to set
     */
    public void setShowErrorDialog(boolean aShowErrorDialog)
    {
        myShowErrorDialog = aShowErrorDialog;
    }

    /**
     * @return the showErrorDialog flag
     */
    public boolean isShowErrorDialog()
    {
        return myShowErrorDialog;
    }

    public enum ConfigurationStatus
    {
        RUNNING, COMPLETED, FAILED, STOPPING, STOPPED, RESETTING
    }
}
