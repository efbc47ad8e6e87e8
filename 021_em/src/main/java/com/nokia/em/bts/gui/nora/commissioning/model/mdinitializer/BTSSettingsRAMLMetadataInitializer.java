/*
 * Reads the BTS-level metadata object and stores limits in class-level setters of
 * BTSSettingsModel: the name and configuration lengths, the identifier range, the time zone list,
 * and the ranges and defaults of two retransmission counters. For both counters it also writes the
 * default, as a decimal string, into the page passed in. The page must therefore be a
 * BTSSettingsModel, or the cast throws ClassCastException after the class-level values have
 * already been set.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

/**
 * MetaData initializer for BTSSettingsModels
 */
public class BTSSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer {

    /**
     * This interface's method is used to initialize according model
     * 
     * @param bean the bean data is used to initialize the model
     * @param page the page to be initialized
     */
    public void init(BTSSCBean bean, PageModel page) {
        // No class name is passed here, unlike the ANTL, MHA or LCELG lookups; every parameter
        // below is read from this one object.
        RAMLMetaManagedObject btsModel = bean.getMetaData();
        
        BTSSettingsModel.setMaxBTSName(((RAMLString)btsModel.getMetaParameter(
                "btsName").getValueType()).getMaxLength());
        
        RAMLNumber btsId = (RAMLNumber)btsModel.getMetaParameter(
                "btsId").getValueType();
        Double maxBTSId = (Double)btsId.getMaxValue();
        Double minBTSId = (Double)btsId.getMinValue();
        
        // The identifier bounds are truncated to int, so a metadata maximum of 100.0 becomes 100.
        BTSSettingsModel.setMaxBTSId(maxBTSId.intValue());
        BTSSettingsModel.setMinBTSId(minBTSId.intValue());

	    BTSSettingsModel.setMaxConfiguration(((RAMLString)btsModel.getMetaParameter(
	            "btsConfiguration").getValueType()).getMaxLength());

	    BTSSettingsModel.setMaxWiaSerialNumber(((RAMLString)btsModel.getMetaParameter(
                "wiaSerNum").getValueType()).getMaxLength());
	    BTSSettingsModel.setMaxWiaProductCode(((RAMLString)btsModel.getMetaParameter(
                "wiaProdCode").getValueType()).getMaxLength());

        // The time zone choices are the display texts of the enum, passed to the model as a whole.
        BTSSettingsModel.setTimeZoneList(((RAMLEnum)btsModel.getMetaParameter(
                "timeZone").getValueType()).getTexts());

        RAMLDecimal assocMaxRetransType = (RAMLDecimal) btsModel
				.getMetaParameter("assocMaxRetrans")
				.getValueType();
		// The decimal default comes back as a Double without a cast; it is used twice below, once
		// for the class-level default and once for the page field.
		Double defaultAssocMaxRetrans = assocMaxRetransType
				.getDefaultValue().getValue();
		Double minAssocMaxRetrans = (Double) assocMaxRetransType.getMinValue();
		Double maxAssocMaxRetrans = (Double) assocMaxRetransType.getMaxValue();
		BTSSettingsModel.setDefaultAssocMaxRetrans(defaultAssocMaxRetrans
				.intValue());
		BTSSettingsModel.setMinAssocMaxRetrans(minAssocMaxRetrans.intValue());
		// After the class-level setters, the page receives the default as text; a default of 8.0
		// becomes intValue 8 and then the string "8".
		BTSSettingsModel.setMaxAssocMaxRetrans(maxAssocMaxRetrans.intValue());
		
		((BTSSettingsModel)page).setAssocMaxRetrans(String.valueOf(
		        defaultAssocMaxRetrans.intValue()));

		// Path retransmission goes through the same steps as the association counter, ending with
		// the same write into the page.
		RAMLDecimal pathMaxRetransType = (RAMLDecimal) btsModel
				.getMetaParameter("pathMaxRetrans")
				.getValueType();
		Double defaultPathMaxRetrans = pathMaxRetransType
				.getDefaultValue().getValue();
		Double minPathMaxRetrans = (Double) pathMaxRetransType.getMinValue();
		Double maxPathMaxRetrans = (Double) pathMaxRetransType.getMaxValue();
		BTSSettingsModel.setDefaultPathMaxRetrans(defaultPathMaxRetrans.intValue());
		BTSSettingsModel.setMinPathMaxRetrans(minPathMaxRetrans.intValue());
		BTSSettingsModel.setMaxPathMaxRetrans(maxPathMaxRetrans.intValue());
		
		((BTSSettingsModel)page).setPathMaxRetrans(String.valueOf(
		        defaultPathMaxRetrans.intValue()));
	}
}
