/*
 * Holds backhaul settings as a map from BackhaulParam keys to strings, filled either by walking
 * the child elements of a DOM node or by copying a given map. A child element whose name matches a
 * key's node name and that has a first child is stored: the server-list key is flattened through
 * readServerList, and other keys take the first child's text. The getters, serialize and
 * toXmlString all read through getValue, so an absent key reads as EMPTY_1. serialize leaves out
 * an empty address preference and expands a non-empty server list, while toXmlString writes every
 * key the same way. Equality and hash depend only on the map.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackhaulParams {

    /**
     * Keys absent here mean the source had no usable element; getParams hands out this same map
     * instance, so callers that change it change this object.
     */
    private Map<BackhaulParam, String> params;

    public Map<BackhaulParam, String> getParams() {
        return params;
    }

    /**
     * Only the Node constructor assigns this, and only loadNode uses it, which only that
     * constructor reaches.
     */
    private Logger logger;

    public BackhaulParams(Node root) {
        // Created before loadChildren because loadNode logs names that match no key.
        logger = Logger.getLogger(getClass());
        params = new HashMap<BackhaulParam, String>();
        loadChildren(root);
    }

    public BackhaulParams(Map<BackhaulParam, String> paramParts) {
        // Entries are copied, so later changes to the caller's map do not reach this object; a
        // null map makes putAll throw NullPointerException.
        params = new HashMap<BackhaulParam, String>();
        this.params.putAll(paramParts);
    }

    /**
     * Only direct children are examined; deeper elements are read only by readServerList for the
     * server list.
     */
    private void loadChildren(Node parent) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            loadNode(children.item(i));
        }
    }

    /**
     * Compares the name with each BackhaulParam's node name in declaration order and stores the
     * first match. An element with no first child falls through to the debug log like an unknown
     * name, as do text nodes and other non-matching children.
     */
    private void loadNode(Node element) {
        String nodeName = element.getNodeName();

        for (BackhaulParam value : BackhaulParam.values()) {
            if (nodeName.equals(value.getNodeName()) && element.getFirstChild() != null) {

                String content = null;
                // The server list has nested subelements, so its value is rebuilt from them
                // instead of taking only the first child's text.
                if (BackhaulParam.NE3S_PNP_SERVER_LIST.getNodeName().equals(nodeName)) {
                    content = readServerList(element);
                } else {
                    content = element.getFirstChild().getTextContent();
                }
                // A repeated element overwrites the earlier value for the same key.
                params.put(value, content);
                return;
            }
        }
        logger.debug("" + nodeName);
    }

    /**
     * For each child named sectionStart, keeps the trimmed text of the last non-empty
     * keyServerList and keyNe3sPnp subelements and appends both with their keys plus sectionEnd. A
     * missing or empty subelement leaves SPACE, so every entry gets both fields; whitespace-only
     * text passes the isEmpty check and is stored trimmed.
     */
    private String readServerList(Node listNode) {
        StringBuilder serverBuilder = new StringBuilder();
        NodeList children = listNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (BackhaulParams.sectionStart.equals(children.item(i).getNodeName())) {
                NodeList serverNodes = children.item(i).getChildNodes();
                String serverIp = BackhaulParams.SPACE;
                String keySlot = BackhaulParams.SPACE;

                for (int j = 0; j < serverNodes.getLength(); j++) {
                    Node itemNode = serverNodes.item(j);

                    if (BackhaulParams.keyServerList.equals(itemNode.getNodeName())) {
                        if (!itemNode.getTextContent().isEmpty()) {
                            serverIp = itemNode.getTextContent().trim();
                        }
                    } else if (BackhaulParams.keyNe3sPnp.equals(itemNode.getNodeName()) && !itemNode.getTextContent().isEmpty()) {
                        keySlot = itemNode.getTextContent().trim();
                    }
                }
                serverBuilder.append(BackhaulParams.keyServerList + serverIp);
                serverBuilder.append(BackhaulParams.keyNe3sPnp + keySlot);
                serverBuilder.append(BackhaulParams.sectionEnd);
            }
        }
        // The built text is cut at the last occurrence of EMPTY_2; when no child matched, EMPTY_1
        // is returned instead.
        return serverBuilder.length() > 0 ? serverBuilder.toString().substring(0, serverBuilder.toString().lastIndexOf(BackhaulParams.EMPTY_2)) : BackhaulParams.EMPTY_1;
    }

    /**
     * Each getter below returns the stored value for its key, or EMPTY_1 when that key has no
     * entry.
     */
    public String getMplaneIpAddressPreference() {
        return getValue(BackhaulParam.MPLANE_IP_ADDRESS_PERFERENCE);
    }

    public String getPrimaryIomsIpAddress() {
        return getValue(BackhaulParam.PRIMARY_IOMS_IP_ADDRESS);
    }

    public String getPrimaryIomsFqdn() {
        return getValue(BackhaulParam.PRIMARY_IOMS_FQDN);
    }

    public String getSecondaryIomsIpAddress() {
        return getValue(BackhaulParam.SECONDARY_IOMS_IP_ADDRESS);
    }

    public String getSecondaryIomsFqdn() {
        return getValue(BackhaulParam.SECONDARY_IOMS_FQDN);
    }

    public String getPrimaryInitSeGwIpAddress() {
        return getValue(BackhaulParam.PRIMARY_INITSEGW_IP_ADDRESS);
    }

    public String getPrimaryInitSeGwFqdn() {
        return getValue(BackhaulParam.PRIMARY_INITSEGW_FQDN);
    }

    public String getSecondaryInitSeGwIpAddress() {
        return getValue(BackhaulParam.SECONDARY_INITSEGW_IP_ADDRESS);
    }

    public String getSecondaryInitSeGwFqdn() {
        return getValue(BackhaulParam.SECONDARY_INITSEGW_FQDN);
    }

    public String getPrimarySrvSeGwIpAddress() {
        return getValue(BackhaulParam.PRIMARY_SRVSEGW_IP_ADDRESS);
    }

    public String getPrimarySrvSeGwFqdn() {
        return getValue(BackhaulParam.PRIMARY_SRVSEGW_FQDN);
    }

    public String getSecondarySrvSeGwIpAddress() {
        return getValue(BackhaulParam.SECONDARY_SRVSEGW_IP_ADDRESS);
    }

    public String getSecondarySrvSeGwFqdn() {
        return getValue(BackhaulParam.SECONDARY_SRVSEGW_FQDN);
    }

    public String getCmpServerIpAddress() {
        return getValue(BackhaulParam.CMP_SERVER_IP_ADDRESS);
    }

    public String getCmpServerFqdn() {
        return getValue(BackhaulParam.CMP_SERVER_FQDN);
    }

    public String getCmpServerPort() {
        return getValue(BackhaulParam.CMP_SERVER_PORT);
    }

    public String getCmpDirectory() {
        return getValue(BackhaulParam.CMP_DIRECTORY);
    }

    public String getCaSubjectName() {
        return getValue(BackhaulParam.CA_SUBJECT_NAME);
    }

    public String getNumberOfAlternativeBts() {
        return getValue(BackhaulParam.NUMBER_OF_ALTERNATIVE_BTS);
    }

    public String getDomainOfAlternativeBts() {
        return getValue(BackhaulParam.DOMAIN_OF_ALTERNATIVE_BTS);
    }

    public String getPeerIkeIdVerificationMode() {
        return getValue(BackhaulParam.PEER_IKEID_VERIFICATION_MODE);
    }

    public String getIkePrimaryInitSeGw() {
        return getValue(BackhaulParam.IKE_PRIMARY_INIT_SE_GW);
    }

    public String getIkeSecondaryInitSeGw() {
        return getValue(BackhaulParam.IKE_SECONDARY_INIT_SE_GW);
    }

    public String getIkePrimaryServingSeGw() {
        return getValue(BackhaulParam.IKE_PRIMARY_SERVING_SE_GW);
    }

    public String getIkeSecondaryServingSeGw() {
        return getValue(BackhaulParam.IKE_SECONDARY_SERVING_SE_GW);
    }

    /**
     * For an instance built from a node this is the flattened text from readServerList, not the
     * original markup.
     */
    public String getNe3sPnpServerList() {
        return getValue(BackhaulParam.NE3S_PNP_SERVER_LIST);
    }

    /**
     * Walks every key in declaration order and wraps each value between two identical markers
     * built from sectionStart, the node name and sectionEnd. An empty server list is not expanded
     * and gets the plain wrapping like any other key.
     */
    public String serialize() {
        StringBuilder contentBuilder = new StringBuilder();

        for (BackhaulParam param : BackhaulParam.values()) {
            String value = getValue(param);
            if (param.equals(BackhaulParam.MPLANE_IP_ADDRESS_PERFERENCE) && value.isEmpty()) {
                continue;
            }

            if (param.equals(BackhaulParam.NE3S_PNP_SERVER_LIST) && !value.isEmpty()) {
                contentBuilder.append(formatServerList(value));
                continue;
            }

            contentBuilder.append(BackhaulParams.sectionStart + param.getNodeName() + BackhaulParams.sectionEnd);
            contentBuilder.append(value);
            contentBuilder.append(BackhaulParams.sectionStart + param.getNodeName() + BackhaulParams.sectionEnd);
        }
        return contentBuilder.toString();
    }

    /**
     * Rebuilds markup from a flattened list: splits it into items on EMPTY_3, each item into lines
     * and each line into a name and value, wrapping each trimmed value in markers named by
     * field[0], all inside markers for the server-list node name. A line that yields fewer than
     * two parts makes field[1] throw ArrayIndexOutOfBoundsException.
     */
    private String formatServerList(String listString) {
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(BackhaulParams.sectionStart + BackhaulParam.NE3S_PNP_SERVER_LIST.getNodeName() + BackhaulParams.sectionEnd);

        for (String item : listString.split(BackhaulParams.EMPTY_3)) {
            contentBuilder.append(BackhaulParams.EMPTY_2);
            for (String line : item.split(BackhaulParams.EMPTY_2)) {
                String[] field = line.split(BackhaulParams.EMPTY_2);
                contentBuilder.append(BackhaulParams.sectionStart + field[0] + BackhaulParams.sectionEnd);
                contentBuilder.append(field[1].trim());
                contentBuilder.append(BackhaulParams.sectionStart + field[0] + BackhaulParams.sectionEnd);
            }
            contentBuilder.append(BackhaulParams.EMPTY_3);
        }
        contentBuilder.append(BackhaulParams.sectionStart + BackhaulParam.NE3S_PNP_SERVER_LIST.getNodeName() + BackhaulParams.sectionEnd);

        return contentBuilder.toString();
    }

    /**
     * Unlike serialize, writes every key, including an empty preference and the server list as its
     * stored flat text.
     */
    public String toXmlString() {
        StringBuilder builder = new StringBuilder();
        for (BackhaulParam param : BackhaulParam.values()) {
            builder.append(BackhaulParams.sectionStart + param.getNodeName() + BackhaulParams.sectionEnd);
            builder.append(getValue(param));
            builder.append(BackhaulParams.sectionStart + param.getNodeName() + BackhaulParams.sectionEnd);
        }
        return builder.toString();
    }

    /**
     * Turns a missing key, or a null copied in by the map constructor, into EMPTY_1, so serialize
     * can call isEmpty without a null check.
     */
    private String getValue(BackhaulParam param) {
        String value = params.get(param);
        return value == null ? BackhaulParams.EMPTY_1 : value;
    }

    /**
     * Instances are equal when their maps hold the same entries, whichever constructor built them.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof BackhaulParams)) {
            return false;
        }

        BackhaulParams that = (BackhaulParams) object;

        return this.params.equals(that.params);
    }

    /**
     * Only params feeds the hash, matching equals; the result works out to 541 +
     * params.hashCode(), since hash starts at 1.
     */
    @Override
    public int hashCode() {
        final int prime = 541;
        int hash = 1;
        hash = prime * hash + (params == null ? 0 : params.hashCode());
        return hash;
    }

    /**
     * Markers and separators used to build and split the flattened and serialized forms; SPACE
     * fills a missing server-list field.
     */
    public static final String SPACE = " ";
    public static final String sectionEnd = "";
    public static final String sectionStart = "";
    public static final String keyNe3sPnp = "";
    public static final String EMPTY_1 = "";
    public static final String EMPTY_2 = "";
    public static final String EMPTY_3 = "";
    public static final String keyServerList = "";
}
