/*
 * Tracks whether Ethernet port security is enabled on the site, starts a change through a
 * scenario, and passes the results to EthernetPortSecurityModelListener instances. Inputs are a
 * user change request, "actEthernetSec" property changes on the site model, ack and nack from the
 * scenario, and connection events. Most of these go to the current EthernetPortSecurityState
 * through its trigger methods, with this model passed as the EthernetPortSecurityContext. The
 * shared fields are myEnableState, the cached or requested flag, and myScenario, which is non-null
 * while a change is running. Only one scenario may run at a time.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eps.state.EthernetPortSecurityIdleState;
import com.nokia.em.bts.common.eps.state.EthernetPortSecurityState;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EthernetSecurityStatusListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is the model of the Ethernet Port Security MVC.
 * 
 */
public class EthernetPortSecurityModel extends ModelBase
        implements
            ConnectionStatusListener,
            EthernetSecurityStatusListener,
            PropertyChangeListener,
            EthernetPortSecurityContext,
            BTSHwModelListener
{
    /**
     * Compared case-insensitively with the site model's actEthernetSec value; any other value,
     * including null, counts as disabled.
     */
    private static final String EPS_STATE_TRUE = "true";
    /**
     * Non-null only while a change scenario runs; cleared on completion, failure and connection
     * loss, so isAccessOngoing and the one-scenario check depend on it.
     */
    private Scenario myScenario;
    /**
     * Holds the synced value, but doChangeEPSStatusAction sets it to the requested value early and
     * doFailedToChangeEPSStatusAction flips it back.
     */
    private boolean myEnableState;

    /**
     * Every incoming event is passed to this object, which setState replaces.
     */
    private EthernetPortSecurityState myState;
    private SiteModel mySiteModel;
    private BTSHwModelService myHwModelService;

    /**
     * Notified in insertion order; add does no duplicate check, so a listener added twice is
     * called twice.
     */
    private List<EthernetPortSecurityModelListener> myListeners = new ArrayList<EthernetPortSecurityModelListener>();
    private Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * Holds the localized texts that setSnapshotEthernetPortSecurityState matches against.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    /**
     * Create the Ethernet Port Security MVC from the existing BTSHwModelService.
     * 
     * @param hwModelService BTSHwModelService
     * 
     */
    public EthernetPortSecurityModel(final BTSHwModelService hwModelService)
    {
        this.myLogger.debug("Ethernet Port Security, Model constructed.");

        // The state is set before the site model is registered, so a property event that arrives
        // during construction finds a state.
        this.myState = EthernetPortSecurityIdleState.state;
        this.myHwModelService = hwModelService;
        // The service must return a site model here, because setSiteModel calls it without a null
        // check.
        this.setSiteModel(this.myHwModelService
                .getSiteModel(SiteModel.class));

        // No listener can be registered yet, so this only loads the flag.
        this.synchEPSState();
    }

    private void setSiteModel(final SiteModel siteModel)
    {
        // Detaches from the old site model so its "actEthernetSec" changes stop reaching
        // propertyChange.
        if (this.mySiteModel != null)
        {
            this.mySiteModel.removePropertyChangeListener(
                    "actEthernetSec", this);
        }
        this.mySiteModel = siteModel;
        this.mySiteModel.addPropertyChangeListener(
                "actEthernetSec", this);
    }

    public boolean isAccessOngoing()
    {
        return this.myScenario != null;
    }

    public void changeEthernetSecurityStatus(final boolean enableState)
    {
        // The current state decides whether this request leads to doChangeEPSStatusAction or to
        // another action.
        this.myState.triggerChangeStatusEvent(this, enableState);
    }

    public void synchEPSState()
    {
        // The flag is refreshed first so that listeners get the current site value.
        this.updateEPSState();
        this.updateAccessEnabled();
    }

    public boolean updateEPSState()
    {
        SiteModel siteModel = this.mySiteModel;
        if (siteModel == null)
        {
            return false;
        }

        // For example, with a cached false and a site value of "TRUE", epsState is true, the cache
        // becomes true and the method returns false.
        boolean epsState = EPS_STATE_TRUE.equalsIgnoreCase(siteModel
                .getActEthernetSec());
        // Returns true only when the site value matches the cache; it returns false both when the
        // site model is missing and when the cache had to change.
        if (epsState == this.myEnableState)
        {
            return true;
        }
        this.myEnableState = epsState;
        return false;
    }

    private void updateAccessEnabled()
    {
        List<EthernetPortSecurityModelListener> listeners = this.myListeners;
        for (EthernetPortSecurityModelListener listener : listeners)
        {
            listener.setAccessEnabled(this.myEnableState);
        }
    }

    /**
     * Returns the master BB model id as text, or an empty string when the site has no cabinet.
     */
    private String getBBModelUnitId()
    {
        CabinetModel cabinet = this.mySiteModel.getCabinet();
        if (cabinet != null)
        {
            return String.valueOf(cabinet.getMasterBBModel().getId());
        }
        else
        {
            return "";
        }
    }

    public void setSnapshotEthernetPortSecurityState(final String state)
    {
        if (state == null)
        {
            return;
        }

        // A null or unmatched text leaves the flag unchanged.
        if (state.equals(this.myRB
                .getString("EthernetPortSecurityCurrentStatusValueEnable_Text")))
        {
            this.myEnableState = true;
        }
        else if (state
                .equals(this.myRB
                        .getString("EthernetPortSecurityCurrentStatusValueDisable_Text")))
        {
            this.myEnableState = false;
        }
    }

    public boolean getEnableState()
    {
        return this.myEnableState;
    }

    /**
     * Get the current scenario.
     * 
     * @return Scenario The current Scenario being executed.
     */
    public Scenario getScenario()
    {
        return this.myScenario;
    }

    /**
     * Add a ethernet port security model listener.
     * 
     * @param listener EthernetPortSecurityModelListener .
     */
    public void addListener(final EthernetPortSecurityModelListener listener)
    {
        this.myListeners.add(listener);
    }

    /**
     * Notify all the Ethernet Port Security model listeners.
     */
    public void notifyStatusChange()
    {
        List<EthernetPortSecurityModelListener> listeners = this.myListeners;
        for (EthernetPortSecurityModelListener listener : listeners)
        {
            // Reports the value set by doChangeEPSStatusAction, which is the requested state.
            listener.statusChangeStarted(this.myEnableState);
        }
    }

    /**
     * Notify all the EthernetPortSecurityModelListeners.
     * 
     * @param enableState The enable state.
     */
    public void notifyStatusChangeFailed(final boolean enableState,
            final boolean isNotResponsed)
    {
        this.myLogger
                .debug(enableState
                        ? "Ethernet Port Security Enabling Failed."
                        : "Ethernet Port Security Disabling Failed.");
        for (EthernetPortSecurityModelListener listener : this.myListeners)
        {
            listener.statusChangeFailed(enableState, isNotResponsed);
        }
    }

    /**
     * Notify all the EthernetPortSecurityModelListeners.
     */
    public void notifyConnectionResumed()
    {
        for (EthernetPortSecurityModelListener listener : this.myListeners)
        {
            listener.connectionResumed(this.myEnableState);
        }
    }

    public void doStatusAlreadyChangedAction()
    {
        // Under read-only access no listener is told that the status was already changed.
        if (ManagerBundle.getReadOnlyAccess())
            return;
        for (EthernetPortSecurityModelListener listener : this.myListeners)
        {
            listener.statusAlreadyChanged(this.myEnableState);
        }
    }

    public void doConnectionInterruptedAction()
    {
        for (EthernetPortSecurityModelListener listener : this.myListeners)
        {
            listener.connectionInterrupted();
        }
    }

    // EthernetPortSecurityContext implementation
    // BEGIN

    /**
     * {@inheritDoc}
     */
    public void doConnectionResumedAction()
    {
        // Resyncs before notifying, so connectionResumed carries the fresh site value.
        synchEPSState();
        notifyConnectionResumed();
    }

    /**
     * {@inheritDoc}
     */
    public void setState(final EthernetPortSecurityState state)
    {
        this.myState = state;
    }

    /**
     * Get Ethernet Port Security state.
     * 
     * @return EthernetPortSecurityState The current state of the Ethernet Port Security
     *         Model.
     */
    public EthernetPortSecurityState getState()
    {
        return this.myState;
    }

    /**
     * Complete the status change action.
     */
    public void doChangeStateCompleteAction()
    {
        // Clearing the scenario first lets a new change start as soon as the listeners react.
        this.myScenario = null;
        List<EthernetPortSecurityModelListener> listeners = this.myListeners;
        for (EthernetPortSecurityModelListener listener : listeners)
        {
            listener.statusChangeCompleted(this.myEnableState);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNotCommissioned()
    {
        // Reads the site model directly, so it needs a site model and must not run between
        // hwModelDestroyed and hwModelCreated.
        return this.mySiteModel.getOperationalState() == 37;
    }

    /**
     * {@inheritDoc}
     */
    public void doChangeEPSStatusAction(final boolean enableState)
    {
        // The flag is set before the busy check, so a rejected second request still overwrites it
        // even though no scenario starts.
        this.myEnableState = enableState;
        if (null != this.myScenario)
        {
            this.myLogger
                    .warn("Scenario is under execution, multiple scenarios are not allowed.");
            return;
        }
        String unitId = getBBModelUnitId();

        // The scenario reads myEnableState, so the flag must be set before this call; the unit id
        // comes from the cabinet's master BB model.
        this.myScenario = getEthernetSecurityStatusScenario(unitId);
        this.myScenario.execute();
        this.myLogger.debug(this.myEnableState
                ? "Ethernet Port Security Enabling Started."
                : "Ethernet Port Security Disabling Started.");
        // Listeners are told only after the scenario has been started.
        this.notifyStatusChange();
    }

    protected Scenario getEthernetSecurityStatusScenario(final String unitId)
    {
        return ManagerBundle
                .getScenarioManager()
                .getChangeEthernetSecurityStatusScenario(
                        CoreUtils.spinOver(this), this.myEnableState, unitId);
    }

    // EthernetPortSecurityContext implementation
    // END

    // PropertyChangeListener implementation
    // BEGIN
    /**
     * {@inheritDoc}
     */
    public void propertyChange(
            @SuppressWarnings("unused") final PropertyChangeEvent evt)
    {
        // Fires only for the "actEthernetSec" property registered in setSiteModel.
        this.myLogger.debug("DCN received.");
        this.myState.triggerDCNReceivedEvent(this);
    }

    // PropertyChangeListener implementation
    // END

    // EthernetSecurityStatusListener implementation
    // BEGIN
    /**
     * {@inheritDoc}
     */
    public void statusChanged()
    {
        this.myLogger.debug("Ack received. Status changed started.");
        this.myState.triggerAckReceivedEvent(this);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void statusChangeFailed(final int reason)
    {
        this.myLogger.debug("Nack received.");
        this.myState.triggerChangeStatusFailedEvent(this, reason);
    }

    // EthernetSecurityStatusListener implementation
    // END

    // ConnectionStatusListener implementation
    // BEGIN
    /**
     * {@inheritDoc}
     */
    public synchronized boolean connectionInterrupted(
            @SuppressWarnings("unused") final ConnectionProgressNotifier progressNotifier)
    {
        // Drops the scenario without calling statusChangeCompleted and resets the flag; myState is
        // not changed here.
        this.myEnableState = false;
        this.myScenario = null;
        this.myLogger.debug("connection interrupted.");
        doConnectionInterruptedAction();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void connectionResumed() throws Exception
    {
        this.myLogger.debug("Connection resumed.");
        // The state decides whether to call doConnectionResumedAction.
        this.myState.triggerConnectionResumedEvent(this);
    }

    /**
     * {@inheritDoc}
     */
    public void connectionAborted() throws Exception
    {
        // empty implementation
    }

    // ConnectionStatusListener implementation
    // END

    // BTSHwModelListener implementation
    // BEGIN
    /**
     * {@inheritDoc}
     */
    public void hwModelDestroyed()
    {
        // Once mySiteModel is null, updateEPSState returns false until hwModelCreated attaches a
        // new site model.
        if (this.mySiteModel != null)
        {
            this.mySiteModel.removePropertyChangeListener(
                    "actEthernetSec", this);
        }
        this.mySiteModel = null;
    }

    /**
     * {@inheritDoc}
     */
    public void hwModelCreated()
    {
        // setSiteModel skips the removal step because hwModelDestroyed already cleared the field.
        this.setSiteModel(this.myHwModelService
                .getSiteModel(SiteModel.class));
    }

    // BTSHwModelListener implementation
    // END

    /**
     * Set enable state.
     * 
     * @param enableState The enable state.
     */
    public void setEnableState(final boolean enableState)
    {
        this.myEnableState = enableState;
    }

    /**
     * Set the current scenario.
     * 
     * @param scenario The Scenario to execute.
     */
    public void setScenario(final Scenario scenario)
    {
        this.myScenario = scenario;
    }

    public void doFailedToChangeEPSStatusAction(int reason)
    {
        // The requested value is kept for the listeners before the flag is reverted; for example,
        // a failed enable reports true while myEnableState becomes false.
        boolean enableState = myEnableState;
        myEnableState = !myEnableState;
        myScenario = null;

        switch (reason)
        {
            // There is no break here, so after the dialog this case falls through to the shared
            // failure path of 27 to 31.
            case 117 :
                StaticDialogs.showUnauthorizedOperationError();
            case 27 :
            case 28 :
            case 29 :
            case 30 :
            case 31 :
                // isNotResponsed is false for these reasons.
                notifyStatusChangeFailed(enableState, false);
                this.myLogger.error("Status change failed, reason " + reason);
                break;
            case 68 :
                // This is the only reason that reports isNotResponsed as true.
                notifyStatusChangeFailed(enableState, true);
                this.myLogger
                        .error("Status change failed, BTS dose not response message, reason "
                                + reason);
                break;
            // Listeners are not notified for this case or for 87, although the flag is already
            // reverted and the scenario cleared.
            case 85 :
                this.myLogger
                        .error("Status change failed, snapshot not supported, reason "
                                + reason);
                break;
            case 87 :
                // Do nothing
                break;
            // An unknown reason is only logged as a warning; listeners get no failure event.
            default :
                this.myLogger.warn("Status change failed, unknown reason "
                        + reason);
        }
    }
}
