/*
 * Turns performance-measurement object names, which are made of slash-separated, dash-joined
 * parts, into readable display and print names. getDisplayName and getPrintName try the same chain
 * of recognisers in a fixed order and return the first non-empty result: pool, scheduler and
 * local-cell names, then BTS names, LTE LNBTS and SMOD names, HWUnit MCU names, FSM and
 * antenna-line names, and finally a lookup by the hex node ID at the end of the name. Text
 * templates come from the localized resource bundle held in theRB. FSM, antenna-line and node-ID
 * names are read from the cabinet model of the runtime's hardware model service. The two static
 * maps, one from MO abbreviations to display words and one from MCU numbers to unit labels, are
 * shared by every instance.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class LocalCellNameForTextFile {

    private final int HEXADECIMAL_BASE_VALUE = 16;

    // For Common to WBTS and LTE
    protected static final String CELL_NAME_CELL_GROUP = "POOL";
    protected static final String CELL_NAME_LOCAL_CELL = "WCEL";
    protected static final String OPERATORID = "OperI";
    protected static final String CELL_NAME_BTS = "eNB";

    // For WBTS Names
    protected static final String OBJECT_NAME_WBTS = "DN:NULL";
    protected static final String BASE_ID_WBTS = "NE-WBTS";

    // For LTE Names
    protected static final String LN_OBJECT_NAME_BTS_LTE = "DN:NE-LNBTS";
    protected static final String LN_OBJECT_NAME_SMOD_LTE = "DN:NE-SMOD";
    protected static final String LTE_SMOD_ID_PATTERN = "DN:NE-SMOD-[0-9]+|DN:NE-SMOD-[0-9]+/APMOD-[0-9]+";

    protected static final String SCHED = "DN:SCHED";
    protected static final String FSM = "DN:FSM";
    protected static final String ANTENNA_LINE = "DN:ANTL";

    /**
     * Maps MO abbreviations to the words shown for them; getShortName uses it for the last path
     * segment only, while getSortName substitutes every key anywhere in the whole name.
     */
    protected static final Map<String, String> moDisplayName = new HashMap<>();
    static {
    	moDisplayName.put("LNCEL", "Local cell");
    	moDisplayName.put("FTM", "AP");
    	moDisplayName.put("ETHLK", "EIF");
    	moDisplayName.put("IPNO", "IP");
    	moDisplayName.put("IPRM", "IP filtering");
    	moDisplayName.put("IPSECC", "IP security");
        moDisplayName.put("TAC", "TAC");
        moDisplayName.put("LTAC", "LTAC");
        moDisplayName.put("IEIF", "TRS ETH IF");
        moDisplayName.put("IPPM", "IP statistics");
        moDisplayName.put("PHBPM", "PHB");
        moDisplayName.put("IVIF", "VLAN");
        moDisplayName.put("TWAMP", "TWAMP");
        moDisplayName.put("TOPB", "ToP");
        moDisplayName.put("TOPF", "ToP frequency");
        moDisplayName.put("TOPP", "ToP phase");
        moDisplayName.put("WIFICNF", "WiFi");
    }
	
    protected static final String MCU_NAME = "HWUnit";

    private static final String MCU_4113 = "4113";
    private static final String MCU_4621 = "4621";
    private static final String MCU_4877 = "4877";
    private static final String MCU_5133 = "5133";
    private static final String MCU_8209 = "8209";
    private static final String MCU_8717 = "8717";
    private static final String MCU_8973 = "8973";
    private static final String MCU_9229 = "9229";

    private static final String MCU_4113_DISPLAYNAME = "Master FCM MCU";
    private static final String MCU_4621_DISPLAYNAME = "FSP MCU";
    private static final String MCU_4877_DISPLAYNAME = "FSP MCU";
    private static final String MCU_5133_DISPLAYNAME = "FSP MCU";
    private static final String MCU_8209_DISPLAYNAME = "Extension FCM MCU";
    private static final String MCU_8717_DISPLAYNAME = "FSP MCU on ext";
    private static final String MCU_8973_DISPLAYNAME = "FSP MCU on ext";
    private static final String MCU_9229_DISPLAYNAME = "FSP MCU on ext";

    /**
     * Matches either one digit between two dashes or a lone dash; getLongName replaces only the
     * first match with a space, so "X-1-2" becomes "X 2" and "X-5" becomes "X 5", but "X-12-3"
     * becomes "X 12-3" because the first dash is not followed by a single digit and a dash.
     */
    private static final String DASH_CHARACTER_PATTERN = "(-[0-9]-)|(-)";
    private final String LNCEL_NAME = "LNCEL";

    /**
     * Keys are the decimal digit strings found in HWUnit names; several keys share a label, and
     * getLocalMOIdForHWUnit appends the number that tells them apart.
     */
    protected static Map<String, String> mcuMap;

    static {
        mcuMap = new HashMap<>();
        mcuMap.put(MCU_4113, MCU_4113_DISPLAYNAME);
        mcuMap.put(MCU_4621, MCU_4621_DISPLAYNAME);
        mcuMap.put(MCU_4877, MCU_4877_DISPLAYNAME);
        mcuMap.put(MCU_5133, MCU_5133_DISPLAYNAME);
        mcuMap.put(MCU_8209, MCU_8209_DISPLAYNAME);
        mcuMap.put(MCU_8717, MCU_8717_DISPLAYNAME);
        mcuMap.put(MCU_8973, MCU_8973_DISPLAYNAME);
        mcuMap.put(MCU_9229, MCU_9229_DISPLAYNAME);
    }

    protected Logger myLogger = Logger.getLogger(getClass());

    /**
     * Returns {display name, sort name}; the sort name stays objectName except on the
     * multi-segment LNBTS path, where hasCheckedDisplayNamesForLTE replaces it with the
     * MO-substituted name. The first non-empty result wins, so a name that several checks would
     * accept, for example one containing both "POOL" and "eNB", takes the earlier one.
     */
    public String[] getDisplayName(String objectName, String btsName) {
        String sortName = objectName;
        String[] displayAndSortName = { "", sortName };
        // Common names
        String displayName = getCommonNames(objectName);
        if (!displayName.isEmpty()) {
            displayAndSortName[0] = displayName;
            return displayAndSortName;
        }
        // BTS name
        displayName = getDisplayNamesForBTS(objectName, btsName);
        if (!displayName.isEmpty()) {
            displayAndSortName[0] = displayName;
            return displayAndSortName;
        }
        // Bts name for LTE
        if (hasCheckedDisplayNamesForLTE(objectName, displayAndSortName)) {
            return displayAndSortName;
        }
        // For WCDMA
        displayName = getNamesForWCDMAcounterMCU(objectName);
        if (!displayName.isEmpty()) {
            displayAndSortName[0] = displayName;
            return displayAndSortName;
        }
        displayName = getNamesForFSMAndAntennaLine(objectName);
        if (!displayName.isEmpty()) {
            displayAndSortName[0] = displayName;
            return displayAndSortName;
        }
        // If can not get any name from above, use node ID to get the name
        displayAndSortName[0] = getNameUsingNodeID(objectName);
        return displayAndSortName;
    }

    /**
     * Same order of checks as getDisplayName but returns a single string; passing an empty BTS
     * name means the WBTS branch of getDisplayNamesForBTS cannot match here, and LTE names always
     * take the long form regardless of product.
     */
    public String getPrintName(String objectName) {
        String printName = getCommonNames(objectName);
        if (!printName.isEmpty()) {
            return printName;
        }

        printName = getDisplayNamesForBTS(objectName, "");

        if (!printName.isEmpty()) {
            return printName;
        }

        printName = getPrintNameForLTE(objectName);
        if (!printName.isEmpty()) {
            return printName;
        }

        printName = getNamesForWCDMAcounterMCU(objectName);

        if (!printName.isEmpty()) {
            return printName;
        }

        printName = getNamesForFSMAndAntennaLine(objectName);
        if (!printName.isEmpty()) {
            return printName;
        }
        return getNameUsingNodeID(objectName);
    }

    /**
     * Short form, built from the last segment only, when ProductInfo.isFZCBTS() reports true;
     * otherwise every segment after the first.
     */
    protected String getDisplayNameForLTE(String[] names) {
        if (ProductInfo.isFZCBTS()) {
            return getShortName(names);
        } else {
            return getLongName(names);
        }

    }

    /**
     * Returns objectName unchanged when it is neither an LNBTS name nor an SMOD name that fully
     * matches LTE_SMOD_ID_PATTERN.
     */
    protected String getPrintNameForLTE(String objectName) {
        if (objectName.indexOf(LN_OBJECT_NAME_BTS_LTE) != -1) {// LN BTS object
            // case
            String[] names = objectName.split("/");
            String[] displayAndSortName = { "", objectName };
            // for LNBTS only object
            if (names.length == 1) {
                return TextUtils.format(theRB.getString("PM.BTS_Text"),
                        names[0].substring(names[0].lastIndexOf("-") + 1));
            }
            // For names with segments this call returns true and leaves the MO-substituted name in
            // displayAndSortName[1], so the long name is built from the translated abbreviations.
            if (hasCheckedDisplayNamesForLTE(objectName, displayAndSortName)) {
                return getLongName(displayAndSortName[1].split("/"));
            } else {
                return getLongName(names);
            }
        } else if (objectName.indexOf(LN_OBJECT_NAME_SMOD_LTE) != -1) {
            // matches() requires the whole name to fit, so an SMOD or SMOD/APMOD name with any
            // further segment falls through to the raw name.
            Pattern smodPattern = Pattern.compile(LTE_SMOD_ID_PATTERN);
            if (smodPattern.matcher(objectName).matches()) {
                List<String> ids = extractIds(objectName);
                if (ids.size() == 1) {
                    return TextUtils.format(theRB.getString("PM.SMOD_Text"), ids.get(0));
                } else {
                    return TextUtils.format(theRB.getString("PM.SMOD_APMOD_Text"), ids.get(0), ids.get(1));
                }
            }
        }
        return objectName;
    }

    /**
     * Collects every run of digits in order of appearance; for "DN:NE-SMOD-1/APMOD-2" that is
     * ["1", "2"].
     */
    protected List<String> extractIds(String objectName) {
        Pattern digitPattern = Pattern.compile("[0-9]+");
        Matcher idMatcher = digitPattern.matcher(objectName);
        List<String> ids = new ArrayList<>();
        while (idMatcher.find()) {
            ids.add(idMatcher.group());
        }
        return ids;
    }

    /**
     * Uses the last segment only: text before its first dash is the MO name and text after its
     * last dash is the id, so "LNCEL-4" becomes "Local cell 4" and an unmapped "ABC-1-2" becomes
     * "ABC 1 2". A segment without a dash makes substring throw.
     */
    private String getShortName(String[] names) {
        String lastName = names[names.length - 1];
        String moName = lastName.substring(0, lastName.indexOf("-"));
        String moId = lastName.substring(lastName.lastIndexOf("-") + 1);
        if (moDisplayName.containsKey(moName)) {
        	lastName = moDisplayName.get(moName) + " " + moId; 
		} else {
			lastName = lastName.replace("-", " ");
		}
        return lastName;
    }

    protected String getLongName(String[] names) {
        StringBuilder tempString = new StringBuilder();
        // Starts at 1 to skip the first segment, the BTS part, which is not repeated in the long
        // name.
        for (int n = 1; n < names.length; n++) {
            // Any segment containing LNCEL uses the localized local-cell template with the id
            // taken after its last dash.
            if (names[n].indexOf(LNCEL_NAME) != -1) {
                tempString.append(TextUtils.format(theRB.getString("PM.LocalCell_Text"),
                        names[n].substring(names[n].lastIndexOf("-") + 1)) + " ");
            } else {
                tempString.append(names[n].replaceFirst(DASH_CHARACTER_PATTERN, " ")).append(" ");
            }
        }
        return tempString.toString().trim();
    }

    /**
     * Reads the first two characters as hex, so "1A2B" gives 0x1A = 26; a string shorter than two
     * characters or non-hex text throws.
     */
    protected int parseID(String id) {
        String subID = id.substring(0, 2);
        return Integer.parseInt(subID, HEXADECIMAL_BASE_VALUE);
    }

    /**
     * Searches the cabinet's baseband units in list order, checking each unit's own id, then its
     * core model's id, then its signal processors; core and processor matches are prefixed with
     * the owning unit's name. Returns null after logging an error when nothing matches.
     */
    protected String getUnitType(int unitID) {
        BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinet = hw.getCabinetModel(AbstractCabinetModel.class);
        List<BBModel> unitModels = cabinet.getBBModels();
        for (BBModel unitModel : unitModels) {
            if (unitModel.getId() == unitID) {
                return unitModel.getInstanceName();
            } else if (unitModel.getCoreBBModel().getId() == unitID) {
                return unitModel.getInstanceName() + " " + unitModel.getCoreBBModel().getInstanceName();
            } else {
                List<SignalProcessorModel> signalProcessorModels = unitModel.getSignalProcessors();
                for (SignalProcessorModel signalProcessorModel : signalProcessorModels) {
                    if (signalProcessorModel.getId() == unitID) {
                        return unitModel.getInstanceName() + " " + signalProcessorModel.getInstanceName();
                    }
                }
            }
        }
        Logger.getLogger(getClass()).error("Can not find Unit with given ID:" + unitID);
        return null;
    }

    /**
     * Declared after the methods but still initialised during construction, before any method can
     * use it.
     */
    protected ResourceBundle theRB = I18n.getI18n().getBundle(LocalCellNameForTextFile.class);

    private String getCommonNames(String objectName) {
        if (objectName.indexOf(CELL_NAME_CELL_GROUP) != -1) {
            // Everything after the first eight characters becomes the pool text.
            return TextUtils.format(theRB.getString("PM.LocalCellGroup_Text"), objectName.substring(8));
        } else if (objectName.indexOf(SCHED) != -1) {
            // Dashes become spaces first, then nine characters are dropped; for a name starting
            // "DN:SCHED-" that is the prefix plus the space that replaced its dash.
            String schedulerName = objectName.replaceAll("-", " ");
            return TextUtils.format(theRB.getString("PM.Scheduler"), schedulerName.substring(9));
        } else if (objectName.indexOf(CELL_NAME_LOCAL_CELL) != -1) {
            return getLocalCellObjectName(objectName);
        }
        return "";
    }

    private String getDisplayNamesForBTS(String objectName, String btsName) {
        // Text after the first seven characters is used as the BTS id.
        if (objectName.indexOf(CELL_NAME_BTS) != -1)
            return TextUtils.format(theRB.getString("PM.BTS_Text"), objectName.substring(7));
        else if ((objectName.indexOf(OBJECT_NAME_WBTS) > -1) && (btsName.indexOf(BASE_ID_WBTS) > -1)) {
            return TextUtils.format(theRB.getString("PM.BTS_Text"),
                    btsName.substring(btsName.lastIndexOf("-") + 1));
        }
        return "";
    }

    /**
     * Writes the display name into displayAndSortName[0] and, for multi-segment LNBTS names, the
     * sort name into [1]; returns true when either LTE form was handled. An SMOD name that fails
     * the full pattern returns false and leaves the array untouched.
     */
    protected boolean hasCheckedDisplayNamesForLTE(String objectName, String[] displayAndSortName) {
        if (objectName.indexOf(LN_OBJECT_NAME_BTS_LTE) != -1) {// LN BTS object
            // case
            String[] lteNames = objectName.split("/");
            // for LNBTS only object
            if (lteNames.length == 1) {
                displayAndSortName[0] = TextUtils.format(theRB.getString("PM.BTS_Text"),
                        lteNames[0].substring(lteNames[0].lastIndexOf("-") + 1));
            } else {
                displayAndSortName[0] = getDisplayNameForLTE(lteNames);
                displayAndSortName[1] = getSortName(objectName);
            }
            return true;
        } else if (objectName.indexOf(LN_OBJECT_NAME_SMOD_LTE) != -1) {
            Pattern smodPattern = Pattern.compile(LTE_SMOD_ID_PATTERN);
            if (smodPattern.matcher(objectName).matches()) {
                List<String> ids = extractIds(objectName);
                if (ids.size() == 1) {
                    displayAndSortName[0] = TextUtils.format(theRB.getString("PM.SMOD_Text"), ids.get(0));
                } else {
                    displayAndSortName[0] = TextUtils.format(theRB.getString("PM.SMOD_APMOD_Text"),
                            ids.get(0), ids.get(1));
                }
                return true;
            }
        }
        return false;
    }

    private String getNamesForWCDMAcounterMCU(String objectName) {
        if (objectName.contains(MCU_NAME)) {
            // Keeps every digit in the whole name, so any extra digits, such as a second id, make
            // the key miss the map and yield the unknown marker.
            String mcuNumber = objectName.replaceAll("[^0-9]", ""); 
            if (!mcuMap.containsKey(mcuNumber)) {
                myLogger.debug("The format of PM file is incorrect.<localMoid> is not valid.");
                return "Coreasset_Unknown";
            } else {
                return mcuMap.get(mcuNumber) + " " + getLocalMOIdForHWUnit(mcuNumber);
            }
        } else {
            return "";
        }
    }

    private String getNamesForFSMAndAntennaLine(String objectName) {
        if (objectName.contains(FSM)) {
            return getFSMObjectName(objectName);
        } else if (objectName.contains(ANTENNA_LINE)) {
            return getAntennaLineObjectName(objectName);
        } else {
            return "";
        }
    }

    /**
     * Takes the last four characters as the node id, of which parseID reads the first two, so a
     * name ending "1A2B" looks up unit 26. If no unit has that id, the name minus its first three
     * characters is returned. Any exception, such as a name shorter than four characters, non-hex
     * text or a failing hardware lookup, gives the unknown marker.
     */
    private String getNameUsingNodeID(String objectName) {
        try {
            String nodeID = objectName.substring(objectName.length() - 4);
            int unitID = parseID(nodeID);
            String unitType = getUnitType(unitID);
            if (unitType != null) {
                return unitType;
            } else {
                return objectName.substring(3);
            }
        } catch (Exception e) {
            myLogger.debug("The format of PM file is incorrect.<localMoid> is not valid.");
            return "Coreasset_Unknown";
        }
    }

    /**
     * Replaces every MO abbreviation anywhere in the name with its display word, for example
     * "LNCEL" with "Local cell"; the result is returned as the sort name.
     */
    private String getSortName(String objectName) {
    	Set<Map.Entry<String, String>> moDisplayNameSet = moDisplayName.entrySet();
    	String result = objectName;
    	for(Map.Entry<String, String> moDisplayNameEntry : moDisplayNameSet){
    		result = result.replace(moDisplayNameEntry.getKey(), moDisplayNameEntry.getValue());
    	}
    	return result;
    }

    /**
     * Writes the decimal MCU number in hex and reads its first two hex digits back; for example
     * 6699 is hex 1a2b, giving 0x1a = 26. The hex form must have at least two digits or substring
     * throws.
     */
    private int getLocalMOIdForHWUnit(String mcuNumber) {
        int mcuNum = Integer.parseInt(mcuNumber);
        String hex = Integer.toHexString(mcuNum);
        return Integer.parseInt(hex.substring(0, 2), HEXADECIMAL_BASE_VALUE);
    }

    private String getAntennaLineObjectName(String objectName) { 
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
        List<RFModel> rfModels = cabinetModel.getRFModels();

        // The id is everything after the first dash and must be a plain integer, otherwise
        // NumberFormatException propagates to the caller.
        int antlId = Integer.parseInt(objectName.substring(objectName.indexOf("-") + 1));

        // The first antenna with that id, searched in RF-unit order, names the line.
        for (RFModel rfModel : rfModels) { 
            List<AntennaModel> antennaModels = rfModel.getAntennas(); 
            for (AntennaModel antennaModel : antennaModels) { 
                if (antennaModel.getAntlId() == antlId) { 
                    return TextUtils.format(theRB.getString("PM.AntennaLine_Text"),
                            rfModel.getInstanceName(), antennaModel.getInstanceName(), antlId);
                }
            }
        }

        myLogger.debug("ANTL unit not found: " + objectName);
        return "Coreasset_Unknown";
    }

    private String getFSMObjectName(String objectName) { 
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);

        String unitName = null;
        boolean unitFound = false;

        List<BBModel> unitModels = cabinetModel.getBBModels();
        for (BBModel unitModel : unitModels) { 
            // Matches by substring, so the first unit whose instance name contains the text after
            // the first dash wins.
            if (unitModel.getInstanceName().contains(
                    objectName.substring(objectName.indexOf("-") + 1))) { 
                unitName = unitModel.getInstanceName();
                unitFound = true;
                break;
            }
        }

        String displayedObjectName;
        if (!unitFound) { 
            displayedObjectName = "Coreasset_Unknown";
            myLogger.debug("FSM unit not found: " + objectName);
        } else { 
            displayedObjectName = unitName;
        }
        return displayedObjectName;
    }

    private String getLocalCellObjectName(String objectName) { 
        int index = objectName.indexOf("/");

        // Without a '/' the cell id runs to the end of the name
        index = index < 0 ? objectName.length() : index;

        // The cell id is the text from the ninth character up to the first slash, or to the end
        // when there is none.
        String displayedObjectName = TextUtils.format(theRB.getString("PM.LocalCell_Text"),
                objectName.substring(8, index));

        // The operator id runs from seven characters past the start of the OperI marker to the end
        // of the name.
        if (objectName.contains(OPERATORID)) { 
            displayedObjectName += " " + TextUtils.format(theRB.getString("PM.OperatorId_Text"),
                    objectName.substring(objectName.indexOf(OPERATORID) + 7));
        }
        return displayedObjectName;
    }

}
