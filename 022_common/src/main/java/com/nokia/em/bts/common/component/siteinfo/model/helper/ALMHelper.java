/*
 * Builds, for each ANTL antenna whose associated hardware is valid, an AntennaALMParametersHolder
 * with its 3GPP capability, DC voltage capability, radio-master status, 3G sharing, display name
 * and order key. It also exposes feature flags read from the BTSSC and MRBTS objects as UI
 * strings, booleans and license text. The constructor resolves those two objects once, and every
 * flag getter reads from them. Each per-antenna check starts from the antenna's RMOD, looks up its
 * matched UnitInfo, and reads HWResource properties. Sub-resources are matched to the antenna by
 * its antId.
 */
package com.nokia.em.bts.common.component.siteinfo.model.helper;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.AntennaALMParametersHolder;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * ALMHelper is used to get ALM related information.
 * 
 */
public class ALMHelper {

	/**
	 * Both class names come from this class's resource bundle when the class loads. BTSSC_NAME is
	 * also the class key for the license lookups below.
	 */
	private static String MRBTS_NAME = I18n.getI18n().getBundle(ALMHelper.class).getString("MRBTS_Name");

	private static String BTSSC_NAME = I18n.getI18n().getBundle(ALMHelper.class).getString("BTSSC_Name");

	protected BTSRAMLAccessor myAccessor;

	/**
	 * First BTSSC object found at construction. Every BTSSC-based getter reads it, and it is not
	 * looked up again later.
	 */
	protected RAMLManagedObject myBTSSCMO;

	private RAMLManagedObject myMRBTSMO;

	private ConcurrentModeSettingsHelper myConcurrentModeSettingsHelper;

	public ALMHelper(BTSRAMLAccessor accessor) {
		this.myAccessor = accessor;
		myBTSSCMO = myAccessor.getFirstMOByClass(BTSSC_NAME);
		myMRBTSMO = myAccessor.getFirstMOByClass(MRBTS_NAME);
		myConcurrentModeSettingsHelper = new ConcurrentModeSettingsHelper(accessor);
	}

	/**
	 * The result follows the accessor's ANTL order. Antennas that fail isAssociatedAntennaValidHw
	 * get no holder.
	 */
	protected List<AntennaALMParametersHolder> getAntennaALMParametersHolders() {
		List<RAMLManagedObject> antennas = myAccessor.getAllRamlMOsByClass("ANTL");
		List<AntennaALMParametersHolder> holders = new ArrayList<AntennaALMParametersHolder>();

		for (RAMLManagedObject ant : antennas) {
			if (myAccessor.isAssociatedAntennaValidHw(ant)) {
				AntennaALMParametersHolder almHolder = createALMParametesHolder(ant);
				holders.add(almHolder);
			}
		}

		return holders;
	}
	
	/**
	 * Sorts the freshly built list in place. Holders with a null order key go last, and two nulls
	 * count as equal. For example, keys "B", null, "A" end up as "A", "B", null.
	 */
	public List<AntennaALMParametersHolder> getSortedAntennaALMParametersHolders() {
		List<AntennaALMParametersHolder> holders = getAntennaALMParametersHolders();
		Collections.sort(holders, new Comparator<AntennaALMParametersHolder>() {
			@Override
			public int compare(AntennaALMParametersHolder h1, AntennaALMParametersHolder h2) {
				if (h1.getAntennaOrderKey() == null && h2.getAntennaOrderKey() != null) {
					return 1;
				} else if (h1.getAntennaOrderKey() != null && h2.getAntennaOrderKey() == null) {
					return -1;
				} else if (h1.getAntennaOrderKey() == null && h2.getAntennaOrderKey() == null) {
					return 0;
				} else {
					return compareAntennaOrderKey(h1.getAntennaOrderKey(), h2.getAntennaOrderKey());
				}
			}
		});
		return holders;
	}

	/**
	 * Plain String order, so "10" sorts before "9". Subclasses can override this to change only
	 * the non-null comparison.
	 */
	protected int compareAntennaOrderKey(String ant1, String ant2) {
		return ant1.compareTo(ant2);
	}

	private AntennaALMParametersHolder createALMParametesHolder(RAMLManagedObject ant) {

		RAMLManagedObject rmodMO = getAssociatedRMODMO(ant);

		AntennaALMParametersHolder almHolder = new AntennaALMParametersHolder();
		almHolder.setAnt3GPPCapable(isAnt3GPPCapable(ant));
		almHolder.setOwnerRadioMaster(isRadioMaster(rmodMO));
		almHolder.setDCVoltageCapable(isDCVoltageCapable(ant));
		almHolder.setIs3gppCommunicationEnabled(myAccessor.convertToUIValueForBoolean(myAccessor
				.getManagedObjectParameter(ant, "communication3gppEnabled")));
		almHolder.setDCVoltageEnabled(myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(ant,
				"alDcVoltageEnabled")));
		almHolder.setRadioSharedWith3G(FlagManager.isLTE2273Supported()
				&& "UTRAN".equals(myConcurrentModeSettingsHelper
						.getRFSharingTechnology()) && myConcurrentModeSettingsHelper.isShared(rmodMO));
		almHolder.setUsedIn3G(myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(ant,
				"usedInUtran")));

		// With no RMOD the unit name is empty, so the display name then starts with a space.
		final String antName = (rmodMO != null) ? myAccessor.getUnitName(rmodMO) : "";
		String antID = getAntId(ant);
		// Keeps only the text after the first "ANT". For example, "ANT3" becomes "3" and the name
		// becomes "<unit> ANT 3". Ids without "ANT" are kept whole.
		if (antID.indexOf("ANT") > -1) {
			antID = antID.substring(antID.indexOf("ANT") + 3);
		}

		almHolder.setAntName(antName + " " + "ANT" + " " + antID);
		LCRHelper helper = new LCRHelper(myAccessor);
		// The order key is built by LCRHelper from the antenna's distinguished name and class
		// ANTL.
		almHolder.setAntennaOrderKey(helper.getAntennaOrderKey(RAMLManagedObject.createId(ant.getDistName(), "ANTL")));

		return almHolder;
	}

	/**
	 * Resolves the RMOD whose ID equals the antenna's rModId parameter. All per-antenna hardware
	 * checks in this class begin here.
	 */
	protected RAMLManagedObject getAssociatedRMODMO(RAMLManagedObject ant) {
		String rmodID = myAccessor.getManagedObjectParameter(ant, "rModId");
		RAMLManagedObject rmodMO = myAccessor.getMOByID("RMOD", rmodID);
		return rmodMO;
	}

	/**
	 * Returns false only when the shared SM technology is UTRAN and either the radio has no
	 * matched unit or its interface id equals a linkId in the shared SM's linkList. Every other
	 * case returns true. For example, a primaryConnection ending in "2" with a link whose linkId
	 * is "2" gives false.
	 */
	protected boolean isRadioMaster(RAMLManagedObject rmodMO) {
		// check concurrent mode setting, Is it shared mode?

		RAMLManagedObject sharedSMMO = ConcurrentModeSettingsHelper.getSharedSMMO(myAccessor);
		String tech = myAccessor.getManagedObjectParameter(sharedSMMO, "technology");
		if ("UTRAN".equals(tech)) {
			List<?> links = myAccessor.getRAMLListObjects(sharedSMMO, "linkList");

			UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
			if (rUnitInfo == null || rUnitInfo.getUnit() == null) {
				return false;
			}
			String primaryConnection = myAccessor.getRAMLItemParameter(myAccessor.findMatchedObject(rmodMO).getUnit(),
					"primaryConnection");
			String rmodLinkedInterfaceID = "";
			if (primaryConnection != null && primaryConnection.length() > 0) {
				// Only the last character of primaryConnection is used as the interface id. With a
				// null or empty primaryConnection the id stays empty and matches only an empty
				// linkId.
				rmodLinkedInterfaceID = String.valueOf(primaryConnection.charAt(primaryConnection.length() - 1));
			}

			for (Object l : links) {
				RAMLItem link = (RAMLItem) l;
				if (String.valueOf(rmodLinkedInterfaceID).equals(myAccessor.getRAMLItemParameter(link, "linkId"))) {
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * The first sub-resource whose Antenna.Line equals the antId (ignoring case) decides, and it
	 * is capable only if Is3GPP.Capable is "yes". With no hardware info or no matching line, the
	 * antenna counts as capable.
	 */
	protected boolean isAnt3GPPCapable(RAMLManagedObject antl) {
		RAMLManagedObject rmodMO = getAssociatedRMODMO(antl);

		List<HWResource> resources = new ArrayList<HWResource>();
		UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
		if (rUnitInfo != null && rUnitInfo.getHWResource() != null)
			resources = rUnitInfo.getHWResource().getSubResources();

		String antID = getAntId(antl);

		for (HWResource res : resources) {
			if (res.getProperty("Antenna.Line") != null && antID.equalsIgnoreCase(res.getProperty("Antenna.Line"))) {
				return "yes".equalsIgnoreCase(res.getProperty("Is3GPP.Capable"));
			}
		}

		return true;
	}

	/**
	 * On WN BTS products, a non-zero forced main voltage on a TX port also counts as capable.
	 */
	protected boolean isDCVoltageCapable(RAMLManagedObject antl) {
		if (ProductInfo.isWNBTS()) {
			return isSupportedALVoltageAvailable(antl) || isALForcedVoltageMainAvailable(antl);
		} else {
			return isSupportedALVoltageAvailable(antl);
		}

	}

	/**
	 * Needs a TX port. Any entry other than "0" counts, so "0,12" gives true and "0" gives false.
	 */
	private boolean isALForcedVoltageMainAvailable(RAMLManagedObject antl) {
		boolean isALForcedVoltageMainAvailable = false;
		if (isTxSupported(antl)) {
			List<String> alForcedVoltageMains = getForcedVoltages(antl);
			if (alForcedVoltageMains != null) {
				for (String alForcedVoltageMain : alForcedVoltageMains) {
					if (!("0".equals(alForcedVoltageMain))) {
						isALForcedVoltageMainAvailable = true;
						break;
					}
				}
			}
		}
		return isALForcedVoltageMainAvailable;
	}

	/**
	 * True when any listed voltage differs from "0". A null list or a list of only "0" gives
	 * false.
	 */
	private boolean isSupportedALVoltageAvailable(RAMLManagedObject antl) {
		boolean isSupportedALVoltageAvailable = false;
		List<String> supportedALVoltages = getSupportedAntennaLineVoltages(antl);
		if (supportedALVoltages != null) {
			for (String supportedALVoltage : supportedALVoltages) {
				if (!("0".equals(supportedALVoltage))) {
					isSupportedALVoltageAvailable = true;
					break;
				}
			}
		}
		return isSupportedALVoltageAvailable;
	}

	/**
	 * A per-antenna Feeder.Voltage on the matching sub-resource takes precedence. Otherwise the
	 * radio-wide Main list is used for TX ports and the Div list for all other ports.
	 */
	protected List<String> getSupportedAntennaLineVoltages(RAMLManagedObject antl) {
		List<String> antennaSupportFeeder = getSupportFeederVoltage(antl);
		if (antennaSupportFeeder != null) {
			return antennaSupportFeeder;
		} else {
			if (isTxSupported(antl)) {
				return getSupportedAntennaLineVoltageForTx(antl);
			} else {
				return getSupportedAntennaLineVoltageForRx(antl);
			}
		}
	}

	/**
	 * Uses the same antId match as isAnt3GPPCapable. A matched line without Feeder.Voltage returns
	 * null, just like no match, so the caller falls back to the radio-wide values.
	 */
	protected List<String> getSupportFeederVoltage(RAMLManagedObject antl) {
		RAMLManagedObject rmodMO = getAssociatedRMODMO(antl);

		List<HWResource> resources = new ArrayList<HWResource>();
		UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
		if (rUnitInfo != null && rUnitInfo.getHWResource() != null)
			resources = rUnitInfo.getHWResource().getSubResources();

		String antID = getAntId(antl);

		for (HWResource res : resources) {
			if (res.getProperty("Antenna.Line") != null && antID.equalsIgnoreCase(res.getProperty("Antenna.Line"))) {
				String feederVoltage = res.getProperty("Feeder.Voltage");
				return (feederVoltage != null) ? Arrays.asList(feederVoltage.split(",")) : null;
			}
		}
		return null;
	}

	protected String getAntId(RAMLManagedObject antl) {
		return myAccessor.getManagedObjectParameter(antl, "antId");
	}

	/**
	 * The first port string that contains the antId decides, and it is TX if it also contains
	 * "TX". The match is a substring test, not an equality test.
	 */
	private boolean isTxSupported(RAMLManagedObject antl) {
		List<String> antennaPorts = getRFParamValues(antl, "Antenna.Port");
		if (antennaPorts == null) {
			return false;
		}
		String antID = getAntId(antl);
		for (String antennaPort : antennaPorts) {
			if (antennaPort.contains(antID)) {
				return antennaPort.contains("TX");
			}
		}
		return false;
	}

	private List<String> getSupportedAntennaLineVoltageForTx(RAMLManagedObject antl) {
		return getRFParamValues(antl, "Ant.Line.Voltage.Main");
	}

	private List<String> getSupportedAntennaLineVoltageForRx(RAMLManagedObject antl) {
		return getRFParamValues(antl, "Ant.Line.Voltage.Div");
	}

	private List<String> getForcedVoltages(RAMLManagedObject antl) {
		return getRFParamValues(antl, "Ant.Line.Forced.Voltage.Main");
	}

	/**
	 * Reads a public property of the radio's own HWResource, not its sub-resources, and splits it
	 * on commas. For example, "0,12,24" gives ["0","12","24"]. Returns null when the radio has no
	 * matched unit or the property is absent.
	 */
	private List<String> getRFParamValues(RAMLManagedObject antl, String paramName) {
		RAMLManagedObject rmodMO = getAssociatedRMODMO(antl);
		HWResource resource = null;
		UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
		if (rUnitInfo != null && rUnitInfo.getHWResource() != null) {
			resource = rUnitInfo.getHWResource();
			String antLineVoltageMain = resource.getPublicProperty(paramName);
			return (antLineVoltageMain != null) ? Arrays.asList(antLineVoltageMain.split(",")) : null;
		}

		return null;
	}

	/**
	 * Each display getter passes the raw parameter string through convertToUIValueForBoolean to
	 * get a UI value.
	 */
	public String getDisplayOfRxSignalLevelMonitoringInUse() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,
				"antRxLevelMonitoringEnabled"));
	}

	public String getDisplayOfAntennaLineSupervisionInUse() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,
				"antLineSupervisionEnabled"));
	}

	public String getDisplayOfAntennaTiltSupportInUse() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,
				"antTiltSupportEnabled"));
	}

	/**
	 * This flag and the MHA one are read from the MRBTS object, not BTSSC.
	 */
	public String getDisplayOfActALDSwUpdateInUse() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myMRBTSMO, "actAldSwUpdate"));
	}

	public String getDisplayOfMHAAutoConfigurationInUse() {
		return myAccessor
				.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myMRBTSMO, "actMhaAutoConfig"));
	}

	public String getDisplayOfAntennaSwUpdateInUse() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,
				"aldSwDownloadEnabled"));
	}

	/**
	 * True when no RMOD exists at all, or when at least one RMOD with valid hardware is a master.
	 * Returns false if every RMOD fails the hardware check or is not a master.
	 */
	public boolean isRadiosMaster() {
		List<RAMLManagedObject> rmodMOs = myAccessor.getAllRamlMOsByClass("RMOD");
		if (rmodMOs.isEmpty()) {
			return true;
		}

		for (RAMLManagedObject rmod : rmodMOs) {
			if (myAccessor.isAssociatedModuleValidHw(rmod)) {
				if (isRadioMaster(rmod)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Boolean.parseBoolean yields true only for "true" in any case. Null or any other value gives
	 * false.
	 */
	public boolean isAntennaSwUpdateInUse() {
		return Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "aldSwDownloadEnabled"));
	}

	/**
	 * License text is looked up by the BTSSC class name plus the parameter name.
	 */
	public String getAntennaSwUpdateLicenseText() {
		return myAccessor.getLicense(BTSSC_NAME, "aldSwDownloadEnabled");
	}

	public boolean isAntennaTiltSupportInUse() {
		return Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "antTiltSupportEnabled"));
	}

	public String getAntennaTiltSupportLicenseText() {
		return myAccessor.getLicense(BTSSC_NAME, "antTiltSupportEnabled");
	}

	public boolean isAntennaLineSupervisionInUse() {
		return Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "antLineSupervisionEnabled"));
	}

	public String getAntennaLineSupervisionLicenseText() {
		return myAccessor.getLicense(BTSSC_NAME, "antLineSupervisionEnabled");
	}

	public boolean isRxSignalLevelMonitoringInUse() {
		return Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "antRxLevelMonitoringEnabled"));
	}

	public String getRxSignalLevelMonitoringLicenseText() {
		return myAccessor.getLicense(BTSSC_NAME, "antRxLevelMonitoringEnabled");
	}
}
