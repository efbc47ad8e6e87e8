/*
 * Models a transmission unit by tracking two facts: whether an external TRS unit is connected, and
 * the commissioning status that the TRS application reports over app communication. In init, a
 * non-copy instance registers itself as an app-comm listener and asks TRS for the status
 * synchronously. Later status updates arrive through processMessage. A change to either value
 * fires a property change event. The connection flag comes from a unit custom attribute only when
 * the master BB model reports release 3 or later, and destroy removes the listener that init
 * registered.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppCommProxyListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;

public class TRSModel extends UnitModel implements AppCommProxyListener {

    /**
     * Cached connection flag; objectChanged compares against it so the event fires only on a real
     * transition.
     */
    private boolean myExternalTRSUnitConnected = false;

    /**
     * Set to UNKNOWN in init, then replaced by the startup reply or by a type 4 message from TRS.
     */
    private AppCommMessageIdDefinitions.CommissioningStatus myCommissioningStatus;

    /**
     * Creates {@link TRSModel} object.
     *
     * @param caUnit
     *            TRS unit in CA
     */
    public TRSModel(Unit caUnit) {
        super(caUnit);
        // If no site model is reachable yet, getMasterBBModel returns null and the flag defaults
        // to true.
        myExternalTRSUnitConnected = isExternalTRSUnitConnected();
    }

    /**
     * Creates {@link TRSModel} object.
     *
     * @param caUnit
     *            TRS unit in CA
     *
     * @param timeStamp
     *            The time stamp of the model
     */
    public TRSModel(Unit caUnit, long timeStamp) {
        super(caUnit, timeStamp);
        myExternalTRSUnitConnected = isExternalTRSUnitConnected();
    }

    @Override
    public void init(BTSConfigObject trsUnit) {
        super.init(trsUnit);
        // Reset before the query so that a failed call or a non-status reply leaves the status
        // UNKNOWN.
        myCommissioningStatus = AppCommMessageIdDefinitions.CommissioningStatus.UNKNOWN;
        // Copies neither register nor query, and destroy skips removal for copies, so both sides
        // stay paired.
        if (!isCopy()) {
            AppCommProxy p = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            // destroy removes the listener using the same CoreUtils.spinOver(this) call.
            p.addAppCommListener(CoreUtils.spinOver(this));
            
            PMessage message = new PMessage("BTS", 7, null);
            
            try {
                AppCommProxy proxy = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
                // Synchronous call whose reply is kept only when it is a CommissioningStatus; any
                // other reply is ignored.
                Object val = proxy.sendTo(message, "TRS");
                myLogger.debug("Sended get status message to TRS: " + message);
                if (val != null && val instanceof AppCommMessageIdDefinitions.CommissioningStatus) {
                    myCommissioningStatus = (AppCommMessageIdDefinitions.CommissioningStatus) val;
                    myLogger.debug("TRS status in startup: " + val);
                }
            } catch (Exception ex) {
                // Any exception is only logged, so init still completes with the status UNKNOWN.
                myLogger.error("Failed to get TRS status: ", ex);
            }
        }
    }

    @Override
    public void objectChanged(BTSConfigObject obj) {
        super.objectChanged(obj);
        boolean oldValue = myExternalTRSUnitConnected;
        // Only a change to this model's own unit is considered, and the event fires only when the
        // recomputed flag differs from the cached one.
        if (obj == myUnit && oldValue != isExternalTRSUnitConnected()) {
        	myExternalTRSUnitConnected = isExternalTRSUnitConnected();
            firePropertyChange("ExternalTrsConnected", Boolean.valueOf(oldValue), Boolean.valueOf(myExternalTRSUnitConnected));
        }
    }    

    /**
     * Checks whether TRS unit is FTLB.
     *
     * @return true if TRS is FTLB, otherwise false
     */
    public boolean isFTLB() {
        // Exact, case-sensitive match on the variant; a null variant gives false.
        if ("LB".equals(myUnit.getVariant())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCommissioned() {
        // UNKNOWN and NOT_COMMISSIONED both count as not commissioned.
        if (myCommissioningStatus == AppCommMessageIdDefinitions.CommissioningStatus.COMMISSIONED) {
            return true;
        }
        return false;
    }

    @Override
    public Object processMessage(PMessage message) {
        // Only type 4 messages whose sender is TRS are handled, and their payload is cast straight
        // to CommissioningStatus; the method returns null in every case.
        if (message.getSenderAppName().equals("TRS")
                && message.getMessageTypeId() == 4) {
            AppCommMessageIdDefinitions.CommissioningStatus status =
                    (AppCommMessageIdDefinitions.CommissioningStatus) message.getMessage();
            AppCommMessageIdDefinitions.CommissioningStatus old = myCommissioningStatus;
            myCommissioningStatus = status;
            myLogger.debug("Received TRS Model commissioned state call from TRS: " + message.getMessage());
            firePropertyChange("commissioningStatus", old, myCommissioningStatus);
        }
        return null;
    }

    /**
     * Return commissioning status of TRS.
     *
     * @return commissioning status of TRS.
     */
    public AppCommMessageIdDefinitions.CommissioningStatus getCommissioningStatus() {
        return myCommissioningStatus;
    }

    /**
     * Return localized commissioning status of TRS.
     * 
     * @return localized commissioning status of TRS.
     */
    public String getCommissioningStatusText() {
        // Any value other than the two known statuses, including null, maps to the UNKNOWN text.
        if (myCommissioningStatus == AppCommMessageIdDefinitions.CommissioningStatus.COMMISSIONED) {
            return myRB.getString("TRSModel.CommissioningStatus.COMMISSIONED");
        } else if (myCommissioningStatus == AppCommMessageIdDefinitions.CommissioningStatus.NOT_COMMISSIONED) {
            return myRB.getString("TRSModel.CommissioningStatus.NOT_COMMISSIONED");
        }
        return myRB.getString("TRSModel.CommissioningStatus.UNKNOWN");
    }
    
    public Object getMissingCommissioningParametersContent() {
        Object content = null;
        // Sends a type 14 message to TRS and returns the raw reply as is, or null if the call
        // throws.
        PMessage message = new PMessage("BTS", 14, null);
        try {
            AppCommProxy proxy = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            myLogger.debug("Sent message to TRS: " + message);
            content = proxy.sendTo(message, "TRS");
            myLogger.debug("Got answer from TRS");
        } catch (Exception ex) {
            myLogger.error("Failed to get TRS missing commissioning params: ", ex);
        }
        return content;
    }
    
    /**
     * Gets localized module type.
     *
     * @return localized module type for this Unit
     */
    @Override
    public String getLocalisedModuleType() {
        return myRB.getString("Module_Transmission_Text");
    }

    @Override
    public void destroy() {
        if (!isCopy()) {
            PoseidonRuntime.getRuntime().getService(AppCommProxy.class)
                    .removeAppCommListener(CoreUtils.spinOver(this));
        }
        super.destroy();
    }
    
    /**
     * Check the External Connected TRS.
     *
     * @return boolean true, if is trs connected
     */
    public boolean isExternalTRSUnitConnected() {
        // The default of true covers a missing site model, a missing master BB model and releases
        // below 3. From release 3 on, only a case-insensitive "TRUE" in ExternalTrsConnected
        // counts, so a missing attribute gives false.
        boolean connected = true;
        final BBModel master = getMasterBBModel();
        /*
         * From release 3 onwards check the attribute for External TRS
         * connection
         */
        if (master != null && master.isReleaseBiggerOREqual3()) {
            connected = "TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue("ExternalTrsConnected"));
        }
        return connected;
    }

    /**
     * Gets the master BBU model.
     *
     * @return the master BBU model
     */
    protected BBModel getMasterBBModel() {
        // Returns null when the model is not attached to a site model.
        return getSiteModel() == null ? null : getSiteModel().getCabinet().getMasterBBModel();
    }

    /**
     * Checks whether unit release is 3.
     *
     * @return true if unit release is 3 else false.
     */
    public boolean isUnitRelease3() {
        // True only when HW.Release is exactly "3", ignoring case; a release such as "4" gives
        // false.
        return "3".equalsIgnoreCase(myUnit.getCustomAttributeValue("HW.Release"));
    }
    
    @Override
    public boolean equals(Object o) {
        // Equality and hashing delegate to UnitModel; the TRS-specific fields take no part.
        return super.equals(o);
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
