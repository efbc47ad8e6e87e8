/*
 * Holds the Ethernet port security flag of the site and drives enable/disable requests through a
 * replaceable state object in myState, starting in the idle state. Button requests, site model
 * property changes, configuration change notifications, SCF deliveries, acks, nacks and connection
 * events are each passed to the current state together with this service as the context. The
 * do…Action overrides are the operations that context offers. A change runs a Scenario built by
 * the injected supplier, and a non-null myScenario marks it as running and blocks a second one.
 * start() must run first so that the service registers with the hardware model, configuration, SCF
 * and connection services. hwModelCreated then binds the site model whose actEthernetSec property
 * feeds the flag.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.eps.state.EthernetPortSecurityIdleState;
import com.nokia.em.bts.common.eps.state.EthernetPortSecurityState;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EthernetSecurityStatusListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

public class EthernetPortSecurityService extends ModelBase implements ConnectionStatusListener,
                                                                      EthernetSecurityStatusListener,
                                                                      ConfigurationChangeListener,
                                                                      PropertyChangeListener,
                                                                      EthernetPortSecurityContext,
                                                                      BTSHwModelListener,
                                                                      SCFDeliveryListener,
                                                                      Service
{
    private Logger myLogger = Logger.getLogger(EthernetPortSecurityService.class);
    private ResourceBundle myRB = I18n.getI18n().getBundle(EthernetPortSecurityService.class);

    /**
     * MO class under which actEthernetSec is accepted on LTE-based products;
     * isActEthernetSecUnderWrongMO rejects notifications from any other class.
     */
    private static final String LTE_ACTETHERNETSEC_MO = "MRBTS";
    /**
     * MO class under which actEthernetSec is accepted on WN BTS products.
     */
    private static final String WCDMA_ACTETHERNETSEC_MO = "BTSSCW";
    /**
     * Matched without regard to case against the site model's string, so "TRUE" and "true" both
     * mean enabled.
     */
    private static final String EPS_STATE_TRUE = "true";

    /**
     * Non-null only while a change scenario runs; doChangeStateCompleteAction,
     * doFailedToChangeEPSStatusAction and connectionInterrupted clear it.
     */
    private Scenario myScenario;
    /**
     * Shared flag: during a change it holds the requested state, and otherwise it holds the state
     * read from the site model or snapshot; a connection loss forces it to false.
     */
    private boolean myEnableState;
    private EthernetPortSecurityState myState;
    private AbstractSiteModel mySiteModel;

    /**
     * Notified in insertion order with no duplicate check, so a listener added twice gets every
     * callback twice.
     */
    private List<EthernetPortSecurityModelListener> myListeners = new ArrayList<>();

    private Supplier<SCFReceiver> myScfReceiverSupplier;

    private Supplier<BTSHwModelService> myHwModelServiceSupplier;

    private Supplier<ConfigurationChangeReceiver> myConfigurationChangeReceiverSupplier;

    /**
     * Curried factory: given this service, it returns a function from (enable state, unit id) to
     * the Scenario that performs the change.
     */
    private Function<EthernetPortSecurityService, BiFunction<Boolean, String, Scenario>>
        myScenarioSupplier;

    public EthernetPortSecurityService(Supplier<BTSHwModelService> hwModelServiceSupplier,
                                       Supplier<SCFReceiver> scfReceiverSupplier,
                                       Supplier<ConfigurationChangeReceiver> configurationChangeReceiverSupplier,
                                       Function<EthernetPortSecurityService, BiFunction<Boolean, String, Scenario>> scenarioSupplier)
    {
        // The state is set before the suppliers are stored, and no supplier is called during
        // construction, so the looked-up services need not exist yet.
        setState( EthernetPortSecurityIdleState.state );
        myHwModelServiceSupplier = hwModelServiceSupplier;
        myScfReceiverSupplier = scfReceiverSupplier;
        myConfigurationChangeReceiverSupplier = configurationChangeReceiverSupplier;
        myScenarioSupplier = scenarioSupplier;
    }

    public EthernetPortSecurityService()
    {
        // Default wiring looks each service up from the runtime on every get(), and builds
        // scenarios through the scenario manager, passing the service wrapped by
        // CoreUtils.spinOver.
        this(
                () -> PoseidonRuntime.getRuntime().getService(BTSHwModelService.class),
                () -> PoseidonRuntime.getRuntime().getService(SCFReceiver.class),
                () -> PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class),
                service -> (enableState, id) -> ManagerBundle.getScenarioManager().getChangeEthernetSecurityStatusScenario(
                        CoreUtils.spinOver(service), enableState, id)
        );
    }

    /**
     * @return the Ethernet port security state last read from the site (actEthernetSec)
     */
    @Override
    public boolean getActEthernetSec()
    {
        return myEnableState;
    }

    @Override
    public AbstractSiteModel getSiteModel()
    {
        return mySiteModel;
    }

    /**
     * Set new site model and initiate listeners on certain modifications.
     *
     * @param siteModel New site model.
     */
    private void setSiteModel(AbstractSiteModel siteModel)
    {
        // Detaches from the previous model so that it stops sending actEthernetSec changes here.
        if (mySiteModel != null)
        {
            mySiteModel.removePropertyChangeListener("actEthernetSec", this);
        }
        mySiteModel = siteModel;
        // siteModel is dereferenced here, so it must not be null.
        mySiteModel.addPropertyChangeListener("actEthernetSec",this);
    }

    public boolean isAccessOngoing()
    {
        // True from the moment doChangeEPSStatusAction creates a scenario until completion,
        // failure or connection loss clears it.
        return myScenario != null;
    }

    public void changeEthernetSecurityStatus(boolean enableState)
    {
        // The current state decides whether the request starts a scenario.
        myState.triggerChangeStatusEvent(this, enableState);
    }

    public void synchEPSState()
    {
        // The flag is refreshed before listeners are told about access, so they receive the new
        // value.
        updateEPSState();
        updateAccessEnabled();
    }

    /**
     * Read EPS state from site model.
     */
    public boolean updateEPSState()
    {
        // With no site model this returns false, which the controller's updateEPSState treats the
        // same as a changed state.
        if (mySiteModel == null) {
            return false;
        }

        // get epsState from site model;
        boolean epsState = EPS_STATE_TRUE.equalsIgnoreCase(mySiteModel.getActEthernetSec());

        // Any value other than "true" in any case, including null, counts as disabled; a return of
        // true means the stored flag already matched.
        if (epsState == myEnableState)
        {
            return true;
        }

        myEnableState = epsState;

        // False here means the flag was just overwritten, for example from stored false to site
        // value "true".
        return false;
    }

    /**
     * Update access to enable/disable button
     */
    private void updateAccessEnabled()
    {
        // Pushes the current flag to every listener, in the order they were added.
        for (EthernetPortSecurityModelListener listener : myListeners)
        {
            listener.setAccessEnabled(myEnableState);
        }
    }

    private boolean isActEthernetSecUnderWrongMO(RAMLManagedObject mo)
    {
        // && binds tighter than ||, so this is true when an LTE-based product reports a class
        // other than MRBTS, or a WN BTS product reports a class other than BTSSCW; for any other
        // product it is false and every MO passes.
        return ProductInfo.isLTEBased() && !LTE_ACTETHERNETSEC_MO.equals(mo.getMOClass())
                || ProductInfo.isWNBTS() && !WCDMA_ACTETHERNETSEC_MO.equals(mo.getMOClass());
    }

    /**
     * get the right ID for user label in the scenario.
     *
     */
    private String getBBModelUnitId()
    {
        // Without a cabinet the unit id is the empty string; otherwise it is the master building
        // block model's id.
        CabinetModel cabinet = mySiteModel.getCabinet();
        if(cabinet != null)
            return String.valueOf(cabinet.getMasterBBModel().getId());
        return "";
    }
    /**
     * gets previous state of ethernet port security from snapshot
     * @param state
     */
    public void setSnapshotEthernetPortSecurityState(String state)
    {
        // The state is compared with the same localized enable/disable texts the controller uses,
        // so null or any other text leaves the flag unchanged.
        if (state != null)
        {
            if (state.equals(myRB.getString("EthernetPortSecurityCurrentStatusValueEnable_Text")))
            {
                myEnableState = true;
            }
            else if (state.equals(myRB.getString("EthernetPortSecurityCurrentStatusValueDisable_Text")))
            {
                myEnableState = false;
            }
        }
    }

    /**
     * @return boolean return myEnableState
     */
    public boolean getEnableState()
    {
        return myEnableState;
    }

    /**
     * Method getScenario
     * @return  Scenario
     */
    public Scenario getScenario()
    {
        return myScenario;
    }

    /**
     * addListener
     * @param listener EthernetPortSecurityModelListener
     */
    public void addListener(EthernetPortSecurityModelListener listener)
    {
        myListeners.add(listener);
    }

    /**
     * notify EthernetPortSecurityEventHandler that changing is started
     */
    public void notifyStatusChange()
    {
        // Called at the end of doChangeEPSStatusAction, so myEnableState here is the newly
        // requested state.
        for (EthernetPortSecurityModelListener listener : myListeners)
        {
            listener.statusChangeStarted(myEnableState);
        }
    }

    /**
     * notify all listeners that changing has failed
     */
    public void notifyStatusChangeFailed(boolean enableState, boolean isNotResponsed)
    {
        myLogger.debug(enableState ? "Ethernet Port Security Enabling Failed." :
                "Ethernet Port Security Disabling Failed.");
        for (EthernetPortSecurityModelListener listener : myListeners)
        {
            listener.statusChangeFailed(enableState, isNotResponsed);
        }
    }

    /**
     * notify all listeners that the connection is re-established.
     */
    public void notifyConnectionResumed()
    {
        for (EthernetPortSecurityModelListener listener : myListeners)
        {
            listener.connectionResumed(myEnableState);
        }
    }

    /**
     * notify all listeners that the status is already changed
     */
    public void doStatusAlreadyChangedAction()
    {
        // In read-only access no already-changed notification is sent at all.
        if( ManagerBundle.getReadOnlyAccess() ) return;

        for (EthernetPortSecurityModelListener listener : myListeners)
        {
            listener.statusAlreadyChanged(myEnableState);
        }
    }

    /**
     * doConnectionInterruptedAction
     */
    public void doConnectionInterruptedAction()
    {
        for (EthernetPortSecurityModelListener listener : myListeners)
        {
            listener.connectionInterrupted();
        }
    }

    /**
     * Method doConnectionResumedAction
     */
    @Override
    public void doConnectionResumedAction()
    {
        // The flag is synchronized before the resumed notification, so listeners receive the
        // refreshed value.
        synchEPSState();
        notifyConnectionResumed();
    }

    /**
     * Method setState provide for context
     * @param state EthernetPortSecurityState
     */
    @Override
    public void setState(EthernetPortSecurityState state)
    {
        myState =  state;
    }

    /**
     * Method getState
     * @return  EthernetPortSecurityState
     */
    @Override
    public EthernetPortSecurityState getState()
    {
        return myState;
    }

    /**
     * Method doChangeStateCompleteAction provide for context
     */
    @Override
    public void doChangeStateCompleteAction()
    {
        // Clearing the scenario first is what lets doChangeEPSStatusAction accept the next
        // request.
        myScenario = null;
        for (EthernetPortSecurityModelListener listener : myListeners)
        {
            listener.statusChangeCompleted(myEnableState);
        }
    }

    /**
     * Method isNotCommissioned provide for context
     * @return  boolean
     */
    @Override
    public boolean isNotCommissioned()
    {
        // A missing SCF entry counts as not commissioned whatever the site model says; only when
        // an SCF exists is the site's operational state compared with 37.
        if( myScfReceiverSupplier.get().getSCFEntry() == null )
        {
            myLogger.debug("No scf received.");
            return true;
        }
        return mySiteModel.getOperationalState() == 37;
    }

    /**
     * Method doChangeEPSStatusAction provide for context
     * @param enableState
     */
    @Override
    public void doChangeEPSStatusAction(boolean enableState)
    {
        // A running scenario blocks the new one before the requested state is stored.
        if (null != myScenario)
        {
            myLogger.warn(
                    "Scenario is under execution, multiple scenarios are not allowed.");
            return;
        }
        // The flag is stored before the scenario is built because
        // getEthernetSecurityStatusScenario reads myEnableState; the scenario runs before
        // listeners hear that the change started.
        myEnableState = enableState;
        String unitId = getBBModelUnitId();
        myScenario = getEthernetSecurityStatusScenario(unitId);
        myScenario.execute();
        myLogger.debug(
                myEnableState ? "Ethernet Port Security Enabling Started." :
                        "Ethernet Port Security Disabling Started.");
        notifyStatusChange();
    }

    /**
     * getEthernetSecurityStatusScenario
     * @param unitId unique id of the building block model whose parameter is to be changed
     * @return Scenario
     */
    protected Scenario getEthernetSecurityStatusScenario(String unitId)
    {
        // For example, enable true with unit id "3" calls the factory as
        // supplier(this).apply(true, "3").
        return myScenarioSupplier.apply(this).apply(myEnableState, unitId);
    }

    /**
     * Mediator method to get DCN notification from modified data model.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        myLogger.debug("DCN received.");
        // Every actEthernetSec change on the bound site model goes to the state object, whether or
        // not a scenario is running.
        myState.triggerDCNReceivedEvent(this);
    }

    /**
     * Mediator method to get CCN notification from RAML client.
     */
    @Override
    public void configurationChangeNotificationReceived(
            ConfigurationChangeObject configurationChangeObject)
    {
        RAMLManagedObject mo = configurationChangeObject.getManagedObject();
        ccnReceivedOrScfDelivered(mo);
    }

    private void ccnReceivedOrScfDelivered(RAMLManagedObject mo)
    {
        // CCNs and SCF deliveries are ignored unless this service has a change running.
        if(myScenario == null)
        {
            return;
        }
        // A null MO or one under the wrong class for the product is dropped before any parameter
        // is read.
        if (mo == null || (isActEthernetSecUnderWrongMO(mo)))
        {
            return;
        }
        RAMLParameter parameter = mo.getParameter("actEthernetSec");
        // A missing, null or empty actEthernetSec value is not treated as a result.
        if (parameter == null || parameter.getValue() == null || parameter.getValue().isEmpty())
        {
            return;
        }
        // Boolean.valueOf(String) is true only for "true" in any case, so the CCN event fires only
        // when the reported value matches the request; a request for true with reported "false" is
        // ignored.
        if( !Boolean.valueOf( myEnableState )
             .equals( Boolean.valueOf( parameter.getValue() ) ) )
        {
            return;
        }
        myLogger.debug("CCN received.");
        myState.triggerCCNReceivedEvent(this);
    }

    /**
     * Mediator method
     *
     */
    public void statusChanged()
    {
        myLogger.debug("Ack received. Status changed started.");
        // Ack from the scenario side; handling depends on the current state.
        myState.triggerAckReceivedEvent(this);
    }

    /**
     * Mediator method
     *
     */
    public synchronized void statusChangeFailed(int reason)
    {
        // Nack carrying a numeric reason, which the state may later pass to
        // doFailedToChangeEPSStatusAction.
        myLogger.debug("Nack received.");
        myState.triggerChangeStatusFailedEvent(this, reason);
    }

    /**
     * Mediator method
     *
     */
    @Override
    public synchronized boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
    {
        // A connection loss resets the flag and drops any scenario without changing the state
        // object, then tells listeners; returning true is what the connection listener contract
        // receives.
        myEnableState = false;
        myScenario = null;
        myLogger.debug("connection interrupted.");
        doConnectionInterruptedAction();
        return true;
    }

    /**
     * Mediator method
     *
     */
    @Override
    public void connectionResumed() throws Exception
    {
        myLogger.debug("Connection resumed.");
        // Resumption goes through the state object, which may call doConnectionResumedAction to
        // resync and notify.
        myState.triggerConnectionResumedEvent(this);
    }

    /**
     * Mediator method
     *
     */
    @Override
    public void connectionAborted() throws Exception
    {
        // Not used.
    }

    @Override
    public void hwModelDestroyed()
    {
        if (mySiteModel != null)
        {
            // Detached so the destroyed model no longer notifies; afterwards updateEPSState
            // returns false until a new model is created.
            mySiteModel.removePropertyChangeListener("actEthernetSec", this);
        }
        mySiteModel = null;
    }

    @Override
    public void hwModelCreated()
    {
        // The site model is fetched fresh from the hardware model service on each creation and
        // then synchronized into the flag.
        setSiteModel(myHwModelServiceSupplier.get().getSiteModel(
                AbstractSiteModel.class));
        synchEPSState();
    }

    /**
     * Method setEnableState   
     * @param enableState 
     */
    public void setEnableState(boolean enableState)
    {
        myEnableState = enableState;
    }

    /**
     * Method setScenario   
     * @param scenario 
     */
    public void setScenario(Scenario scenario)
    {
        myScenario = scenario;
    }

    /**
     * Method doFailedToChangeEPSStatusAction provide for context
     */
    @Override
    public void doFailedToChangeEPSStatusAction(int reason)
    {
        // The requested state is kept for the listeners, then the flag reverts; a failed enable
        // reports enabling failed and leaves the flag false.
        boolean enableState = myEnableState;
        myEnableState = !myEnableState;
        myScenario = null;
        // Reasons 27 to 31 notify listeners with isNotResponsed false, and 68 with true; reasons
        // 85 and 87 and any other reason reach no listener, only the log or nothing.
        switch (reason)
        {
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                notifyStatusChangeFailed(enableState, false);
                myLogger.error("Status change failed, reason " + reason);
                break;
            case 68:
                notifyStatusChangeFailed(enableState, true);
                myLogger.error(
                        "Status change failed, BTS dose not response message, reason " + reason);
                break;
            case 85:
                myLogger.error(
                        "Status change failed, snapshot not supported, reason " + reason);
                break;

            case 87:
                // Do nothing for this reason
                break;
            default:
                myLogger.warn(
                        "Status change failed, unknown reason " + reason);
                break;
        }

    }


    public void start()
    {
        // These registrations are what deliver hardware model, CCN, SCF and connection events, so
        // none arrive before start().
        myHwModelServiceSupplier.get().addHWModelListener(this);
        myConfigurationChangeReceiverSupplier.get().addConfigurationChangeListener(this);
        myScfReceiverSupplier.get().addSCFDeliveryListener(this);
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }


    public void stop()
    {
        // nothing to be done here
    }

    @Override
    public void scfDeliveryStarted()
    {
        // do nothing here
    }

    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName)
    {
        RAMLEntry scfEntry = myScfReceiverSupplier.get().getSCFEntry();
        // The root object of the SCF goes through the same filter as a CCN, but only once the SCF
        // is fully received, no transfer is running and an entry exists.
        if( myScfReceiverSupplier.get().isSCFReceived() && !myScfReceiverSupplier.get().isSCFTransfeOngoging() &&                
                scfEntry  != null )
        {
            ccnReceivedOrScfDelivered(scfEntry.getRootObject() );
        }

    }

    @Override
    public void scfDeliveryFailed(String fileId)
    {
     // not needed

    }

    @Override
    public void nonRAMLFileDelivered( File file, String fileName )
    {

    }

    @Override
    public boolean acceptsSCF( String fileName )
    {
        // Every SCF file name is accepted, so scfDelivered runs for each delivery.
        return true;
    }

}
