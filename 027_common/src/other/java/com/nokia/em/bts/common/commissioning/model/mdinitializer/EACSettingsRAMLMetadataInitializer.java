/*
 * Reads RAML metadata for the EAC_IN managed object from the SCF bean and pushes its limits and
 * defaults into static setters of EACSettingsModel. These are the description length cap, the
 * default polarity text, and the start and cancel delay ranges. Outside FZM products it also reads
 * EAC_OUT for the default initial state.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * This class is used to read the metadata from RAML Package and update the
 * dependent model in the eac settings page.
 * 
 */
public class EACSettingsRAMLMetadataInitializer implements
		RAMLMetadataInitializer {

	@Override
	public void init(SCFBean scfBean, PageModel model) {
		RAMLMetaManagedObject eacinMetadata = scfBean
				.getMetaData("EAC_IN");
		RAMLMetaParameter parameter = eacinMetadata
				.getMetaParameter("descr");
		// The cast requires descr to be typed as a RAML string; any other value type throws
		// ClassCastException here.
		RAMLString stringType = (RAMLString) parameter.getValueType();
		EACSettingsModel.setMaxExtAlarmDescrValueLength(stringType
				.getMaxLength());
		parameter = eacinMetadata.getMetaParameter("polarity");
		RAMLEnum enumValue = (RAMLEnum) parameter.getValueType();
		RAMLDefaultValue<Integer> defaultEnumValue = enumValue.getDefaultValue();
		// The enum default is held as an integer, so getText turns it into the display text the
		// model stores.
		EACSettingsModel.setDefaultPolarity(enumValue
				.getText(defaultEnumValue.getValue()));
		parameter = eacinMetadata
				.getMetaParameter("startDelay");
		RAMLDecimal decimalType = (RAMLDecimal) parameter.getValueType();
		// Stored as a two-element array {min, max}; intValue truncates decimal bounds, so 0.5 to
		// 3600.9 becomes {0, 3600}.
		EACSettingsModel
				.setStartDelayRange(new int[] { decimalType.getMinValue()
						.intValue(), decimalType.getMaxValue().intValue() });
		parameter = eacinMetadata
				.getMetaParameter("cancelDelay");
		decimalType = (RAMLDecimal) parameter.getValueType();
		EACSettingsModel
				.setCancelDelayRange(new int[] { decimalType.getMinValue()
						.intValue(), decimalType.getMaxValue().intValue() });
		// EAC_OUT metadata is only looked up when the product is not FZM, so the initial state
		// default is left unset there.
		if (!ProductInfo.isFZM()) {
			RAMLMetaManagedObject eacoutMetadata = scfBean
					.getMetaData("EAC_OUT");
			parameter = eacoutMetadata
					.getMetaParameter("state");
			enumValue = (RAMLEnum) parameter.getValueType();
			defaultEnumValue = enumValue.getDefaultValue();
			EACSettingsModel.setDefaultIntialState(enumValue
					.getText(defaultEnumValue.getValue()));
		}
	}

}
