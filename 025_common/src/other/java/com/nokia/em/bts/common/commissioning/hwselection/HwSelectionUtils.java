package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlPort;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfDocument;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.xml.ModuleXmlCursor;
import com.nokia.em.bts.common.component.xml.ModuleXmlSource;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigRoot;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper methods for the hardware selection.
 */
public final class HwSelectionUtils {

    // used to cache isRestrictedRelease()
    private static Boolean restrictedCache;
    private static final String[] encodedStrings;

    private HwSelectionUtils() {
        // utility
    }

    static {
        final String[] decodedStrings = new String[28];
        decodedStrings[0] = dec("");
        decodedStrings[1] = dec("");
        decodedStrings[2] = dec("");
        decodedStrings[3] = dec("");
        decodedStrings[4] = dec("");
        decodedStrings[5] = dec("");
        decodedStrings[6] = dec("");
        decodedStrings[7] = dec("");
        decodedStrings[8] = dec("");
        decodedStrings[9] = dec("");
        decodedStrings[10] = dec("");
        decodedStrings[11] = dec("");
        decodedStrings[12] = dec("");
        decodedStrings[13] = dec("");
        decodedStrings[14] = dec("");
        decodedStrings[15] = dec("");
        decodedStrings[16] = dec("");
        decodedStrings[17] = dec("");
        decodedStrings[18] = dec("");
        decodedStrings[19] = dec("");
        decodedStrings[20] = dec("");
        decodedStrings[21] = dec("");
        decodedStrings[22] = dec("");
        decodedStrings[23] = dec("");
        decodedStrings[24] = dec("");
        decodedStrings[25] = dec("");
        decodedStrings[26] = dec("");
        decodedStrings[27] = dec("");
        encodedStrings = decodedStrings;
        restrictedCache = null;
    }

    // XOR-decodes a string with a repeating five-value key
    private static String dec(final String input) {
        final char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final char ch = chars[i];
            final int off;
            switch (i % 5) {
            case 0:
                off = 28;
                break;
            case 1:
                off = 78;
                break;
            case 2:
                off = 108;
                break;
            case 3:
                off = 80;
                break;
            default:
                off = 7;
                break;
            }
            chars[i] = (char) (ch ^ off);
        }
        return new String(chars).intern();
    }

    /**
     * Find the cabinet ConfigNode with the given index.
     * 
     * @param parent
     * @param index
     * @return ConfigNode with matching index
     */
    public static ConfigNode findNodeByIndex(final ConfigRoot parent, final int index) {
        final boolean bool = ModuleSelectionPanel.debugFlag;
        for (final ConfigNode node : (List<ConfigNode>) (List) parent.getNodes()) {
            if (HardwareConstants.CABINET.equals(node.getType()) && node.getIndex() == index) {
                return node;
            }
            if (bool) {
                break;
            }
        }

        return null;
    }

    /**
     * Check if a ConfigNode is the primary module and not excluded from the system
     * 
     * @param node
     * @return true if is the primary module but not an excluded one
     */
    public static boolean isPrimaryModule(final ConfigNode node) {
        return (node != null
                && node.getType().equals(HardwareConstants.CABINET)
                && node.getIndex() == 1 && !HwModelUtil.isExcluded(node));
    }

    /**
     * Check if a ConfigNode is from the default cabinet.
     * 
     * @param node
     * @return true if is in default Cabinet
     */
    public static boolean isDefaultCabinet(final ConfigNode node) {
        final CabinetUnit smu = new CabinetUnit(node, -2L);
        return smu.isDefault();
    }

    /**
     * Check if a ConfigNode is from an Extension Cabinet.
     * 
     * @param node
     * @return true if in Extension Cabinet
     */
    public static boolean isExtensionCabinet(final ConfigNode node) {
        final CabinetUnit smu = new CabinetUnit(node, -2L);
        return smu.isExtension();
    }

    /**
     * Check if a node is a placeholder.
     * 
     * @param subunitNode
     * @return true if is a valid placeholder
     */
    public static boolean isPlaceholder(final ConfigNode subunitNode) {
        boolean valid = "".equals(subunitNode.getAttribute(encodedStrings[24]));
        final boolean matches = encodedStrings[23].equalsIgnoreCase(subunitNode.getAttribute(encodedStrings[25]));
        final boolean excluded = encodedStrings[27].
                    equalsIgnoreCase(subunitNode.getAttribute(encodedStrings[26]));
        valid = valid
                && matches
                && excluded == false;
        return valid;
    }

    /**
     * @param godNode
     * @return boolean true if the input is a Cabinet type node.
     */
    public static boolean isCabinetNode(final ConfigNode godNode) {
        return HardwareConstants.CABINET.equals(godNode.getType());
    }

    /**
     * @param godNode
     */
    public static void removeUnitChildren(final ConfigNode godNode) {
        final boolean bool = ModuleSelectionPanel.debugFlag;
        if (HardwareConstants.CABINET.equals(godNode.getType())) {
            final ArrayList<ConfigNode> unitChildren = new ArrayList<ConfigNode>(godNode.getChildNodes());
            for (final ConfigNode childNode: unitChildren) {
                if (childNode.getType().equals(HardwareConstants.UNIT)
                        && encodedStrings[14].equals(godNode.getAttribute(encodedStrings[15]))) {
                    godNode.addChild(childNode);
                    godNode.getParent().removeChild(childNode);
                }
                if (bool) {
                    break;
                }
            }
        }
    }

    /**
     * @param godNode
     * @param subNode
     */
    public static void attachUnit(final ConfigNode godNode, final ConfigNode subNode) {
        if (HardwareConstants.CABINET.equals(godNode.getType())
                && subNode.getType().equals(HardwareConstants.UNIT)
                && encodedStrings[9].equals(subNode.getAttribute(encodedStrings[8]))) {
            godNode.addChild(subNode);
            godNode.getParent().removeChild(subNode);
        }
    }

    /**
     * @param godNode
     */
    public static void removeSubunits(final ConfigNode godNode) {
        final boolean bool = ModuleSelectionPanel.debugFlag;
        if (HardwareConstants.CABINET.equals(godNode.getType())) {
            final ArrayList<ConfigNode> subunitChildren = new ArrayList<ConfigNode>(godNode.getChildNodes());
            for (final ConfigNode childNode: subunitChildren) {
                if (childNode.getType().equals(HardwareConstants.SUBUNIT)) {
                    godNode.addChild(childNode);
                    godNode.getParent().removeChild(childNode);
                }
                if (bool) {
                    break;
                }
            }
        }
    }

    /**
     * Accepts a String and attempts to convert to an integer value.
     * 
     * @param input
     * @return int parsed from input string, or -1.
     */
    public static int parseIndex(final String input) {
        try {
            return Integer.valueOf(input);
        } catch (final Exception e) {
            // Do nothing
        }
        return -1;
    }

    /**
     * Turns a list of Integers into a delimited string.
     * 
     * @param input
     * @return String
     */
    public static String joinIndices(final List<Integer> input) {
        final boolean bool = ModuleSelectionPanel.debugFlag;
        final StringBuilder sb = new StringBuilder();
        for (final Iterator<Integer> it = input.iterator(); it.hasNext();) {
            sb.append(String.valueOf(it.next()));
            if (!it.hasNext()) {
                continue;
            }
            sb.append(encodedStrings[11]);
            if (bool) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * @return true if release state is restricted, false otherwise
     */
    public static boolean isRestrictedRelease() {
        if (restrictedCache == null) {
            final String version = FeatureFlags.getInstance().getReleaseVersion();
            final boolean canUseTestModules = ConnectionInfo.isSimulated()
                    || ConnectionInfo.isLocal()
                    || version.contains(encodedStrings[20])
                    || version.contains(encodedStrings[17])
                    || version.contains(encodedStrings[19])
                    || version.contains(encodedStrings[21])
                    || version.contains(encodedStrings[18])
                    || version.contains(encodedStrings[22]);

            if (canUseTestModules) {
                restrictedCache = true;
                if (ModuleSelectionPanel.debugFlag) {
                    restrictedCache = false;
                }
            } else {
                restrictedCache = false;
            }
        }
        return restrictedCache;
    }

    /**
     * Reset isRestrictedRelease() cache
     */
    public static void resetRestrictedCache() {
        restrictedCache = null;
    }

    /**
     * Obtain cabinet number from the Node's attribute if it is set.
     * 
     * @param node
     * @return CabinetNumber at extension node
     */
    public static int getCabinetNumber(final ConfigNode node) {
        if (node.getType().equals(HardwareConstants.CABINET)) {
            return 0;
        }

        final String num = node.getAttribute(encodedStrings[0]);
        if (num != null) {
            return Integer.parseInt(num);
        } else {
            return 0;
        }
    }

    /**
     * Returns the part of the input before the separator, or the input itself if there is none.
     * 
     * @param input
     * @return truncated string
     */
    public static String truncateAtSeparator(final String input) {
        if (input != null && input.indexOf("") != -1) {
            return input.substring(0, input.indexOf(""));
        }
        return input;
    }

    /**
     * Determine if there is a multi port group in input document.
     * 
     * @param document
     * @return true if this document does have a multiport group
     */
    public static boolean hasMultiPortGroup(final ScfDocument document) {
        boolean hasMultiport = false;
        final boolean bool = ModuleSelectionPanel.debugFlag;
        final Iterator<RamlGroup> it = document.getGroups().iterator();
        while ((hasMultiport == false) && it.hasNext()) {
            final List<RamlPort> ports = it.next().getPorts();
            if (ports.size() < 1 && !bool) {
                continue;
            }
            final RamlPort port = ports.get(0);
            hasMultiport = port.getCount() > 1;
            if (bool) {
                break;
            }
        }
        return hasMultiport;
    }

    /**
     * Find Raml Item by index.
     * 
     * @param document
     * @param index
     * @return ramlitem
     */
    public static RamlItem findRamlItemByIndex(final ScfDocument document, final int index) {
        final boolean bool = ModuleSelectionPanel.debugFlag;
        final Iterator<RamlItem> it = document.getItems().iterator();
        while (it.hasNext()) {
            final RamlItem temp = it.next();
            final int val = Integer.parseInt(temp.getIndex());
            if (index == val) {
                return temp;
            }
            if (bool) {
                break;
            }
        }
        return null;
    }

    /**
     * Find Raml Item by Type
     * 
     * @param document
     * @return RamlItem if item has the matching type, null otherwise
     */
    public static RamlItem findRamlItemByType(final ScfDocument document) {
        final boolean bool = ModuleSelectionPanel.debugFlag;
        RamlItem ramlItem = null;
        final Iterator<RamlItem> it = document.getItems().iterator();
        while (it.hasNext()) {
            final RamlItem temp = it.next();
            if (encodedStrings[16].equals(temp.getType())) {
                ramlItem = temp;
                return ramlItem;
            }
            if (bool) {
                break;
            }
        }
        return null;
    }

    /**
     * Checks to see if the associated property is flagged.
     * 
     * @param item
     * @return true if commissioning registry has a flagged property
     */
    public static boolean isFlagged(final SelectionItem item) {
        final CommissioningRegistry registry = CommissioningRegistry.getInstance();
        final BtsProperty property = registry.findBtsProperty(item.getKey());
        String pendingProperty = null;

        if (property != null) {
            pendingProperty = property.getValue(encodedStrings[12]);
        }

        return (pendingProperty == null) ? false
                : pendingProperty.equalsIgnoreCase(encodedStrings[13]);
    }

    /**
     * Creates modules and populates items with values read from XML.
     * 
     * @param item
     * @param source
     */
    public static void populateFromXml(final SelectionItem item, final ModuleXmlSource source) {
        final String hwType = item.getHwType();
        final String segment = item.getSegment();
        ModuleXmlCursor peer = null;
        final List<?> cursors = source.getCursors();

        for (final Iterator<?> it = cursors.iterator(); it.hasNext();) {
            peer = (ModuleXmlCursor) it.next();

            if ("".equalsIgnoreCase(hwType)
                    && encodedStrings[5].equalsIgnoreCase(segment)) {
                if (encodedStrings[3].equalsIgnoreCase(peer.getTag())) {
                    final Module module = createModule(peer);
                    module.setXML(peer);
                    item.setModule(module);
                    item.addModule(module);
                } else {
                    continue;
                }
                break;
            } else if ("".equalsIgnoreCase(hwType)
                    && encodedStrings[4].equalsIgnoreCase(segment)) {
                if (encodedStrings[6].equalsIgnoreCase(peer.getTag())) {
                    final Module module = createModule(peer);
                    module.setXML(peer);
                    item.setModule(module);
                    item.addModule(module);
                } else {
                    continue;
                }
                break;
            } else if (peer.getTag().contains(encodedStrings[2])
                    && peer.getDescription().contains(encodedStrings[1])
                    && !"".equalsIgnoreCase(hwType)) {
                final Module module = createModule(peer);
                module.setXML(peer);
                item.setModule(module);
                item.addModule(module);
                break;
            } else {
                continue;
            }
        }
    }

    /**
     * Creates a Module from the current cursor.
     * 
     * @param peer
     * @return the created module, or null if the cursor's class is not a loadable module
     */
    protected static Module createModule(final ModuleXmlCursor peer) {
        Module module = null;
        final String className = peer.getClassName();

        try {
            final Object obj = Class.forName(className).newInstance();
            if (obj instanceof Module) {
                module = (Module) obj;
            }
        } catch (final Exception e) {
            // do nothing
        }

        if (module == null) {
            return null;
        }

        module.putClientProperty(encodedStrings[7], true);
        module.setPreferredSize(peer.getPreferredSize());
        return module;
    }

    /**
     * Parse String integers delimited with certain characters
     * 
     * @param input
     * @return integer array with parsed or default values
     */
    protected static int[] parseIntArray(final String input) {
        final boolean bool = ModuleSelectionPanel.debugFlag;
        String[] tokens = null;
        final int[] values = new int[4];

        if (input != null) {
            tokens = input.split(encodedStrings[10]);
            for (int i = 0; i < tokens.length; i++) {
                values[i] = Integer.parseInt(tokens[i]);
                if (bool) {
                    break;
                }
            }
        }
        return values;
    }
}
