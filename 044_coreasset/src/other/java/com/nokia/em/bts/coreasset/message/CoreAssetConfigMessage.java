/*
 * Builds a message holding hardware-management settings read from an XML node. The constructor
 * creates an ACTIVE HwManagementSettings and walks the node's children. For each child whose
 * element name matches an entry of NODE_NAMES, it passes the child's trimmed text to the setter
 * tied to that entry. NODE_NAMES is filled once in the static block by running each stored entry
 * through decode, so the names are ready before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementSettings;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage extends MasterMessage {
    /**
     * Eleven names; the constructor uses each index exactly once, in its own order, so index 5
     * feeds setFirstValue and index 0 feeds setEleventhValue.
     */
    private static final String[] NODE_NAMES;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] strArr = new String[encoded.length];
        // Each entry is decoded on its own, so the result array has the same length and order as
        // the stored one.
        for (int i = 0; i < encoded.length; i++) {
            strArr[i] = decode(encoded[i]);
        }
        NODE_NAMES = strArr;
    }

    // XOR-decodes an element name with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by position modulo 5, so characters 0 and 5 both use 26 and
            // character 7 uses 127; applying decode twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal names share one instance, but the constructor still compares them
        // with equals.
        return new String(chars).intern();
    }

    /**
     * Created in the constructor and handed out by getHwSettings as the same object.
     */
    private HwManagementSettings hwSettings;

    public CoreAssetConfigMessage(int msgId, Node coreAssetDataNode) throws Exception {
        super(msgId);
        // Read once per construction; it decides both when the loop ends and whether matching goes
        // on after a hit.
        boolean flag = BuildFlags.enabled;
        this.hwSettings = new HwManagementSettings();
        // The state is set before any child is read, so it stays ACTIVE even when no child
        // matches.
        this.hwSettings.setState(HwManagementSettings.HwState.ACTIVE);
        NodeList childNodes = coreAssetDataNode.getChildNodes();
        // with the flag set, the first child is read without checking the list length,
        // and every element name is tested instead of stopping at the first match
        for (int i = 0; ; i++) {
            // Returning here is the constructor's only normal exit; with three children and the
            // flag clear, i runs 0, 1, 2 and returns at 3.
            if ((i > 0 || !flag) && i >= childNodes.getLength()) {
                return;
            }
            Node firstChild = childNodes.item(i).getFirstChild();
            // Children without a first child, such as empty elements, add nothing to the settings.
            if (firstChild != null) {
                String trim;
                // With the flag clear, each continue skips the remaining comparisons. With it set,
                // all eleven run, so a name found at two table entries reaches both setters.
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[5])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setFirstValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[9])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setSecondValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[4])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setThirdValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[10])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setFourthValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[2])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setFifthValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[1])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setSixthValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[8])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setSeventhValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[3])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setEighthValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[7])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setNinthValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[6])) {
                    trim = firstChild.getNodeValue().trim();
                    this.hwSettings.setTenthValue(trim);
                    if (!flag) {
                        continue;
                    }
                }
                if (childNodes.item(i).getNodeName().equals(NODE_NAMES[0])) {
                    this.hwSettings.setEleventhValue(firstChild.getNodeValue().trim());
                }
            }
        }
    }

    /**
     * Callers get the live settings object, so their changes show through this message.
     */
    public HwManagementSettings getHwSettings() {
        return this.hwSettings;
    }
}
