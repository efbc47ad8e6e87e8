/*
 * Static helpers for the hardware-selection screen, all stateless except one cached flag. They
 * query and prune a ConfigItem tree of units and their sub-unit and accessory children, parse
 * integers, scan RAML documents, and attach reflectively created Module instances to
 * SelectionItems. isSpecialRelease caches its answer in a static field until resetSpecialRelease
 * clears it. Every string constant the helpers compare against comes from a table decoded once in
 * the static initializer.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.commissioning.core.CommissionCore;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.xml.CellXml;
import com.nokia.em.bts.common.component.xml.SiteXml;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemList;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HwSelectionUtils {
    /**
     * Null means not yet computed. The first isSpecialRelease call fills it and later calls reuse
     * it.
     */
    private static Boolean cachedSpecialRelease = null;

    private HwSelectionUtils() {
    }

    /**
     * Scans the list in order, skipping non-unit items, and returns the first unit whose index
     * matches, or null. The raw-type cast lets the untyped item list be iterated as ConfigItems.
     */
    public static ConfigItem findUnitByIndex(ConfigItemList cells, int index) {
        for (ConfigItem cell : (List<ConfigItem>) (List) cells.getItems()) {
            if (!HwConstants.UNIT_TYPE.equals(cell.getType())) {
                if (ModuleSelectionPanel.loopFlag) {
                    break;
                }
                continue;
            }
            if (cell.getIndex() == index) {
                return cell;
            }
            if (ModuleSelectionPanel.loopFlag) {
                break;
            }
        }
        return null;
    }

    public static boolean isSingleUnit(ConfigItem cell) {
        // True only for a non-null unit with index 1 that ParamHelper does not classify as
        // any-kind. Null input returns false, not an exception.
        if (cell != null && cell.getType().equals(HwConstants.UNIT_TYPE) && cell.getIndex() == 1
                && !ParamHelper.isAnyKind(cell)) {
            return true;
        }

        return false;
    }

    public static boolean isCcCapable(ConfigItem cell) {
        // Builds a new BoardModel on every call, so repeated checks do not share state.
        return new BoardModel(cell, -2L).isCcCapable();
    }

    public static boolean isCdCapable(ConfigItem cell) {
        return new BoardModel(cell, -2L).isCdCapable();
    }

    public static boolean isUnconfiguredUnit(ConfigItem cell) {
        // Calling equals on the literal means a missing (null) attribute does not count as empty.
        boolean hasEmptyId = "".equals(cell.getAttribute(strings[8]));
        boolean isForced = strings[6].equalsIgnoreCase(cell
                .getAttribute(strings[9]));
        boolean hasUnlockCookie = strings[5].equalsIgnoreCase(cell
                .getAttribute(strings[7]));

        // All three conditions are needed: empty first attribute, matching second attribute
        // (case-insensitive) and a third attribute that does not match.
        if (hasEmptyId && isForced && !hasUnlockCookie) {
            return true;
        }
        return false;
    }

    public static boolean isSiteNode(ConfigItem cell) {
        // True for any unit-type item, whatever its attributes.
        if (HwConstants.UNIT_TYPE.equals(cell.getType())) {
            return true;
        }
        return false;
    }

    public static void removeMatchingChildren(ConfigItem cell) {
        if (!HwConstants.UNIT_TYPE.equals(cell.getType())) {
            return;
        }
        
        // Iterates over a copy because removeChild changes the live children list during the loop.
        for (ConfigItem child : new ArrayList<ConfigItem>(cell.getChildren())) {
            // The attribute is read from the parent cell, so the attribute test gives the same
            // result for every child; only sub-unit children are removed.
            if ((child.getType().equals(HwConstants.SUB_UNIT_TYPE))
                    && strings[1].equals(cell.getAttribute(strings[2]))) {
                // Each removal updates both the parent's child list and the configuration, so the
                // item is left in neither.
                cell.removeChild(child);
                cell.getConfiguration().remove(child);
            }
            if (ModuleSelectionPanel.loopFlag) {
                break;
            }
        }
    }

    public static void attachChildUnit(ConfigItem cell, ConfigItem childUnit) {
        if (!HwConstants.UNIT_TYPE.equals(cell.getType())) {
            return;
        }
        // Only a sub-unit whose attribute matches the constant is detached from the unit and the
        // configuration. Any other child, or a non-unit parent, leaves everything unchanged.
        if (childUnit.getType().equals(HwConstants.SUB_UNIT_TYPE)
                && strings[25].equals(childUnit
                        .getAttribute(strings[26]))) {
            cell.removeChild(childUnit);
            cell.getConfiguration().remove(childUnit);
        }
    }

    public static void removeAccessoryChildren(ConfigItem cell) {
        if (!HwConstants.UNIT_TYPE.equals(cell.getType())) {
            return;
        }
        // Removes every accessory child of a unit, iterating a copy so the removals do not disturb
        // the loop.
        for (ConfigItem child : new ArrayList<ConfigItem>(cell.getChildren())) {
            if ((child.getType().equals(HwConstants.ACCESSORY_TYPE))) {
                cell.removeChild(child);
                cell.getConfiguration().remove(child);
            }
            if (ModuleSelectionPanel.loopFlag) {
                break;
            }
        }
    }

    /**
     * Returns -1 for null or non-numeric input, since Integer.valueOf throws for both. For
     * example, "12" gives 12 and "abc" gives -1.
     */
    public static int parseIntOrDefault(String value) {
        int def = -1;
        try {
            def = Integer.valueOf(value);
        } catch (Exception e) {
        }
        return def;
    }

    public static String joinIntegers(List<Integer> values) {
        StringBuilder result = new StringBuilder();
        // The separator goes only between elements. For example, [1, 2, 3] yields "1", separator,
        // "2", separator, "3"; an empty list yields "".
        for (Iterator<Integer> it = values.iterator(); it.hasNext();) {
            result.append(String.valueOf(it.next()));
            if (it.hasNext()) {
                result.append(strings[27]);
            }
            if (ModuleSelectionPanel.loopFlag) {
                break;
            }
        }
        return result.toString();
    }

    public static boolean isSpecialRelease() {
        if (cachedSpecialRelease == null) {
            // The release version is read before the connection checks, so the component must be
            // available even when offline.
            String release = ComponentFactory.getComponent().getReleaseVersion();
            // True when offline, on a local connection, or when the release string contains any of
            // the six listed markers.
            if (ConnectionInfo.isOffline()
                    || ConnectionInfo.isLocalConnection()
                    || release
                            .contains(strings[21])
                    || release
                            .contains(strings[18])
                    || release
                            .contains(strings[17])
                    || release
                            .contains(strings[16])
                    || release
                            .contains(strings[20])
                    || release
                            .contains(strings[19])) {
                cachedSpecialRelease = true;
                if (ModuleSelectionPanel.loopFlag) {
                    cachedSpecialRelease = false;
                }
            } else {
                cachedSpecialRelease = false;
            }
        }

        return cachedSpecialRelease;
    }

    /**
     * Clears the cache so the next isSpecialRelease call evaluates the conditions again.
     */
    public static void resetSpecialRelease() {
        cachedSpecialRelease = null;
    }

    public static int getAttributeInt(ConfigItem cell) {
        // Units always report 0 without reading the attribute.
        if (cell.getType().equals(HwConstants.UNIT_TYPE)) {
            return 0;
        }
        String amount = cell
                .getAttribute(strings[23]);
        // A missing attribute gives 0, but a non-numeric value throws NumberFormatException,
        // unlike parseIntOrDefault.
        return amount != null ? Integer.parseInt(amount) : 0;
    }

    public static String stripAfterMarker(String value) {
        // Null input is returned unchanged.
        if (value != null && value.indexOf("") != -1) {
            return value.substring(0, value.indexOf(""));
        }
        return value;
    }

    public static boolean hasMultiCarrier(RamlDocument xml) {
        for (RamlGroup group : xml.getGroups()) {
            // Only the first item of each group is checked. Groups with no items are skipped, and
            // the first count above 1 makes the answer true.
            List<RamlItem> params = group.getItems();
            if (params.size() < 1 && !ModuleSelectionPanel.loopFlag) {
                continue;
            }
            RamlItem item = params.get(0);
            if (item.getCount() > 1) {
                return true;
            }
            
            if (ModuleSelectionPanel.loopFlag) {
                break;
            }
        }
        return false;
    }

    public static RamlEntry findEntryByIndex(RamlDocument doc, int index) {
        for (RamlEntry entry : doc.getEntries()) {
            // Entry ids are parsed on each comparison, so a non-numeric id throws
            // NumberFormatException. The first matching entry wins.
            if (index == Integer.parseInt(entry.getId())) {
                return entry;
            }
            if (ModuleSelectionPanel.loopFlag) {
                break;
            }
        }
        return null;
    }

    public static RamlEntry findEntryByLabel(RamlDocument doc) {
        for (RamlEntry entry : doc.getEntries()) {
            // The constant is the receiver, so an entry with a null label never matches.
            if (strings[0].equals(entry.getLabel())) {
                return entry;
            }
            if (ModuleSelectionPanel.loopFlag) {
                break;
            }
        }
        return null;
    }

    public static boolean isAutoSelected(SelectionItem item) {
        String property = null;
        // Properties are looked up by the item's name. Missing properties or a missing value make
        // the result false, and the comparison ignores case.
        BtsProperty2 prop = CommissionCore.getInstance().getProperties(item.getName());
        if (prop != null) {
            property = prop.getValue(strings[4]);
        }
        return property == null ? false
                : property.equalsIgnoreCase(strings[3]);
    }

    public static void selectModuleFromXml(SelectionItem item, SiteXml xml) {
        String bundle = item.getBundleName();
        String xmlString = item.getXmlName();
        Module module = null;

        // Tries each cell in order until one fits one of three cases, then attaches a module built
        // from that cell and stops at the break. Cells that fit no case are skipped with continue.
        for (CellXml cell : xml.getCells()) {
            // With an empty bundle name, the XML name chooses which exact cell name
            // (case-insensitive) is required.
            if ("".equalsIgnoreCase(bundle)
                    && strings[15].equalsIgnoreCase(xmlString)) {
                if (!strings[13].equalsIgnoreCase(cell.getName())) {
                    continue;
                }
                module = createModule(cell);
                module.setXML(cell);
                item.setModule(module);
                item.setSelectedModule(module);
            } else if ("".equalsIgnoreCase(bundle)
                    && strings[12].equalsIgnoreCase(xmlString)) {
                if (!strings[10].equalsIgnoreCase(cell.getName())) {
                    continue;
                }
                module = createModule(cell);
                module.setXML(cell);
                item.setModule(module);
                item.setSelectedModule(module);
            } else if (cell.getName().contains(strings[11])
                    && cell.getCategory().contains(strings[14])
                    && !("".equalsIgnoreCase(bundle))) {
                module = createModule(cell);
                module.setXML(cell);
                item.setModule(module);
                item.setSelectedModule(module);
            } else {
                continue;
            }
            break;
        }
    }

    /**
     * Instantiates the class named in the XML through its no-argument constructor. Any failure, or
     * an object that is not a Module, yields null.
     */
    protected static Module createModule(CellXml xml) {
        Module m = null;
        String className = xml.getClassName();
        try {
            Class<?> clazz = Class.forName(className);
            Object obj = clazz.newInstance();

            if (obj instanceof Module) {
                m = (Module) obj;
            }
        } catch (Exception e) {
            // a class that cannot be instantiated yields no module
        }

        if (m == null) {
            return null;
        }

        // Only a successfully created module is tagged with the client property and given the
        // XML's preferred size.
        m.putClientProperty(strings[22], true);
        m.setPreferredSize(xml.getPreferredSize());
        return m;
    }

    protected static int[] parseIntArray(String value) {
        // Always returns four slots, and unfilled slots stay 0. Null gives {0,0,0,0}, and tokens 5
        // and 7 give {5,7,0,0}.
        int[] result = new int[4];
        if (value != null) {
            // split takes a regular expression. More than four tokens throws
            // ArrayIndexOutOfBoundsException, and a non-numeric token throws
            // NumberFormatException.
            String[] tokens = value.split(strings[24]);
            for (int i = 0; i < tokens.length; i++) {
                result[i] = Integer.parseInt(tokens[i]);

                if (ModuleSelectionPanel.loopFlag) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Constants referenced by fixed index throughout this class; filled once and never changed
     * afterwards.
     */
    private static final String[] strings;

    static {
        // Each encoded entry is passed through decode at class load, so the table is ready before
        // any helper runs.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Removes the positional XOR mask from a stored string.
    private static String decode(String encoded) {
        // The mask is picked by position mod 5 from five fixed values, so position 7 uses the same
        // mask as position 2.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 11;
                break;

            case 2:
                mask = 14;
                break;

            case 3:
                mask = 41;
                break;

            default:
                mask = 20;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
