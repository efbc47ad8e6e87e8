package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.component.TextUtils;

/**
 * Utility class for the csv text. It provides the logic to get the corresponding
 * display name for the cell names.
 * 
 */
public class LocalCellNameForCSVFile extends LocalCellNameForTextFile {

    /**
     * Same branch order as the text format, but it returns bare ids without localized labels,
     * except for the operator suffix.
     */
    @Override
    public String getDisplayName(String objectName, String btsName) {
        String displayedObjectName;
        if (objectName.indexOf(CELL_NAME_CELL_GROUP) != -1) {
            // Drops a fixed 8-character prefix; a shorter name throws
            // StringIndexOutOfBoundsException.
            displayedObjectName = objectName.substring(8);
        } else if (objectName.indexOf(CELL_NAME_LOCAL_CELL) != -1) {
            int index = objectName.indexOf("/");
            // When there is no slash, the id runs to the end of the name.
            index = (index < 0) ? objectName.length() : index; // just in case
            displayedObjectName = objectName.substring(8, index);
            if (objectName.contains(OPERATORID)) {
                displayedObjectName += " " + TextUtils.format(
                        theRB.getString("PM.OperatorId_Text"),
                        objectName.substring(objectName.indexOf(OPERATORID) + OPERATORID.length() + 2));
            }
        } else if (objectName.indexOf(CELL_NAME_BTS) != -1) {
            displayedObjectName = objectName.substring(7);
        } else if (objectName.indexOf(OBJECT_NAME_WBTS) > -1 && btsName.indexOf(BASE_ID_WBTS) > -1) {
            // Keeps the text after the last dash of the BTS name.
            displayedObjectName = btsName.substring(btsName.lastIndexOf("-") + 1);
        } else if (objectName.indexOf(LN_OBJECT_NAME_BTS_LTE) != -1) {
            String[] names = objectName.split("/");
            if (names.length == 1) {
                displayedObjectName = names[0].substring(names[0].lastIndexOf("-") + 1);
            } else if (names.length == 2) {
                displayedObjectName = names[1].substring(names[1].lastIndexOf("-") + 1);
            } else {
                displayedObjectName = getDisplayNameForLTE(names);
            }
        } else {
            displayedObjectName = super.getDisplayName(objectName, btsName);
        }
        return displayedObjectName;
    }

    /**
     * Converts the PM String to the displayed LTE Cell name when it has nested
     * DN: the id of the second part followed by the second token of every
     * further part, separated by commas.
     */
    @Override
    protected String getDisplayNameForLTE(String[] names) {

        StringBuilder builder = new StringBuilder();
        for (int n = 2; n < names.length; n++) {
            // Each part needs a dash, or nameParts[1] throws.
            String[] nameParts = names[n].split("-");
            builder.append(nameParts[1] + ",");
        }

        // Removes the trailing comma; if there were no later parts, this deletes from an empty
        // builder.
        builder = builder.replace(builder.length() - 1, builder.length(), "");
        // e.g. parts ".../LNCEL-5/A-1/B-2" give "5,1,2".
        return builder.insert(0, names[1].substring(names[1].lastIndexOf("-") + 1) + ",").toString();
    }
}
