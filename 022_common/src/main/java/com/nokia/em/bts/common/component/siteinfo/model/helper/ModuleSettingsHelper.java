/*
 * Builds the rows of a module settings report and decides whether that page is shown. Each row is
 * a list of strings with the unit name, the climate control profile and a system-module flag at
 * fixed indices, followed by any extra values a subclass adds through addTechSpecificParameters.
 * The page is needed when any RMOD or SMOD hardware reports fan profile support or, on a WN BTS,
 * when the master system module has the required release. Other methods read the static power
 * management flag, per-unit FSP power-off counts and the cabling list for the report.
 */
package com.nokia.em.bts.common.component.siteinfo.model.helper;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModuleSettingsHelper {
	/**
	 * isSystem and isBBMOD read the unit name from this row position.
	 */
	public static final int INDEX_OF_UNITNAME = 0;
	public static final int INDEX_OF_CLIMATE_CONTROL = 1;
	public static final int INDEX_OF_IS_SYSTEM_MODULE = 2;
	public static final String EMPTY_VALUE_LTE = "";
	public static final String EMPTY_VALUE_WN = "Not Used";

	protected ResourceBundle myRB;
	protected BTSRAMLAccessor myAccessor ;

	/**
	 * Holds RMOD then SMOD objects and is used only by isSupportedProfiling; unlike
	 * getModuleSettings, it does not include BBMOD.
	 */
	protected List<RAMLManagedObject> moduleMOs;



	public ModuleSettingsHelper(BTSRAMLAccessor accessor) {
		myAccessor = accessor;
		this.myRB = I18n.getI18n().getBundle(getClass());

		moduleMOs = new ArrayList<RAMLManagedObject>();
		moduleMOs.addAll(myAccessor.getAllRamlMOsByClass("RMOD"));
		moduleMOs.addAll(myAccessor.getAllRamlMOsByClass("SMOD"));

	}

	/**
	 * The row order is ordered RMODs, then SMODs, then BBMODs, and modules that fail
	 * isAssociatedModuleValidHw get no row.
	 */
	public List<List<String>> getModuleSettings() {

		List<List<String>> moduleSettings =  new ArrayList<List<String>>();

		List<RAMLManagedObject> unitMOs = myAccessor.getOrderedRMODMOs();
		unitMOs.addAll(myAccessor.getAllRamlMOsByClass("SMOD"));
		unitMOs.addAll(myAccessor.getAllRamlMOsByClass("BBMOD"));

		for(RAMLManagedObject u : unitMOs) {
			if(myAccessor.isAssociatedModuleValidHw(u)){
				List<String> unitSettings = createModuleSettings(u);
				moduleSettings.add(unitSettings);
			}
		}
		return moduleSettings;
	}

	protected List<String> createModuleSettings(RAMLManagedObject u) {
		List<String> unitSettings = new ArrayList<String>();
		// The indexed adds must run in this order: each add at an index equal to the current size
		// appends, and any other order throws IndexOutOfBoundsException.
		unitSettings.add(INDEX_OF_UNITNAME,myAccessor.getUnitName(u));
		String emptyValue = (StaticInfo.isWN()) ? EMPTY_VALUE_WN: EMPTY_VALUE_LTE;
		// A stored "Not Used" stays "Not Used" on WN and becomes an empty string otherwise; any
		// other stored value is kept as is.
		String profile = (myAccessor.getManagedObjectParameter(u,"climateControlProfiling").equals(EMPTY_VALUE_WN)) ? emptyValue : myAccessor.getManagedObjectParameter(u,"climateControlProfiling");

		unitSettings.add(INDEX_OF_CLIMATE_CONTROL, profile);
		// Tests whether the unit name is a substring of "FSM", so "FSM", "FS" and "SM" count as
		// system modules, and so does an empty name.
		unitSettings.add(INDEX_OF_IS_SYSTEM_MODULE, "FSM".contains(myAccessor.getRAMLItemParameter(myAccessor.getUnitItemOfModuleMO(u), "unitName")) ? "true" : "false");
		addTechSpecificParameters(unitSettings, u);
		return unitSettings;
	}

	/**
	 * Profiling support on any module decides the result first, and only a WN BTS falls back to
	 * the master system module release checks.
	 */
	public boolean isPageNeeded() {
		boolean result = isSupportedProfiling();
		if (result == false && (ProductInfo.isWNBTS())) {
			if (isRel2MasterSysModuleConfigured() || isMasterSystemModuleReleaseBiggerOREqual3())
				result = true;
		}
		return result;
	}

	public boolean isSupportedProfiling() {
		boolean result = false;
		for (RAMLManagedObject m : moduleMOs) {
			if (isClimateControlProfilingSupported(m)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * The property must equal "TRUE" ignoring case; missing hardware info or a missing property
	 * gives false.
	 */
	public boolean isClimateControlProfilingSupported(RAMLManagedObject moduleMO)
	{
		HWResource hwResource = myAccessor.getHwInfoOfModuleMO(moduleMO);
		if (hwResource != null) {
			String climateControlSupportedValue = hwResource.getPublicProperty("Fan.Control.Profiles.Supported");
			return "TRUE".equalsIgnoreCase(climateControlSupportedValue);  
    	} 
    	return false;
	}

	/**
	 * The base class adds nothing; subclasses append their values after the system-module index.
	 */
	protected void addTechSpecificParameters(List<String>unitSettings, RAMLManagedObject u) {
	}

	public boolean isRel2MasterSysModuleConfigured() {
		// The master is the UnitInfo matched to this technology's SMOD, and the result is false
		// when none matches.
		UnitInfo masterFSM = myAccessor.findMatchedObject(myAccessor.getOwnTechnologySMODMO());
		return (masterFSM != null) ? masterFSM.isRel2SysModule() : false;
	}

	public boolean isMasterSystemModuleReleaseBiggerOREqual3() {
		UnitInfo masterFSM = myAccessor.findMatchedObject(myAccessor.getOwnTechnologySMODMO());
		return (masterFSM != null) ? masterFSM.isSystemModuleReleaseBiggerOREqual3() : false;
	}

    public Boolean isActivateFSMr2StaticPowerManagement() {
    	String staticPowerManagementEnabled = myAccessor.getManagedObjectParameter(myAccessor.getFirstMOByClass(
    			myRB.getString("BTSSC_Name")), "staticPowerManagementEnabled");
    	// Boolean.valueOf gives true only for "true" ignoring case, so an empty or missing
    	// parameter counts as disabled.
    	return Boolean.valueOf(staticPowerManagementEnabled);
    }

    public String getActFSMr2StaticPowerMngmLicenseText() {
    	return myAccessor.getLicense("BTSSCW", "staticPowerManagementEnabled");
    }

	/**
	 * @return <UnitInfo <FspToBePoweredOFF>> map
	 */
	public Map<UnitInfo, Integer> getFSMUnitMaps(){
		// The LinkedHashMap keeps the ordered SMOD sequence. Units sharing one UnitInfo keep only
		// the last count, and a non-integer count is stored as null.
		Map<UnitInfo, Integer> fsmUnits = new LinkedHashMap <UnitInfo, Integer>(); 
		List<RAMLManagedObject> smodMOs = myAccessor.getOrderedSMODMOs();
		
		for (Iterator<RAMLManagedObject> iterator = smodMOs.iterator(); iterator
				.hasNext();) {
			RAMLManagedObject mo = iterator.next();
			// Only SMODs whose technology parameter equals the accessor's own technology are
			// included.
			if (myAccessor.getOwnTechnology().equals(myAccessor.getManagedObjectParameter(mo, "technology"))) {
				String tmp = myAccessor.getManagedObjectParameter(mo, "amountOfFspToBePoweredOff");
				Integer amountOfFspToBePoweredOff = null;
				if (TextUtils.isInteger(tmp)) {
					amountOfFspToBePoweredOff = Integer.valueOf(tmp);
				}
				fsmUnits.put(myAccessor.findMatchedObject(mo), amountOfFspToBePoweredOff);
			}
		}
		
		return fsmUnits;
	}

	/**
	 * Returns an empty list when there is no BTSSCW object or it has no cablingList, otherwise the
	 * result of getListCopy.
	 */
	public RAMLList getCablingListDataForReport() {
		RAMLList cablingListCopy = new RAMLList();
		RAMLManagedObject btsscwMO = myAccessor.getFirstMOByClass("BTSSCW");
		if (btsscwMO != null) {
			RAMLList cablingList = btsscwMO.getList("cablingList");
			if (cablingList != null) {
				cablingListCopy = ManagedObjectBean.getListCopy(cablingList);
			}
		}
		return cablingListCopy;
	}

	public boolean isSystem(List<String> ms) {
		// System units are those whose names start with "FS" or "AS"; isBBMOD below uses "FB" and
		// "AB".
		return ms.get(INDEX_OF_UNITNAME).startsWith("FS")||ms.get(INDEX_OF_UNITNAME).startsWith("AS");
	}

	public boolean isBBMOD(List<String> ms) {
		return ms.get(INDEX_OF_UNITNAME).startsWith("FB") || ms.get(INDEX_OF_UNITNAME).startsWith("AB");
	}
}
