package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

/**
 * RAML metadata initializer for EAC settings
 * 
 * 
 */
public class EACSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer {

    /**
     * Every access here is unchecked, so the SMOD metadata and both lists must be present or init
     * throws NullPointerException.
     */
    @Override
    public void init(SCFBean scfBean, PageModel model) {
        
        RAMLMetaManagedObject metadata = scfBean.getMetaData("SMOD");
        RAMLMetaParameter metaParameter;
        
        // Get meta data definition of parameter extAlList
        metaParameter = metadata.getMetaParameter("extAlList");
        
        // extAlList is of complex type
        if(!metaParameter.isSimpleType()){
            
            // Only the structured form of extAlList supplies these sub-parameters; a simple type
            // leaves the limits as they were.
            RAMLComplexType complexType = (RAMLComplexType) metaParameter.getValueType();
            RAMLMetaParameter subParameter = complexType.getParameter("descr");
            // Get maximum lenght of description from metadata.
            RAMLString stringType = (RAMLString) subParameter.getValueType();
            EACSettingsModel.setMaxExtAlarmDescrValueLength(stringType.getMaxLength());
            // Get allowed values of parameter polarity.
            subParameter = complexType.getParameter("polarity");
            RAMLEnum enumValue = (RAMLEnum) subParameter.getValueType();
            // get default value for polarity from raml data. For external alarms
            // metadata values are used in dependent models, so we have to keep
            // them in model.
            @SuppressWarnings("unchecked")
            RAMLDefaultValue<Integer> defaultEnumValue = enumValue.getDefaultValue();
            // The default is stored as an enum index and turned into its display text, so the
            // model holds text rather than the number.
            EACSettingsModel.setDefaultPolarity(enumValue.getText(defaultEnumValue.getValue()));
            // Get range for startDelay parameter.
            subParameter = complexType.getParameter("startDelay");
            // The range is cast to Number rather than Double, so any numeric type works; intValue
            // truncates fractions, turning 0.5 into 0.
            RAMLDecimal decimalType = (RAMLDecimal) subParameter.getValueType();
            // Get minumum and maximum values of startDelay
            EACSettingsModel.setStartDelayRange(new int[] {
                    ((Number) decimalType.getMinValue()).intValue(),
                    ((Number) decimalType.getMaxValue()).intValue() });
            // Get range for cancelDelay parameter.
            subParameter = complexType.getParameter("cancelDelay");
            // Reuses decimalType for cancelDelay, read the same way as startDelay.
            decimalType = (RAMLDecimal) subParameter.getValueType();
            // Get minumum and maximum values of cancelDelay
            EACSettingsModel.setCancelDelayRange(new int[] {
                    ((Number) decimalType.getMinValue()).intValue(),
                    ((Number) decimalType.getMaxValue()).intValue() });
        }
        
        // Get meta data definition of parameter extCtrlList
        metaParameter = metadata.getMetaParameter("extCtrlList");
        
        // extCtrlList is of complex type
        if(!metaParameter.isSimpleType()){
            
            RAMLComplexType complexType = (RAMLComplexType) metaParameter.getValueType();
            RAMLMetaParameter subParameter;
            // Get default value for initState.
            subParameter = complexType.getParameter("initState");
            RAMLEnum enumValue = (RAMLEnum) subParameter.getValueType();
            @SuppressWarnings("unchecked")
            RAMLDefaultValue<Integer> defaultEnumValue = enumValue.getDefaultValue();
            // Same index to text lookup as for polarity, applied to initState.
            EACSettingsModel.setDefaultIntialState(enumValue.getText(defaultEnumValue.getValue()));
        }
    }
}
