/*
 * Fills in the antenna line management page model from the RAML metadata held by the SCFBean. The
 * ANTL DC voltage default is read first, stored as the global antenna default, and then used while
 * each antenna's 3GPP and DC voltage flags are set. The license texts of four antenna features are
 * then built from the WBTS product data of the BTSSC metadata object. Last, the ALD scanning
 * interval choices and their default come from APEQM.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.APEQMBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLProductData;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;

/**
 * ALM page model initializer.
 */
public class ALMInitializer implements RAMLMetadataInitializer {

	/**
	 * Resolved once, when the class loads, from the resource text keyed BTSSC_Name. It is used as
	 * the name of the metadata object that holds the feature license parameters.
	 */
	private static final String BTSSC_NAME = theRB.getString("BTSSC_Name");
	
	@Override
	public void init(SCFBean scfBean, PageModel model) {
		// This must run before updateALMModel, which needs its result. As a side effect it also
		// sets the static AntennaModel DC voltage default.
		RAMLDefaultValue<Boolean> defaultValue = getDefaultValue(scfBean);
		ALMModel almModel = updateALMModel(model, defaultValue);
		setLicenseText(scfBean, almModel);
		setALDScanningIntervals(scfBean, almModel);
	}

	/**
	 * The selectable ALD scanning intervals are the enum texts of APEQM aldScanningInterval in
	 * metadata order; an interval not chosen yet takes the metadata default. Nothing is set when
	 * the metadata has no such parameter.
	 */
	private void setALDScanningIntervals(SCFBean scfBean, ALMModel almModel) {
		RAMLMetaManagedObject metaObject = scfBean.getMetaData("APEQM");
		RAMLMetaParameter mParameter = metaObject != null
				? metaObject.getMetaParameter(APEQMBean.ALD_SCANNING_INTERVAL) : null;
		if (mParameter != null && mParameter.getValueType() instanceof RAMLEnum) {
			RAMLEnum intervals = (RAMLEnum) mParameter.getValueType();
			almModel.setALDScanningIntervals(intervals.getTexts().toArray(new String[0]));
			RAMLDefaultValue<Integer> def = intervals.getDefaultValue();
			if (almModel.getALDScanningInterval() == null && def != null) {
				almModel.setALDScanningInterval(intervals.getText(def.getValue()));
			}
		}
	}

	/**
	 * The BTSSC metadata object must exist, because it is used without a null check. A missing
	 * feature parameter, or one with no WBTS product data, leaves that license text unset.
	 */
	private void setLicenseText(SCFBean scfBean, ALMModel almModel) {
		String wbtsProductName = "WBTS";
		RAMLMetaManagedObject myMetaObject = scfBean.getMetaData(BTSSC_NAME);
		//Antenna Software Update Feature license key showing
		RAMLMetaParameter mParameter = myMetaObject.getMetaParameter("aldSwDownloadEnabled");
		if (mParameter != null) {
			// Only the first product data entry named WBTS is used. Its licence name and its
			// licence key, shortened by subLicenseCodeWithoutZero, fill the CommonLicenseInfo_Text
			// pattern.
			for (RAMLProductData productData : mParameter.getProductData()) {
				if (wbtsProductName.equals(productData.getName())) {
					almModel.setAntennaSwUpdateLicenseText(TextUtils.format(
							theRB.getString("CommonLicenseInfo_Text"), 
							productData.getProperties().get("$LicenceName"),
							TextUtils.subLicenseCodeWithoutZero(productData.getProperties().get("$LicenceKey"))));
					break;
				}
			}
		}

		//Antenna Tilt Support Feature license key showing
		mParameter = myMetaObject.getMetaParameter("antTiltSupportEnabled");
		if (mParameter != null) {
			for (RAMLProductData productData : mParameter.getProductData()) {
				if (wbtsProductName.equals(productData.getName())) {
					almModel.setAntennaTiltSupportLicenseText(TextUtils.format(
							theRB.getString("CommonLicenseInfo_Text"), 
							productData.getProperties().get("$LicenceName"),
							TextUtils.subLicenseCodeWithoutZero(productData.getProperties().get("$LicenceKey"))));
					break;
				}
			}
		}

		//Antenna Line Supervision Feature license key showing
		mParameter = myMetaObject.getMetaParameter("antLineSupervisionEnabled");
		if (mParameter != null) {
			for (RAMLProductData productData : mParameter.getProductData()) {
				if (wbtsProductName.equals(productData.getName())) {
					almModel.setAntennaLineSupervisionLicenseText(TextUtils.format(
							theRB.getString("CommonLicenseInfo_Text"), 
							productData.getProperties().get("$LicenceName"),
							TextUtils.subLicenseCodeWithoutZero(productData.getProperties().get("$LicenceKey"))));
					break;
				}
			}
		}
		
		//Rx Signal Level Monitoring Feature license key showing
		mParameter = myMetaObject.getMetaParameter("antRxLevelMonitoringEnabled");
		if (mParameter != null) {
			for (RAMLProductData productData : mParameter.getProductData()) {
				if (wbtsProductName.equals(productData.getName())) {
					almModel.setMyRxSignalLevelMonitoringLicenseText(TextUtils.format(
							theRB.getString("CommonLicenseInfo_Text"), 
							productData.getProperties().get("$LicenceName"),
							TextUtils.subLicenseCodeWithoutZero(productData.getProperties().get("$LicenceKey"))));
					break;
				}
			}
		}
	}

	private ALMModel updateALMModel(PageModel model, RAMLDefaultValue<Boolean> defaultValue) {
		// The page model must be an ALMModel, otherwise this cast throws ClassCastException.
		ALMModel almModel = (ALMModel) model;
		for (AntennaModel antenna : almModel.getAntennas()) {
			// Antennas that are not 3GPP capable keep whatever communication flag they already
			// had.
			if (antenna.is3GPPCapable()) {
				antenna.set3GPPCommunicationEnabled(true);
			}
			
			// set antenna DC voltage default value
			if (defaultValue != null) {
				antenna.setDCVoltageEnabled(defaultValue.getValue());
			}
			// enable/disable antenna DC voltage
			if (antenna.getOwner().isEnableAntennaLineSettings() && antenna.isDCVoltageCapable()) {
				antenna.setDCVoltageEnabled(true);
			} else {
				antenna.setDCVoltageEnabled(false);
			}
		}
		return almModel;
	}

	private RAMLDefaultValue<Boolean> getDefaultValue(SCFBean scfBean) {
		RAMLDefaultValue<Boolean> defaultValue = null;
		// The ANTL metadata must exist. Its alDcVoltageEnabled parameter must carry a boolean
		// value type, or the cast below throws.
		RAMLMetaManagedObject myMetaObject = scfBean.getMetaData("ANTL");
		RAMLMetaParameter mParameter = myMetaObject.getMetaParameter("alDcVoltageEnabled");
		if (mParameter != null) {
			RAMLBoolean booleanType = (RAMLBoolean) mParameter.getValueType();
			defaultValue = booleanType.getDefaultValue();
			// When the metadata has no default, null is returned and the static AntennaModel
			// default stays as it was.
			if (defaultValue != null) {
				AntennaModel.setDefaultDCVoltage(defaultValue.getValue());
			}
		}
		return defaultValue;
	}
}
