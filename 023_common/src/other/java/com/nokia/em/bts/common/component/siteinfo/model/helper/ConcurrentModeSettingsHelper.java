/*
 * Answers questions about a base station's concurrent-mode RF sharing setup by reading its RAML
 * configuration through a BTSRAMLAccessor. The constructor caches several objects: all SMOD_EXT
 * objects, and for each of GERAN, UTRAN and EUTRA the first SMOD_EXT whose support flags mark only
 * that technology. It also caches the first SMOD as master, the FEATCADM and CLOCK_FDD objects and
 * all CABLINK objects. The public methods derive sharing technology, master roles, product data
 * and per-radio links from this cached state. Radios are tied to modules by matching CABLINK
 * firstEndpointDN and secondEndpointDN values against distinguished names. Several methods branch
 * on the string returned by getRFSharingTechnology.
 */
package com.nokia.em.bts.common.component.siteinfo.model.helper;

import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Radio Model helper class for Concurrent Mode Settings.
 *
 */

public class ConcurrentModeSettingsHelper {
	
	private ResourceBundle myRB;
	private BTSRAMLAccessor myAccessor;
	
	private RAMLManagedObject myFEATCADMMO;
	/**
	 * Each of these three is null when no SMOD_EXT marks only its technology; the null checks on
	 * them decide the sharing technology.
	 */
	private RAMLManagedObject myShared2GSMMO;
	private RAMLManagedObject myShared3GSMMO;
	private RAMLManagedObject mySharedLTESMMO;
	/**
	 * The first SMOD object returned by the accessor, used as this station's own system module.
	 */
	private RAMLManagedObject myMasterSMMO;
	private RAMLManagedObject myCLOCKFDDMO;
	
	private List<RAMLManagedObject> myCABLINKMOList ; 
	/**
	 * Holds every SMOD_EXT object, whatever its support flags, so lookups against it also find
	 * modules that match no single technology.
	 */
	private List<RAMLManagedObject> mySharedSMEXTMOList;
	
	public ConcurrentModeSettingsHelper(BTSRAMLAccessor accessor) {
		myRB = I18n.getI18n().getBundle(getClass());
		myAccessor = accessor;
		// Must be loaded before the three lookups below, because getSharedSystemModuleMO iterates
		// this list.
		mySharedSMEXTMOList = myAccessor.getAllRamlMOsByClass("SMOD_EXT");
		myShared2GSMMO = getSharedSystemModuleMO("GERAN");
		myShared3GSMMO = getSharedSystemModuleMO("UTRAN");
		mySharedLTESMMO = getSharedSystemModuleMO("EUTRA");
		// Requires at least one SMOD object to be present.
		myMasterSMMO = myAccessor.getAllRamlMOsByClass("SMOD").get(0);
		myFEATCADMMO = myAccessor.getFirstMOByClass("FEATCADM");
		myCABLINKMOList = myAccessor.getAllRamlMOsByClass("CABLINK");
		myCLOCKFDDMO = myAccessor.getFirstMOByClass("CLOCK_FDD");
	}
	
	public String getRFSharingEnabled(){
		String valueFromSCF = myAccessor.getManagedObjectParameter(myFEATCADMMO, "rfSharingEnabled");
		// Returns "No" only when no SMOD_EXT is shared and the parameter is empty; with a shared
		// module configured, an empty parameter is returned as is.
		if(!hasConfigured() && valueFromSCF.equals("")){
			return "No";
		} else {
			return valueFromSCF;
		}
	}
	
	public String getRFSharingTechnology(){
		// Checks run in this order, so GERAN plus UTRAN modules yield "GERAN", and UTRAN plus
		// EUTRA yield "UTRAN"; only GERAN plus EUTRA gives the combined value.
		if(myShared2GSMMO != null && mySharedLTESMMO !=null){
			return "EUTRA,GERAN";
		} else if(myShared2GSMMO != null){
			return "GERAN";
		} else if(myShared3GSMMO != null){
			return "UTRAN";
		} else if(mySharedLTESMMO !=null){
			return "EUTRA";
		} else {
			return "";
		}
	}
	
	/**
	 * Returns "" when the module's flags match no single technology, for example when both
	 * geranSupport and eutraSupport are True.
	 */
	private String getRFSharedTechnologyForSingleSMOD(RAMLManagedObject mySharedSMMO) {
		if (isSharedWithTechnology(mySharedSMMO, "GERAN")) {
			return "GERAN";
		} else if (isSharedWithTechnology(mySharedSMMO, "UTRAN")) {
			return "UTRAN";
		} else if (isSharedWithTechnology(mySharedSMMO, "EUTRA")) {
			return "EUTRA";
		}
		return "";
	}
	
	private boolean isSharedWithTechnology(RAMLManagedObject mySharedSMMO,String technology){
		String tech2G = myAccessor.getManagedObjectParameter(mySharedSMMO, "geranSupport");
		String tech3G = myAccessor.getManagedObjectParameter(mySharedSMMO, "utranSupport");
		String techLTE = myAccessor.getManagedObjectParameter(mySharedSMMO, "eutraSupport");
		
		// True only when the named flag is "True" and the other two are "False", compared ignoring
		// case; an empty or other value in any flag makes every technology fail.
		return (("GERAN".equals(technology) && "True".equalsIgnoreCase(tech2G) && "False".equalsIgnoreCase(tech3G) && "False".equalsIgnoreCase(techLTE))
				||("UTRAN".equals(technology) && "False".equalsIgnoreCase(tech2G) && "True".equalsIgnoreCase(tech3G) && "False".equalsIgnoreCase(techLTE))
				||("EUTRA".equals(technology) && "False".equalsIgnoreCase(tech2G) && "False".equalsIgnoreCase(tech3G) && "True".equalsIgnoreCase(techLTE)));
	}
	
	private RAMLManagedObject  getSharedTechSystemModuleMO(RAMLManagedObject s,String technology){
		if (isSharedWithTechnology(s,technology)) {
			return s;
		}
		return null;
	}
	
	private RAMLManagedObject getSharedSystemModuleMO(String technology){
		RAMLManagedObject smExtMO = null;
		// Returns the first matching module in accessor list order; later modules with the same
		// technology are ignored.
		for(RAMLManagedObject s : mySharedSMEXTMOList){
			smExtMO = getSharedTechSystemModuleMO(s,technology);
			if(smExtMO != null){
				return smExtMO;
			}
		}
		return null;
	}
	
	public List<RAMLManagedObject> getSharedSystemModuleMOs (BTSRAMLAccessor accessor){
		List<RAMLManagedObject> sharedSMMOs = new ArrayList<RAMLManagedObject>();
		// Queries the accessor passed in, not the cached list, so the result reflects that
		// accessor's current objects.
		List<RAMLManagedObject> smodMOs = accessor.getAllRamlMOsByClass("SMOD_EXT");
		// Because the support flags match at most one technology, each SMOD_EXT is added at most
		// once.
		for(RAMLManagedObject s :smodMOs){
			RAMLManagedObject shared2GSMODMO = getSharedTechSystemModuleMO(s, "GERAN");
			if(shared2GSMODMO != null){
				sharedSMMOs.add(shared2GSMODMO);	
			}
			
			RAMLManagedObject shared3GSMODMO = getSharedTechSystemModuleMO(s, "UTRAN");
			if(shared3GSMODMO != null){
				sharedSMMOs.add(shared3GSMODMO);	
			}
			
			RAMLManagedObject sharedLTESMODMO = getSharedTechSystemModuleMO(s, "EUTRA");
			if(sharedLTESMODMO != null){
				sharedSMMOs.add(sharedLTESMODMO);	
			}
		}
		return sharedSMMOs;
	}
	
	public String getDisplayOfESMXProductCode(){
		// Reads from the GERAN-shared module only.
		return myAccessor.getManagedObjectParameter(myShared2GSMMO, "productCode");
	}
	
	public String getDisplayOfESMXSerialNumber(){
		return myAccessor.getManagedObjectParameter(myShared2GSMMO, "serialNumber");
	}
	
	public String getDisplayOfFSMXProductCode(){
		String productCode = "";
		// Only "UTRAN" and "EUTRA" read a value; "GERAN", "EUTRA,GERAN" and "" leave the result
		// empty.
		switch(getRFSharingTechnology()) {
		case "UTRAN":
			productCode = myAccessor.getManagedObjectParameter(myShared3GSMMO, "productCode");
	        break;
	    case "EUTRA":
	    	productCode = myAccessor.getManagedObjectParameter(mySharedLTESMMO, "productCode");
	        break;
	    default:
	        break;
		}
		return productCode;
	}
	
	public String getDisplayOfFSMXSerialNumber(){
		String serialNum = "";
		// Same selection as the product code: only a pure UTRAN or EUTRA setup yields a serial
		// number.
		switch(getRFSharingTechnology()) {
		case "UTRAN":
			serialNum = myAccessor.getManagedObjectParameter(myShared3GSMMO, "serialNumber");
	        break;
	    case "EUTRA":
	    	serialNum = myAccessor.getManagedObjectParameter(mySharedLTESMMO, "serialNumber");
	        break;
	    default:
	        break;
	}
		return serialNum;
	}
	
	public String getSyncMaster(){
		// Stays the default unless one of the two cases below matches; other technologies such as
		// "EUTRA" always keep this text.
		String syncMaster = "Synchronization hub";
		String rfTechnology = getRFSharingTechnology();
		// Boolean.parseBoolean is true only for "true" ignoring case, so an empty parameter counts
		// as false.
		boolean isSynchMasterCLOCK = Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myCLOCKFDDMO, "syncMaster"));
		boolean is2GSynchMasterSMODEXT = Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myShared2GSMMO, "syncMaster"));
		boolean is3GSynchMasterSMODEXT = Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myShared3GSMMO, "syncMaster"));
		// GERAN case: the clock, not the shared module, holds sync master, so the own SMOD unit
		// name is shown.
		if("GERAN".equals(rfTechnology) && is2GSynchMasterSMODEXT == false && isSynchMasterCLOCK == true){
			syncMaster = myAccessor.getUnitName(myMasterSMMO);
		}else if("UTRAN".equals(rfTechnology) && is3GSynchMasterSMODEXT == true && isSynchMasterCLOCK ==false){
			syncMaster = myRB.getString("ConcurrentModeSettings.3G_Text");
		}
		return syncMaster;
	}
	
	public String getRadioMaster(){
		String rfTechnology = getRFSharingTechnology();
		// Only UTRAN yields the localized text; GERAN and every other value fall through to the
		// own SMOD unit name.
		if(rfTechnology.equals("GERAN")){
			return myAccessor.getUnitName(myMasterSMMO);
		}else if (rfTechnology.equals("UTRAN")){
			return myRB.getString("ConcurrentModeSettings.3G_Text");
		}
		return myAccessor.getUnitName(myMasterSMMO);
	}
	
	public String getLinkedInterface(RAMLManagedObject rf){
		String primaryConnection = myAccessor.getRAMLItemParameter(myAccessor.getUnitItemOfModuleMO(rf), "primaryConnection");
		// Keeps only the last character, so a value of "abc3" yields "3"; an empty value yields
		// "".
		if (primaryConnection.length() > 0) {
			return String.valueOf(primaryConnection.charAt(primaryConnection.length() - 1));
		} else {
			return "";
		}
	}
	
	public String getLinkedConcurrentInterface(RAMLManagedObject rmod){
		// Picks a link whose second endpoint is this radio and whose first endpoint DN contains
		// "SMOD_EXT"; findAny gives no fixed choice if several match.
		RAMLManagedObject cablinkMO = myCABLINKMOList.stream()
				.filter(temp -> myAccessor.getManagedObjectParameter(temp, "secondEndpointDN").equals(rmod.getDistName())
				&& myAccessor.getManagedObjectParameter(temp, "firstEndpointDN").contains("SMOD_EXT"))
				.findAny().orElse(null);
		return myAccessor.getManagedObjectParameter(cablinkMO, "firstEndpointPortId");
	}
	
	public String getSharedSModId(RAMLManagedObject rmod){
		RAMLManagedObject cablinkMO = myCABLINKMOList.stream()
				.filter(temp -> myAccessor.getManagedObjectParameter(temp, "secondEndpointDN").equals(rmod.getDistName())
				&& myAccessor.getManagedObjectParameter(temp, "firstEndpointDN").contains("SMOD_EXT"))
				.findAny().orElse(null);
		// Matches the chosen link's first endpoint against the cached SMOD_EXT DNs and returns
		// that module's id, or "" when none matches.
		RAMLManagedObject sharedSMODMO = mySharedSMEXTMOList.stream()
				.filter(temp -> myAccessor.getManagedObjectParameter(cablinkMO, "firstEndpointDN").equals(temp.getDistName())).findAny().orElse(null);
		return (sharedSMODMO == null) ? "" : sharedSMODMO.getId(); 
	}
	
	/**
	 * Check whether RadioUnit supports RF sharing with given technology by checking the value of Supported.Technology
	 * @param rmod, radio unit mo
	 * @param tech, technology
	 * @return true: radio unit supports RF sharing for given technology
	 */
	public boolean isRadioSupportRFSharing(RAMLManagedObject rmod, String tech){
		// Stays false for a null or empty technology, a radio with no matched unit or hardware
		// resource, or a missing property.
		boolean isSupport = false;
		
		if(tech != null && !tech.isEmpty()){
			UnitInfo radioInfo = myAccessor.findMatchedObject(rmod);
			if((radioInfo!=null) && (radioInfo.getHWResource() != null)){
				
				String supportTech = radioInfo.getHWResource().getPublicProperty("Supported.Technology");
				if(supportTech!=null){
					// contains is a substring test on the property value, not a comparison of
					// separate entries.
					isSupport = supportTech.contains(tech);
				}
			}
		}
		return isSupport;
	}
	
	public boolean isRadioSupportRFCDMASharing(RAMLManagedObject rmod){
		boolean isSupport = false;
		UnitInfo radioInfo = myAccessor.findMatchedObject(rmod);
		if((radioInfo!=null) && (radioInfo.getHWResource() != null)){
			
			String SupportsCpriARfSharing = radioInfo.getHWResource().getPublicProperty("CPRIA.Supports.RF.Sharing");
			// A missing property gives null, which parseBoolean turns into false.
			isSupport = Boolean.parseBoolean(SupportsCpriARfSharing);
		}
		return isSupport;
	}
	
	public boolean isShared(RAMLManagedObject rmod){
		// A radio counts as shared when it has a CABLINK from any cached SMOD_EXT, whatever that
		// module's support flags.
		return !getSharedSModId(rmod).isEmpty();
	}
	
	/**
	 * Get RF sharing technology for corresponding rmod according to its linked smod
	 * @param rmod radio module mo
	 * @return the shared technology, or an empty string if the rmod is not linked to a shared smod
	 */
	public String getRFSharingTechnologyForSingleRMOD(RAMLManagedObject rmod){
		// Without any single-technology SMOD_EXT the result is "" without looking at links.
		if (hasConfigured()) {
			// Links are scanned in list order, and the first one from an SMOD_EXT to this radio
			// decides; that module may still map to "" if its flags are mixed.
			for (RAMLManagedObject cabLinkMO : myCABLINKMOList) {
				final RAMLManagedObject sharedSMMO = mySharedSMEXTMOList.stream()
						.filter(temp -> temp.getDistName()
								.equals(myAccessor.getManagedObjectParameter(cabLinkMO, "firstEndpointDN"))
								&& myAccessor
										.getManagedObjectParameter(cabLinkMO, "secondEndpointDN")
										.equals(rmod.getDistName()))
						.findAny().orElse(null);
				if (sharedSMMO != null) {
					return getRFSharedTechnologyForSingleSMOD(sharedSMMO);
				}
			}
		}
		return "";
	}
	
	/**
	 * If technology is LTE or LTE + GSM, a radio linked to a shared SMOD_EXT whose radioMasterDN
	 * contains SMOD_EXT is 'Concurrent BTS', else 'This BTS'
	 * @param rmodMOs
	 * @param radioMasterMap
	 */
	public void initRadioMasterMap(List<RAMLManagedObject> rmodMOs, Map<String, String> radioMasterMap) {
		String sharedTechnology = getRFSharingTechnology();
		// Radios are mapped only for an EUTRA or EUTRA plus GERAN setup; otherwise the map is left
		// unchanged.
		if("EUTRA".equals(sharedTechnology) || "EUTRA,GERAN".equals(sharedTechnology)){
			for (RAMLManagedObject rmodMO : rmodMOs) {
				for (RAMLManagedObject cabLinkMO : myCABLINKMOList) {
					String firstEndPointDN = myAccessor.getManagedObjectParameter(cabLinkMO, "firstEndpointDN");
					String secondEndPointDN = myAccessor.getManagedObjectParameter(cabLinkMO, "secondEndpointDN");
					RAMLManagedObject smodMO = mySharedSMEXTMOList.stream().filter(temp -> {
						return temp.getDistName().equals(firstEndPointDN);
					}).findAny().orElse(null);
					// A radio with no link from an SMOD_EXT gets no entry, and an existing entry
					// for the same DN is overwritten.
					if (smodMO != null && rmodMO.getDistName().equals(secondEndPointDN)) {
						if (myAccessor.getManagedObjectParameter(rmodMO, "radioMasterDN").contains("SMOD_EXT")) {
							radioMasterMap.put(rmodMO.getDistName(), "Concurrent BTS");
						} else {
							radioMasterMap.put(rmodMO.getDistName(), "This BTS");
						}
						// Stops at the first SMOD_EXT link for this radio, so later links cannot
						// change its entry.
						break;
					}
				}
			}
		}
	}
	
	public boolean isRadioConnectToInterfaceUnsurpported(RAMLManagedObject rmod,int[] unsupportedInterfaces){
		// Only a link from the own master SMOD to this radio is considered; links from SMOD_EXT
		// modules are ignored.
		RAMLManagedObject cablinkMO = myCABLINKMOList.stream()
				.filter(temp -> myAccessor.getManagedObjectParameter(temp, "firstEndpointDN").equals(myMasterSMMO.getDistName())
				&& myAccessor.getManagedObjectParameter(temp, "secondEndpointDN").equals(rmod.getDistName()))
				.findAny().orElse(null);
		if (cablinkMO != null) {
			String firstEndpointPortId = myAccessor.getManagedObjectParameter(cablinkMO, "firstEndpointPortId");
			// A non-integer port id, or an empty array of unsupported interfaces, makes the result
			// false.
			if (TextUtils.isInteger(firstEndpointPortId)) {
				for (int i = 0; i < unsupportedInterfaces.length; i++) {
					if (Integer.parseInt(firstEndpointPortId) == unsupportedInterfaces[i]) {
						return true;
					}
				}
			}
		}

		return false;
	}
	
	public boolean hasConfigured(){
		// True when at least one SMOD_EXT marks exactly one technology.
		return getSharedSystemModuleMOs(myAccessor).size() > 0 ? true : false;
	}
	
	public boolean isConcurrentWithRFSahringCheckBoxEnabled(){
		// When this flag reports support, the checkbox is disabled whatever the configuration.
		if (FlagManager.isLBT2990Supported()) {
			return false;
		}

		String sharedTechnology = this.getRFSharingTechnology();
		boolean isMasterRel3 = false;
		UnitInfo unitInfo = myAccessor.findMatchedObject(myAccessor.getOwnTechnologySMODMO());
		if (unitInfo != null && unitInfo.getHWResource() != null) {
			// The master counts as release 3 only when HW.Release is exactly "3".
			isMasterRel3 = ("3".equals(unitInfo.getHWResource().getPublicProperty("HW.Release")));
		}
		if (hasConfigured() && sharedTechnology != null
				&& ("GERAN".equals(sharedTechnology) || "EUTRA,GERAN".equals(sharedTechnology)) && isMasterRel3) {
			return true;
		}
		return false;
	}

	public boolean isRelease4OrBigger() {
		UnitInfo unitInfo = myAccessor.findMatchedObject(myAccessor.getOwnTechnologySMODMO());
		// Returns false when no unit info matches the own technology module.
		return unitInfo != null ? unitInfo.isSystemModuleReleaseBiggerOREqual4() : false;
	}
	
	public boolean isConcurrentRFSharingChecked() {
		if (myShared2GSMMO != null) {
			// A GERAN-shared module plus a UTRAN- or EUTRA-shared one is needed. The check
			// below accepts the technology "GERAN" or the "EUTRA,GERAN" pair.
			if (myShared3GSMMO != null || mySharedLTESMMO != null) {
				if (isConcurrentWithRFSahringCheckBoxEnabled()) {
					return true;
				}
			}
		}
		//Concurrent RF Sharing is checked only on two cases:
		//1) BTS has GSMxLTE rf sharing setup
		//2) BTS has GSMxWCDMA rf sharing setup
		return false;
	}
	
	public boolean isRadioMaster(RAMLManagedObject rmodMO) {
		String sharedTechnology = getRFSharingTechnology();
		// In an EUTRA setup a radio is not master when it is linked to an SMOD_EXT with
		// eutraSupport True and its radioMasterDN names an SMOD_EXT.
		if ("EUTRA".equals(sharedTechnology) || "EUTRA,GERAN".equals(sharedTechnology)) {
			for (final RAMLManagedObject cabLinkMO : myCABLINKMOList) {
				final RAMLManagedObject shredSMMO = mySharedSMEXTMOList.stream()
						.filter(temp -> temp.getDistName()
								.equals(myAccessor.getManagedObjectParameter(cabLinkMO, "firstEndpointDN"))
								&& myAccessor
										.getManagedObjectParameter(cabLinkMO, "secondEndpointDN")
										.equals(rmodMO.getDistName()))
						.findAny().orElse(null);

				if (rmodMO.getDistName().equals(myAccessor.getManagedObjectParameter(cabLinkMO, "secondEndpointDN"))
						&& shredSMMO != null && "True".equalsIgnoreCase(myAccessor.getManagedObjectParameter(shredSMMO, "eutraSupport"))
						&& myAccessor.getManagedObjectParameter(rmodMO, "radioMasterDN").contains("SMOD_EXT")) {
					return false;
				}
			}
		}
		// In a UTRAN setup any CABLINK ending at this radio, even one from the own SMOD, makes it
		// not master.
		if ("UTRAN".equals(sharedTechnology)) {
			for (final RAMLManagedObject cabLinkMO : myCABLINKMOList) {
				if (rmodMO.getDistName().equals(myAccessor.getManagedObjectParameter(cabLinkMO, "secondEndpointDN"))) {
					return false;
				}
			}
		}
		// Every other case, including a pure GERAN setup or an unlinked radio, counts the radio as
		// master.
		return true;
	}
}
