package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * Class to hold the ALM panel parameters of an antenna for export and import
 *
 */
public class AntennaALMParametersHolder {
    
    /**Antenna name*/
    private String myAntName;
    /**Status of 3GPP communication enabled or not*/
    private String myIs3gppCommunicationEnabled;
    /**Status of Dcvoltage enabled or not*/
    private String myIsDCVoltageEnabled;
    /**Antenna order key*/
    private String myOrderKey;
    /**Status of used in 3G or not*/
    private String myUsedIn3G;
    
    /**Antenna owner radio shared by 3G or not*/
    private boolean myIsRadioSharedWith3G;
    /**Is Antenna capable to handle 3GPP communication or not*/
    private boolean myIsAnt3GPPCapable;
    /**Is Antenna owner radio master or not*/
    private boolean myIsOwnerRadioMaster;
    /**Is antenna DCVoltage capable or not*/
    private boolean myIsDCVoltageCapable;
    /**
     * Default ctor
     */
    public AntennaALMParametersHolder() {
    }
    
    /**
     * Fills the parameters from the given antenna and ALM model
     * @param antenna
     * @param almModel
     */
    public AntennaALMParametersHolder(AntennaModel antenna, ALMModel almModel) {
        
        // Boolean states are stored as display strings in the YES style, for export and import.
        this.myAntName = antenna.toString();
        
        // capability and radio master information of the antenna
        this.myIsAnt3GPPCapable = antenna.is3GPPCapable();
        this.myIsOwnerRadioMaster = almModel.isRadioMaster(antenna.getOwner());
        this.myIsDCVoltageCapable = antenna.isDCVoltageCapable();
        // Counts as shared only when the used in 3G column is shown; otherwise myUsedIn3G stays
        // null.
        this.myIsRadioSharedWith3G = almModel.usedIn3GColumnShown() && almModel.isAntennaFrom3GSharedRadio(antenna);
        this.myIs3gppCommunicationEnabled = almModel.getDisplayOfBooleanValue(antenna.is3GPPCommunicationEnabled(), CommissioningPageModel.BooleanDisplayStyle.YES);
        this.myIsDCVoltageEnabled = almModel.getDisplayOfBooleanValue(antenna.isDCVoltageEnabled(), CommissioningPageModel.BooleanDisplayStyle.YES);
        if (myIsRadioSharedWith3G) {
            this.myUsedIn3G = almModel.getDisplayOfBooleanValue(almModel.isAntennaUsedIn3G(antenna), CommissioningPageModel.BooleanDisplayStyle.YES);
        }
    }
    
    public String getAntName() {
        return myAntName;
    }
    public void setAntName(String antName) {
        this.myAntName = antName;
    }
    public boolean isRadioSharedWith3G() {
        return myIsRadioSharedWith3G;
    }
    public void setRadioSharedWith3G(boolean isRadioSharedWith3G) {
        this.myIsRadioSharedWith3G = isRadioSharedWith3G;
    }
    public String getUsedIn3G() {
        return myUsedIn3G;
    }
    public void setUsedIn3G(String usedIn3G) {
        this.myUsedIn3G = usedIn3G;
    }
    public boolean isAnt3GPPCapable() {
        return myIsAnt3GPPCapable;
    }
    public void setAnt3GPPCapable(boolean isAnt3GPPCapable) {
        this.myIsAnt3GPPCapable = isAnt3GPPCapable;
    }
    public boolean isOwnerRadioMaster() {
        return myIsOwnerRadioMaster;
    }
    public void setOwnerRadioMaster(boolean isOwnerRadioMaster) {
        this.myIsOwnerRadioMaster = isOwnerRadioMaster;
    }
    public boolean isDCVoltageCapable() {
        return myIsDCVoltageCapable;
    }
    public void setDCVoltageCapable(boolean isDCVoltageCapable) {
        this.myIsDCVoltageCapable = isDCVoltageCapable;
    }
    public String getIs3gppCommunicationEnabled() {
        return myIs3gppCommunicationEnabled;
    }
    public void setIs3gppCommunicationEnabled(String is3gppCommunicationEnabled) {
        this.myIs3gppCommunicationEnabled = is3gppCommunicationEnabled;
    }
    public String getIsDCVoltageEnabled() {
        return myIsDCVoltageEnabled;
    }
    public void setDCVoltageEnabled(String isDCVoltageEnabled) {
        this.myIsDCVoltageEnabled = isDCVoltageEnabled;
    }
    public String getAntennaOrderKey() {
        return myOrderKey;
    }
    public void setAntennaOrderKey(String orderKey) {
        // Stored keys are normalised with zero padding so that string order matches numeric order.
        myOrderKey = getResetAntennaOrderKey(orderKey);
    }
    
    private String getResetAntennaOrderKey(String orderKey) {
        if (null != orderKey) {
            String result = orderKey;
            // For example, "1.2.3 ANT1" becomes "01" + "02" + "03 ANT01" = "010203 ANT01". Keys
            // with two parts, or more than three, are kept unchanged.
            String [] orderKeys = result.split("\\.");
            if (orderKeys.length == 1) {
                // Single part order key: pad the RF and antenna part
                return getValueContainAntPart(orderKeys[0]);
            }
            else if (orderKeys.length == 3) {
                // Three part order key
                String part1 = orderKeys[0];
                String part2 = orderKeys[1];
                String part3 = orderKeys[2];
                part3 = getValueContainAntPart(part3);
                // Pad single character parts with "0" and join the parts
                if (part1.length() == 1) {
                    part1 = "0".concat(part1);
                }
                if (part2.length() == 1) {
                    part2 = "0".concat(part2);
                }
                result = part1.concat(part2).concat(part3);
                return result;
            }
        }
        // Return the as it is value
        return orderKey;
    }

    private String getValueContainAntPart(String rfAntPart) {
        String result = rfAntPart;
        // Requires a space-separated RF part and antenna part; without a space, rfAnts[1] throws
        // ArrayIndexOutOfBoundsException.
        String []rfAnts = result.split(" ");
        String rfPart = rfAnts[0];
        String antPart = rfAnts[1];
        // Pad single character RF part with "0"
        if (rfPart.length() == 1) {
            // replaceFirst treats rfPart as a regex and replaces its first occurrence, which is
            // the leading RF part.
            result = result.replaceFirst(rfPart, "0".concat(rfPart));
        }
        // A 4-character antenna part such as "ANT1" has a single-digit number; "ANT12" is left
        // unchanged.
        if (antPart.length() == 4) {
            // Pad single digit antenna number, e.g. ANT1 -> ANT01
            result = result.replaceFirst("ANT", "ANT0");
        }
        return result;
    }
}
