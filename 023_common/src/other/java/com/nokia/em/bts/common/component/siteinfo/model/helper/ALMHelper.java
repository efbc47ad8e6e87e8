/*
 * Builds one parameter holder per antenna line (ANTL) whose associated hardware is valid, and can
 * sort those holders by an antenna order key. Each holder gets 3GPP capability, radio-master and
 * 3G-sharing flags, DC voltage capability and level, HDLC and UTRAN usage, a display name and the
 * order key. Capability data comes from the hardware resource that the accessor matches to the
 * antenna's associated module, with sub-resources picked by their "Antenna.Line" property against
 * the antenna's antId. DC voltage capability tries per-line feeder voltages first, then
 * module-wide main or diversity voltage lists. The FEATCADM object and the concurrent-mode helper
 * are set up once in the constructor and shared by every later call.
 */
package com.nokia.em.bts.common.component.siteinfo.model.helper;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.AntennaALMParametersHolder;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper that collects the ALD/ALM parameter values of the antenna lines.
 */
public class ALMHelper {
	/** the RAMLMO access class */
	protected BTSRAMLAccessor myAccessor;

	/**
	 * Looked up once at construction; read only by the two FEATCADM display getters.
	 */
	private RAMLManagedObject myFEATCADMMO;

	/**
	 * Answers radio-master, sharing and RF sharing technology questions for a radio module.
	 */
	protected ConcurrentModeSettingsHelper myConcurrentModeSettingsHelper;

	/**
	 * Constructor
	 *
	 * @param accessor
	 *          the BTSRAMLAccessor instance
	 */
	public ALMHelper(BTSRAMLAccessor accessor) {
		myAccessor = accessor;
		myFEATCADMMO = myAccessor.getFirstMOByClass("FEATCADM");
    myConcurrentModeSettingsHelper = new ConcurrentModeSettingsHelper(accessor);
	}

	/**
	 * Get the list of AntennaALMParametersHolder objects. Each of them groups all common ALD parameter values for a single antenna.
	 *
	 * @return the list of AntennaALMParametersHolder objects
	 */
	protected List<AntennaALMParametersHolder> getAntennaALMParametersHolders() {
		// Antennas without valid associated hardware are skipped, so the result can be shorter
		// than the ANTL list, or empty.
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
	 * Get the sorted list of AntennaALMParametersHolder objects. Each of them groups all common ALD parameter values for a single antenna. The list is
	 * sorted by antenna order key; holders without an order key come last.
	 *
	 * @return the sorted list of AntennaALMParametersHolder objects
	 */
	public List<AntennaALMParametersHolder> getSortedAntennaALMParametersHolders() {
		List<AntennaALMParametersHolder> holders = getAntennaALMParametersHolders();
		Collections.sort(holders, new Comparator<AntennaALMParametersHolder>() {
			@Override
			public int compare(AntennaALMParametersHolder h1, AntennaALMParametersHolder h2) {
				// Null keys sort after non-null ones and two nulls are equal, so keys "2", null,
				// "1" end up as "1", "2", null; only non-null pairs reach the overridable
				// compareAntennaOrderKey.
				if (h1.getAntennaOrderKey() == null && h2.getAntennaOrderKey() != null) {
					return 1;
				}

				if (h1.getAntennaOrderKey() != null && h2.getAntennaOrderKey() == null) {
					return -1;
				}

				if (h1.getAntennaOrderKey() == null && h2.getAntennaOrderKey() == null) {
					return 0;
				}

				return compareAntennaOrderKey(h1.getAntennaOrderKey(), h2.getAntennaOrderKey());
			}
		});

		return holders;
	}

	/**
	 * Compare two antenna order keys. The default implementation compares them as strings.
	 *
	 * @param ant1
	 *            AntennaOrderKey for Antenna 1
	 * @param ant2
	 *            AntennaOrderKey for Antenna 2
	 * @return the comparison value
	 */
	protected int compareAntennaOrderKey(String ant1, String ant2) {
		// Plain lexicographic order, so "10" sorts before "9" unless a subclass overrides this.
		return ant1.compareTo(ant2);
	}

	private AntennaALMParametersHolder createALMParametesHolder(RAMLManagedObject ant) {
	  // The module may be null; the display name then starts with an empty unit name.
	  RAMLManagedObject rmodMO = getAssociatedRMODMO(ant);

		AntennaALMParametersHolder almHolder = new AntennaALMParametersHolder();
		almHolder.setAnt3GPPCapable(isAnt3GPPCapable(ant));
		almHolder.setOwnerRadioMaster(this.myConcurrentModeSettingsHelper.isRadioMaster(rmodMO));
		almHolder.setDCVoltageCapable(isDCVoltageCapable(ant));
		almHolder.setDCVoltageLevel(myAccessor.getManagedObjectParameter(ant, "dcVoltage"));
		almHolder.setIsHDLCCommunicationAllowed(myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(ant,
				"hdlcCommunicationAllowed")));
		// True only when the feature flag is on, the RF sharing technology is exactly "UTRAN" and
		// the module is shared.
		almHolder.setRadioSharedWith3G(FlagManager.isLTE2273Supported()
        && "UTRAN".equals(this.myConcurrentModeSettingsHelper.getRFSharingTechnology())
        && this.myConcurrentModeSettingsHelper.isShared(rmodMO));
		almHolder.setUsedIn3G(myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(ant, "usedInUtran")));

		String antName = rmodMO != null ? myAccessor.getUnitName(rmodMO) : "";
		  // keep only the part of the antenna id after the "ANT" prefix
		  String antID = getAntId(ant);
		  // For an antId of "ANT3" and a unit name "RMOD-1" this gives "RMOD-1 ANT 3"; an antId
		  // without "ANT" is used whole.
		  if(antID.indexOf("ANT") > -1) {
		    antID = antID.substring(antID.indexOf("ANT") + "ANT".length());
		  }
		almHolder.setAntName(antName + " " + "ANT" + " " + antID);

		LCRHelper helper = new LCRHelper(myAccessor);
		// The order key is looked up by an ANTL id built from the antenna's distinguished name.
		almHolder.setAntennaOrderKey(helper.getAntennaOrderKey(RAMLManagedObject.createId(ant.getDistName(), "ANTL")));
		return almHolder;
	}

  /**
   * By default the module is the antenna's direct parent; subclasses can override this to map
   * antennas to modules differently.
   */
  protected RAMLManagedObject getAssociatedRMODMO(RAMLManagedObject ant) {
    return ant.getParentMO();
  }

	protected boolean isAnt3GPPCapable(RAMLManagedObject antl) {
	  RAMLManagedObject rmodMO = getAssociatedRMODMO(antl);
		List<HWResource> resources = new ArrayList<HWResource>();
		UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
		if (rUnitInfo != null && rUnitInfo.getHWResource() != null) {
			resources = rUnitInfo.getHWResource().getSubResources();
		}

		String antID = getAntId(antl);
		// The first sub-resource whose "Antenna.Line" equals the antId, ignoring case, decides:
		// the antenna is capable only if its "Is3GPP.Capable" is "yes". With no hardware info or
		// no matching sub-resource, the antenna counts as capable.
		for (HWResource res : resources) {
		  if (res.getProperty("Antenna.Line") != null && antID.equalsIgnoreCase(res.getProperty("Antenna.Line"))) {
		    return "yes".equalsIgnoreCase(res.getProperty("Is3GPP.Capable"));
      }
		}
		return true;
	}

	protected boolean isDCVoltageCapable(RAMLManagedObject antl) {
		return this.isSupportedALVoltageAvailable(antl);
	}

	private boolean isSupportedALVoltageAvailable(RAMLManagedObject antl) {
		boolean isSupportedALVoltageAvailable = false;
		List<String> supportedALVoltages = this.getSupportedAntennaLineVoltages(antl);
		if (supportedALVoltages != null) {
			for (String supportedALVoltage : supportedALVoltages) {
				// Any entry other than the exact string "0" makes the line capable, so "0,12"
				// gives true; a null list or a list of only "0" gives false.
				if (!"0".equals(supportedALVoltage)) {
					isSupportedALVoltageAvailable = true;
					break;
				}
			}
		}
		return isSupportedALVoltageAvailable;
	}

	protected List<String> getSupportedAntennaLineVoltages(RAMLManagedObject antl) {
	  List<String> antennaSupportFeeder = this.getSupportFeederVoltage(antl);
    // Per-line feeder voltages win. Only when there is no matching sub-resource or it lacks the
    // property are the module-wide main (TX port) or diversity (RX) lists used.
    if(antennaSupportFeeder != null){
      return antennaSupportFeeder;
    } else if(this.isTxSupported(antl)){
      return this.getSupportedAntennaLineVoltageForTx(antl);
    } else {
      return this.getSupportedAntennaLineVoltageForRx(antl);
    }
	}

  protected List<String> getSupportFeederVoltage(RAMLManagedObject antl) {
    RAMLManagedObject rmodMO = getAssociatedRMODMO(antl);
    List<HWResource> resources = new ArrayList<HWResource>();
    UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
    if (rUnitInfo != null && rUnitInfo.getHWResource() != null) {
      resources = rUnitInfo.getHWResource().getSubResources();
    }
    String antID = getAntId(antl);
    for (HWResource res : resources) {
      if (res.getProperty("Antenna.Line") != null && antID.equalsIgnoreCase(res.getProperty("Antenna.Line"))) {
          String feederVoltage = res.getProperty("Feeder.Voltage");
          // A value such as "0,12" becomes ["0", "12"]. A matched line without the property
          // returns null at once instead of searching further.
          return feederVoltage != null ? Arrays.asList(feederVoltage.split(",")) : null;
        }
    }
    return null;
  }

  protected String getAntId(RAMLManagedObject antl) {
    return myAccessor.getManagedObjectParameter(antl, "antId");
  }

	private boolean isTxSupported(RAMLManagedObject antl) {
		// The first module-wide "Antenna.Port" entry that contains the antId decides, and the
		// antenna counts as TX if that entry also contains "TX". No hardware info or no matching
		// port means RX.
		List<String> antennaPorts = this.getRFParamValues(antl, "Antenna.Port");
		if (antennaPorts == null) {
			return false;
		}
		String antID = getAntId(antl);
		for (String antennaPort : antennaPorts) {
			if (antennaPort.contains(antID)) {
				return antennaPort.contains("TX");
			}
		}
		//default
		return false;
	}

	private List<String> getSupportedAntennaLineVoltageForTx(RAMLManagedObject antl) {
		return this.getRFParamValues(antl, "Ant.Line.Voltage.Main");
	}

	private List<String> getSupportedAntennaLineVoltageForRx(RAMLManagedObject antl) {
		return this.getRFParamValues(antl, "Ant.Line.Voltage.Div");
	}

	private List<String> getRFParamValues(RAMLManagedObject antl, String paramName) {
	  RAMLManagedObject rmodMO = getAssociatedRMODMO(antl);
		HWResource resource = null;
		UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
		// Returns null when there is no matched unit info, no hardware resource or no public
		// property of that name; otherwise the value is split on commas without trimming.
		if (rUnitInfo != null) {
			resource = rUnitInfo.getHWResource();
			if (resource == null) {
				return null;
			}
			String antLineVoltageMain = resource.getPublicProperty(paramName);
			return antLineVoltageMain != null ? Arrays.asList(antLineVoltageMain.split(",")) : null;
		}
		return null;
	}

	/**
	 * Get the display value of the parameter FEATCADM.actAldSwUpdate (activate use of ALD software update).
	 *
	 * @return display value of the parameter
	 */
	public String getDisplayOfActALDSwUpdateInUse() {
    // Reads from the FEATCADM object found in the constructor and converts the raw boolean to its
    // display text.
    return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myFEATCADMMO, "actAldSwUpdate"));
	}

  public String getDisplayOfMHAAutoConfigurationInUse() {
    return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myFEATCADMMO, "actMhaAutoConfig"));
  }

	public boolean isRadiosMaster() {
	  // With no RMOD objects at all this counts as master; otherwise it is true only if at least
	  // one module with valid hardware is radio master.
	  List<RAMLManagedObject> rmodMOs = myAccessor.getAllRamlMOsByClass("RMOD");
		if (rmodMOs.isEmpty()) {
			return true;
		}

		for (RAMLManagedObject rmod : rmodMOs) {
			if (myAccessor.isAssociatedModuleValidHw(rmod) && this.myConcurrentModeSettingsHelper.isRadioMaster(rmod)) {
				return true;
			}
		}

		return false;
	}
}
