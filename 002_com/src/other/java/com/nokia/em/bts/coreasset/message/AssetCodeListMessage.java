package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses an asset code list message from an XML document.
 */
public class AssetCodeListMessage extends BaseMessage {
    /**
     * Object type, one of the message types.
     */
    private final String type;

    /**
     * Code for the message, depends on object type.
     */
    private Integer code;
    /**
     * Map from entity name to code.
     */
    private Map<String, Integer> codes;

    /**
     * Asset entries.
     */
    private List<AssetEntry> entries;

    private static final String[] strings;

    // Strings are kept XOR-encoded and decoded once when the class is loaded.
    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode("")};
    }

    private static String decode(final String encoded) {
        char[] data = encoded.toCharArray();
        for (int i = 0, end = data.length; i < end; ++i) {
            data[i] = (char) (data[i] ^ (i % 5 == 0 ? 73 :
                                         i % 5 == 1 ? 72 :
                                         i % 5 == 2 ? 6 : i % 5 == 3 ? 88 : 18));
        }
        return new String(data).intern();
    }

    /**
     * Creates an empty message without entries.
     * @param sequenceId Sequence id of the message
     */
    public AssetCodeListMessage(final int sequenceId) {
        super(sequenceId);
        type = strings[2];
        entries = new ArrayList<AssetEntry>();
    }

    /**
     * Parses document node and fills entries to a list.
     *
     * @param sequenceId Sequence id of the message
     * @param node The document root
     */
    public AssetCodeListMessage(final int sequenceId, final Node node) {
        super(sequenceId);

        type = strings[0];

        codes = buildCodeMap();
        entries = new ArrayList<AssetEntry>(10);

        parseEntries(node);
    }

    /**
     * Creates a map where keys are entity names and the values are codes.
     *
     * @return The map
     */
    private Map<String, Integer> buildCodeMap() {
        Map<String, Integer> result = new HashMap<String, Integer>(3);

        result.put(strings[1], 34);

        return result;
    }

    /**
     * Parses all entries.
     *
     * @param node The document root
     */
    private void parseEntries(final Node node) {
        final NodeList children = node.getChildNodes();
        if (children.item(0) == null) {
            return;
        }
        final String entityName = children.item(0).getChildNodes().item(0).getNodeValue();
        code = codes.get(entityName);

        // Entries start from child 1
        for (int i = 1; i < children.getLength(); i += 1) {
            // Fill data to items
            final AssetEntry entry = new AssetEntry();

            final NodeList entityData = children.item(i).getChildNodes();
            entry.setClassName(entityData.item(0).getFirstChild().getNodeValue());
            entry.setInternalId(entityData.item(1).getFirstChild().getNodeValue());
            entry.setRevision(entityData.item(2).getFirstChild().getNodeValue());

            // Fill additional data on mapInfo
            final NodeList mapInfo = entityData.item(3).getChildNodes();
            entry.setFullName(mapInfo.item(0).getFirstChild().getNodeValue());
            entry.setVersion(mapInfo.item(1).getFirstChild().getNodeValue());
            entry.setLmt(mapInfo.item(2).getFirstChild().getNodeValue());
            entry.setClei(mapInfo.item(3).getFirstChild().getNodeValue());
            entry.setApn(mapInfo.item(4).getFirstChild().getNodeValue());
            entry.setHwStatus(mapInfo.item(5).getFirstChild().getNodeValue());
            entry.setAdditionalInfo(mapInfo.item(6).getFirstChild().getNodeValue());

            // All ready, add item to list
            entries.add(entry);
        }

    }

    /**
     * Returns unmodifiable list of asset entries of this asset class.
     *
     * @return Asset entries
     */
    public List getEntries() {
        // Return unmodifiable list so caller can't modify our private property
        return Collections.unmodifiableList(entries);
    }

    /**
     * Returns the code of this message.
     *
     * @return the code
     */
    public Integer getCode() {
        return code;
    }
}
