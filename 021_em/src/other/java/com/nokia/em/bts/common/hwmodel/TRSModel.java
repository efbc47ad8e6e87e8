/*
 * Models the transmission unit and tracks its commissioning status, which it learns from the TRS
 * peer application through application messaging. On init, an instance that is not a copy
 * registers itself as a message listener and asks TRS for the current status. Later status-change
 * messages from TRS update the cached value and fire a property change. The cached status drives
 * isCommissioned and the localised status text, and destroy unregisters the listener for
 * non-copies.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppCommProxyListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;

import org.apache.log4j.Logger;

public class TRSModel extends UnitModel implements AppCommProxyListener
{
    private Logger myLogger;
    private ResourceBundle myRB;
    private AppCommMessageIdDefinitions.CommissioningStatus myCommissioningStatus;

    /**
     * Constructor.
     * 
     * @param theUnit
     *            Unit for which this TRSModel is constructed
     */
    public TRSModel(Unit theUnit)
    {
        super(theUnit);
    }

    /**
     * Constructor.
     * 
     * @param theUnit
     *            Unit for which this TRSModel is constructed
     * @param theFeatureState
     *            feature state of the unit
     */
    protected TRSModel(Unit theUnit, long theFeatureState)
    {
        super(theUnit, theFeatureState);
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.UnitModel#init(com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
     */
    @Override
    public void init(BTSConfigObject theParent)
    {
        myLogger = Logger.getLogger(this.getClass());
        myRB = I18n.getI18n().getBundle(this.getClass());
        super.init(theParent); // unit initialised

        // The status starts as UNKNOWN, so isCommissioned stays false until TRS answers or
        // notifies.
        myCommissioningStatus = AppCommMessageIdDefinitions.CommissioningStatus.UNKNOWN;

        // Copies neither listen for messages nor query TRS; destroy applies the same check, so
        // only non-copies unregister.
        if (!isCopy())
        {
            ((AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class))
                    .addAppCommListener(CoreUtils.spinOver(this));

            // request the current commissioning status
            PMessage getStatusMsg = new PMessage("BTS", 7, null);
            // The reply is adopted only if it is a CommissioningStatus; any other reply or an
            // exception leaves the status UNKNOWN and init still completes.
            try
            {
                Object result = ((AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class))
                        .sendTo(getStatusMsg, "TRS");
                myLogger.debug("Sended get status message to TRS: " + getStatusMsg);
                if (result != null && result instanceof AppCommMessageIdDefinitions.CommissioningStatus)
                {
                    myCommissioningStatus = (AppCommMessageIdDefinitions.CommissioningStatus) result;
                    myLogger.debug("TRS status in startup: " + result);
                }
            }
            catch (Exception e)
            {
                myLogger.error("Failed to get TRS status: ", e);
            }
        }
    }

    public boolean isFTLB()
    {
        boolean ret = false;
        // The match is exact and case-sensitive, so only the variant "LB" counts.
        if (myUnit.getVariant().equals("LB"))
        {
            ret = true;
        }
        return ret;
    }

    /**
     * Answer whether TRS is in commissioned state.
     * 
     * @return is TRS commissioned state
     */
    @Override
    public boolean isCommissioned()
    {
        boolean ret = false;
        // NOT_COMMISSIONED and UNKNOWN both give false.
        if (myCommissioningStatus == AppCommMessageIdDefinitions.CommissioningStatus.COMMISSIONED)
        {
            ret = true;
        }

        return ret;
    }

    /**
     * Process messages from EM peer applications
     * 
     * @param theMessage
     *            message from other application
     * @return response to message
     */
    @Override
    public Object processMessage(PMessage theMessage)
    {
        // Messages from other senders, or from TRS with other type ids, are ignored; every message
        // gets a null response.
        if (theMessage.getSenderAppName().equals("TRS"))
        {
            // commissioning status change notification
            if (theMessage.getMessageTypeId() == 4)
            {
                // The cast requires the payload to be a CommissioningStatus; any other payload
                // throws ClassCastException before the cached status changes.
                AppCommMessageIdDefinitions.CommissioningStatus currentStatus = (AppCommMessageIdDefinitions.CommissioningStatus) theMessage
                        .getMessage();
                AppCommMessageIdDefinitions.CommissioningStatus oldStatus = myCommissioningStatus;
                myCommissioningStatus = currentStatus;
                myLogger.debug("Received TRS Model commissioned state call from TRS: " + theMessage.getMessage());
                // Listeners receive both the previous and the new status under the property name
                // "commissioningStatus".
                firePropertyChange("commissioningStatus", oldStatus, myCommissioningStatus);
            }
        }

        return null;
    }

    public AppCommMessageIdDefinitions.CommissioningStatus getCommissioningStatus()
    {
        return myCommissioningStatus;
    }

    public String getCommissioningStatusText()
    {
        String commStatus;
        // Any status other than the two named ones, including UNKNOWN, selects the UNKNOWN text.
        if (myCommissioningStatus == AppCommMessageIdDefinitions.CommissioningStatus.COMMISSIONED)
            commStatus = myRB.getString("TRSModel.CommissioningStatus.COMMISSIONED");
        else if (myCommissioningStatus == AppCommMessageIdDefinitions.CommissioningStatus.NOT_COMMISSIONED)
            commStatus = myRB.getString("TRSModel.CommissioningStatus.NOT_COMMISSIONED");
        else
            commStatus = myRB.getString("TRSModel.CommissioningStatus.UNKNOWN");

        return commStatus;
    }

    public Object getMissingCommissioningParametersContent()
    {
        // Sends a synchronous request to TRS on each call and returns its raw reply, or null if
        // sending fails, so callers must handle null.
        Object ret = null;
        // request the missing commissioning parameters
        PMessage getMissingCommParametersMessage = new PMessage("BTS", 14, null);
        try
        {
            AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            myLogger.debug("Sent message to TRS: " + getMissingCommParametersMessage);
            ret = appCommProxy.sendTo(getMissingCommParametersMessage, "TRS");
            myLogger.debug("Got answer from TRS");
        }
        catch (Exception e)
        {
            myLogger.error("Failed to get TRS missing commissioning params: ", e);
        }
        return ret;
    }

    @Override
    public String getLocalisedModuleType()
    {
        return myRB.getString("Module_Transmission_Text");
    }

    @Override
    public void destroy()
    {
        if (!isCopy())
        {
            AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class);

            // Unregisters through the same CoreUtils.spinOver(this) call used at registration, and
            // then lets the parent tear down.
            appCommProxy.removeAppCommListener(CoreUtils.spinOver(this));
        }
        super.destroy();
    }
}
