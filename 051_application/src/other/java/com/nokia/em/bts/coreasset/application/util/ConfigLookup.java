package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.ConfigContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ConfigLookup {

    public final static String stringConstA;
    public final static String stringConstB;
    private final static String[] lookupStrings;
    private final static String stringConstC;
    private final static String stringConstD;
    private final static String stringConstE;
    public final static String stringConstF;

    static {
        // the six constants are decoded first, then the lookup table in index order
        stringConstD = decode("");
        stringConstC = decode("");
        stringConstA = decode("");
        stringConstE = decode("");
        stringConstF = decode("");
        stringConstB = decode("");
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        final String[] all = new String[37];
        for (int index = 0; index < all.length; index++) {
            all[index] = decode(encoded[index]);
        }
        lookupStrings = all;
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int pos = 0;
        // XOR with a five-character key; the first character is processed before the length is checked
        do {
            final char key;
            switch (pos % 5) {
                case 0: {
                    key = 'F';
                    break;
                }
                case 1: {
                    key = ',';
                    break;
                }
                case 2: {
                    key = '\u0006';
                    break;
                }
                case 3: {
                    key = '\u0010';
                    break;
                }
                default: {
                    key = 'V';
                    break;
                }
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }
    
    public static AntennaUnit findMatchingEntry(final AntennaConfig antennaConfig, final String anotherString, final CellLocation cellLocation) {
        final Iterator<AntennaUnit> iterator = antennaConfig.getContainer().getUnits().iterator();
        while (iterator.hasNext()) {
            final AntennaUnit u = iterator.next();
            if ((anotherString.equalsIgnoreCase(u.getName()) || anotherString.equalsIgnoreCase(u.getAlias()) || anotherString.equalsIgnoreCase(String.valueOf(u.getName()) + u.getSuffix())) && cellLocation.matches(parseLocations(u.isExtended() ? u.getParameter(ConfigLookup.lookupStrings[24]) : u.getParameter(ConfigLookup.lookupStrings[23])).get(0))) {
                return u;
            }
        }
        return null;
    }
    
    public static AntennaUnit findEntryAtLocation(final AntennaConfig antennaConfig, final String s, final CellLocation cellLocation) {
        for (final AntennaUnit u : antennaConfig.getContainer().getUnits()) {
            if (!s.equalsIgnoreCase(u.getName()) && !s.equalsIgnoreCase(u.getAlias()) && !s.equalsIgnoreCase(String.valueOf(u.getName()) + u.getSuffix())) {
                continue;
            }
            int leading;
            int middle;
            int trailing;
            try {
                leading = findValueByHeight(antennaConfig, Integer.parseInt(u.getParameter(ConfigLookup.lookupStrings[18])));
                middle = Integer.parseInt(u.getParameter(ConfigLookup.lookupStrings[17]));
                trailing = Integer.parseInt(u.getParameter(ConfigLookup.lookupStrings[15]));
            }
            catch (Exception ex) {
                final String[] split = u.getParameter(ConfigLookup.lookupStrings[16]).replaceAll(ConfigLookup.lookupStrings[19], "").split("");
                leading = Integer.parseInt(split[0]);
                middle = u.getIndex();
                trailing = Integer.parseInt(split[2]);
            }
            final CellLocation parseLocation = parseLocation(String.valueOf(leading) + "" + middle + "" + trailing);
            if (cellLocation.matches(parseLocation)) {
                return u;
            }
        }
        return null;
    }
    
    public static CellLocation parseLocation(final String s) {
        CellLocation locationEx = null;
        try {
            final String[] split = s.split(ConfigLookup.lookupStrings[1]);
            if (split.length == 3) {
                locationEx = new CellLocation(Integer.valueOf(split[0]), 0, Integer.valueOf(split[1]), Integer.valueOf(split[2]));
            }
            else {
                locationEx = new CellLocation(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]), Integer.valueOf(split[3]));
            }
        }
        catch (Exception ex) {
            ToolLog.log(String.valueOf(ConfigLookup.lookupStrings[0]) + s);
        }
        return locationEx;
    }
    
    public static int findValueByHeight(final AntennaConfig antennaConfig, final int n) {
        for (final AntennaUnit u : antennaConfig.getContainer().getUnits()) {
            final String name = u.getName();
            if ((ConfigLookup.lookupStrings[31].equals(name) || ConfigLookup.lookupStrings[32].equals(name)) && u.getCellId() == n) {
                return u.getIndex();
            }
        }
        return 1;
    }
    
    public static List<CellLocation> parseLocations(final String s) {
        final ArrayList<CellLocation> list = new ArrayList<CellLocation>();
        final String[] split = s.split("");
        for (int length = split.length, i = 0; i < length; ++i) {
            final CellLocation location = parseLocation(split[i]);
            if (location != null) {
                list.add(location);
            }
        }
        Collections.sort(list);
        return list;
    }
    
    public static boolean hasValidConfiguration(final ConfigContainer configContainer) {
        for (final AntennaUnit u : configContainer.getUnits()) {
            if (ConfigLookup.lookupStrings[25].equals(u.getName()) && isBlankParameter(u) && isEnabledFlag(u)) {
                if (isDisabledFlag(u)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }
    
    public static boolean isEnabledFlag(final AntennaUnit antennaUnit) {
        return ConfigLookup.lookupStrings[8].equalsIgnoreCase(antennaUnit.getParameter(ConfigLookup.lookupStrings[9]));
    }
    
    public static boolean isBlankParameter(final AntennaUnit antennaUnit) {
        return "".equals(antennaUnit.getParameter(ConfigLookup.lookupStrings[22]));
    }
    
    public static boolean isBlankField(final AntennaUnit antennaUnit) {
        return "".equals(antennaUnit.getParameter(ConfigLookup.lookupStrings[35]));
    }
    
    public static boolean isDisabledFlag(final AntennaUnit antennaUnit) {
        return ConfigLookup.lookupStrings[3].equalsIgnoreCase(antennaUnit.getParameter(ConfigLookup.lookupStrings[2]));
    }
    
    public static boolean isBlankAndNotEnabled(final AntennaUnit antennaUnit) {
        return isBlankField(antennaUnit) && !isEnabledFlag(antennaUnit);
    }
    
    public static boolean matchesParameter(final AntennaUnit antennaUnit) {
        return ConfigLookup.lookupStrings[33].equalsIgnoreCase(antennaUnit.getParameter(ConfigLookup.lookupStrings[34]));
    }
    
    public static int getPrimaryInt(final AntennaUnit antennaUnit) {
        String str;
        if (antennaUnit.isExtended()) {
            str = antennaUnit.getParameter(ConfigLookup.lookupStrings[10]);
        }
        else {
            str = antennaUnit.getParameter(ConfigLookup.lookupStrings[11]);
        }
        if (str != null) {
            return Integer.parseInt(str);
        }
        return 1;
    }
    
    public static int getSecondaryInt(final AntennaUnit antennaUnit) {
        String str;
        if (antennaUnit.isExtended()) {
            str = antennaUnit.getParameter(ConfigLookup.lookupStrings[14]);
        }
        else {
            str = antennaUnit.getParameter(ConfigLookup.lookupStrings[13]);
        }
        if (str != null) {
            return Integer.parseInt(str);
        }
        return 1;
    }
    
    public static boolean isSpecialCell(final AntennaUnit antennaUnit) {
        return ConfigLookup.lookupStrings[27].equalsIgnoreCase(antennaUnit.getParameter(ConfigLookup.lookupStrings[30])) || ConfigLookup.lookupStrings[29].equalsIgnoreCase(getFullName(antennaUnit)) || ConfigLookup.lookupStrings[28].equalsIgnoreCase(getFullName(antennaUnit)) || ConfigLookup.lookupStrings[26].equalsIgnoreCase(getFullName(antennaUnit));
    }
    
    public static String getFullName(final AntennaUnit antennaUnit) {
        if (antennaUnit.getAlias() == null || antennaUnit.getAlias().trim().isEmpty() || ConfigLookup.lookupStrings[6].equals(antennaUnit.getAlias())) {
            String suffix = "";
            if (antennaUnit.getSuffix() != null && !antennaUnit.getSuffix().trim().isEmpty() && !ConfigLookup.lookupStrings[7].equals(antennaUnit.getSuffix())) {
                suffix = antennaUnit.getSuffix();
            }
            return String.valueOf(antennaUnit.getName()) + suffix;
        }
        return antennaUnit.getAlias();
    }
    
    public static boolean isFirstType(final AntennaUnit antennaUnit) {
        return ConfigLookup.lookupStrings[12].equals(antennaUnit.getName());
    }
    
    public static boolean isSecondType(final AntennaUnit antennaUnit) {
        return ConfigLookup.lookupStrings[20].equals(antennaUnit.getName());
    }
    
    public static AntennaUnit findByIndex(final ConfigContainer configContainer, final int n) {
        for (final AntennaUnit u : configContainer.getUnits()) {
            if (u.getPosition() == n) {
                return u;
            }
        }
        return null;
    }
    
    public static AntennaUnit findPrimaryNode(final ConfigContainer configContainer) {
        final List<AntennaUnit> listMatchingThirdType = listMatchingThirdType(configContainer);
        if (listMatchingThirdType.size() == 1) {
            return listMatchingThirdType.get(0);
        }
        for (final AntennaUnit u : listMatchingThirdType) {
            if (ConfigLookup.lookupStrings[5].equals(u.getParameter(ConfigLookup.lookupStrings[4]))) {
                return u;
            }
        }
        return null;
    }
    
    public static List<AntennaUnit> listByFirstType(final ConfigContainer configContainer) {
        final ArrayList<AntennaUnit> list = new ArrayList<AntennaUnit>();
        for (final AntennaUnit u : configContainer.getUnits()) {
            if (ConfigLookup.lookupStrings[21].equals(u.getName())) {
                list.add(u);
            }
        }
        return list;
    }
    
    public static List<AntennaUnit> listMatchingThirdType(final ConfigContainer configContainer) {
        final ArrayList<AntennaUnit> list = new ArrayList<AntennaUnit>();
        for (final AntennaUnit u : configContainer.getUnits()) {
            if (isThirdType(u)) {
                list.add(u);
            }
        }
        return list;
    }
    
    public static boolean isThirdType(final AntennaUnit antennaUnit) {
        return ConfigLookup.lookupStrings[36].equals(antennaUnit.getName());
    }
}
