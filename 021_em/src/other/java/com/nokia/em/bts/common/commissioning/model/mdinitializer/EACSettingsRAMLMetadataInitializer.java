/*
 * Fills static EACSettingsModel limits and defaults from the BTSSC metadata object, reading
 * members of the external alarm list type and then of the external control list type; the passed
 * page model is not touched. Each part runs only when its list parameter is a complex type, so a
 * simple type leaves that part's settings as they were.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.EACBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ExternalAlarmBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ExternalControlBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

/**
 * Metadata Initializer for {@link EACSettingsModel}.
 */
public class EACSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer 
{
	/**
	 * Inits the following properties:<ul>
	 * <li>max external alarm description value length,</li>
	 * <li>default polarity,</li>
	 * <li>start delay range,</li>
	 * <li>cancel delay range,</li>
	 * <li>default initial state</li>
	 * </ul>
	 */
	public void init(SCFBean aSCFBean, PageModel aModel) 
	{
		 RAMLMetaManagedObject lBTSSC= aSCFBean.getMetaData("BTSSC");

		 // isSimpleType is called on the result directly, so the BTSSC metadata must define this
		 // list parameter; its member parameters carry the per-alarm limits.
		 RAMLMetaParameter lMetaParameter = lBTSSC.getMetaParameter(ExternalAlarmBean.EXTERNALALARM_EXTERNALALARMLIST);
		 if (!lMetaParameter.isSimpleType()) 
		 {	
			RAMLComplexType lExternalAlarmType=(RAMLComplexType) lMetaParameter.getValueType();

		 	// Initialize max external alarm description value length
			int lMaxExtAlarmDescrValueLength=((RAMLString) 
 					(lExternalAlarmType.
 						getParameter(EACBean.DESCRIPTION)).getValueType()).
 						getMaxLength();
			EACSettingsModel.setMaxExtAlarmDescrValueLength(lMaxExtAlarmDescrValueLength);
		 	
		 	
		 	// Initialize default polarity value
		 	RAMLEnum lRamlEnum=(RAMLEnum) (lExternalAlarmType.getParameter(ExternalAlarmBean.EXTERNALALARM_POLARITY)).getValueType();
			// The enum default is an index; getText turns it into the display text the model
			// keeps, so the stored default matches one of the enum's texts.
			EACSettingsModel.setDefaultPolarity(lRamlEnum.getText((Integer)lRamlEnum.getDefaultValue().getValue()));

		 	// Minimum and maximum value for Start Delay.
			RAMLDecimal lStartDelay =(RAMLDecimal)lExternalAlarmType.getParameter(ExternalAlarmBean.EXTERNALALARM_START_DELAY).getValueType();
		 	// Casting to Number accepts any numeric type; intValue truncates, e.g. limits 0.5 and
		 	// 10.9 give the range {0, 10}.
		 	int lMin = ((Number)lStartDelay.getMinValue()).intValue();
			int lMax = ((Number)lStartDelay.getMaxValue()).intValue();
			EACSettingsModel.setStartDelayRange(new int[] {lMin, lMax});
		 	
			// Minimum and maximum value for Cancel Delay.
			RAMLDecimal lCancelDelay =(RAMLDecimal) (lExternalAlarmType.getParameter(ExternalAlarmBean.EXTERNALALARM_CANCEL_DELAY).getValueType());
		 	// lMin and lMax are reused for the cancel delay limits.
		 	lMin=((Number)lCancelDelay.getMinValue()).intValue();
		 	lMax=((Number)lCancelDelay.getMaxValue()).intValue();
			EACSettingsModel.setCancelDelayRange(new int[] {lMin, lMax});
		 }
		
		 // initializing external control settings
	 	 lMetaParameter = lBTSSC.getMetaParameter(ExternalControlBean.EXTERNALCONTROL_LISTNAME);
		 // Checked independently of the alarm list, so either part can apply without the other.
		 if (!lMetaParameter.isSimpleType()) 
		 {		
		 	RAMLComplexType lExternalControlType=(RAMLComplexType)lMetaParameter.getValueType();
		 	RAMLEnum lRamlEnum=(RAMLEnum) (lExternalControlType.getParameter(ExternalControlBean.EXTERNALCONTROL_INTIALSTATE)).getValueType();
		 	// Same index-to-text conversion as the polarity default, applied to the external
		 	// control's initial state.
		 	EACSettingsModel.setDefaultIntialState(lRamlEnum.getText((Integer)lRamlEnum.getDefaultValue().getValue()));
		 }
	}
}
