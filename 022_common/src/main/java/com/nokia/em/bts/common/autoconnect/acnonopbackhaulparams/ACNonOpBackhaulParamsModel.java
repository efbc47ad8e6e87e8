/*
 * Holds the last backhaul parameter bean read from or written to the BTS, and passes scenario
 * results and site-model changes on to listeners. Start-up goes through
 * startRequestingBackhaulParameters. While a snapshot is being opened, the bean is read from a
 * file. Otherwise the model waits for the hardware model, then subscribes to site property changes
 * and asks the BTS for the parameters. A BTS read is sent only for an uncommissioned single-box
 * configuration. Clear-and-restart is handed to a ClearAndRestartOperation, and after a clear
 * succeeds the parameters are requested again.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperation;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationEventPublisher;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenarioListener;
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
 * Model for non operator owned backhaul parameters
 */
public class ACNonOpBackhaulParamsModel implements ACNonOpBackhaulParamsScenarioListener, BTSHwModelListener,
    ClearAndRestartOperationListener, PropertyChangeListener {

    /**
     * Holds the most recent get or update scenario; each new request replaces it.
     */
    private Scenario myScenario;
    private List<ACNonOpBackhaulParamsModelListener> myModelListeners;
    private List<ACNonOpBackhaulParameterGetResponseListener> myGetResponseListeners;
    /**
     * Null until the first successful get or update; isBeanAvailable only tests this field.
     */
    private ACNonOpBackhaulParamsBean myBean;
    private Logger myLogger = Logger.getLogger(getClass());
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private ClearAndRestartOperation myClearAndRestartOperation;
    /**
     * True only between a clear started through this model and its success or failure event. While
     * it is false, clear failures are not passed on.
     */
    private boolean myDidInvokeClearAndRestart;

    public ACNonOpBackhaulParamsModel() {
        myModelListeners = new ArrayList<ACNonOpBackhaulParamsModelListener>();
        myGetResponseListeners = new ArrayList<ACNonOpBackhaulParameterGetResponseListener>();
        myClearAndRestartOperation = new ClearAndRestartOperation(this);
        // Registered with the shared publisher for the model's whole lifetime; nothing in this
        // class removes the registration.
        ClearAndRestartOperationEventPublisher.getInstance().addOperationListener(this);
    }

    /**
     * Stores the bean, then calls model listeners first and get-response listeners second, so a
     * listener in both lists is called twice. Because the loop runs over a fresh copy, callbacks
     * can add or remove listeners without disturbing it.
     */
    public void acNonOpBackhaulParamsGetSuccessful(ACNonOpBackhaulParamsBean bean) {
        myBean = bean;
        List<ACNonOpBackhaulParameterGetResponseListener> listeners =
            new ArrayList<ACNonOpBackhaulParameterGetResponseListener>();
        listeners.addAll(myModelListeners);
        listeners.addAll(myGetResponseListeners);
        for (ACNonOpBackhaulParameterGetResponseListener listener : listeners) {
            listener.acNonOpBackhaulParamsGetSuccessful(bean);
        }
    }

    public void acNonOpBackhaulParamsGetFailed(int failReason) {
        for (ACNonOpBackhaulParamsModelListener listener : myModelListeners) {
            listener.acNonOpBackhaulParamsGetFailed(failReason);
        }
    }

    /**
     * Replaces the stored bean with the one that was sent, so getBean reflects the last successful
     * update.
     */
    public void acNonOpBackhaulParamsUpdateSuccessful(ACNonOpBackhaulParamsBean bean) {
        myBean = bean;
        for (ACNonOpBackhaulParamsModelListener listener : myModelListeners) {
            listener.acNonOpBackhaulParamsUpdateSuccessful(bean);
        }
    }

    public void acNonOpBackhaulParamsUpdateFailed(int failReason) {
        for (ACNonOpBackhaulParamsModelListener listener : myModelListeners) {
            listener.acNonOpBackhaulParamsUpdateFailed(failReason);
        }
    }

    /**
     * In live mode nothing is requested here; the first BTS read starts from hwModelCreated once
     * the hardware model exists.
     */
    protected void startRequestingBackhaulParameters() {
        if (RPMaster.isSnapshotOpening()) {
            openSnapshot();
        } else {
            getHWModelService().addHWModelListener(this);
        }
    }

    private void openSnapshot() {
        // Builds "<snapshot
        // location>/ACNonOperatorOwnedBackhaulParameters/NonOperatorOwnedBackhaulParameters.xml",
        // using RPMaster's separator for both joins.
        String paramsFileName =
            (new StringBuilder()).append(RPMaster.getSnapshotOpenLocation().getFile()).append(RPMaster.FILE_SEPARATOR)
                .append("ACNonOperatorOwnedBackhaulParameters").append(RPMaster.FILE_SEPARATOR).append("NonOperatorOwnedBackhaulParameters")
                .append(".xml").toString();
        File file = new File(paramsFileName);



            try {
                ACNonOpBackhaulParamsBean bean =
                    new ACNonOPBackhaulParamsXmlHandler().readFromXml(new FileInputStream(file));
                // A failed parse returns null and leaves both the stored bean and all listeners
                // untouched. The throwaway handler has no listeners of its own, so only this
                // branch reports a result.
                if(bean!=null){
                    acNonOpBackhaulParamsGetSuccessful(bean);
                }
            } catch (FileNotFoundException e) {
        myLogger.error("Error in opening ACNonOpBackhaulParams snapshot", e);
            }
    }

    protected void requestBackhaulParamsFromBTS(boolean shouldRetry) {
        // Both conditions query the site model on every call. If either fails, nothing is sent and
        // only a debug line is logged, so listeners get no callback.
        if (isConfigurationSingleBox() && isUncommissioned()) {
            myScenario =
                ManagerBundle.getScenarioManager().getGetACNonOpBackhaulParamsScenario(
                    CoreUtils.spinOver(this), shouldRetry);
            myScenario.execute();
            StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventReadingParams_Text"));
        } else {
            myLogger
                .debug("Requesting backhaul parameters did not push through because BTS is not single box or BTS is commissioned");
        }
    }

    private boolean isConfigurationSingleBox(){
        boolean singleBox = getHWModelService().getSiteModel(AbstractSiteModel.class).getCabinet()
            .isConfigurationSingleBox();
        return singleBox;
    }

    private boolean isUncommissioned(){
        // 37 is the operational state of an uncommissioned BTS
        return getHWModelService().getSiteModel(AbstractSiteModel.class).getOperationalState() == 37;
    }

    protected void updateBackhaulParamsToBTS(ACNonOpBackhaulParamsBean bean) {
        // Fails fast, before any scenario is built or started.
        if (bean == null) {
            throw new InvalidParameterException("Bean must not be null");
        }

        myScenario =
            ManagerBundle.getScenarioManager().getACNonOpBackhaulParamsUpdateScenario(
                CoreUtils.spinOver(this), bean);
        myScenario.execute();
    }

    protected void clearAndRestart(boolean isSiteIdSelected, boolean isSecuritySelected,
        boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
        // The flag is set before the request, so a failure event that arrives during the call is
        // already treated as this model's own.
        myDidInvokeClearAndRestart = true;
        myClearAndRestartOperation
            .requstClearAutoconnParams(isSiteIdSelected, isSecuritySelected, isACNonOpBackhaulParamsSelected,
                isAC8021XConfParamsSelected);
    }

    protected boolean isBeanAvailable() {
        return myBean != null;
    }

    protected void addACNonOpBackhaulParamsGetResponseListener(ACNonOpBackhaulParameterGetResponseListener listener) {
        myGetResponseListeners.add(listener);
    }

    protected void removeACNonOpBackhaulParamsGetResponseListener(
        ACNonOpBackhaulParameterGetResponseListener listener) {
        myGetResponseListeners.remove(listener);
    }

    protected void addACNonOpBackhaulParamsModelListener(ACNonOpBackhaulParamsModelListener listener) {
        myModelListeners.add(listener);
    }

    protected void removeACNonOpBackhaulParamsModelListener(ACNonOpBackhaulParamsModelListener listener) {
        myModelListeners.remove(listener);
    }

    protected ACNonOpBackhaulParamsBean getBean() {
        return myBean;
    }

    @Override
    public void autoconnParamsClearSuccess() {
        myDidInvokeClearAndRestart = false;
        for (ACNonOpBackhaulParamsModelListener listener : myModelListeners) {
            listener.readingStarted();
        }
        requestBackhaulParamsFromBTS(false);
    }

    @Override
    public void autoconnParamsClearStarted() {
    }

    @Override
    public void autoconnParamsClearFailed(int failedReason) {
        // Failures of clears this model did not start are ignored. Resetting the flag means each
        // failure is reported once.
        if (!myDidInvokeClearAndRestart) {
            return;
        }
        myDidInvokeClearAndRestart = false;
        for (ACNonOpBackhaulParamsModelListener listener : myModelListeners) {
            listener.clearAndRestartFailed(failedReason);
        }
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params) {
    }

    @Override
    public void autoconnTrsParamsGetFailed(int failedReason) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if ("operationalState".equals(event.getPropertyName())) {
            // Uses the same uncommissioned value as isUncommissioned, but reads the state from the
            // event source. For example, a change to 37 calls btsUncommssioned, and any other
            // value calls btsCommissioned.
            if (((AbstractSiteModel)event.getSource()).getOperationalState() != 37) {
                notifyBTSCommissioned();
            } else {
                notifyBTSNotCommissioned();
            }
        } else if ("AutoconnectionState".equals(event.getPropertyName())) {
            // The state is read from the service's SiteModel, not from the event source. Only the
            // exact string "Completed" counts as completed; anything else, including null, gives
            // autoconnectionNotCompleted.
            SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
            if ("Completed".equals(site.getAutoconnectionState())){
                notifyAutoconnectionCompleted();
            } else {
                notifyAutoconnectionNotCompleted();
            }
        }
    }

    private void notifyBTSCommissioned(){
        for (ACNonOpBackhaulParamsModelListener listener : myModelListeners) {
            listener.btsCommissioned();
        }
    }

    private void notifyBTSNotCommissioned(){
        for (ACNonOpBackhaulParamsModelListener listener : myModelListeners) {
            listener.btsUncommssioned();
        }
    }

    private void notifyAutoconnectionCompleted(){
        for (ACNonOpBackhaulParamsModelListener listener : myModelListeners) {
            listener.autoconnectionCompleted();
        }
    }

    private void notifyAutoconnectionNotCompleted(){
        for (ACNonOpBackhaulParamsModelListener listener : myModelListeners) {
            listener.autoconnectionNotCompleted();
        }
    }

    @Override
    public void hwModelDestroyed() {
    }

    @Override
    public void hwModelCreated() {
        // Property listeners are added before the first read. This first read allows retries,
        // while the read after a clear does not.
        AbstractSiteModel site = getAbstractSiteModel();
        site.addPropertyChangeListener(this, "operationalState");
        site.addPropertyChangeListener(this, "AutoconnectionState");
        requestBackhaulParamsFromBTS(true);
    }

    private BTSHwModelService getHWModelService(){
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    private AbstractSiteModel getAbstractSiteModel(){
        return getHWModelService().getSiteModel(AbstractSiteModel.class);
    }

}
