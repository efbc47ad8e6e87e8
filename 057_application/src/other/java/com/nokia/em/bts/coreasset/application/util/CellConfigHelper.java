package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.ConfigContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers for looking up and classifying configuration units.
 */
public final class CellConfigHelper {

    private static final String[] stringTable = new String[37];
    public static final String labelB;
    public static final String labelA;
    private static final String labelC;
    private static final String labelD;
    private static final String labelE;
    public static final String labelF;
    public static final String labelG;

    static {
        labelF = decode("");
        labelE = decode("");
        labelD = decode("");
        labelA = decode("");
        labelG = decode("");
        labelC = decode("");
        labelB = decode("");
        stringTable[0] = decode("");
        stringTable[1] = decode("");
        stringTable[2] = decode("");
        stringTable[3] = decode("");
        stringTable[4] = decode("");
        stringTable[5] = decode("");
        stringTable[6] = decode("");
        stringTable[7] = decode("");
        stringTable[8] = decode("");
        stringTable[9] = decode("");
        stringTable[10] = decode("");
        stringTable[11] = decode("");
        stringTable[12] = decode("");
        stringTable[13] = decode("");
        stringTable[14] = decode("");
        stringTable[15] = decode("");
        stringTable[16] = decode("");
        stringTable[17] = decode("");
        stringTable[18] = decode("");
        stringTable[19] = decode("");
        stringTable[20] = decode("");
        stringTable[21] = decode("");
        stringTable[22] = decode("");
        stringTable[23] = decode("");
        stringTable[24] = decode("");
        stringTable[25] = decode("");
        stringTable[26] = decode("");
        stringTable[27] = decode("");
        stringTable[28] = decode("");
        stringTable[29] = decode("");
        stringTable[30] = decode("");
        stringTable[31] = decode("");
        stringTable[32] = decode("");
        stringTable[33] = decode("");
        stringTable[34] = decode("");
        stringTable[35] = decode("");
        stringTable[36] = decode("");
    }

    /**
     * Reverses the XOR masking of an embedded string and interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Find a unit whose name matches and whose first stored range is contained in the provided range.
     * @param model Antenna Config
     * @param name Antenna Unit Name or Alias
     * @param range Cell Range
     */
    public static AntennaUnit findMatchingEntry(AntennaConfig model, String name, CellRange range) {

        for (AntennaUnit e : model.getContainer().getUnits()) {

            // Check if name matches
            if (name.equalsIgnoreCase(e.getName()) ||
                    name.equalsIgnoreCase(e.getAlias()) ||
                    name.equalsIgnoreCase(e.getName()+e.getSuffix())) {

                // Check if the first parsed range lies within the given Cell Range
                if (range.contains(parseCellRanges(e.isPrimary() ?
                        e.getAttribute(stringTable[20]) : e.getAttribute(stringTable[19])).get(0)))
                    return e;
            }
        }

        return null;
    }

    /**
     * Find a Unit Node matching the provided Name and Range.
     * @param model Antenna Config
     * @param name Antenna Unit Name or Alias
     * @param range Cell Range
     */
    public static AntennaUnit findMatchingNode(AntennaConfig model, String name, CellRange range) {

        for (AntennaUnit e : model.getContainer().getUnits()) {

            // Check if name matches
            if (name.equalsIgnoreCase(e.getName()) ||
                    name.equalsIgnoreCase(e.getAlias()) ||
                    name.equalsIgnoreCase(e.getName()+e.getSuffix())) {

                if (range.contains(parseCellRange(buildEntryKey(model, e))))
                    return e;
            }

        }

        return null;
    }

    /**
     * Build the range key of a Unit Node in the provided Model.
     * @param model configuration model
     * @param unit UnitNode reference to be converted
     */
    public static String buildEntryKey(AntennaConfig model, AntennaUnit unit) {

        int number = 0;
        int middle = 0;
        int suffix = 0;

        try {

            // Look up the number of the unit with the referenced index
            number = getValueByIndex(model, Integer.parseInt(unit.getAttribute(stringTable[8])));
            middle = Integer.parseInt(unit.getAttribute(stringTable[7]));
            suffix = Integer.parseInt(unit.getAttribute(stringTable[4]));

        } catch (Exception e) {

            // Fall back to the parts of another attribute and the unit number
            String cleaned = unit.getAttribute(stringTable[6]).replaceAll(stringTable[5], "");
            String[] parts = cleaned.split("");
            number = Integer.parseInt(parts[0]);
            middle = unit.getNumber();
            suffix = Integer.parseInt(parts[2]);
        }


        return number + "" + middle + "" + suffix;
    }

    /**
     * Parse Cell Range.
     */
    public static CellRange parseCellRange(String s) {
        CellRange range = null;
        try {
            String[] parts = s.split(stringTable[14]);
            if (parts.length == 3) {
                range = new CellRange(Integer.valueOf(parts[0]), 0,
                        Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
            } else {
                range = new CellRange(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]),
                        Integer.valueOf(parts[2]), Integer.valueOf(parts[3]));
            }
        } catch (Exception e) {
            ToolLog.log(stringTable[13] + s);
        }
        return range;
    }

    /**
     * Returns the number of the matching unit with the given index, or 1 if there is none.
     */
    public static int getValueByIndex(AntennaConfig model, int index) {

        for (AntennaUnit n : model.getContainer().getUnits()) {
            final String name = n.getName();

            // Check the unit name
            if (stringTable[2].equals(name) || stringTable[3].equals(name)) {

                // Check if the Unit Index matches
                if (n.getIndex() == index) {
                    return n.getNumber();
                }
            }
        }

        return 1;
    }

    /**
     * Decode a list of cell ranges, skipping parts that cannot be parsed.
     */
    public static List<CellRange> parseCellRanges(String ranges) {

        List<CellRange> result = new ArrayList<>();
        for (String rangePart : ranges.split("")) {
            CellRange parsedRange = parseCellRange(rangePart);
            if (parsedRange != null) {
                result.add(parsedRange);
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Returns TRUE if the provided container holds any valid entry.
     *
     * @param ruModel unit container
     * @return true if there is any valid entry, false otherwise
     */
    public static boolean hasValidEntry(ConfigContainer ruModel) {
        for (AntennaUnit n : ruModel.getUnits()) {
            if (isValidEntry(n)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns all valid entries of the container.
     *
     * @param ruModel unit container
     * @return list of all valid entries
     */
    public static List<AntennaUnit> getValidEntries(ConfigContainer ruModel) {
        List<AntennaUnit> rus = new ArrayList<>();
        for (AntennaUnit n : ruModel.getUnits()) {
            if (isValidEntry(n)) {
                rus.add(n);
            }
        }
        return rus;
    }

    public static boolean isValidEntry(AntennaUnit node) {
        return stringTable[22].equals(node.getName())
                && hasEmptyValue(node)
                && isEnabledFlag(node)
                && !isSpecialKind(node);
    }

    public static boolean isEnabledFlag(AntennaUnit node) {
        return stringTable[36].equalsIgnoreCase(node.getAttribute(stringTable[35]));
    }

    public static boolean hasEmptyValue(AntennaUnit node) {
        return "".equals(node.getAttribute(stringTable[1]));
    }

    public static boolean hasEmptyAltValue(AntennaUnit node) {
        return "".equals(node.getAttribute(stringTable[23]));
    }

    public static boolean isSpecialKind(AntennaUnit node) {
        return stringTable[12].equalsIgnoreCase(node.getAttribute(stringTable[11]));
    }

    public static boolean isPlainKind(AntennaUnit node) {
        return hasEmptyAltValue(node) && !isEnabledFlag(node);
    }

    public static boolean matchesCode(AntennaUnit node) {
        return stringTable[9].equalsIgnoreCase(node.getAttribute(stringTable[10]));
    }

    public static int getPriorityValue(AntennaUnit item) {
        String val = item.isPrimary() ? item.getAttribute(stringTable[24]) : item.getAttribute(stringTable[25]);
        return val != null ? Integer.parseInt(val) : 1;
    }

    public static int getCountValue(AntennaUnit item) {
        String val = item.isPrimary() ? item.getAttribute(stringTable[16]) : item.getAttribute(stringTable[15]);
        return val != null ? Integer.parseInt(val) : 1;
    }

    /**
     * Return TRUE if the provided Model entry's attribute or full name matches one of the listed values.
     */
    public static boolean isSpecialType(AntennaUnit node) {
        return stringTable[31].equalsIgnoreCase(node.getAttribute(stringTable[29]))
                || stringTable[28].equalsIgnoreCase(getFullName(node))
                || stringTable[30].equalsIgnoreCase(getFullName(node))
                || stringTable[32].equalsIgnoreCase(getFullName(node));
    }

    public static String getFullName(AntennaUnit node) {
        if (node.getAlias() != null && !node.getAlias().trim().isEmpty()
                && !stringTable[33].equals(node.getAlias())) {
            return node.getAlias();
        }
        String suffix = "";
        if (node.getSuffix() != null && !node.getSuffix().trim().isEmpty()
                && !stringTable[34].equals(node.getSuffix())) {
            suffix = node.getSuffix();
        }
        return node.getName() + suffix;
    }

    public static boolean isKindL(AntennaUnit entry) {
        return stringTable[27].equals(entry.getName());
    }

    public static boolean isKindM(AntennaUnit entry) {
        return stringTable[21].equals(entry.getName());
    }

    /**
     * Get Unit by its UnitCode.
     */
    public static AntennaUnit getEntryByCode(ConfigContainer model, int unitCode) {

        for (AntennaUnit n : model.getUnits()) {

            // Check if codes are the same
            if (n.getCode() == unitCode)
                return n;
        }

        return null;
    }

    public static AntennaUnit getPrimaryEntry(ConfigContainer model) {

        // Collect the candidate units
        List<AntennaUnit> nEntries = getEntriesOfKindN(model);

        // A single candidate is returned directly
        if (nEntries.size() == 1)
            return nEntries.get(0);

        // Otherwise pick the candidate whose attribute marks it
        for (AntennaUnit n : nEntries) {
            if (stringTable[18].equals(n.getAttribute(stringTable[17])))
                return n;
        }

        return null;
    }

    /**
     * Obtain all units whose name equals the first table entry.
     */
    public static List<AntennaUnit> getEntriesOfTypeZero(ConfigContainer model) {

        List<AntennaUnit> list = new ArrayList<>();
        for (AntennaUnit entry : model.getUnits()) {
            if (stringTable[0].equals(entry.getName())) {
                list.add(entry);
            }
        }
        return list;
    }


    public static List<AntennaUnit> getEntriesOfKindN(ConfigContainer model) {

        List<AntennaUnit> list = new ArrayList<>();
        for (AntennaUnit entry : model.getUnits()) {
            if (isKindN(entry))
                list.add(entry);
        }
        return list;
    }

    public static boolean isKindN(AntennaUnit entry) {
        return stringTable[26].equals(entry.getName());
    }
}
