/*
 * Builds a list of core asset items, plus an optional selected code, from the children of an XML
 * DOM node. The node constructor first creates the name-to-code map. It then walks the node's
 * children: one kind of child sets the selected code by map lookup, and another is passed to
 * parseItem. parseItem fills a CoreAssetItem from its own children and hands a nested group to
 * parseItemFields, which appends the item to the list. All element names come from the tags table,
 * which is decoded once when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/*
 * 
 * Represents a core asset list message parsed from XML.
 * Each item corresponds to one core asset element of the message.
 * 
 */
public class CoreAssetListMessage extends MasterMessage {
    /**
     * Only parseItemFields adds to this list; the key-only constructor leaves it null.
     */
    private List<CoreAssetItem> items;

    /**
     * Null unless a selection element's trimmed text is a key of codeByName; a later selection
     * element overwrites an earlier one, including back to null.
     */
    private Integer selectedCode;

    private final String elementName;
    
    /**
     * Holds a single entry, so only one selection text yields a code.
     */
    private Map<String, Integer> codeByName;

    private static final String[] tags = { decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    // Reverses the XOR masking applied to the tag literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2 and so key 105, and
            // index 10 starts the cycle again with 19. Interning makes equal results share one
            // instance.
            switch (index % 5) {
            case 0:
                key = 19;
                break;
            case 1:
                key = 19;
                break;
            case 2:
                key = 105;
                break;
            case 3:
                key = 16;
                break;
            default:
                key = 17;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public CoreAssetListMessage(int arraKey) {
        super(arraKey);
        // Sets only the element name; items, the map and the selected code stay unset.
        elementName = tags[8];
    }

    public CoreAssetListMessage(int arrayKey, Node node) {
        super(arrayKey);

        elementName = tags[5];
        // Order matters: parseChildren reads the map, and parseItemFields adds to the list, so
        // both must exist before parsing starts.
        codeByName = buildCodeMap();
        items = new ArrayList<CoreAssetItem>(10);
        parseChildren(node);
    }

    private Map<String, Integer> buildCodeMap() {
        Map<String, Integer> codeMap =  new HashMap<String, Integer>(3);
        codeMap.put(tags[4], 34);
        return codeMap;        
    }

    private void parseChildren(Node rootNode) {
        NodeList children = rootNode.getChildNodes();
        for (int i=0; i < children.getLength(); i++) {
            Node module = children.item(i);

            // Skip over any whitespace
            if (module.getNodeType() == Node.TEXT_NODE) {
                continue;
            }

            if (tags[7].equals(module.getNodeName())) {
                String name = module.getTextContent().trim();
                // getTextContent joins all descendant text, so the whole trimmed text must equal a
                // key; for example, text equal to tags[4] gives 34 and any other text gives null.
                selectedCode = codeByName.get(name);
            } else if (tags[6].equals(module.getNodeName())) {
                // Children matching neither name, such as comment nodes, are ignored.
                parseItem(module);
            }
        }
    }

    private void parseItem(Node itemsNode) {
        // A fresh item for each element; it reaches the list only through parseItemFields, so an
        // element without the nested group is dropped.
        CoreAssetItem item = new CoreAssetItem();

        NodeList children = itemsNode.getChildNodes();
        for (int i=0; i < children.getLength(); i++) {
            Node property = children.item(i);

            // Skip over any whitespace
            if (property.getNodeType() == Node.TEXT_NODE) {
                continue;
            }

            String text = property.getTextContent().trim();

            // A repeated child overwrites the earlier value, because each branch just calls a
            // setter.
            if (tags[3].equals(property.getNodeName())) {
                item.setIdentifier(text);
            } else if (tags[2].equals(property.getNodeName())) {
                item.setRevision(text);
            } else if (tags[0].equals(property.getNodeName())) {
                item.setTitle(text);
            } else if (tags[1].equals(property.getNodeName())) {
                // The item is appended inside this call, so properties read after the group still
                // land on the listed object, and a second group appends that same object again.
                parseItemFields(item, property);
            }
        }
    }

    private void parseItemFields(CoreAssetItem item, Node element) {
        NodeList children = element.getChildNodes();
        for (int i=0; i < children.getLength(); i++) {
            Node property = children.item(i);

            // Skip over any whitespace
            if (property.getNodeType() == Node.TEXT_NODE) {
                continue;
            }

            String text = property.getTextContent().trim();

            // Unmatched child names are ignored and leave the field unset.
            if (tags[10].equals(property.getNodeName())) {
                item.setProductCode(text);
            } else if (tags[15].equals(property.getNodeName())) {
                item.setVariant(text);
            } else if (tags[13].equals(property.getNodeName())) {
                item.setBuildNumber(text);
            } else if (tags[9].equals(property.getNodeName())) {
                item.setHardwareId(text);
            } else if (tags[12].equals(property.getNodeName())) {
                item.setSoftwareId(text);
            } else if (tags[11].equals(property.getNodeName())) {
                item.setLocation(text);
            } else if (tags[14].equals(property.getNodeName())) {
                item.setState(text);
            }
        }
        items.add(item);
    }

    public List getItems() {
        // Returns a read-only view backed by the live list, with a raw type; its elements are
        // CoreAssetItem.
        return Collections.unmodifiableList(items);
    }

    public Integer getSelectedCode() {
        return selectedCode;
    }

}
