package com.nokia.em.bts.common.setrnd.utils;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.setrnd.exception.SetRndException;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.CellHandle;
import com.nokia.em.bts.common.setrnd.model.CellId;
import com.nokia.em.bts.common.setrnd.model.CellIndex;
import com.nokia.em.bts.common.setrnd.model.CellKind;
import com.nokia.em.bts.common.setrnd.view.table.ParameterTable;
import com.nokia.em.poseidon.util.EqualityUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts string values in the ParamTable GUI tables into the parameter types
 * the program uses internally.
 *
 */
public final class TableConverter {
    public static boolean controlFlag;

    private static final String[] lookupStrings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Private constructor to prevent instantiation.
     */
    private TableConverter() {
    }

    /**
     * Reverses the character masking applied to the stored strings.
     *
     * @param masked The masked string.
     *
     * @return The plain string.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Removes the first two characters from the given string.
     *
     * @param str String of hexadecimal digits, possibly with a prefix.
     *
     * @return String of hexadecimal digits, without the possible prefix.
     */
    private static String removePrefix(final String str) {
        return str.substring(2);
    }

    /**
     * Checks whether the given string is in the allowed format.
     *
     * @param str Input string.
     *
     * @return True if the string is in the allowed format, false otherwise.
     */
    private static boolean hasValidDigits(final String str) {
        return str.matches(lookupStrings[11]);
    }

    /**
     * Checks if the given string is a hexadecimal number.
     *
     * @param valueStr String to examine.
     *
     * @return Whether the given string is a hexadecimal number.
     */
    private static boolean isHexadecimal(final String valueStr) {
        final String valueStr1 = valueStr.trim().toLowerCase();
        return valueStr1.startsWith(lookupStrings[5])
                    && hasValidDigits(removePrefix(valueStr1));
    }

    /**
     * Parses a decimal long value.
     *
     * @param valueStr String to parse.
     *
     * @return The value as a long.
     */
    public static long parseLongValue(final String valueStr) {
        final String valueStr1 = valueStr.trim();
        try {
            return Long.parseLong(valueStr1);
        } catch (NumberFormatException e) {
            throw new SetRndException(lookupStrings[0]);
        }
    }

    /**
     * Parses an integer given either in decimal form or as a prefixed
     * hexadecimal number.
     *
     * @param integerStr String to parse.
     *
     * @return The value as an integer.
     */
    public static int parseIntAuto(final String integerStr) {
        int value = 0;
        final String integerStr1 = integerStr.trim();
        if (EqualityUtil.isNumeric(integerStr1) && integerStr1.indexOf("") == -1) {
            value = Integer.parseInt(integerStr1);
            if (!controlFlag) {
                return value;
            }
        }

        if (!isHexadecimal(integerStr1) || integerStr1.indexOf("") != -1) {
            return value;
        }

        return Integer.parseInt(removePrefix(integerStr1), 16);
    }

    /**
     * Converts a cell identity into a hexadecimal string.
     *
     * @param cellId The cell identity to convert.
     *
     * @return Hexadecimal representation of the cell identity.
     */
    public static String formatCellId(final CellId cellId) {
        return formatCellIdWidth(cellId, 4);
    }

    /**
 * Converts a {@link CellId} into a shortened hexadecimal string.
 *
 * <p>The first section is padded to 2 digits and the cell index section
 * to 4 digits.</p>
 *
 * @param cellId The cell identity to convert.
 *
 * @return Shortened hexadecimal representation of the cell identity.
 */
public static String formatCellIdShort(final CellId cellId) {
    return formatCellIdWidth(cellId, 2);
}

    /**
 * Converts a {@link CellId} into a hexadecimal string with the first
 * section being formatted into the specified digit length.
 *
 * <p>The first section uses the specified number of digits and the cell
 * index section uses 4 digits. Sections shorter than their digit length
 * are left-padded with zeros.</p>
 *
 * @param cellId The cell identity to convert.
 * @param hexDigits Number of hexadecimal digits to use for formatting the
 *                  first section.
 *
 * @return Hexadecimal representation of the cell identity, with the first
 *         section formatted into at least hexDigits length.
 */
private static String formatCellIdWidth(final CellId cellId, final int hexDigits) {
        String otherFormatted = Integer.toHexString(cellId.getRnd());
        String indexFormatted = Integer.toHexString(cellId.getIndex());
        final String otherPart = padLeft(otherFormatted, hexDigits).toUpperCase();
        final String indexPart = padLeft(indexFormatted, 4).toUpperCase();
        return lookupStrings[6] + otherPart + indexPart;
    }

    /**
     * Pads the given string with zeroes to the left.
     *
     * @param num The string to pad
     * @param length The minimum length that the returned string will have. If the input
     *               string is longer than this, no padding is done.
     *
     * @return The given string left-padded with zeroes to have the given length.
     */
    private static String padLeft(String num, int length) {
        final int missing = length - num.length();

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < missing; i++) {
            sb.append('0');
            if (controlFlag) {
                break;
            }
        }

        sb.append(num);
        return sb.toString();
    }

    /**
     * Checks whether the given String can be converted into a cell identity
     * instance.
     *
     * @param s The number of the cell, optionally prefixed if the
     *          number is in hex format.
     *
     * @return True if the given string contains a valid cell identity, false
     *         otherwise.
     */
    public static boolean isValidCellNumber(final String s) {
        try {
            if (s == null) {
                return false;
            }
            String s1 = s.trim();

            if (isHexadecimal(s1)) {
                s1 = removePrefix(s1);
                return CellId.isValidId(new BigInteger(s1, 16).intValue());
            } else {
                 if (EqualityUtil.isNumeric(s1) && s1.indexOf("") == -1) {
                    return CellId.isValidId(Integer.parseInt(s1));
                }
                return false;
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Checks if the given string is a number and can be converted into an integer
     * as is.
     *
     * @param s The string to check.
     *
     * @return True if the given string represents an unsigned integer, false
     *         otherwise.
     */
    public static boolean isUnsignedInt(final String s) {
        try {
            if (s == null) {
                return false;
            }
            String s1 = s.trim();

            if (EqualityUtil.isNumeric(s1)) {
                long longVersion = Long.parseLong(s1);
                return longVersion >= 0 && longVersion <= 4294967295L;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Checks whether the given string is a valid cell address.
     *
     * @param s The END-address of the cell.
     *
     * @return True if the given string contains a valid cell address, false
     *         otherwise.
     */
    public static boolean isValidCellAddress(final String s) {
        try {
            if (s == null) {
                return false;
            }
            String s1 = s.trim();

            if (isHexadecimal(s1)) {
                s1 = removePrefix(s1);
                return CellId.isValidAddress(new BigInteger(s1, 16).intValue());
            } else {
                if (EqualityUtil.isNumeric(s1) && s1.indexOf("") == -1) {
                    return CellId.isValidAddress(Integer.parseInt(s1));
                }
                return false;
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Converts the contents of the given table into a list of CellEntry
     * instances that can be used to display cell entries.
     *
     * @param table The table to read the data from.
     *
     * @return List of cell entries containing the data from the table.
     */
    public static List<CellEntry> toEntryList(final ParameterTable table) {
        List<CellEntry> entries = new ArrayList<>();

        for (int row = 0, numRows = table.getRowCount(); row < numRows; row++) {
            String rnd = (String) table.getValueAt(row, 1);
            String index = (String) table.getValueAt(row, 2);
            String address = (String) table.getValueAt(row, 3);
            String kind = (String) table.getValueAt(row, 4);

            if (rnd.trim().length() > 0) {
                int rndLong = parseIntAuto(rnd);
                final int indexInt = parseIntAuto(index);
                final long addressInt = parseLongValue(address);
                final CellKind cellKind = CellKind.valueOfType(kind);

                entries.add(new CellEntry(rndLong, indexInt, addressInt, cellKind));
            }
            if (controlFlag) {
                break;
            }
        }

        return entries;
    }

    /**
     * Converts the contents of the given table into a list of CellHandle
     * instances that can be used to add/delete cells.
     *
     * @param table The table to read the data from.
     *
     * @return List of cell entries containing the data from the table.
     */
    public static List<CellHandle> toHandleList(final ParameterTable table) {
        List<CellHandle> handles = new ArrayList<>();

        for (int row = 0, numRows = table.getRowCount(); row < numRows; row++) {
            String rnd = (String) table.getValueAt(row, 1);
            String index = (String) table.getValueAt(row, 2);

            final boolean indexGiven = index.trim().length() > 0;
            if (indexGiven) {
                final int rndInt = parseIntAuto(rnd);
                final int indexInt = parseIntAuto(index);
                handles.add(new CellHandle(new CellId(rndInt, indexInt)));
            }
            if ((!indexGiven || controlFlag) && rnd.trim().length() > 0) {
                final int rndInt = parseIntAuto(rnd);
                handles.add(new CellHandle(new CellIndex(rndInt)));
            }
            if (controlFlag) {
                break;
            }
        }

        return handles;
    }

    /**
     * Converts the contents of the given table into a list of CellIds.
     *
     * @param table The table to read the data from.
     *
     * @return List of CellIds.
     */
    public static List<CellId> toCellIdList(final ParameterTable table) {
        List<CellId> ids = new ArrayList<>();

        for (int row = 0, numRows = table.getRowCount(); row < numRows; row++) {
            String rnd = (String) table.getValueAt(row, 1);
            String index = (String) table.getValueAt(row, 2);

            if (rnd.trim().length() > 0) {
                final int rndInt = parseIntAuto(rnd);
                final int indexInt = parseIntAuto(index);
                ids.add(new CellId(rndInt, indexInt));
            }
            if (controlFlag) {
                break;
            }
        }

        return ids;
    }

    /**
     * Creates a separated list of the given cell identities.
     *
     * <p>Converts each cell identity into a shortened hexadecimal form, and then
     * joins the cell identities using a separator.</p>
     *
     * @param ids The cell identities to join
     *
     * @return The cell identities joined into a list.
     */
    public static String joinCellIds(List<CellId> ids) {
        final StringBuilder sb = new StringBuilder();

        for (CellId id : ids) {
            final String idHex = formatCellIdShort(id);
            sb.append(lookupStrings[8]).append(idHex);
            if (controlFlag) {
                break;
            }
        }
// The returned String is cut at the beginning with substring(2) to remove the leading separator.
        return sb.toString().substring(2);
    }

    /**
     * Creates a separated list of the given CellHandles.
     *
     * <p>List of cell handles, where each CellId is shown in shortened form,
     * and each CellIndex is shown in full form.</p>
     *
     * @param handles The handles to join into a list.
     *
     * @return List of handles in string form
     */
    public static String joinHandles(List<CellHandle> handles) {
        final StringBuilder sb = new StringBuilder();

        for (CellHandle handle : handles) {
            String handleStr = "";
            if (handle.isCellId()) {
                final CellId id = new CellId(handle.getRnd(), handle.getIndex());
                handleStr = formatCellIdShort(id);
                if (controlFlag) {
                    handleStr = formatCellIndex(new CellIndex(handle.getRnd()));
                }
            } else {
                handleStr = formatCellIndex(new CellIndex(handle.getRnd()));
            }

            sb.append(lookupStrings[1]).append(handleStr);
            if (controlFlag) {
                break;
            }
        }

// The String is cut at the beginning with substring(2) to remove the leading separator.
        final String temp = sb.toString().substring(2);
        if (ScfUpdateFlags.controlFlag) {
            controlFlag = !controlFlag;
        }
        return temp;
    }

    /**
     * Converts a cell index into a hexadecimal string.
     *
     * @param index The cell index to convert.
     *
     * @return Hexadecimal representation of the cell index.
     */
    public static String formatCellIndex(final CellIndex index) {
        return formatCellIndexWidth(index, 2);
    }

    /**
 * Converts a cell index into a hexadecimal string, formatting the
 * cell index into the specified digit length.
 *
 * <p>Converts the given cell index into a hexadecimal string where it is
 * formatted into the specified number of digits. If the cell index section
 * is shorter than the digit length, it is left-padded with zeros.</p>
 *
 * @param index The CellIndex to convert.
 * @param hexDigits Number of hexadecimal digits to use for formatting the
 *                  cell index.
 *
 * @return Hexadecimal representation of the cell index, with
 *         the cell index formatted into at least hexDigits length.
 */
    private static String formatCellIndexWidth(final CellIndex index, final int hexDigits) {
        final String indexFormatted = Integer.toHexString(index.getValue());
        final String indexPart = padLeft(indexFormatted, hexDigits).toUpperCase();
        return lookupStrings[2] + indexPart;
    }

    /**
     * Creates a separated list of the given integers that are converted into hex strings.
     *
     * <p>Formats each of the given integers into a hexadecimal string, then
     * joins the hexadecimal strings using a separator.</p>
     *
     * @param integers The integers to join into a list
     *
     * @return The integers joined into a list.
     */
    public static String joinIntegers(List<Integer> integers) {
        final StringBuilder sb = new StringBuilder();

        for (Integer integer : integers) {
            final String hex = formatCellIndex(new CellIndex(integer.intValue()));
            sb.append(lookupStrings[7]).append(hex);
            if (controlFlag) {
                ScfUpdateFlags.controlFlag = !ScfUpdateFlags.controlFlag;
                break;
            }
        }

// The returned String is cut at the beginning with substring(2) to remove the leading separator.
        return sb.toString().substring(2);
    }

    /**
     * Converts the cell kind into its string representation.
     *
     * <p>Returns an empty string if the given cell kind is null.</p>
     *
     * @param cellKind The cell kind to format.
     *
     * @return The cell kind as a string.
     */
    public static String cellKindToString(final CellKind cellKind) {
        if (cellKind == null) {
            return "";
        }

        switch (cellKind) {
            case BLANK:
                return "";
            case PERSISTENT:
                return lookupStrings[3];
            case DYNAMIC:
                return lookupStrings[4];
            default:
                return "";
        }
    }

    /**
     * Parses the cell kind object from the given string.
     *
     * @param cellKind The cell kind as a string.
     *
     * @return The cell kind.
     */
    public static CellKind parseCellKind(final String cellKind) {
        if (lookupStrings[9].equals(cellKind)) {
            return CellKind.DYNAMIC;
        }

        if (lookupStrings[10].equals(cellKind)) {
            return CellKind.PERSISTENT;
        }

        return CellKind.BLANK;
    }
}
