/*
 * Builds a hardware-settings message from an XML element, copying the trimmed text of recognised
 * child elements into a HwConfig that is marked active first. Eleven element names are produced
 * once, when the class loads, by passing each stored string through decode. The constructor then
 * looks those names up by fixed index. getHwSettings hands out the same HwConfig instance that the
 * constructor filled.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfig;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HwConfigMessage extends BaseMessage {
    /**
     * Created with each message; the constructor sets its state and properties, so getHwSettings
     * returns the parsed result.
     */
    private HwConfig hwSettings = new HwConfig();
    
    /**
     * The constructor reads indices 0 to 10, so this table must keep at least eleven entries in
     * the same order.
     */
    private static final String[] nodeNames;

    static {
        // element names, kept encoded
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] names = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            // Each decoded name keeps the index of its stored form, which keeps the constructor's
            // index lookups aligned.
            names[k] = decode(encoded[k]);
        }
        nodeNames = names;
    }

    /**
     * Each character is XORed with a key chosen by its position modulo 5. Position 5 therefore
     * reuses the key of position 0, and position 7 reuses the key of position 2. The result is
     * interned, so equal names share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }
    
    public HwConfigMessage(int port, Node rootNode) throws Exception {
        super(port);
        // The flag is read once. When it is zero, a child stops at its first matching name;
        // otherwise the child is tested against every remaining name.
        int flag = ParseFlags.flag;
        hwSettings.setState(HwConfig.HwSettingsState.ACTIVE);
        
        NodeList childs = rootNode.getChildNodes();
        int l = 0;
        // with the flag set, the first child is read before the bounds check
        boolean skipCheck = flag != 0;
        while (skipCheck || l < childs.getLength()) {
            skipCheck = false;
            // A child with no first child, such as an empty element, sets no property.
            Node node = childs.item(l).getFirstChild();
            parse: {
                if (node == null) {
                    break parse;
                }
                // Table indices do not follow property order: index 6 feeds the first property and
                // index 0 feeds the sixth. Reordering the table changes which setter receives each
                // value.
                if (childs.item(l).getNodeName().equals(nodeNames[6])) {
                    hwSettings.setFirstProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[7])) {
                    hwSettings.setSecondProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[4])) {
                    hwSettings.setThirdProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[1])) {
                    hwSettings.setFourthProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[2])) {
                    hwSettings.setFifthProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[0])) {
                    hwSettings.setSixthProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[3])) {
                    hwSettings.setSeventhProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[10])) {
                    hwSettings.setEighthProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[5])) {
                    hwSettings.setNinthProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[9])) {
                    hwSettings.setTenthProperty(node.getNodeValue().trim());
                    if (flag == 0) break parse;
                }
                if (childs.item(l).getNodeName().equals(nodeNames[8])) {
                    hwSettings.setEleventhProperty(node.getNodeValue().trim());
                }
            }
            // The index advances whether or not a name matched, so unrecognised children are
            // simply ignored.
            l++;
        }
    }

    /**
     * Returns the field itself, so changes made through the result also change this message's
     * settings.
     */
    public HwConfig getHwSettings() {
        return hwSettings;
    }
}
