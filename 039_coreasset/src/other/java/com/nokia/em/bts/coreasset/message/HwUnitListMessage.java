/*
 * Builds a list of HwUnit objects from a DOM document, taking each unit's type number and power
 * value from that unit's child elements. The Node constructor does all the parsing, and the
 * no-content constructor leaves the list unset. Tag names come from lookupStrings, which is filled
 * when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnit;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HwUnitListMessage extends MasterMessage {

    /**
     * This list stays null when the one-argument constructor is used, because only the Node
     * constructor creates it.
     */
    private List<HwUnit> units;

    public HwUnitListMessage(int type) {
        super(type);
    }

    public HwUnitListMessage(int type, Node root) throws Exception {
        super(type);

        // The search covers the whole owner document rather than only the subtree under root, so
        // matching elements anywhere in that document are collected.
        NodeList list =
            root.getOwnerDocument().getElementsByTagName(lookupStrings[1]);
        this.units = new ArrayList<HwUnit>();
        for (int i = 0; i < list.getLength(); i++) {

            NodeList hwuList = list.item(i).getChildNodes();

            // A value of -1 marks an absent child, and a unit that lacks both children is still
            // added as HwUnit(-1, -1.0).
            int unitType = -1;
            float power = -1;

            for (int j = 0; j < hwuList.getLength(); j++) {
                Node hwuItem = hwuList.item(j);
                // Children without content, such as empty elements, are skipped, so the defaults
                // above stay in place for them.
                if (hwuItem.hasChildNodes()) {
                    String element_name = hwuItem.getNodeName();
                    // Only the first child's value is used, after trimming, and tag matching
                    // ignores case. For example, a type child "5" and a power child " 12.5 " give
                    // HwUnit(5, 12.5f), and a repeated child overwrites the earlier value.
                    String element_value = hwuItem.getFirstChild().getNodeValue().trim();

                    if (lookupStrings[2].equalsIgnoreCase(element_name)) {
                        unitType = Integer.valueOf(element_value);
                    } else if (lookupStrings[0].equalsIgnoreCase(element_name)) {
                        power = Float.valueOf(element_value);
                    }
                }
            }

            this.units.add(new HwUnit(unitType, power));
        }
    }

    /**
     * The list is returned directly, so a caller's changes affect this message.
     */
    public final List<HwUnit> getUnits() {
        return this.units;
    }

    private static final String lookupStrings[];

    // Decodes the XOR-obfuscated lookup strings.
    static {
        String[] encoded = new String[] { "", "", "" };
        String[] decoded = new String[3];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 9;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 62;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }

}
