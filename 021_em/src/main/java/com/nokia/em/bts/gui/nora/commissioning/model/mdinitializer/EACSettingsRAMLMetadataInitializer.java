/*
 * Reads limits for external alarm and external control lines from the BTS-level metadata and
 * stores them in class-level setters of EACSettingsModel. Each list parameter is handled only when
 * it is not a simple type; its value type is then a complex type whose inner parameters are found
 * by the name constants of ExternalAlarmBean and ExternalControlBean. Numeric limits are truncated
 * to int, and enum defaults are converted to their display text.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.ExternalAlarmBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.ExternalControlBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

public class EACSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer {

	@Override
	public void init(BTSSCBean bean, PageModel page) {

        RAMLMetaManagedObject btsMetadata = bean.getMetaData();
   
        RAMLMetaParameter extAlarmParam = btsMetadata.getMetaParameter(
                ExternalAlarmBean.EXTERNALALARM_EXTERNALALARMLIST);
        // A simple-typed alarm list has no inner parameters, so the whole block is skipped and
        // this call sets no alarm limits.
        if(!extAlarmParam.isSimpleType())
        {
            RAMLComplexType extAlarmListTypeParam = (RAMLComplexType)extAlarmParam.getValueType();
            
            RAMLDecimal extAlarmId =  (RAMLDecimal)extAlarmListTypeParam.getParameter(
                    ExternalAlarmBean.EXTERNALALARM_LINEID).getValueType();           
            // Only the maximum line identifier is taken; its minimum is not read.
            EACSettingsModel.setMaxExtAlarmID(((Double)extAlarmId.getMaxValue()).intValue());
            
            RAMLDecimal startDelayType = (RAMLDecimal)extAlarmListTypeParam.getParameter(
                    ExternalAlarmBean.EXTERNALALARM_STRATDELAY).getValueType();
            
            EACSettingsModel.setMaxDelayValue(((Double)startDelayType.
                    getMaxValue()).intValue());

            EACSettingsModel.setMinDelayValue(((Double)startDelayType.
                    getMinValue()).intValue());

            // A decimal's default is already a Double, so no cast is needed before intValue; 5.0
            // becomes 5.
            EACSettingsModel.setDefaultDelayValue(startDelayType.
                    getDefaultValue().getValue().intValue());
       
            RAMLEnum polarityType = (RAMLEnum)extAlarmListTypeParam.getParameter(
                    ExternalAlarmBean.EXTERNALALARM_POLARITY).getValueType();
            // The enum default is a stored value that getText turns into its text, so the model
            // receives text rather than the raw enum value.
            EACSettingsModel.setDefaultPolarity(polarityType.getText(
                    (polarityType.getDefaultValue().getValue())));
        }
      
        RAMLMetaParameter extCtrlParam = btsMetadata.getMetaParameter(
                ExternalControlBean.EXTERNALCONTROL_LISTNAME);
        // The control list is checked on its own, so one list can be read while the other is
        // skipped.
        if(!extCtrlParam.isSimpleType())
        {
            RAMLComplexType extCtrlListTypeParam = (RAMLComplexType)extCtrlParam.getValueType();
            RAMLDecimal extCtrlId =   (RAMLDecimal)extCtrlListTypeParam.getParameter(
                    ExternalControlBean.EXTERNALCONTROL_LINEID).getValueType();
            EACSettingsModel.setMaxExtControlID(((Double)extCtrlId.getMaxValue()).intValue());
            
            RAMLEnum initalEnum =(RAMLEnum)extCtrlListTypeParam.getParameter(
                    ExternalControlBean.EXTERNALCONTROL_INTIALSTATE).getValueType();
        
            EACSettingsModel.setDefaultIntialState(initalEnum.getText(initalEnum.
                    getDefaultValue().getValue()));
            
            // The name limit stored in the model is the maximum length of a string parameter
            // inside the control list entries, found by an ExternalAlarmBean name constant.
            RAMLString extAlarmDescLength = (RAMLString)extCtrlListTypeParam.getParameter(
                    ExternalAlarmBean.EXTERNALALARM_DESCRIPTION).getValueType();  
            EACSettingsModel.setMaxExtAlarmName(extAlarmDescLength.getMaxLength());
        }

	}
}
