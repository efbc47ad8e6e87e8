/*
 * Holds backhaul parameter values keyed by BackhaulParamKey. The values come either from a copied
 * map or from the direct children of a DOM node whose names match a key's node name. The getters
 * read through getValue, which turns an absent key into an empty string, so none of them returns
 * null. toPlainXml and toXml walk every key in enum order, so they write an entry even for keys
 * that were never set. Equality and hash code depend only on the stored map. The static flag
 * enabled is shared with the two starter classes, which read and change it.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scenario parameters POJO. Includes flat DOM parsing capability.
 */
public class BackhaulParams {
    
    /**
     * Raw text per key. A key is present only if it was in the copied map or a matching child
     * element was found while parsing.
     */
    private Map<BackhaulParamKey, String> params;
    /**
     * Set only by the Node constructor, which is also the only path that reaches parseNode and its
     * debug logging.
     */
    private Logger logger;
    /**
     * Static and mutable, so one value is shared by every instance and by the starter classes.
     */
    public static boolean enabled;
    private static final String[] STRINGS;

    // Decodes the class's XOR-masked string table
    static {
        String[] encoded = { "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 49;
                        break;
                    default:
                        mask = 31;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }
    
    /**
     * Entries are copied into a new HashMap, so later changes to the caller's map are not seen
     * here. A null argument fails in putAll.
     */
    public BackhaulParams (Map<BackhaulParamKey, String> params) {
        this.params = new HashMap<BackhaulParamKey, String>();
        this.params.putAll(params);
    }
    
    /**
     * Only one level of children is read. Elements nested deeper inside a child are never matched
     * against the keys.
     */
    public BackhaulParams(Node node) {
        logger = Logger.getLogger(getClass());
        params = new HashMap<BackhaulParamKey, String>();
        parseChildNodes(node);
    }
    
    /**
     * Returns the internal map itself, so changes made through it alter this object's values,
     * equality and hash code.
     */
    public Map<BackhaulParamKey, String> getParams () {
        return this.params;
    }
    
    private void parseChildNodes(Node parent) {
        NodeList kids = parent.getChildNodes();
        // Each child is visited in document order
        for (int i = 0; i < kids.getLength(); i++) {
            parseNode(kids.item(i));
        }
    }
    
    /**
     * For each node, all keys are scanned in order and the first name match stores a value and
     * stops. If the same element appears twice, the later value overwrites the earlier one. Text
     * nodes, unknown elements and matching elements with no child all fall through to the debug
     * log and leave nothing stored. Only the first child's text is kept, so <x>a<!--c-->b</x>
     * stores "a".
     */
    private void parseNode(Node node) {
        String name = node.getNodeName();
        for (BackhaulParamKey key: BackhaulParamKey.values()) {
            if (name.equals(key.getNodeName()) && node.getFirstChild() != null) {
                String value = node.getFirstChild().getTextContent();
                params.put(key, value);
                return;
            }
        }
        logger.debug(STRINGS[0] + name);
    }
    
    /**
     * Each getter returns the stored text unchanged, or an empty string when the key is missing.
     * Values are not parsed, so the port also stays a String.
     */
    public String getPrimaryIomsIpAddress() {
        return getValue(BackhaulParamKey.PRIMARY_IOMS_IP_ADDRESS);
    }

    public String getPrimaryIomsFqdn() {
        return getValue(BackhaulParamKey.PRIMARY_IOMS_FQDN);
    }

    public String getSecondaryIomsIpAddress() {
        return getValue(BackhaulParamKey.SECONDARY_IOMS_IP_ADDRESS);
    }

    public String getSecondaryIomsFqdn() {
        return getValue(BackhaulParamKey.SECONDARY_IOMS_FQDN);
    }
    
    public String getPrimaryInitSegwIpAddress() {
        return getValue(BackhaulParamKey.PRIMARY_INITSEGW_IP_ADDRESS);
    }
    
    public String getPrimaryInitSegwFqdn() {
        return getValue(BackhaulParamKey.PRIMARY_INITSEGW_FQDN);
    }

    public String getSecondaryInitSegwIpAddress() {
        return getValue(BackhaulParamKey.SECONDARY_INITSEGW_IP_ADDRESS);
    }
    
    public String getSecondaryInitSegwFqdn() {
        return getValue(BackhaulParamKey.SECONDARY_INITSEGW_FQDN);
    }

    public String getPrimarySrvSegwIpAddress() {
        return getValue(BackhaulParamKey.PRIMARY_SRVSEGW_IP_ADDRESS);
    }
    
    public String getPrimarySrvSegwFqdn() {
        return getValue(BackhaulParamKey.PRIMARY_SRVSEGW_FQDN);
    }

    public String getSecondarySrvSegwIpAddress() {
        return getValue(BackhaulParamKey.SECONDARY_SRVSEGW_IP_ADDRESS);
    }
    
    public String getSecondarySrvSegwFqdn() {
        return getValue(BackhaulParamKey.SECONDARY_SRVSEGW_FQDN);
    }
    
    public String getCmpServerIpAddress() {
        return getValue(BackhaulParamKey.CMP_SERVER_IP_ADDRESS);
    }

    public String getCmpServerFqdn() {
        return getValue(BackhaulParamKey.CMP_SERVER_FQDN);
    }

    public String getCmpServerPort() {
        return getValue(BackhaulParamKey.CMP_SERVER_PORT);
    }

    public String getCmpDirectory() {
        return getValue(BackhaulParamKey.CMP_DIRECTORY);
    }

    public String getCaSubjectName() {
        return getValue(BackhaulParamKey.CA_SUBJECT_NAME);
    }
    
    /**
     * Every key is written in enum declaration order, and an unset key still produces an entry
     * with an empty value. Values are appended exactly as stored.
     */
    public String toPlainXml() {
        StringBuilder sb = new StringBuilder();
        for (BackhaulParamKey key: BackhaulParamKey.values()) {
            sb.append("" + key.getNodeName() +"");
            sb.append(getValue(key));
            sb.append(STRINGS[3] + key.getNodeName() + "");
        }
        return sb.toString();
    }
    
    /**
     * Walks the keys the same way as toPlainXml but closes each entry with different string table
     * entries.
     */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        for (BackhaulParamKey key: BackhaulParamKey.values()) {
            sb.append("" + key.getNodeName() + "");
            sb.append(getValue(key));
            sb.append(STRINGS[2] + key.getNodeName() + STRINGS[1]);
        }
        return sb.toString();
    }

    /**
     * A missing key and a key stored with a null value both read as an empty string here. They
     * still make two objects unequal in equals.
     */
    private String getValue(BackhaulParamKey key) {
        String value = params.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }
    
    /**
     * Only the maps are compared, so objects built by either constructor are equal when their
     * entries match.
     */
    @Override
    public boolean equals (Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BackhaulParams)) {
            return false;
        }
        BackhaulParams o = (BackhaulParams) other;
        return params.equals(o.params);
    }
    
    @Override
    public int hashCode() {
        // Adds a fixed constant to the map's hash, which keeps it consistent with equals. Both
        // constructors assign params, so the null branch is not taken after construction.
        final int PRIME = 541;
        return PRIME + (params == null ? 0 : params.hashCode());
    }
}
