/*
 * Builds the short cell names used in CSV exports, overriding the text-file naming of the
 * superclass. getDisplayName returns a display name and a sort name, and every branch here keeps
 * the raw object name as the sort name; names it does not handle go to the superclass.
 * getPrintName builds comma-separated ids with the help of getLongName and combineIds.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.component.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Handles the naming of objects for CSV files, naming is very similar to text
 * file naming. The only different character is ","
 * 
 */
public class LocalCellNameForCSVFile extends LocalCellNameForTextFile {
    @Override
    public String[] getDisplayName(String objectName, String btsName) {
        // Branches are tried in order and the first match wins, so a name containing both "POOL"
        // and "WCEL" is treated as a pool.
        String sortName = objectName;
        String[] displayedObjectNames = { "", sortName };
        // sample: WBTS-1/WCEL-25527/SectorCarrier-0/HsDschTcp-3
        // Poolname
        if (objectName.indexOf("POOL") != -1) {
            displayedObjectNames[0] = objectName.substring(8);
        }
        // WCEL name
        else if (objectName.indexOf("WCEL") != -1) {
            int index = objectName.indexOf("/");
            index = (index < 0) ? objectName.length() : index;
            // cell name up to the first "/"
            displayedObjectNames[0] = objectName.substring(8, index);
            // The text starting seven characters after "OperI" is put into the localized
            // operator-id label, which is appended after a space.
            if (objectName.contains("OperI")) {
                displayedObjectNames[0] += " "
                        + TextUtils.format(theRB.getString("PM.OperatorId_Text"),
                                objectName.substring(objectName.indexOf("OperI") + 7));
            }
        }
        // eNB name
        else if (objectName.indexOf("eNB") != -1) {
            displayedObjectNames[0] = objectName.substring(7);
        } else if (objectName.indexOf("DN:NULL") > -1 && btsName.indexOf("NE-WBTS") > -1) {
            displayedObjectNames[0] = btsName.substring(btsName.lastIndexOf("-") + 1);
        }
        // for LTE
        else if (objectName.indexOf("DN:NE-LNBTS") != -1) {
            // With one or two parts, the display name is the text after the last hyphen of the
            // last part; longer paths may be settled by hasCheckedDisplayNamesForLTE, which fills
            // the array and returns early.
            String[] names = objectName.split("/");
            if (names.length == 1) {
                displayedObjectNames[0] = names[0].substring(names[0].lastIndexOf("-") + 1);
            } else if (names.length == 2) {
                displayedObjectNames[0] = names[1].substring(names[1].lastIndexOf("-") + 1);
            } else {
                if (hasCheckedDisplayNamesForLTE(objectName, displayedObjectNames)) {
                    return displayedObjectNames;
                }
                displayedObjectNames[0] = getDisplayNameForLTE(names);
            }
        } else {
            displayedObjectNames = super.getDisplayName(objectName, btsName);
        }
        return displayedObjectNames;
    }

    @Override
    public String getPrintName(String objectName) {
        if (objectName.indexOf("DN:NE-SMOD") != -1) {
            // The whole name must match, so only a bare SMOD or an SMOD with a single APMOD
            // qualifies; other SMOD names are returned unchanged.
            Pattern smodPattern = Pattern.compile("DN:NE-SMOD-[0-9]+|DN:NE-SMOD-[0-9]+/APMOD-[0-9]+");
            if (smodPattern.matcher(objectName).matches()) {
                return this.combineIds(super.extractIds(objectName));
            }
            return objectName;
        }
        String[] names = objectName.split("/");
        // Example: "DN:NE-LNBTS-5" gives "5", and "DN:NE-LNBTS-5/LCELL-3" gives "3".
        if (names.length == 1) {
            return names[0].substring(names[0].lastIndexOf("-") + 1);
        }
        if (names.length == 2) {
            return names[1].substring(names[1].lastIndexOf("-") + 1);
        }
        return getLongName(names);
    }

    /**
     * Puts commas only between ids; an empty list yields an empty string.
     */
    private String combineIds(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
            if (i < (list.size() - 1)) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected String getLongName(String[] names) {
        StringBuilder builder = new StringBuilder();
        for (int n = 2; n < names.length; n++) {
            String namePart = names[n].substring(names[n].lastIndexOf("-") + 1);
            builder.append(namePart + ",");
        }
        builder = builder.replace(builder.length() - 1, builder.length(), "");
        return builder.insert(0, names[1].substring(names[1].lastIndexOf("-") + 1) + ",").toString();
    }
}
