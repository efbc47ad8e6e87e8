package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.commissioning.scf.raml.Group;
import com.nokia.em.bts.common.commissioning.scf.raml.Item;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlVersion;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.sitemgr.gui.commission.pages.ValidationPanel;
import com.nokia.em.sitemgr.services.commission.CommissionReport;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to validate the site setup information and report all the mismatches
 */
public class HwConfigurationValidator {

	/**
	 * The site configuration being validated.
	 */
	protected Configuration siteModel;

	protected HWConfigurationModel hwConfigurationModel;

	protected final Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

	/** Decoded string table. */
	private static final String[] STRINGS;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		STRINGS = decoded;
	}

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 47;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Initialize the validator with site model.
	 * @param model The site setup information provided.
	 */
	public HwConfigurationValidator(Configuration model, HWConfigurationModel hwConfigurationModel) {
	    this.siteModel = model;
		this.hwConfigurationModel = hwConfigurationModel;
	}

	/**
	 * Make index of entries by rack number, shelf number and unitcode
	 * @param sites Information from site setup configuration.
	 * @param devices Information from upper and lower unit.
	 * @param siteIndex The index of entries based on unit information.
	 * @param hwIndex The index of entries based on hardware units.
	 */
	private void indexByKey(List<Item> sites, List<HardwareUnit> devices,
			Map<String, Item> siteIndex, Map<String, HardwareUnit> hwIndex) {
		boolean singleStep = BaseValidator.singleStep;	//hw

		//iterate all the configured units
		for (Item site : sites) {
			siteIndex.put(site.getRack() + "" + site.getShelf() + "" + site.getUnitCode(), site);
			if (singleStep) break;
		}

		//iterate all the entries in hardware
		for (HardwareUnit hw : devices) {
			hwIndex.put(hw.getRack() + "" + hw.getShelf() + "" + hw.getUnitCode(), hw);
			if (singleStep) break;
		}
	}

	/**
	 * Check if the set units matches with the physical units.
	 * @param sites The information from site setup configuration.
	 */
	public void reportMismatches(List<Item> sites) {
        boolean singleStep = BaseValidator.singleStep;	//hw
		List<HardwareUnit> allHwUnits = hwConfigurationModel.getHwModel().getHardwareUnits();

		List<Item> mismatchedSites = new ArrayList<Item>();
		List<HardwareUnit> mismatchedHw = new ArrayList<HardwareUnit>();

		Map<String, Item> siteIndex = new HashMap<String, Item>();
		Map<String, HardwareUnit> hwIndex = new HashMap<String, HardwareUnit>();

		indexByKey( sites, allHwUnits, siteIndex, hwIndex);

		//iterate over the matches
		for (String key : siteIndex.keySet()) {
			if ((siteIndex.get(key) != null) && (hwIndex.get(key) != null)
					&& !siteIndex.get(key).getUnitType().equals(hwIndex.get(key).getUnitType())) {
				mismatchedSites.add(siteIndex.get(key));
				mismatchedHw.add(hwIndex.get(key));
			}
			if (singleStep) break;
		}

		//if there are mismatches
		if (mismatchedSites.size() != 0) {
		   	Collections.sort(mismatchedSites);
			Collections.sort(mismatchedHw);

			//format the lists to strings
			String siteString = formatSiteItems(mismatchedSites);
			String hwString = formatHwItems(mismatchedHw);
			// 置入message
			hwConfigurationModel.validateEntries(BaseValidator.createMessage(true, siteModel.getRoot().getPath(), STRINGS[41],
					ComponentUtil.format(STRINGS[40], siteString, hwString),
					RamlError.RamlErrorKind.WARNING));
			hwConfigurationModel.enableConcurrentMode();
		}

	}

	/**
	 * The location of current unit and the one set in site setup matches.
	 * @param hwLocation
	 *            The unit location on Hardware unit.
	 * @param siteLocation
	 *            The location set in site setup.
	 * @return True if both resolve to the same BTS property, else false.
	 */
	protected boolean sameBtsProperty(String hwLocation, String siteLocation) {

		BtsProperty hwProp = CommissioningRegistry.getInstance().getProperty(hwLocation);
		BtsProperty siteProp = CommissioningRegistry.getInstance().getProperty(siteLocation);

		if (hwProp != null && siteProp != null && hwProp == siteProp) {
			return true;
		}

		return false;
	}

	/**
	 * Remove the matches between site setup configuration and hardware configuration.
	 * @param sites Entries in the site setup configuration.
	 * @param hwUnits Entries based on hardware configuration.
	 */
	protected void removeMatched(List<Item> sites, List<HardwareUnit> hwUnits) {
        boolean singleStep = BaseValidator.singleStep;	//hw

		//loop iterating over the hardwareunits
		for (Iterator<HardwareUnit> it = hwUnits.iterator(); it.hasNext();) {

			HardwareUnit hw = it.next();

			//loop iterating over the sites
			for (Iterator<Item> j = sites.iterator(); j.hasNext();) {

				Item site = j.next();

				//remove both hardware and site if matches
				if (hw.getName().equals(site.getName())) {
					it.remove();
					j.remove();

					if (!singleStep) break;
				}

				//if bts properties match remove both
				if (sameBtsProperty(hw.getName(), site.getName())) {
					it.remove();
					j.remove();

					if (!singleStep) break;
				}
				if (singleStep) break;
			}
			if (singleStep) break;
		}
	}

	/**
	 * The Site setup information in the form a String.
	 * @param sites Entries in site setup information.
	 * @return Site setup information in the form of String.
	 */
	protected String formatSiteItems(List<Item> sites) {
        boolean singleStep = BaseValidator.singleStep;	//hw
		StringBuilder sb = new StringBuilder();

		for (Item site : sites) {
			if (sb.length() != 0) sb.append(STRINGS[36]);

			String location = formatKey(site.getRack(), site.getShelf(), site.getUnitCode());
			sb.append(location + "" + site.getName() + "");
			if (singleStep) break;
		}

		return sb.toString();
	}

	/**
	 * The information about the hardware units in the form of String.
	 * @param units Entries related to hardware units.
	 * @return Hardware unit information in the form of String.
	 */
	protected String formatHwItems(List<HardwareUnit> units) {
        boolean singleStep = BaseValidator.singleStep;	//hw
		StringBuilder sb = new StringBuilder();

		for (HardwareUnit unit : units) {
			if (sb.length() != 0) sb.append(STRINGS[43]);

			String location = getPrefix() + unit.getPosition();
			sb.append(location + "" + unit.getName() + "");
			if (singleStep) break;
		}

		return sb.toString();
	}

	/**
	 * Get the prefix to define the location of the unit.
	 * @return The string which can be prefixed to define the location.
	 */
	protected String getPrefix() {

		return STRINGS[37];
	}

	/**
	 * Check if the set units matches with the physical units.
	 * @param sites The information from site setup configuration.
	 */
	public void checkAndReport(List<Item> sites) {
        boolean singleStep = BaseValidator.singleStep;	//hw
    	boolean different = false;
		List<HardwareUnit> allHwUnits = hwConfigurationModel.getHwModel().getHardwareUnits();

		//create the index of site and hardware objects using unit location
		Map<String, Item> siteIndex = new HashMap<>();
		Map<String, HardwareUnit> hwIndex = new HashMap<>();
		indexByKey(sites, allHwUnits, siteIndex, hwIndex);

		if (siteIndex.keySet().size() != hwIndex.keySet().size()) {
			different = true;
		} else {
			//iterate over the items
			for (String key : siteIndex.keySet()) {
				HardwareUnit hu = hwIndex.get(key);
				if ((hu == null) || (siteIndex.get(key) == null)
						|| !siteIndex.get(key).getUnitType().equals(hu.getUnitType())
						|| singleStep) {
					different = true;
					break;
				}
			}
			if (singleStep) different = true;
		}

		//if different configurations
		if (different) {
			//sort the items
	    	Collections.sort(sites);
			Collections.sort(allHwUnits);

			//format them as strings
			String siteItems = formatSiteItems(sites);
			String hwItems = formatHwItems(allHwUnits);

			// 置入message
			hwConfigurationModel.validateEntries(BaseValidator.createMessage(true, siteModel.getRoot().getPath(), STRINGS[28],
					ComponentUtil.format(STRINGS[29], siteItems, hwItems),
					RamlError.RamlErrorKind.WARNING));
			hwConfigurationModel.enableConcurrentMode();
		}

	    return;
	}

	/**
	 * Check if the software is downloaded for the site set for upper units.
	 * @param upperUnits The entry related to upper units.
	 */
	public void checkAllocations(List<HardwareUnit> upperUnits) {
		boolean singleStep = BaseValidator.singleStep;	//hw
		//iterate over the site groups
		for (Group group : siteModel.getGroups()) {
			if (null != group) {
				//get the version
				RamlVersion version = pickCandidate(group
						.getVersions());
				if (null != version) {
					//find all the conflicts and if there are any report them
					List<HardwareUnit> conflicts = findConflicts(upperUnits, group, version);
					if (0 < conflicts.size()) {
						// 置入message
						hwConfigurationModel.validateEntries(BaseValidator.createMessage(true, group.getPath(),
								STRINGS[38],
								ComponentUtil.format(STRINGS[39], formatVersion(version),
										formatAll(conflicts)),
								RamlError.RamlErrorKind.ERROR));
						hwConfigurationModel.enableConcurrentMode();
					}
				}
			}
			if (singleStep) break;
		}
	}

	/**
	 * Get one version from the list: the only one if there is just one, else the first with major value 1.
	 * @param list List of versions.
	 * @return The chosen version, or null if none was found or it is defaulted.
	 */
	public static RamlVersion pickCandidate(List<RamlVersion> list){
		RamlVersion best = null;
		if(list.size() == 1){
			//If there is only one version available then consider that
			best = list.get(0);
		}else{
			//take the first version whose major value is 1
			for(RamlVersion version: list){
				if(version.getMajor() == 1){
					best = version;
					break;
				}
			}
		}
		return best == null ? null : best.isDefaulted() ? null : best;
	}

	/**
	 * The unit type in the form of String.
	 * @param items Entries containing unit type.
	 * @return The unit type in the form of String.
	 */
	protected String joinCodes(List<Item> items) {
        boolean singleStep = BaseValidator.singleStep;	//hw
		StringBuilder sb = new StringBuilder();

		for (Item item : items) {
			if (sb.length() != 0) sb.append(STRINGS[42]);

			sb.append(HWModelTypes.U + item.getUnitCode());
			if (singleStep) break;
		}

		return sb.toString();
	}


	/**
	 * Match the unit names between site setup and hardware configurations.
	 * @param lowerItems Entries related to lower units.
	 * @param upperItems Entries related to upper units.
	 */
	public void reportNameMismatches(List<Item> lowerItems,
			List<Item> upperItems) {
		boolean singleStep = BaseValidator.singleStep;	//hw
		StringBuilder items = new StringBuilder();
		StringBuilder hw = new StringBuilder();

		//get all the units
		List<Item> allUnits = new ArrayList<Item>();
		allUnits.addAll(lowerItems);
		allUnits.addAll(upperItems);

		//create a matchmap
		for (Item unit : allUnits) {
			for (HwUnit2 rt : hwConfigurationModel.getHwModel().getUnits()) {
				for (HwSubUnit su : rt.getSubUnits()) {
					// codes of sub units in upper units are offset by 10
					int suCode = su.getInfo().getCode();
					if (rt.isUpper()) {
						suCode += 10;
					}
					if (su.isInstalled() && (suCode == unit.getUnitCode())) {
						String modelName = su.getInfo().getModelName();
						int endIndex = modelName.indexOf("");
						if (endIndex != -1) {
							modelName = modelName.substring(0, endIndex);
						}
						if (!modelName.equals(unit.getUnitType())) {
							if (items.length() != 0) {
								items.append(STRINGS[4]);
								hw.append(STRINGS[7]);
							}
							items.append(STRINGS[6] + unit.getUnitCode() + "" + unit.getName() + "");
							hw.append(STRINGS[8] + su.getInfo().getCode() + ""
									+ su.getInfo().getModelName() + "");
						}
					}
					if (singleStep) break;
				}
				if (singleStep) break;
			}
			if (singleStep) break;
		}

		if (items.length() != 0) {
			// 置入message
			hwConfigurationModel.validateEntries(BaseValidator.createMessage(true, siteModel.getRoot().getPath(), STRINGS[9],
					ComponentUtil.format(STRINGS[5], items, hw),
					RamlError.RamlErrorKind.WARNING));
			hwConfigurationModel.enableConcurrentMode();
		}
	}


	/**
	 * Match the primary and secondary unit types between site setup and hardware configurations.
	 * @param btsPpc The primary unit set in site setup configuration.
	 * @param expPpc The secondary unit set in site setup configuration.
	 */
    public void checkPair(Item btsPpc, Item expPpc) {
        // check the btsPpc
        if(btsPpc != null){
            HwUnit2 hwUnit = hwConfigurationModel.getHwModel().findUnit(btsPpc.getUnitCode());
            if(hwUnit != null){//if hardware exists
                if(!hwUnit.getUnitType().equals(btsPpc.getUnitType())){
					// 置入message
					hwConfigurationModel.validateEntries(BaseValidator.createMessage(true, siteModel.getRoot().getPath(), STRINGS[1],
							ComponentUtil.format(STRINGS[3], btsPpc.getName(), hwUnit.getName()),
							RamlError.RamlErrorKind.WARNING));
					hwConfigurationModel.enableConcurrentMode();
                }
            }
        }
        // check the expPpc
        if(expPpc != null){
            HwUnit2 hwUnit = hwConfigurationModel.getHwModel().findUnit(expPpc.getUnitCode());
            if(hwUnit != null){ //if hardware exists
                if(!hwUnit.getUnitType().equals(expPpc.getUnitType())){
					// 置入message
					hwConfigurationModel.validateEntries(BaseValidator.createMessage(true, siteModel.getRoot().getPath(), STRINGS[2],
							ComponentUtil.format(STRINGS[0], expPpc.getName(), hwUnit.getName()),
							RamlError.RamlErrorKind.WARNING));
					hwConfigurationModel.enableConcurrentMode();
                }
            }
        }
    }

    /**
	 * The entry of all upper units.
	 * @param all The information of all upper units.
	 * @return The information of all the upper units in the form of String.
	 */
	protected String formatAll(List<HardwareUnit> all) {
        boolean singleStep = BaseValidator.singleStep;	//hw
		StringBuffer buffy = new StringBuffer();

		for (int i = 0; i < all.size(); i++) {
			HardwareUnit hw = all.get(i);

			String location = formatKey(hw.getRack(), hw.getShelf(), hw.getSlot());

			buffy.append(location);
			if (i != all.size() - 1) {
				buffy.append("");
			}
			if (singleStep) break;
		}

		return buffy.toString();
	}

	/**
	 * The version in the form of String.
	 * @param version The version information.
	 * @return The version as text.
	 */
	protected String formatVersion(RamlVersion version) {

		return formatKey(version.getMajor(), version.getLevel(), version
				.getSequence());
	}

	/**
	 * The three values in the form of String.
	 * @param major The first value.
	 * @param level The second value.
	 * @param sequence The third value.
	 * @return The values in the form of String.
	 */
	protected String formatKey(int major, int level, int sequence) {
		StringBuffer buffy = new StringBuffer();

		buffy.append(STRINGS[21]);
		buffy.append(major);
		buffy.append("");
		buffy.append(level);
		buffy.append("");
		buffy.append(sequence);

		return buffy.toString();
	}

	/**
	 * Find the conflicts between site setup configuration and hardware configuration.
	 * @param upperUnits The upper unit information.
	 * @param group The group configured for the upper units.
	 * @param version The version set for the upper units.
	 * @return The conflicts, or an empty list if one unit of the group's type matches the version.
	 */
	protected List<HardwareUnit> findConflicts(List<HardwareUnit> upperUnits,
			Group group, RamlVersion version) {
        boolean singleStep = BaseValidator.singleStep;	//hw

        List<HardwareUnit> conflicts = new ArrayList<>();
		//iterate over the units
		for (HardwareUnit unit : upperUnits) {
			//check the type
			String type = nameOf(group); // firm-ware type
			String hwType = unit.getUnitType(); // hardware type
            if (!ComponentUtil.isEmptyOrNull(type) && !ComponentUtil.isEmptyOrNull(hwType) && type.equals(hwType)) {
				if (matches(version, unit)) {
					conflicts.clear();
					break;
				}
				conflicts.add(unit);
			}
			if (singleStep) break;
		}
		return conflicts;
	}

	/**
	 * Firmware type set in the specified group.
	 * @param group The site group.
	 * @return Firmware type of the group.
	 */
	protected String nameOf(Group group) {
		return group.getFirmwareType();
	}

	/**
	 * Check if the version matches with the unit.
	 * @param version The version information.
	 * @param unit The hardware unit.
	 * @return True if the version matches with hardware unit else false.
	 */
	protected boolean matches(RamlVersion version, HardwareUnit unit) {

		return (version.getMajor() == unit.getRack()) && (version.getLevel() == unit.getShelf())
				&& (version.getSequence() == unit.getSlot());
	}

	/**
	 * Check if any site unit is set as secondary.
	 * @return True if a secondary unit is configured.
	 */
	protected boolean hasSecondary() {
		boolean singleStep = BaseValidator.singleStep;	//hw
		for (Item unit : siteModel.getItems()) {
			if (unit.isSecondary()) {
				return true;
			}
			if (singleStep) break;
		}
		return false;
	}

	/**
	 * Run all the checks on the site units.
	 */
	public void validate(){
		List<Item> allSiteUnits = siteModel.getItems();

		Item primarySdc = findPrimary(allSiteUnits);
		Item secondarySdc = findSecondary(allSiteUnits);
		List<Item> lowerUnits = filterLowCodes( allSiteUnits); //lower modules
		List<Item> upperUnits = filterHighCodes( allSiteUnits); //upper modules
		List<Item> configedUnits = filterFlagged( allSiteUnits); //the units that have been configured

		reportNameMismatches(lowerUnits, upperUnits);
		reportMismatches(configedUnits);
		checkAndReport(configedUnits);
		checkPair(primarySdc, secondarySdc);

	}

	/**
	 * Get the primary unit.
	 * @param allSiteUnits The source of Units.
	 * @return The last named unit flagged as primary.
	 */
	public static Item findPrimary(List<Item> allSiteUnits) {
	    boolean singleStep = BaseValidator.singleStep;	//hw
	    Item ppc = null;
		for (Item unit : allSiteUnits) {
			if (unit.isPrimary() && unit.getName()!= null && !unit.getName().isEmpty()) {
				ppc = unit;
			}
			if (singleStep) break;
		}
		return ppc;
	}

	/**
	 * Get the secondary unit.
	 * @param allSiteUnits The units related to site.
	 * @return The last named unit flagged as secondary.
	 */
	public static Item findSecondary(List<Item> allSiteUnits) {
	    boolean singleStep = BaseValidator.singleStep;	//hw
	    Item ppc = null;
		for (Item unit : allSiteUnits) {
			if (unit.isSecondary() && unit.getName()!= null && !unit.getName().isEmpty()) {
				ppc = unit;
			}
			if (singleStep) break;
		}
		return ppc;
	}

	/**
	 * add warning messages to the Commission report.
	 * @param allSiteUnits The set of units.
	 * @param report The commissioning report.
	 */
	public static void addWarnings(List<Item> allSiteUnits, CommissionReport report) {
        Item fauitPpc = null;
        Item ppc = findSecondary(allSiteUnits);
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService( BTSHwModelService.class);
        if (ppc != null && hwService != null && hwService.getCabinetModel( CabinetModel.class) != null) {
            HwUnit2 ppcHw= hwService.getCabinetModel( CabinetModel.class).findUnit(ppc.getUnitCode());
            if(ppcHw == null || ppcHw!=null && !ppcHw.isPresent()){
                fauitPpc = ppc;
            }
        }
    	if ( fauitPpc != null ) {

    		Translator i18n = TranslatorFactory.getInstance().getDefaultTranslator();
    		String Panel_Body = ComponentUtil.format( STRINGS[26], fauitPpc.getLabel(), Integer.valueOf(fauitPpc.getUnitCode()), fauitPpc.getLabel(), Integer.valueOf(fauitPpc.getUnitCode()));
    		ValidationPanel panel = new ValidationPanel( 3, i18n.getString( STRINGS[22]), i18n.getString( STRINGS[23]),  Panel_Body, new String[]{ STRINGS[25],  STRINGS[24] }, 0 );
    		report.getPanels().put( STRINGS[27], panel);

    	}
	}

	/**
	 * Build a Panel based on the cabinet model.
	 * @return The Panel which related to proper cabinet model.
	 */
	public static ValidationPanel createCabinetPanel() {

        CabinetModel root = ((BTSHwModelService) PoseidonRuntime.getInstance().getService( BTSHwModelService.class)).getCabinetModel( CabinetModel.class);

        if (null == root) {
            return null;
        }

        CommissioningController cc = new CommissioningController( root.getConfiguration());

        if (FactoryConfig.hasExpansion() && !FactoryConfig.isModified()) {
            return buildPanel( cc);
        }

        return null;
	}

	/**
	 * Panel constructor by using the controller information.
	 * @param cc The cabinet model controller.
	 * @return The Panel which is generated by using controller info.
	 */
	private static ValidationPanel buildPanel(CommissioningController cc) {
        boolean singleStep = BaseValidator.singleStep;	//hw
        ValidationPanel panel = null;
        ConfigContext mainPlugin = cc.getMainConfiguration();
        ConfigContext expPlugin = cc.getExpansionConfiguration();

        if (mainPlugin!=null && expPlugin!=null && cc.isValid( mainPlugin) && cc.isValid( expPlugin)) {

            List<Integer> list = cc.getSlots( mainPlugin);
            if (list.size()> 0) {
                int[] slots = new int[ list.size()];
                for (int i= 0; i< list.size(); i++) {
                    slots[i] = list.get( i).intValue();
                    if (singleStep) break;
                }

                Translator ts = TranslatorFactory.getInstance().getDefaultTranslator();
                String msg = ComponentUtil.format( ts.getString( STRINGS[31]), cc.getName(), cc.getId(), FontUtil.toText( slots), FontUtil.toText( slots));
                panel = new ValidationPanel( 3, ts.getString( STRINGS[35]), ts.getString( STRINGS[33]), msg, new String[]{ STRINGS[34], STRINGS[32]}, 0);
            }
        }

        return panel;
	}

	/**
	 * Adds the units reported by the controller to the Commission Report.
	 * @param report The Commission Report.
	 */
	public static void addUnitWarnings(CommissionReport report) {

        CabinetModel root = ((BTSHwModelService) PoseidonRuntime.getInstance().getService( BTSHwModelService.class)).getCabinetModel( CabinetModel.class);
		if (root == null) {
            return;
        }

        CommissioningController cc = new CommissioningController( root.getConfiguration());
        Map<String, Set<String>> l10 = cc.getMissingUnits();
        l10.putAll( cc.getExtraUnits());

        Translator i18n = TranslatorFactory.getInstance().getDefaultTranslator();
        if (l10.isEmpty()) {
            return;
        }

        String title = i18n.getString( STRINGS[30]);
        addGroupedMessage( l10, title, false, i18n, report);
	}

	/**
	 * Adds a panel listing the given units grouped by type to the report.
	 */
	public static void addGroupedMessage(Map<String, Set<String>> lists, String panelTitle, boolean isWarning, Translator translator, CommissionReport report){
        boolean singleStep = BaseValidator.singleStep;	//hw
        String shortTitle = translator.getString( STRINGS[11]);

        // a set of units
        StringBuilder setsBodyStringBuilder = new StringBuilder();
        for( Map.Entry<String, Set<String>> e : lists.entrySet()){

            String typeString = e.getKey();
            setsBodyStringBuilder.append( MessageFormat.format( translator.getString( STRINGS[14]), typeString));
            setsBodyStringBuilder.append( " ");

            int count = e.getValue().size();
            for( String s : e.getValue()){
                count--;
                setsBodyStringBuilder.append( s);
                if( count > 1){
                    setsBodyStringBuilder.append( STRINGS[16]);
                }
                if( count == 1){
                    setsBodyStringBuilder.append( " ");
                    setsBodyStringBuilder.append( translator.getString( STRINGS[13]));
                    setsBodyStringBuilder.append( " ");
                }
                if (singleStep) break;
            }
            setsBodyStringBuilder.append("");
            setsBodyStringBuilder.append("\n");
            if (singleStep) break;
        }

        // closing text and buttons depend on the message kind
        if( isWarning){
           setsBodyStringBuilder.append( "\n" );
           setsBodyStringBuilder.append( translator.getString( STRINGS[10]));
           ValidationPanel panel = new ValidationPanel( 2, panelTitle, shortTitle, setsBodyStringBuilder.toString(),
                   new String[]{STRINGS[19]}, ValidationPanel.DEFAULT_FLAGS);
           report.getPanels().put( STRINGS[18], panel);

        }else {
           setsBodyStringBuilder.append( translator.getString( STRINGS[15]));
           ValidationPanel panel = new ValidationPanel( 2, panelTitle, shortTitle, setsBodyStringBuilder.toString(),
                   new String[]{STRINGS[17], STRINGS[20]}, ValidationPanel.DEFAULT_FLAGS);
           report.getPanels().put( STRINGS[12], panel);
        }

        if(ScfUpdateState.groupTypes){
            BaseValidator.singleStep = !singleStep;
        }
	}

	/**
	 * get the primary and secondary values.
	 * @param allSiteUnits The source of units.
	 * @return List of the primary and secondary units that were found.
	 */
	public static List<Item> findPrimaryAndSecondary(List<Item> allSiteUnits)
	{
		 List<Item> ret=new ArrayList<Item>();
		 Item ppc= findPrimary(allSiteUnits);
		 if(ppc!= null) {
			 ret.add(ppc);
		 }
		 ppc= findSecondary(allSiteUnits);
		 if(ppc!= null) {
			 ret.add(ppc);
		 }
		 return ret;
	}

	/**
	 * Named items of kind U with a unit code less than 10.
	 * @param items The source items.
	 * @return The items whose unit code is less than 10.
	 */
	public static List<Item> filterLowCodes(List<Item> items){

		boolean singleStep = BaseValidator.singleStep;	//hw
		List<Item> ret= new ArrayList<Item>();

		for( Item i: items){
			if( i.getKind().equals( HWModelTypes.U)&& i.getUnitCode()< 10 && i.getName()!=null && !i.getName().isEmpty())
				 ret.add( i);
			if (singleStep) break;
		}
		return ret;
	}

	/**
	 * Named items of kind U with a unit code greater than 10.
	 * @param items The set of items.
	 * @return The items whose unit code is greater than 10.
	 */
	public static List<Item> filterHighCodes(List<Item> items){

		boolean singleStep = BaseValidator.singleStep;	//hw
		List<Item> ret= new ArrayList<Item>();

		for( Item i: items){
			if( i.getKind().equals( HWModelTypes.U)&& i.getUnitCode()> 10 && i.getName()!=null && !i.getName().isEmpty())
				 ret.add( i);
			if (singleStep) break;
		}
		return ret;
	}

	/**
	 * The named units that are flagged as configured.
	 * @param items The source items.
	 * @return The items which are flagged.
	 */
	public static List<Item> filterFlagged(List<Item> items){

		boolean singleStep = BaseValidator.singleStep;	//hw
		List<Item> ret= new ArrayList<Item>();

		for( Item i: items){
			if( i.isConfigured() && i.getName()!=null && !i.getName().isEmpty()){
				 ret.add( i);
			}
			if (singleStep) break;
		}
		return ret;
	}
}
