package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Utility class for the text format. It provides the logic to get the
 * corresponding display name for the cell names.
 *
 */
public class LocalCellNameForTextFile {

    /**
     * The bundle is loaded per instance for the localized label patterns.
     */
    protected ResourceBundle theRB;
    protected static final String CELL_NAME_CELL_GROUP = "POOL";
    protected static final String CELL_NAME_LOCAL_CELL = "WCEL";
    protected static final String OPERATORID = "OperI";
    protected static final String CELL_NAME_BTS = "eNB";
    protected static final String OBJECT_NAME_WBTS = "DN:NULL";
    protected static final String BASE_ID_WBTS = "NE-WBTS";
    protected static final String LN_OBJECT_NAME_BTS_LTE = "DN:NE-LNBTS";
    /** Marker of hardware unit (MCU) object names */
    protected static final String MCU_NAME = "HWUnit";
    /**
     * mcu code define
     */
    private static final String MCU_4113 = "4113";
    private static final String MCU_4621 = "4621";
    private static final String MCU_4877 = "4877";
    private static final String MCU_5133 = "5133";
    private static final String MCU_8209 = "8209";
    private static final String MCU_8717 = "8717";
    private static final String MCU_8973 = "8973";
    private static final String MCU_9229 = "9229";
    /**
     * mcu name
     */
    private static final String MCU_4113_DISPLAYNAME = "master FCM MCU";
    private static final String MCU_4621_DISPLAYNAME = "FSP MCU";
    private static final String MCU_4877_DISPLAYNAME = "FSP MCU";
    private static final String MCU_5133_DISPLAYNAME = "FSP MCU";
    private static final String MCU_8209_DISPLAYNAME = "extension FCM MCU";
    private static final String MCU_8717_DISPLAYNAME = "FSP MCU on ext";
    private static final String MCU_8973_DISPLAYNAME = "FSP MCU on ext";
    private static final String MCU_9229_DISPLAYNAME = "FSP MCU on ext";

    public LocalCellNameForTextFile() {
        theRB = I18n.getI18n().getBundle(LocalCellNameForTextFile.class);
    }

    /**
     * get display name
     *
     * @param objectName object name from the PM data
     * @param btsName the BTS name
     * @return the displayed name
     */
    public String getDisplayName(String objectName, String btsName) {

        String displayedObjectName;
        // The order of the checks matters because the markers are tested as substrings, so an
        // earlier match wins.
        if (objectName.indexOf(CELL_NAME_CELL_GROUP) != -1) {
            // Assumes an 8-character prefix before the group id.
            displayedObjectName = TextUtils.format(theRB.getString("PM.LocalCellGroup_Text"),
                    objectName.substring(8));

        } else if (objectName.indexOf(CELL_NAME_LOCAL_CELL) != -1) {
            int index = objectName.indexOf("/");
            index = (index < 0) ? objectName.length() : index; // just in case
            displayedObjectName = TextUtils.format(theRB.getString("PM.LocalCell_Text"),
                    objectName.substring(8, index));

            if (objectName.contains(OPERATORID)) {
                // Adds the operator id found after the marker plus two characters to the end of
                // the local cell text.
                displayedObjectName += " " + TextUtils.format(theRB.getString("PM.OperatorId_Text"),
                        objectName.substring(objectName.indexOf(OPERATORID) + OPERATORID.length() + 2));
            }
        } else if (objectName.indexOf(CELL_NAME_BTS) != -1) {
            displayedObjectName = TextUtils.format(theRB.getString("PM.BTS_Text"), objectName.substring(7));

        } else if (objectName.indexOf(OBJECT_NAME_WBTS) > -1 && btsName.indexOf(BASE_ID_WBTS) > -1) {
            //the BTS name's postfix is the name of the base station that has the cell
            displayedObjectName = TextUtils.format(theRB.getString("PM.BTS_Text"),
                    btsName.substring(btsName.lastIndexOf("-") + 1));

        } else if (objectName.indexOf(LN_OBJECT_NAME_BTS_LTE) != -1) {
            //Get LTE cell name,eg.BTS 14002 local cell 14230
            String[] names = objectName.split("/");
            // One part gives the BTS id, two give the cell id, and more give a nested LTE name.
            if (names.length == 1) {
                displayedObjectName = TextUtils.format(theRB.getString("PM.BTS_Text"),
                        names[0].substring(names[0].lastIndexOf("-") + 1));
            } else if (names.length == 2) {
                displayedObjectName = TextUtils.format(theRB.getString("PM.LocalCell_Text"),
                        names[1].substring(names[1].lastIndexOf("-") + 1));
            } else {
                displayedObjectName = getDisplayNameForLTE(names);
            }
        } else if (objectName.contains(MCU_NAME)) {
            // Every digit in the name is joined, so the whole number string must equal a key in
            // mcuMap.
            String mcuNumber = objectName.replaceAll("[^0-9]", "");
            if (!mcuMap.containsKey(mcuNumber)) {
                // Unknown codes are shown with a placeholder instead of failing.
                displayedObjectName = "Coreasset_Unknown";
                myLogger.debug("The format of PM file is incorrect.<localMoid> is not valid.");
            } else {
                displayedObjectName = mcuMap.get(mcuNumber);
            }
        } else {
            // Any parse or lookup failure, including names shorter than 4 characters, falls back
            // to the placeholder.
            try {
                //the unit id is taken from the first two hex digits of the last four characters
                String nodeID = objectName.substring(objectName.length() - 4);
                // e.g. "...1A00" gives "1A" = 26.
                int unitID = parseID(nodeID);
                String unitType = getUnitType(unitID);
                if (unitType != null) {
                    displayedObjectName = unitType;
                } else {
                    // No matching unit shows the name without its first 3 characters.
                    displayedObjectName = objectName.substring(3);
                }
            } catch (Exception e) {
                displayedObjectName = "Coreasset_Unknown";
                myLogger.debug("The format of PM file is incorrect.<localMoid> is not valid.");
            }
        }

        return displayedObjectName;
    }

    /* filter the Id with "0" */
    protected boolean isIdNotEqualToZero(String secondPart) {

        return !("0".equals(secondPart));
    }

    /**
     * filter the name part with "MNC" and "MCC"
     *
     * @param firstPart first part of the name
     * @return true if the part is neither "MNC" nor "MCC"
     */
    protected boolean namePartIsNotMncAndMcc(String firstPart) {

        return !("MNC".equalsIgnoreCase(firstPart) || "MCC".equalsIgnoreCase(firstPart));
    }

    /**
     * Converts the PM String to the displayed LTE Cell name when it has nested
     * DN: the local cell text with the id of the second part, followed by the
     * remaining parts with dashes replaced by spaces.
     */
    protected String getDisplayNameForLTE(String[] names) {

        StringBuilder tempString = new StringBuilder();
        for (int n = 2; n < names.length; n++) {
            String[] nameParts = names[n].split("-");
            /* Filter the name which contains "MNC-0" or "MCC-0" */
            if (namePartIsNotMncAndMcc(nameParts[0]) || isIdNotEqualToZero(nameParts[1])) {
                // e.g. "MCC-244" becomes "MCC 244 ", and each kept part ends with a space.
                tempString.append(names[n].replace("-", " ")).append(" ");
            }
        }

        // The result keeps a trailing space when any part was appended.
        return tempString.insert(0, TextUtils.format(theRB.getString("PM.LocalCell_Text"),
                names[1].substring(names[1].lastIndexOf("-") + 1)) + " ").toString() ;
    }

    /**
     * The first two characters of the id are read as hex; invalid input throws
     * NumberFormatException.
     */
    protected int parseID(String id) {

        String subID = id.substring(0, 2);
        return Integer.parseInt(subID, 16);
    }

    /**
     * The unit itself is matched first, then its core unit, then its signal processors; null is
     * returned when nothing matches.
     */
    protected String getUnitType(int unitID) {

        // find hardware model node
        BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        // find cabinet model node
        CabinetModel cabinet = hw.getCabinetModel(CabinetModel.class);
        // find unit nodes of cabinet 
        List<BBModel> unitModels = cabinet.getBBModels();
        // get unit type of unit without signal processors
        for (BBModel unitModel : unitModels) {
            if (unitModel.getId() == unitID) {
                return unitModel.getName();
            } else if (unitModel.getCoreBBModel().getId() == unitID) {
                return unitModel.getName() + " " + unitModel.getCoreBBModel().getName();
            } else {
                // unit might contain signal processors
                // try to find correct signal processor
                List<SignalProcessorModel> signalProcessorModels = unitModel.getSignalProcessors();
                for (SignalProcessorModel signalProcessorModel : signalProcessorModels) {
                    if (signalProcessorModel.getId() == unitID) {
                        return unitModel.getName() + " " + signalProcessorModel.getName();
                    }
                }
            }
        }

        Logger.getLogger(this.getClass()).error("Can not find Unit with given ID:" + unitID);
        return null;
    }
    /**
     * Maps the MCU digit code to its display name; it is filled once by the static block below.
     */
    protected static Map<String, String> mcuMap = new HashMap<String, String>();

    static {
        mcuMap.put(MCU_4113, MCU_4113_DISPLAYNAME);
        mcuMap.put(MCU_4621, MCU_4621_DISPLAYNAME);//fsp code define
        mcuMap.put(MCU_4877, MCU_4877_DISPLAYNAME);//fsp code define
        mcuMap.put(MCU_5133, MCU_5133_DISPLAYNAME);//fsp code define
        mcuMap.put(MCU_8209, MCU_8209_DISPLAYNAME);//ext code define
        mcuMap.put(MCU_8717, MCU_8717_DISPLAYNAME);//fsp on ext code define
        mcuMap.put(MCU_8973, MCU_8973_DISPLAYNAME);//fsp on ext code define
        mcuMap.put(MCU_9229, MCU_9229_DISPLAYNAME);//fsp on ext code define
    }
    /** Logger */
    protected Logger myLogger = Logger.getLogger(this.getClass());
}
