/*
 * Copies data of TILT units from the hardware model into ALD and RETU beans below EQM/APEQM.
 * Product code and serial number go to ALD, custom attributes go to RETU parameters, and antenna
 * bands go to the antBandList child list. Every string mapping built through tiltAttr also
 * requires the configured value to be non-empty, so only parameters that already hold a value are
 * updated. Angle and bearing attributes are stored as integers scaled by ten. The band list
 * mapping is built by hand because its value is a list rather than a string.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETBean;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;

public class RETDialogSynchronizer extends SiteconfSynchronizer {

	private static final String ALD_PATH = String.join("/", "EQM", "APEQM", "ALD");
	/**
	 * Both paths are slash-separated, and RET_PATH ends in "ALD/RETU". SiteconfSynchronizer splits
	 * the part before the dot on "/" to find the beans.
	 */
	private static final String RET_PATH = String.join("/", ALD_PATH, "RETU");

	@Override
	protected List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>> provideAttributes() {
		List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>> mappings = new ArrayList<>();

		mappings.add(tiltAttr(UnitModel::getProductCode, ald("productCode")));
		mappings.add(tiltAttr(UnitModel::getSerialNumber, ald("serialNumber")));
		mappings.add(tiltAttr(tenTimesAttributeValue("AntennaBearing"), ret("antBearing")));
		mappings.add(tiltAttr("AntennaSerialNumber", ret("antSerial")));
		mappings.add(tiltAttr("BaseStationID", ret("baseStationID")));
		mappings.add(tiltAttr("InstallationDate", ret("installDate")));
		mappings.add(tiltAttr("InstallerID", ret("installerID")));
		// The extra rule skips writing when the scaled angle is not valid. A non-numeric attribute
		// becomes "", so this rule stops an empty value from overwriting the stored angle.
		mappings.add(tiltAttr(tenTimesAttributeValue("TiltAngle"), ret("angle"), (siteconfValue, scfValue) -> StringUtils.isValid(siteconfValue)));
		mappings.add(tiltAttr(tenTimesAttributeValue("MaximumTiltAngle"), ret("maxAngle")));
		mappings.add(tiltAttr(tenTimesAttributeValue("MinimumTiltAngle"), ret("minAngle")));
		mappings.add(tiltAttr(tenTimesAttributeValue("MechanicalTiltAngle"), ret("mechanicalAngle")));
		mappings.add(tiltAttr("SectorID", ret("sectorID")));
		mappings.add(tiltAttr("AntennaModel", ret("antModel")));

		// a special case
		AttributeMapping<List<AntennaBand>, TiltModel, RETBean> bandListAttr = new AttributeMapping<>(HWConstants.TILT);
		bandListAttr.setTarget(ret("antBandList"));
		bandListAttr.setSiteconfValueProvider(tilt -> tilt.getAntennaBands(false));
		bandListAttr.setScfValueProvider(AntennaDeviceBean::getAntBandList);
		bandListAttr.setScfValueSetter((bean, value) -> setBandList(bean, value));
		bandListAttr.addRule((siteconfValue, scfValue) -> !scfValue.isEmpty());
		mappings.add(bandListAttr);

		return mappings;
	}
	
	/**
	 * Removes any existing antBandList child list bean first, so that the old list does not stay
	 * next to the values that setAntBandList writes.
	 */
	private void setBandList(RETBean retu, List<AntennaBand> bands) {
		ListBean bandList = retu.getListBean("antBandList");
		if (bandList != null) {
			retu.removeChild(bandList);
		}

		retu.setAntBandList(bands);
	}

	/**
	 * Scales by ten and truncates toward zero. For example "12.5" becomes "125", "3.99" becomes
	 * "39", and a non-numeric or empty attribute becomes "".
	 */
	private Function<TiltModel, String> tenTimesAttributeValue(String attribute) {
		return tilt -> {
			String value = attributeValue(attribute).apply(tilt);
	        return !TextUtils.isNumeric(value) ? "" : String.valueOf((int) (Double.parseDouble(value) * 10));
		};
	}
	// ===============================================================================================================================	
	// 									helper method to create attribute mapping for TILT
	// ===============================================================================================================================
	protected AttributeMapping<String, TiltModel, ManagedObjectBean> tiltAttr(String attribute, String param) {
		// The attribute value comes from the unit's custom attribute through attributeValue, which
		// turns an invalid value into "".
		return addExistInCVRule(attr(HWConstants.TILT, attribute, param));
	}
	
	protected AttributeMapping<String, TiltModel, ManagedObjectBean> tiltAttr(Function<TiltModel, String> provider,
			String param, BiPredicate<String, String>... rules) {
		return addExistInCVRule(attr(HWConstants.TILT, provider, param, rules));
	}
	
	/**
	 * The added rule skips any mapping whose configured parameter is null or empty. It is checked
	 * together with any rules passed to tiltAttr.
	 */
	private AttributeMapping<String, TiltModel, ManagedObjectBean> addExistInCVRule(
			AttributeMapping<String, TiltModel, ManagedObjectBean> attribute) {
		attribute.addRule((siteconfValue, scfValue) -> !TextUtils.isNullOrEmpty(scfValue));
		return attribute;
	}


	// helpers building the target paths of the mappings
	// ===============================================================================================================================
	private String ald(String param) {
		// Gives "EQM/APEQM/ALD.<param>". The parameter name must not contain a dot, because only
		// the first two parts of the split are used.
		return ALD_PATH + "." + param;
	}

	private String ret(String param) {
		return RET_PATH + "." + param;
	}
}
