/*
 * Holds a snapshot of one antenna's ALM settings, mostly as display strings and flags, read once
 * from an AntennaModel and the ALMModel. Setters let the values be changed or filled in when the
 * no-argument constructor is used. The order key is stored in zero-padded form so that keys sort
 * and compare consistently.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

public class AntennaALMParametersHolder
{
    private String myAntName;
    
    private String myIsHDLCCommunicationAllowed;

    private String myOrderKey;

    private String myUsedIn3G;

    private String myDCVoltageLevel;
    
    private boolean myIsRadioSharedWith3G;
    
    private boolean myIsAnt3GPPCapable;
    
    private boolean myIsOwnerRadioMaster;

    private boolean myIsDCVoltageCapable;

    public AntennaALMParametersHolder()
    {
    }
    
    /**
     * Fills every field except the order key, which has to be set separately through
     * setAntennaOrderKey.
     */
    public AntennaALMParametersHolder( AntennaModel antenna, ALMModel almModel)
    {
        myAntName = antenna.toString();
        myIsAnt3GPPCapable = antenna.is3GPPCapable();
        myIsOwnerRadioMaster = almModel.isRadioMaster(antenna.getOwner());
        myIsDCVoltageCapable = antenna.isDCVoltageCapable();            
        myDCVoltageLevel = antenna.getDCVoltageLevel();
        // True only when the ALM model shows the 3G column and the antenna belongs to a radio
        // shared with 3G.
        myIsRadioSharedWith3G = almModel.usedIn3GColumnShown() && 
                almModel.isAntennaFrom3GSharedRadio(antenna);
        
        myIsHDLCCommunicationAllowed = almModel
            .getDisplayOfBooleanValue(antenna.is3GPPCommunicationEnabled(),
                    CommissioningPageModel.BooleanDisplayStyle.YES);
        
        // myUsedIn3G stays null for antennas whose radio is not shared with 3G.
        if (myIsRadioSharedWith3G)
        {
            myUsedIn3G = almModel
                .getDisplayOfBooleanValue(almModel.isAntennaUsedIn3G(antenna),
                        CommissioningPageModel.BooleanDisplayStyle.YES);    
        }        
    }

    public String getAntName()
    {
        return myAntName;
    }

    public void setAntName( String antName )
    {
        myAntName = antName;
    }

    public String getDCVoltageLevel()
    {
        return myDCVoltageLevel;
    }

    public void setDCVoltageLevel( String dcVoltageLevel )
    {
        myDCVoltageLevel = dcVoltageLevel;
    }

    public boolean isRadioSharedWith3G()
    {
        return myIsRadioSharedWith3G;
    }

    public void setRadioSharedWith3G( boolean isRadioSharedWith3G )
    {
        myIsRadioSharedWith3G = isRadioSharedWith3G;
    }

    public String getUsedIn3G()
    {
        return myUsedIn3G;
    }

    public void setUsedIn3G( String usedIn3G )
    {
        myUsedIn3G = usedIn3G;
    }
    
    public boolean isAnt3GPPCapable()
    {
        return myIsAnt3GPPCapable;
    }
    public void setAnt3GPPCapable( boolean isAnt3GPPCapable )
    {
        myIsAnt3GPPCapable = isAnt3GPPCapable;
    }
    public boolean isOwnerRadioMaster()
    {
        return myIsOwnerRadioMaster;
    }
    public void setOwnerRadioMaster( boolean isOwnerRadioMaster )
    {
        myIsOwnerRadioMaster = isOwnerRadioMaster;
    }
    public boolean isDCVoltageCapable()
    {
        return myIsDCVoltageCapable;
    }
    public void setDCVoltageCapable( boolean isDCVoltageCapable )
    {
        myIsDCVoltageCapable = isDCVoltageCapable;
    }

    public String getIsHDLCCommunicationAllowed()
    {
        return myIsHDLCCommunicationAllowed;
    }

    public void setIsHDLCCommunicationAllowed(String isHDLCCommunicationAllowed)
    {
        myIsHDLCCommunicationAllowed = isHDLCCommunicationAllowed;
    }

    /**
     * @return Returns the orderKey.
     */
    public String getAntennaOrderKey()
    {
        return myOrderKey;
    }

    /**
     * @param orderKey
     *            The antennaOrderKey to set.
     */
    public void setAntennaOrderKey(String orderKey)
    {
        // The key is normalised before it is stored, so getAntennaOrderKey never returns the raw
        // input unless it had neither 1 nor 3 dot-separated parts.
        myOrderKey = getResetAntennaOrderKey(orderKey);       
    }
    
    /**
     * If original order key passed as input parameter is not null, 
     * it is parsed and value for order is returned. When one digit value for 
     * order part is detected it will be set as two digits value 
     * (i.e. 1 will be set as 01).
     * @param origOrderKey order key value passed as parameter
     * @return reset order key value
     */
    private String getResetAntennaOrderKey(String origOrderKey)
    {
        if (null != origOrderKey)
        {
            String myAntennaOrderKeyVal = origOrderKey;
            String[] myAntennaOrderKeyArr = myAntennaOrderKeyVal.split("\\.");
            if (myAntennaOrderKeyArr.length == 1)
            {
                return getValueContainAntPart(myAntennaOrderKeyArr[0]);
            }
            else if (myAntennaOrderKeyArr.length == 3)
            {
                String orderPartNbr1 = myAntennaOrderKeyArr[0];
                String orderPartNbr2 = myAntennaOrderKeyArr[1];
                String orderPartNbr3 = myAntennaOrderKeyArr[2];
                if (orderPartNbr1.length() == 1) 
                {
                    orderPartNbr1 = "0".concat(orderPartNbr1);
                }
                if(orderPartNbr2.length() == 1)
                {
                    orderPartNbr2 = "0".concat(orderPartNbr2);
                }
                return orderPartNbr1.concat(orderPartNbr2).concat(getValueContainAntPart(orderPartNbr3));
            }
        }
        return origOrderKey;
    }
    
    /**
     * Expects a space between the module number and the antenna token, because element [1] is read
     * without a length check. A one-character module number gets a leading zero, and a
     * four-character antenna token gets "ANT" widened to "ANT0".
     */
    private String getValueContainAntPart(String orderPart)
    {
        String orderPartNbr3 = orderPart;
        String[] orderPartNbr3Arr = orderPartNbr3.split(" ");
        String rfModulePart = orderPartNbr3Arr[0];
        String antInModulePart = orderPartNbr3Arr[1];
        if (rfModulePart.length() == 1)
        {
            // The module number is the first token, so its first occurrence is the one at the
            // start of the string.
            orderPartNbr3 = orderPartNbr3.replaceFirst(rfModulePart, "0"
                    .concat(rfModulePart));
        }
        if (antInModulePart.length() == 4)
        {
            orderPartNbr3 = orderPartNbr3.replaceFirst("ANT", "ANT0");
        }
        
        return orderPartNbr3;
    }

}
