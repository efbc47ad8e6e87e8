/*
 * Copies limits from the ANTL and MHA metadata objects of the bean into class-level setters of
 * AntennaLineSettingsModel, so every instance of that model shares the same bounds. Each numeric
 * parameter follows one pattern: fetch its value type, cast to RAMLNumber, read minimum and
 * maximum as Double and, for some parameters, the default through RAMLDefaultValue. String
 * parameters contribute only a maximum length, and the boolean contributes only its default.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.AntennaLineSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

/**
 * MetaData Initializer for AntennaLineSettingsModel
 */
public class AntennaLineSettingsRAMLMetadataInitializer implements
		RAMLMetadataInitializer {

	/**
	 * This interface's method is used to initialize according model
	 * 
	 * @param bean the bean data is used to initialize the model
	 * @param page the page to be initialized
	 */
	public void init(BTSSCBean bean, PageModel page) {
		// Both metadata objects are looked up once and reused below; ANTL supplies the feeder,
		// cable, velocity, round trip and BTU parameters, MHA the gain, uplink delay, serial
		// number and product code.
		RAMLMetaManagedObject antl = bean.getMetaData("ANTL");

		RAMLMetaManagedObject mha = bean.getMetaData("MHA");
		
		
		RAMLNumber feederLoss = (RAMLNumber) antl.getMetaParameter(
				"feederLoss")
				.getValueType();

		// The casts need the metadata to report bounds boxed as Double; any other boxed type
		// throws ClassCastException at this point.
		Double feederLossmax = (Double) feederLoss.getMaxValue();
		Double feederLossmin = (Double) feederLoss.getMinValue();

		RAMLDefaultValue feederLossRAMLDefaultValue = (RAMLDefaultValue) feederLoss
				.getDefaultValue();

		AntennaLineSettingsModel.setMaxFeederLoss(feederLossmax);
		AntennaLineSettingsModel.setMinFeederLoss(feederLossmin);
		AntennaLineSettingsModel.setDefaultFeederLoss((Double) feederLossRAMLDefaultValue
				.getValue());
		
		// MHA gain contributes only a range; no default is read for it.
		RAMLNumber mhaGain = (RAMLNumber) mha.getMetaParameter(
		          "mhaGain")
		        .getValueType();
		
		Double mhaGainMax = (Double) mhaGain.getMaxValue();
		Double mhaGainMin = (Double) mhaGain.getMinValue();
		
		AntennaLineSettingsModel.setMaxMHAGain( mhaGainMax );
		AntennaLineSettingsModel.setMinMHAGain( mhaGainMin);
		
        // Cable length bounds and default are narrowed to int below, while feeder loss and
        // velocity factor stay Double.
        RAMLNumber cableLeng = (RAMLNumber) antl.getMetaParameter(
                "cableLength")
                .getValueType();

		Double cableLengmax = (Double) cableLeng.getMaxValue();
		Double cableLengmin = (Double) cableLeng.getMinValue();

		RAMLDefaultValue cableLengRAMLDefaultValue = (RAMLDefaultValue) cableLeng
				.getDefaultValue();

		// intValue truncates toward zero, so a maximum of 300.9 becomes 300 and a minimum of 0.5
		// becomes 0; any fractional part in the metadata is dropped.
		AntennaLineSettingsModel.setMaxCableLength(new Double(cableLengmax)
				.intValue());
		AntennaLineSettingsModel.setMinCableLength(new Double(cableLengmin)
				.intValue());
		AntennaLineSettingsModel
				.setDefaultCableLength(((Double) cableLengRAMLDefaultValue
						.getValue()).intValue());

        RAMLNumber velocFactor = (RAMLNumber) antl.getMetaParameter(
                "velocityFactor")
                .getValueType();

		Double velocFactormax = (Double) velocFactor.getMaxValue();
		Double velocFactormin = (Double) velocFactor.getMinValue();

		RAMLDefaultValue velocFactorRAMLDefaultValue = (RAMLDefaultValue) velocFactor
				.getDefaultValue();

		AntennaLineSettingsModel.setMaxVelocityFactor(velocFactormax);
		AntennaLineSettingsModel.setMinVelocityFactor(velocFactormin);
		AntennaLineSettingsModel
				.setDefaultVelocityFactor((Double) velocFactorRAMLDefaultValue
						.getValue());

		// Uplink delay is read from the MHA object, not ANTL, and is truncated to int the same way
		// as cable length.
		RAMLNumber uplink = (RAMLNumber) mha.getMetaParameter(
				"uplinkDelay")
				.getValueType();

		Double uplinkmax = (Double) uplink.getMaxValue();
		Double uplinkmin = (Double) uplink.getMinValue();

		RAMLDefaultValue uplinkRAMLDefaultValue = (RAMLDefaultValue) uplink
				.getDefaultValue();

		AntennaLineSettingsModel.setMaxUplink(new Double(uplinkmax).intValue());
		AntennaLineSettingsModel.setMinUplink(new Double(uplinkmin).intValue());
		AntennaLineSettingsModel.setDefaultUplink(((Double) uplinkRAMLDefaultValue
				.getValue()).intValue());

	    // Round trip delay keeps its Double bounds and, like MHA gain, sets no default.
	    RAMLNumber rttdelay = (RAMLNumber) antl.getMetaParameter(
	            "antennaRoundTripDelay")
	            .getValueType();

	    Double rttdelaymax = (Double) rttdelay.getMaxValue();
	    Double rttdelaymin = (Double) rttdelay.getMinValue();

	    AntennaLineSettingsModel.setMaxRTTDelay(rttdelaymax);
	    AntennaLineSettingsModel.setMinRTTDelay(rttdelaymin);

		// These two limits are the maximum string lengths declared in ANTL, reached through a cast
		// to RAMLString.
		AntennaLineSettingsModel.setMaxBTUSerialNumber(((RAMLString)antl.getMetaParameter(
	            "btuSerNum").getValueType()).getMaxLength());
		AntennaLineSettingsModel.setMaxBTUProductCode(((RAMLString)antl.getMetaParameter(
	            "btuProdCode").getValueType()).getMaxLength());
		
        
		// Only the default of the VSWR alarm detection flag is copied, since a boolean carries no
		// range.
		AntennaLineSettingsModel.setDefaultVswrAlarmDetection(
                ((RAMLBoolean)antl.getMetaParameter(
	                "btuVswrAlarmDetection").getValueType()).getDefaultValue().getValue());
		
		// These lengths come from the MHA object's own serial number and product code parameters,
		// separate from the BTU ones above.
		AntennaLineSettingsModel.setMaxMHASerialNumber(((RAMLString)mha.getMetaParameter(
	            "serNum").getValueType()).getMaxLength());
		AntennaLineSettingsModel.setMaxMHAProductCode(((RAMLString)mha.getMetaParameter(
	            "prodCode").getValueType()).getMaxLength());
	}

}
