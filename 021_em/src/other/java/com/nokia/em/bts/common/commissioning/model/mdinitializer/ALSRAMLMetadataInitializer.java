package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

/**
 * Reads antenna line settings (3rd party antenna attributes)
 * from meta data and stores them to specific tableModels.
 */
public class ALSRAMLMetadataInitializer implements RAMLMetadataInitializer 
{
    /**
     * Copies metadata ranges and defaults into static setters, so the values apply across the
     * whole application and the last call wins. Any missing metadata object or parameter causes a
     * NullPointerException, and any unexpected value type causes a ClassCastException.
     */
    public void init(SCFBean aSCFBean, PageModel aPageModel) 
    {
        // Get antenna line metadata bean and initialize items
        RAMLMetaManagedObject lAntennaLineMO = aSCFBean.getMetaData("ANTL");
        
        // antenna line specific values
        // antenna line feeder loss
        // get value type, its min and max values and default value
        RAMLNumber lValue = (RAMLNumber) 
            lAntennaLineMO.getMetaParameter("feederLoss").getValueType();
        // Min and max are cast to Double, which assumes the RAML number type holds doubles here.
        Double lFeederLossMin = (Double) lValue.getMinValue();
        Double lFeederLossMax = (Double) lValue.getMaxValue();
        RAMLDefaultValue lFeederLossDefaultValue = (RAMLDefaultValue) lValue.getDefaultValue();
        // set feeder loss specific values into antenna line settings model
        AntennaSettings.setFeederLossRange(new double[]{lFeederLossMin, lFeederLossMax});
        // This default is dereferenced without a null check, unlike feeder voltage and cable
        // length.
        AntennaSettings.setFeederLossDefaultValue((Double) lFeederLossDefaultValue.getValue());
        
        // antenna line feeder voltage
        RAMLEnum lFeederVoltage = (RAMLEnum) 
            lAntennaLineMO.getMetaParameter("feederVoltage").getValueType();
        // set feeder voltage default value using ENUM
        RAMLDefaultValue lFVDV = (RAMLDefaultValue) lFeederVoltage.getDefaultValue();
        // Feeder voltage keeps its previous default when the metadata has none.
        if (lFVDV!=null)
        {
            // The enum default is stored as an index, and getText turns it into the display text.
            String lDefaultValue = lFeederVoltage.getText((Integer) lFVDV.getValue());
            AntennaSettings.setFeederVoltageDefaultValue(lDefaultValue);
        }

        // antenna line cable length
        lValue = (RAMLNumber) 
            lAntennaLineMO.getMetaParameter("cableLength").getValueType();
        // The double values are truncated toward zero when converted, so 2.9 becomes 2 and -2.9
        // becomes -2.
        Double lCableLengthMin = (Double) lValue.getMinValue();
        Double lCableLengthMax = (Double) lValue.getMaxValue();
        RAMLDefaultValue lCableLengthDefaultValue = (RAMLDefaultValue) lValue.getDefaultValue();
        // set cable length specific values into RTT measurements model
        RTTMeasurements.setCableLenghtRange(
            new int[]{lCableLengthMin.intValue(), lCableLengthMax.intValue()});
        // Cable length keeps its previous default when the metadata has none.
        if (lCableLengthDefaultValue!=null)
            RTTMeasurements.setCableLenghtDefaultValue(((Double) lCableLengthDefaultValue.getValue()).intValue());
            
        
        // Passes the ANTL object that was already fetched, whereas the helpers below fetch it
        // again from the bean.
        initAntennaRoundTripDelay(lAntennaLineMO);
        
        // antenna line velocity factor
        lValue = (RAMLNumber) 
        lAntennaLineMO.getMetaParameter("velocityFactor").getValueType();
        Double lVelFactorMin = (Double) lValue.getMinValue();
        Double lVelFactorMax = (Double) lValue.getMaxValue();
        RAMLDefaultValue lVeFactorDefaultValue = (RAMLDefaultValue) lValue.getDefaultValue();
        // set velocity factor specific values into RTT measurements model
        RTTMeasurements.setVelocityFactorRange(
            new double[]{lVelFactorMin, lVelFactorMax});
        // Dereferenced with no null check, so this requires velocityFactor to have a default.
        RTTMeasurements.setVelocityFactorDefaultValue(
            (Double) lVeFactorDefaultValue.getValue());
        

        initAdditionalRxGain(aSCFBean);
        initAntennaUlDelay(aSCFBean);
        
        
        // MHA specific settings
        RAMLMetaManagedObject lMHA = aSCFBean.getMetaData("MHA");
        // Get downlink delay
        lValue = (RAMLNumber) lMHA.getMetaParameter("downlinkDelay").getValueType();
        // MHA delays are stored as ints, and the fractional part is dropped by truncation.
        Double lDLDelayMin = (Double) lValue.getMinValue();
        Double lDLDelayMax = (Double) lValue.getMaxValue();
        RAMLDefaultValue lDLDelayDefaultValue = (RAMLDefaultValue) lValue.getDefaultValue();
        // set downlink delay range and default value into RTT measurement model
        RTTMeasurements.setMHADLDelayRange(
            new int[]{lDLDelayMin.intValue(), lDLDelayMax.intValue()});
        // Requires downlinkDelay to have a default value, or a NullPointerException is thrown.
        RTTMeasurements.setMHADLDelayDefaultValue(
            ((Double) lDLDelayDefaultValue.getValue()).intValue());
        
        // Get uplink delay
        lValue = (RAMLNumber) lMHA.getMetaParameter("uplinkDelay").getValueType();
        Double lULDelayMin = (Double) lValue.getMinValue();
        Double lULDelayMax = (Double) lValue.getMaxValue();
        RAMLDefaultValue lULDelayDefaultValue = (RAMLDefaultValue) lValue.getDefaultValue();
        // set uplink delay range and default value into RTT measurement model
        RTTMeasurements.setMHAULDelayRange(
            new int[]{lULDelayMin.intValue(), lULDelayMax.intValue()});
        // Requires uplinkDelay to have a default value, or a NullPointerException is thrown.
        RTTMeasurements.setMHAULDelayDefaultValue(
            ((Double) lULDelayDefaultValue.getValue()).intValue());
        
        
        // RET tilt calibration specific settings
        initGeneralValues(aSCFBean);
        
        
        // Initialize alarm settings
        initVSWRAlarmValues(aSCFBean);
        
        initAdditionalDataValues(aSCFBean);
    }
    
    /**
     * Initialize settings which are not part of table cell editor, use
     * these settings through additional dialogs
     * @param aSCFBean
     */
    protected void initAdditionalDataValues(SCFBean aSCFBean)
    {
        // RET specific settings
        RAMLMetaManagedObject lAntenna = aSCFBean.getMetaData("RET");
        // Antenna specific settings
        // Antenna bearing
        RAMLDecimal lAntennaValue = (RAMLDecimal) 
            lAntenna.getMetaParameter("antBearing").getValueType();
        // Bearing keeps its double precision. Location, height and beamwidth are truncated to ints
        // by valueOf.
        Double lAntennaBearingMin = (Double) lAntennaValue.getMinValue();
        Double lAntennaBearingMax = (Double) lAntennaValue.getMaxValue();
        // Set antenna bearing range into antenna device settings model
        AntennaDeviceSettings.setAntennaBearingRange(
            new double[]{lAntennaBearingMin, lAntennaBearingMax});
        
        // Antenna location
        lAntennaValue = (RAMLDecimal) 
            lAntenna.getMetaParameter("antLocation").getValueType();
        // Set antenna location range into antenna device settings model
        AntennaDeviceSettings.setAntennaLocationRange(
            new int[]{valueOf(lAntennaValue.getMinValue()), 
                      valueOf(lAntennaValue.getMaxValue())});

        // Antenna height
        lAntennaValue = (RAMLDecimal) 
            lAntenna.getMetaParameter("antHeight").getValueType();
        // Set antenna height range into antenna device settings model
        AntennaDeviceSettings.setAntennaHeightRange(
            new int[]{valueOf(lAntennaValue.getMinValue()), 
                      valueOf(lAntennaValue.getMaxValue())});
        
        
        // Antenna band settings
        // Antenna band list
        RAMLMetaParameter lParam = lAntenna.getMetaParameter("antBandList");
        // The band ranges are set only when antBandList is a complex type. Otherwise the beamwidth
        // and gain ranges keep whatever was set before.
        if (!lParam.isSimpleType()) 
        {
            RAMLComplexType lComplex = (RAMLComplexType) lParam.getValueType();
            
            // Antenna beamwidth
            lAntennaValue = (RAMLDecimal) 
                lComplex.getParameter("antBeamwidth").getValueType();
            // Set beamwidth range into antenna device settings model
            AntennaDeviceSettings.setAntennaBeamwidthRange(
                new int[]{valueOf(lAntennaValue.getMinValue()), valueOf(lAntennaValue.getMaxValue())});

            // Antenna gain
            lAntennaValue = (RAMLDecimal) 
                lComplex.getParameter("antOperGain").getValueType();
            // These hold the min and max antenna gain.
            Double lDPboosterMin = (Double) lAntennaValue.getMinValue();
            Double lDcpBosterMax = (Double) lAntennaValue.getMaxValue();
            // Set antenna gain range into antenna device settings model
            AntennaDeviceSettings.setAntennaGainRange(
                new double[]{lDPboosterMin, lDcpBosterMax});
        }
    }
    
    protected void initAntennaUlDelay(SCFBean aSCFBean)
    {
        // Get antenna line metadata bean and initialize items
        RAMLMetaManagedObject lAntennaLineMO = aSCFBean.getMetaData("ANTL");
        
        // antenna line UL delay
        // get value type, its min, max and default value
        RAMLNumber lValue = (RAMLNumber) 
            lAntennaLineMO.getMetaParameter("ulDelay").getValueType();
        Double lUlDelayMin = (Double) lValue.getMinValue();
        Double lUlDelayMax = (Double) lValue.getMaxValue();
        RAMLDefaultValue lUlDelayDefaultValue = (RAMLDefaultValue) lValue.getDefaultValue();
        // set UL delay specific values into antenna line settings model
        AntennaSettings.setUplinkDelayRange(
            new int[]{lUlDelayMin.intValue(), lUlDelayMax.intValue()});
        // Requires ulDelay to have a default value, or a NullPointerException is thrown.
        AntennaSettings.setUplinkDelayDefaultValue(((Double) lUlDelayDefaultValue.getValue()).intValue());
    }
    

    protected void initAdditionalRxGain(SCFBean aSCFBean)
    {
        // Get antenna line metadata bean and initialize items
        RAMLMetaManagedObject lAntennaLineMO = aSCFBean.getMetaData("ANTL");
        
        // antenna line Rx gain
        // get value type, its min, max and default value
        RAMLNumber lValue = (RAMLNumber) 
            lAntennaLineMO.getMetaParameter("additionalRxGain").getValueType();
        Double lRxGainMin = (Double) lValue.getMinValue();
        Double lRxGainMax = (Double) lValue.getMaxValue();
        RAMLDefaultValue lRxGainDefaultValue = (RAMLDefaultValue) lValue.getDefaultValue();
        // set Rx gain specific values into antenna line settings model
        AntennaSettings.setAdditionalRxGainRange(
            new double[]{lRxGainMin, lRxGainMax});
        // Requires additionalRxGain to have a default value, or a NullPointerException is thrown.
        AntennaSettings.setAdditionalRxGainDefaultValue(
            (Double) lRxGainDefaultValue.getValue());
    
    }
    
    /**
     * Initialize general MHA and RET information
     * based on meta data bean model
     * @param aSCFBean
     */
    protected void initGeneralValues(SCFBean aSCFBean)
    {
        // The MHA and RET objects both use the parameter names serNum and prodCode, but their
        // limits are stored separately.
        RAMLMetaManagedObject lMHA = aSCFBean.getMetaData("MHA");
        
        // get max length for serial number
        RAMLString lStringValue = (RAMLString) 
            lMHA.getMetaParameter("serNum").getValueType();
        // initialize product code and serial number fields
        MHASettings.setMaxAmountSerNum(lStringValue.getMaxLength());
        
        // get max length for product code
        lStringValue = (RAMLString) lMHA.getMetaParameter("prodCode").getValueType();        
        MHASettings.setMaxAmountProdCode(lStringValue.getMaxLength());
        
        RAMLMetaManagedObject lRET = aSCFBean.getMetaData("RET");
                
        // get max length for serial number
        lStringValue = (RAMLString) 
            lRET.getMetaParameter("serNum").getValueType();
        // initialize product code and serial number fields
        RETSettings.setMaxAmountSerNum(lStringValue.getMaxLength());
        
        // get max length for product code
        lStringValue = (RAMLString) 
            lRET.getMetaParameter("prodCode").getValueType();        
        RETSettings.setMaxAmountProdCode(lStringValue.getMaxLength());
    }    
    
    /**
     * Only ranges are read for the VSWR alarms. No defaults are set here.
     */
    protected void initVSWRAlarmValues(SCFBean aSCFBean)
    {
        // Get antenna line metadata bean and initialize items
        RAMLMetaManagedObject lAntennaLineMO = aSCFBean.getMetaData("ANTL");
        
        // Get major alarm value parameters
        RAMLNumber lValue = (RAMLNumber) 
            lAntennaLineMO.getMetaParameter("vswrMajorAlarm").getValueType();
        Double lMajorAlarmMin = (Double) lValue.getMinValue();
        Double lMajorAlarmMax = (Double) lValue.getMaxValue();
        // set VSWR major alarm values into model
        AntennaSettings.setVSWRMajorAlarmRange(
            new double[]{lMajorAlarmMin, lMajorAlarmMax});
        
        // Get minor alarm value parameters
        lValue = (RAMLNumber) 
            lAntennaLineMO.getMetaParameter("vswrMinorAlarm").getValueType();
        Double lMinorAlarmMin = (Double) lValue.getMinValue();
        Double lMinorAlarmMax = (Double) lValue.getMaxValue();
        // set VSWR minor alarm values into model
        AntennaSettings.setVSWRMinorAlarmRange(
            new double[]{lMinorAlarmMin, lMinorAlarmMax});
    }
    
    /**
     * The min and max are kept as doubles with no truncation.
     */
    protected void initAntennaRoundTripDelay(RAMLMetaManagedObject aMO)
    {
        RAMLNumber lValue = (RAMLNumber) 
            aMO.getMetaParameter("antennaRoundTripDelay").getValueType();
        Double lAntennaRttdMin = (Double) lValue.getMinValue();
        Double lAntennaRttdMax = (Double) lValue.getMaxValue();
        // Set Antenna RTTD Min and Max into model
        RTTMeasurements.setRTTDRange(
            new double[]{lAntennaRttdMin, lAntennaRttdMax});   
    }
    
    /**
     * Throws a ClassCastException if the value is not a Double, and a NullPointerException if it
     * is null. The value is truncated toward zero.
     */
    private Integer valueOf(Object aObject)
    {
        Double lDouble = (Double)aObject;
        return lDouble.intValue();
    }
}
