/*
 * Holds backhaul settings as a map from BackhaulParamKey to text, filled either by scanning the
 * child elements of a DOM node or by copying an existing map. Parsing matches each child's node
 * name against every key's node name and stores the text of its first child; unmatched names are
 * only logged. Getters return an empty string for absent keys, and toXml and toXmlFull write the
 * keys in enum order. Equality and hash code depend only on the settings map. The public static
 * instanceCount is shared by all instances, is raised by ScenarioRunner's constructor, and changes
 * both parsing and serialization.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackhaulParams {

    /**
     * A nonzero value changes the loop in parseChildNodes and the skip rule in toXml for every
     * instance at once.
     */
    public static int instanceCount;

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Map keys are unique, so a later child with the same node name overwrites the value from an
     * earlier one.
     */
    private Map<BackhaulParamKey, String> settings;
    /**
     * Set only by the Node constructor, which is also the only path that reaches the debug log in
     * parseNode.
     */
    private Logger logger;

    public Map<BackhaulParamKey, String> getSettings() {
        return settings;
    }

    public BackhaulParams(Node node) {
        logger = Logger.getLogger(getClass());
        settings = new HashMap<BackhaulParamKey, String>();
        parseChildNodes(node);
    }

    /**
     * Copies the entries, so later changes to the caller's map do not affect this object; a null
     * map makes putAll throw NullPointerException.
     */
    public BackhaulParams(Map<BackhaulParamKey, String> map) {
        settings = new HashMap<BackhaulParamKey, String>();
        settings.putAll(map);
    }

    private void parseChildNodes(Node node) {
        NodeList nodes = node.getChildNodes();
        // while instanceCount is set, the first child is visited without the bounds check
        for (int i = 0; (i == 0 && instanceCount != 0) || i < nodes.getLength(); i++) {
            Node childNode = nodes.item(i);
            parseNode(childNode);
        }
    }

    /**
     * Scans all keys for each child; the first key whose node name matches, on an element that has
     * a child, wins and the method returns. A matching element with no children, such as an empty
     * element, falls through to the debug log just like an unknown name.
     */
    private void parseNode(Node node) {
        String name = node.getNodeName();
        for (BackhaulParamKey key : BackhaulParamKey.values()) {
            if (name.equals(key.getNodeName()) && node.getFirstChild() != null) {
                // Only the first child's text is taken; if the element holds several children, for
                // example text followed by nested elements, the rest are ignored.
                String value = node.getFirstChild().getTextContent();
                settings.put(key, value);
                return;
            }
        }
        logger.debug(STRINGS[2] + name);
    }

    /**
     * Each getter returns the stored text or an empty string and never null, so a caller cannot
     * tell an absent key from one parsed as empty text.
     */
    public String getMplaneIpAddressPreference() {
        return getValueOrEmpty(BackhaulParamKey.MPLANE_IP_ADDRESS_PERFERENCE);
    }

    public String getPrimaryIomsIpAddress() {
        return getValueOrEmpty(BackhaulParamKey.PRIMARY_IOMS_IP_ADDRESS);
    }

    public String getPrimaryIomsFqdn() {
        return getValueOrEmpty(BackhaulParamKey.PRIMARY_IOMS_FQDN);
    }

    public String getSecondaryIomsIpAddress() {
        return getValueOrEmpty(BackhaulParamKey.SECONDARY_IOMS_IP_ADDRESS);
    }

    public String getSecondaryIomsFqdn() {
        return getValueOrEmpty(BackhaulParamKey.SECONDARY_IOMS_FQDN);
    }

    public String getPrimaryInitsegwIpAddress() {
        return getValueOrEmpty(BackhaulParamKey.PRIMARY_INITSEGW_IP_ADDRESS);
    }

    public String getPrimaryInitsegwFqdn() {
        return getValueOrEmpty(BackhaulParamKey.PRIMARY_INITSEGW_FQDN);
    }

    public String getSecondaryInitsegwIpAddress() {
        return getValueOrEmpty(BackhaulParamKey.SECONDARY_INITSEGW_IP_ADDRESS);
    }

    public String getSecondaryInitsegwFqdn() {
        return getValueOrEmpty(BackhaulParamKey.SECONDARY_INITSEGW_FQDN);
    }

    public String getPrimarySrvsegwIpAddress() {
        return getValueOrEmpty(BackhaulParamKey.PRIMARY_SRVSEGW_IP_ADDRESS);
    }

    public String getPrimarySrvsegwFqdn() {
        return getValueOrEmpty(BackhaulParamKey.PRIMARY_SRVSEGW_FQDN);
    }

    public String getSecondarySrvsegwIpAddress() {
        return getValueOrEmpty(BackhaulParamKey.SECONDARY_SRVSEGW_IP_ADDRESS);
    }

    public String getSecondarySrvsegwFqdn() {
        return getValueOrEmpty(BackhaulParamKey.SECONDARY_SRVSEGW_FQDN);
    }

    public String getCmpServerIpAddress() {
        return getValueOrEmpty(BackhaulParamKey.CMP_SERVER_IP_ADDRESS);
    }

    public String getCmpServerFqdn() {
        return getValueOrEmpty(BackhaulParamKey.CMP_SERVER_FQDN);
    }

    public String getCmpServerPort() {
        return getValueOrEmpty(BackhaulParamKey.CMP_SERVER_PORT);
    }

    public String getCmpDirectory() {
        return getValueOrEmpty(BackhaulParamKey.CMP_DIRECTORY);
    }

    public String getCaSubjectName() {
        return getValueOrEmpty(BackhaulParamKey.CA_SUBJECT_NAME);
    }

    public String getNumberOfAlternativeBts() {
        return getValueOrEmpty(BackhaulParamKey.NUMBER_OF_ALTERNATIVE_BTS);
    }

    public String getDomainOfAlternativeBts() {
        return getValueOrEmpty(BackhaulParamKey.DOMAIN_OF_ALTERNATIVE_BTS);
    }

    /**
     * Writes one element per key in enum order, including keys with empty values, except that the
     * mplane preference is left out when it has no value and instanceCount is zero.
     */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        for (BackhaulParamKey key : BackhaulParamKey.values() ) {
            String value = getValueOrEmpty(key);
            if (key.equals(BackhaulParamKey.MPLANE_IP_ADDRESS_PERFERENCE) && value.isEmpty() && instanceCount == 0) {
                continue;
            }
            sb.append("" + key.getNodeName() + "");
            sb.append(value);
            sb.append(STRINGS[3] + key.getNodeName() + "");
        }
        return sb.toString();
    }

    /**
     * Unlike toXml it never skips a key, so the output always has one element per enum constant.
     */
    public String toXmlFull() {
        StringBuilder sb = new StringBuilder();
        for (BackhaulParamKey key : BackhaulParamKey.values() ) {
            sb.append("" + key.getNodeName() + "");
            sb.append(getValueOrEmpty(key));
            sb.append(STRINGS[0] + key.getNodeName() + STRINGS[1]);
        }
        return sb.toString();
    }

    /**
     * A missing key and a key mapped to null both come back as an empty string.
     */
    private String getValueOrEmpty(BackhaulParamKey key) {

        String value = settings.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Compares only the settings, so two objects with the same entries are equal no matter which
     * constructor built them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof BackhaulParams))
            return false;
        BackhaulParams other = (BackhaulParams) obj;
        return this.settings.equals(other.settings);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        final int multiplier = 541;
        hash = hash * multiplier + ((this.settings == null) ? 0 : this.settings.hashCode());
        return hash;
    }

    // Undoes the XOR masking of the string literals.
    private static String decode(String encoded) {
        // Same positional XOR cycle as the message classes, but with this class's own five keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
