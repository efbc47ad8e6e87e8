/*
 * Fills one BuildFlags scenario from the child elements of a DOM node, for a BaseMessage tied to a
 * message id. The scenario is first marked ACTIVE. Then, for each child that has a first child,
 * the name is matched against childTagNames, and that first child's trimmed value goes to the
 * matching setter: name, vendor, type, platform, format, description, mode, technology, version or
 * configuration. Children with no content, or with a name matching none of the tags, are ignored
 * rather than rejected. The static initializer fills childTagNames through decode before any
 * constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.BuildFlags;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class HwScenarioMessage
    extends BaseMessage {

    /**
     * Created here and changed only by the constructor. getScenario returns this same instance.
     */
    private BuildFlags scenario = new BuildFlags();
    /**
     * The constructor uses all ten slots, one per setter. The slot order differs from the order of
     * the checks: for example, slot 8 is name, slot 0 is description and slot 6 is configuration.
     */
    private static final String[] childTagNames;

    static {
        childTagNames = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // Unmasks a stored string by XOR-ing each char with a 5-char rolling key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        // Same five-step XOR cycle as other decoders, with different keys: at pos 13, 13 % 5 is 3,
        // so the char is XORed with 91.
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public HwScenarioMessage(int id, Node mainNode)
        throws Exception {
        super(id);
        boolean forLoopOut = false;
        // Set before parsing, so a node with no children still gives an ACTIVE scenario, and this
        // code sets none of its other fields.
        this.scenario.setActivationState(BuildFlags.ActivationState.ACTIVE);
        NodeList scenarioNodeList = mainNode.getChildNodes();
        for (int i = 0; (i < scenarioNodeList.getLength()) && (!forLoopOut); i++) {
            // For an element this is usually its text node. For a whitespace text node between
            // elements it is null, and the check below skips that child.
            Node n = scenarioNodeList.item(i)
                .getFirstChild();
            if (n != null) {
                // Checks run in turn, and a match stores the value and continues with the next
                // child, so at most one setter runs per child. A repeated tag overwrites the
                // earlier value, so the last one in document order wins.
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[8])) {
                    // The first child is expected to hold text. If it is an element instead, its
                    // node value is null and trim throws a NullPointerException out of the
                    // constructor.
                    this.scenario.setName(n.getNodeValue()
                        .trim());
                    if (!forLoopOut) {
                        continue;
                    }
                }
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[5])) {
                    this.scenario.setVendor(n.getNodeValue()
                        .trim());
                    if (!forLoopOut) {
                        continue;
                    }
                }
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[2])) {
                    this.scenario.setType(n.getNodeValue()
                        .trim());
                    if (!forLoopOut) {
                        continue;
                    }
                }
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[1])) {
                    this.scenario.setPlatform(n.getNodeValue()
                        .trim());
                    if (!forLoopOut) {
                        continue;
                    }
                }
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[3])) {
                    this.scenario.setFormat(n.getNodeValue()
                        .trim());
                    if (!forLoopOut) {
                        continue;
                    }
                }
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[0])) {
                    this.scenario.setDescription(n.getNodeValue()
                        .trim());
                    if (!forLoopOut) {
                        continue;
                    }
                }
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[4])) {
                    this.scenario.setMode(n.getNodeValue()
                        .trim());
                    if (!forLoopOut) {
                        continue;
                    }
                }
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[9])) {
                    this.scenario.setTechnology(n.getNodeValue()
                        .trim());
                    if (!forLoopOut) {
                        continue;
                    }
                }
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[7])) {
                    this.scenario.setVersion(n.getNodeValue()
                        .trim());
                    if (!forLoopOut) {
                        continue;
                    }
                }
                // The last check has no continue, because nothing after it in the loop body would
                // be skipped.
                if (scenarioNodeList.item(i)
                    .getNodeName()
                    .equals(childTagNames[6])) {
                    this.scenario.setConfiguration(n.getNodeValue()
                        .trim());
                }
            }
        }
    }

    /**
     * @return the scenario
     */
    public BuildFlags getScenario() {
        // Returns the live object, so a caller's changes alter this message's scenario.
        return scenario;
    }

}
