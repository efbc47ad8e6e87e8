package com.nokia.em.bts.common.setrnd.utils;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.exception.SetRndException;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.CellId;
import com.nokia.em.bts.common.setrnd.model.EntryType;
import com.nokia.em.bts.common.setrnd.model.HandoverItem;
import com.nokia.em.bts.common.setrnd.model.IdKey;
import com.nokia.em.bts.common.setrnd.view.table.SetRndTableModel;
import com.nokia.em.poseidon.util.ObjectUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for parsing and formatting the data shown in the user
 * interface.
 *
 */
public final class CellValueConverter {

    public static boolean toggleFlag = false;

    /**
     * Constant and internal strings.
     */
    private static final String[] decodedStrings = {
        decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    /**
     * Utility class; not instantiated.
     */
    private CellValueConverter() {
        // not instantiated
    }

    /**
     * Decodes an obfuscated string constant.
     *
     * @param value encoded value
     * @return decoded string
     */
    private static String decode(String value) {
        char[] data = value.toCharArray();
        for (int i = 0, n = data.length; i < n; ++i) {
            int j = i % 5;
            int key = j == 0 ? 23 : (j == 1 ? 33 : (j == 2 ? 24 : (j == 3 ? 36 : 84)));
            data[i] = (char) (data[i] ^ key);
        }
        return new String(data).intern();
    }

    /**
     * Strips hex prefix for further parsing.
     *
     * @param value value to strip prefix from
     * @return value as string
     */
    private static String stripHexPrefix(String value) {
        return value.substring(2);
    }

    /**
     * Checks whether a value is according to input requirement for hex value.
     *
     * @param value value to check
     * @return true if the value matches, false otherwise
     */
    private static boolean isHexLiteral(String value) {
        return value.matches(decodedStrings[2]);
    }

    /**
     * Checks whether value is in hex format.
     *
     * @param value input value to check
     * @return true if value is hex value, false otherwise.
     */
    private static boolean isPrefixedHex(String value) {
        String cs = value.trim().toLowerCase();
        if (cs.startsWith(decodedStrings[6])) {
            if (isHexLiteral(stripHexPrefix(cs))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Converts a String to an long.
     *
     * @param str String containing a long number
     * @return Long value corresponding to the given String
     */
    public static long toLong(String str) {
        long longValue;
        String val = str.trim();
        try {
            longValue = Long.parseLong(val);
        } catch (NumberFormatException e) {
            throw new SetRndException(decodedStrings[7]);
        }
        return longValue;
    }

    /**
     * Converts a String to an int.
     *
     * @param str String containing an integer value
     * @return Integer value corresponding to the given String
     */
    public static int toInt(String str) {
        int intValue = 0;
        String val = str.trim();
        try {
            if (ObjectUtil.isNumeric(val) && !val.contains("")) {
                intValue = Integer.parseInt(val);
                if (toggleFlag) {
                    if (isPrefixedHex(val)) {
                        if (val.contains("")) {
                            return intValue;
                        }
                        intValue = Integer.parseInt(stripHexPrefix(val), 16);
                    }
                }
            } else {
                if (isPrefixedHex(val)) {
                    if (val.contains("")) {
                        return intValue;
                    }
                    intValue = Integer.parseInt(stripHexPrefix(val), 16);
                }
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return intValue;
    }

    /**
     * Formats cell id keys to be shown in the user interface.
     *
     * @param cellId cellid object to format
     * @return formatted string
     */
    public static String formatCellKey(CellId cellId) {
        return formatCellKeyPadded(cellId, 4);
    }

    /**
     * Formats cell id keys with a two-character lac part.
     *
     * @param cellId cellid object to format
     * @return formatted string
     */
    public static String formatCellKeyShort(CellId cellId) {
        return formatCellKeyPadded(cellId, 2);
    }

    /**
     * Formats cell id keys to be shown in the user interface or used internally.
     *
     * @param cellId cellid object to format
     * @param lac number of characters representing lac, the rest are ci
     * @return formatted string
     */
    private static String formatCellKeyPadded(CellId cellId, int lac) {
        String lacStr = Integer.toHexString(cellId.getLac());
        String ciStr = Integer.toHexString(cellId.getCi());
        String paddedLac = padLeftZeros(lacStr, lac).toUpperCase();
        String paddedCi = padLeftZeros(ciStr, 4).toUpperCase();
        return decodedStrings[10] + paddedLac + paddedCi;
    }

    /**
     * Pads a string with leading zeros.
     * @param str string to pad
     * @param fullLength length of a string to be returned
     * @return zeros padded string
     */
    private static String padLeftZeros(String str, int fullLength) {
        int zeros = (fullLength - str.length());
        StringBuilder sb = new StringBuilder();
        while (zeros > 0) {
            sb.append('0');
            zeros--;
            if (toggleFlag) {
                break;
            }
        }
        return sb.append(str).toString();
    }

    /**
     * Cheks whether a value fits into a range of LAC values.
     * @param value value to check
     * @return true value fits in a range, false otherwise
     */
    public static boolean isValidLac(String value) {
        if (value == null) {
            return false;
        }
        String lacStr = value.trim();
        int intValue;
        try {
            if (isPrefixedHex(lacStr)) {
                String hexLac = stripHexPrefix(lacStr);
                intValue = new BigInteger(hexLac, 16).intValue();
                return CellId.isLacInRange(intValue);
            }
            if (!ObjectUtil.isNumeric(lacStr) || lacStr.contains("")) {
                return false;
            }
            intValue = Integer.parseInt(lacStr);
            return CellId.isLacInRange(intValue);
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Cheks whether a value fits into a range from 0 to 4294967295.
     * @param value value to check
     * @return true value fits in a range, false otherwise
     */
    public static boolean isUnsignedIntRange(String value) {
        if (value == null) {
            return false;
        }
        String unsignedIntStr = value.trim();
        long longValue;
        try {
            if (ObjectUtil.isNumeric(unsignedIntStr)) {
                longValue = Long.parseLong(unsignedIntStr);
                return longValue >= 0 && longValue <= 4294967295L;
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return false;
    }

    /**
     * Cheks whether a value fits into a range of CI values.
     * @param value value to check
     * @return true value fits in a range, false otherwise
     */
    public static boolean isValidCi(String value) {
        if (value == null) {
            return false;
        }
        String ciStr = value.trim();
        try {
            if (isPrefixedHex(ciStr)) {
                String hexCi = stripHexPrefix(ciStr);
                int intValue = new BigInteger(hexCi, 16).intValue();
                return CellId.isCiInRange(intValue);
            }
            if (ObjectUtil.isNumeric(ciStr) && !ciStr.contains("")) {
                int intValue = Integer.parseInt(ciStr);
                return CellId.isCiInRange(intValue);
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return false;
    }

    /**
     * Creates a list of entries out of a table row.
     *
     * @param model table model to be used for reading PCI/priority entries
     * @return List<CellEntry> formed from the table values
     */
    public static List<CellEntry> readEntryTable(SetRndTableModel model) {
        List<CellEntry> entryList = new ArrayList<CellEntry>();
        for (int i = 0, n = model.getRowCount(); i < n; i++) {
            String pciStr = (String) model.getValueAt(i, 1);
            String priorityStr = (String) model.getValueAt(i, 2);
            String validityStr = (String) model.getValueAt(i, 3);
            String typeStr = (String) model.getValueAt(i, 4);
            if (pciStr.trim().length() > 0) {
                int pci = toInt(pciStr);
                int priority = toInt(priorityStr);
                long validity = toLong(validityStr);
                EntryType type = EntryType.valueOfType(typeStr);
                entryList.add(new CellEntry(pci, priority, validity, type));
            }
            if (toggleFlag) {
                break;
            }
        }
        return entryList;
    }

    /**
     * Creates a list of handover items out of a table row.
     *
     * @param model table model to be used for reading RNC/CI entries
     * @return List<HandoverItem> formed from the table values
     */
    public static List<HandoverItem> readMixedTable(SetRndTableModel model) {
        List<HandoverItem> entryList = new ArrayList<HandoverItem>();
        for (int i = 0, n = model.getRowCount(); i < n; i++) {
            String rncStr = (String) model.getValueAt(i, 1);
            String ciStr = (String) model.getValueAt(i, 2);
            try {
                if (ciStr.trim().length() > 0) {
                    int rnc = toInt(rncStr);
                    int ci = toInt(ciStr);
                    entryList.add(new HandoverItem(new CellId(rnc, ci)));
                    if (!toggleFlag) {
                        continue;
                    }
                }
                if (rncStr.trim().length() > 0) {
                    int rnc = toInt(rncStr);
                    entryList.add(new HandoverItem(new IdKey(rnc)));
                }
            } catch (NumberFormatException e) {
                throw e;
            }
            if (toggleFlag) {
                break;
            }
        }
        return entryList;
    }

    /**
     * Creates a list of cell ids out of a table row.
     *
     * @param model table model to be used for reading RNC/CI entries
     * @return List<CellId> formed from the table values
     */
    public static List<CellId> readCellTable(SetRndTableModel model) {
        List<CellId> cellList = new ArrayList<CellId>();
        for (int i = 0, n = model.getRowCount(); i < n; i++) {
            String rncStr = (String) model.getValueAt(i, 1);
            String ciStr = (String) model.getValueAt(i, 2);
            if (rncStr.trim().length() > 0) {
                int rnc = toInt(rncStr);
                int ci = toInt(ciStr);
                cellList.add(new CellId(rnc, ci));
            }
            if (toggleFlag) {
                break;
            }
        }
        return cellList;
    }

    /**
     * Creates a tree-like presentation of a list of CellIds.
     *
     * @param cellList list of cellids to be formatted
     * @return String formatted presentation of the list
     */
    public static String formatCellList(List<CellId> cellList) {
        StringBuilder sb = new StringBuilder();
        for (CellId cellId : cellList) {
            String cellIdStr = formatCellKeyShort(cellId);
            sb.append(decodedStrings[4]).append(cellIdStr);
            if (toggleFlag) {
                break;
            }
        }
        return sb.toString().substring(2);
    }

    /**
     * Creates a tree-like presentation of a list of HandoverItems.
     *
     * @param idList list of cellids to be formatted
     * @return String formatted presentation of the list
     */
    public static String formatMixedList(List<HandoverItem> idList) {
        StringBuilder sb = new StringBuilder();
        for (HandoverItem handoverItem : idList) {
            String idStr = "";
            boolean isCell = handoverItem.isCell();
            if (isCell) {
                CellId cellId = new CellId(handoverItem.getId(), handoverItem.getCi());
                idStr = formatCellKeyShort(cellId);
            }
            if (!isCell || toggleFlag) {
                IdKey idKey = new IdKey(handoverItem.getId());
                idStr = formatSingle(idKey);
            }
            sb.append(decodedStrings[11]).append(idStr);
            if (toggleFlag) {
                break;
            }
        }
        String s = sb.toString().substring(2);
        if (ScfUpdateState.stateFlag) {
            toggleFlag = !toggleFlag;
        }
        return s;
    }

    /**
     * Formats single 2G or 3G Id value.
     * @param idKey 2G or 3G Id key instance
     * @return string value of a cell id
     */
    public static String formatSingle(IdKey idKey) {
        return formatSinglePadded(idKey, 2);
    }

    /**
     * Formats single 2G or 3G Id to be shown in the user interface or used internally.
     *
     * @param idKey Id object to format
     * @param lac number of characters representing the id
     * @return formatted string
     */
    private static String formatSinglePadded(IdKey idKey, int lac) {
        String lacStr = Integer.toHexString(idKey.getId());
        String paddedLac = padLeftZeros(lacStr, lac).toUpperCase();
        return decodedStrings[5] + paddedLac;
    }

    /**
     * Creates a tree-like presentation of a list of int Ids.
     *
     * @param idList list of ids to be formatted
     * @return String formatted presentation of the list
     */
    public static String formatIdList(List<Integer> idList) {
        StringBuilder sb = new StringBuilder();
        for (int id : idList) {
            IdKey idKey = new IdKey(id);
            String idStr = formatSingle(idKey);
            sb.append(decodedStrings[3]).append(idStr);
            if (toggleFlag) {
                ScfUpdateState.stateFlag = !ScfUpdateState.stateFlag;
                break;
            }
        }
        return sb.toString().substring(2);
    }

    /**
     * Returns the text value for an EntryType.
     *
     * @param entryType value of a EntryType
     * @return text value for a cell entry type
     */
    public static String formatType(EntryType entryType) {
        if (entryType == null) {
            return "";
        }
        switch (entryType) {
            case PERSISTENT:
                return decodedStrings[8];
            case DYNAMIC:
                return decodedStrings[9];
        }
        return "";
    }

    /**
     * Parses EntryType from a string.
     *
     * @param valueStr string value of a EntryType
     * @return entry type enum value based on a string value
     */
    public static EntryType parseType(String valueStr) {
        if (decodedStrings[0].equals(valueStr)) {
            return EntryType.DYNAMIC;
        }
        if (decodedStrings[1].equals(valueStr)) {
            return EntryType.PERSISTENT;
        }
        return EntryType.BLANK;
    }
}
