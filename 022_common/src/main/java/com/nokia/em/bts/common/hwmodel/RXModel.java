package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 * Represents a Rx unit.
 */
public class RXModel extends FrequencyProviderModel {

    /** Cached group name */
    private String myGroupName;


    /**
     * Creates a new rx unit model.
     * @param rxUnit Coreasset rx unit presentation.
     */
    public RXModel(Unit rxUnit) {
        super(rxUnit);
    }

    /**
     * Creates a new rx unit model with the given time stamp.
     * @param rxUnit Coreasset rx unit presentation.
     * @param timeStamp time stamp of the model.
     */
    protected RXModel(Unit rxUnit, long timeStamp) {
        super(rxUnit, timeStamp);
    }

    @Override
    protected void init(BTSConfigObject caUnit) {
        super.init(caUnit);
        myGroupName = initialiseGroupName();
    }

    /** Returns group name where this unit belongs to.
     * @return RX group name where this unit belongs to. Can be empty if one is not assigned. */
    public String getRxGroupName() {
        return myGroupName;
    }

    @Override
    protected String getSupportedBandwidthsString() {
        String supportOfRxBandWidth = myUnit.getCustomAttributeValue("Support.Of.Rx.Bandwidth");
        // Falls back to the BPF value for the product code when the unit attribute is missing,
        // empty or unknown.
        if (supportOfRxBandWidth == null || supportOfRxBandWidth.isEmpty() || "Coreasset_Unknown".equals(supportOfRxBandWidth)) {
            supportOfRxBandWidth = BPFHelper.getSpecifyParameterValueByProductCode(myUnit.getProductCode(),
                    "Support.Of.Rx.Bandwidth");
        }
        return supportOfRxBandWidth;
    }

    protected String getMaxBandwidthString(){
        return myUnit.getCustomAttributeValue("Max.Bandwidth");
    }

    /** Returns name of the rx group where this unit belongs to.
     * @return name of the rx group where this unit belongs to.. Can be empty if one is not assigned. */
    protected String initialiseGroupName() {
        String retVal;
        try {
            retVal = readCustomAttribute("Carrier.Group");
            myLogger.trace(getInstanceName() + " group name is: " + retVal);
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
            // A missing or invalid attribute yields an empty name, never null.
            retVal = "";
        }
        return retVal;
    }

    public String getConfigurableRxBandwidthString(){
        return myUnit.getCustomAttributeValue("Support.Of.Rx.Bandwidth.List");
    }

    public boolean isDefaultRxBWLicSupported(){
        return isCustomAttributeTrue("Default.Rx.Bandwidth.Licenced");
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
