/*
 * Turns one XML element into a message that holds a request code, three integers (channel, type,
 * subType) and an optional list of nested DOM nodes. The parsing constructor walks the element's
 * direct children. It sends their text values to mapSubType, Integer.parseInt or mapType according
 * to the element name, and passes one named container element to parseChildren, which picks the
 * type from a nested element's name. Every name and value comparison uses the shared lookupStrings
 * table, which the static initializer fills once with 27 decoded entries before any instance
 * exists. Fields that no matching element sets keep -1, or null for the node list.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fields are set only inside the constructors and the helpers they call; there are no setters, so
 * an instance keeps what construction produced.
 */
public class CoreAssetXmlMessage extends BaseMessage
{
    /**
     * The index ties each entry to its role: entries 0 to 2 are subType values, 3 to 6 are element
     * names read by the parsing constructor, 7 to 16 are nested element names for parseChildren,
     * and 17 to 26 are type values for mapType.
     */
    private static final String[] lookupStrings;
    /**
     * Stays -1 when parsed input has no element matching entry 5.
     */
    private int channel;
    /**
     * Either one of the ten codes shared by mapType and parseChildren, or -1 when neither matched.
     */
    private int type;
    private int subType;
    /**
     * Stored by reference, not copied; null when parsed input has no nested element matching
     * entries 7 to 16.
     */
    private NodeList childNodes;

    /**
     * Builds a message straight from known values without XML parsing; the arguments are stored as
     * given, with no range checks.
     */
    public CoreAssetXmlMessage(final int request, final int channel, final int type, final int subType, final NodeList childNodes) {
        super(request);
        this.channel = channel;
        this.type = type;
        this.subType = subType;
        this.childNodes = childNodes;
    }

    /**
     * Element order matters because each matching child overwrites what an earlier one set. The
     * last occurrence of a field wins, and a type set by mapType can be replaced by a later
     * container handled in parseChildren, or the other way round. A non-numeric channel text makes
     * Integer.parseInt throw NumberFormatException, which escapes this constructor.
     */
    public CoreAssetXmlMessage(final int request, final Node snode) throws Exception {
        super(request);
        // These sentinels mark fields the input never set, so callers can test for -1 or null.
        channel = -1;
        type = -1;
        subType = -1;
        childNodes = null;
        final NodeList list = snode.getChildNodes();
        for (int i = 0; i < list.getLength(); ++i) {
            final Node item = list.item(i);
            // Nodes without children, such as empty elements and bare text, are skipped entirely,
            // so whitespace text between elements is ignored.
            if (item.hasChildNodes()) {
                final String nodeName = item.getNodeName();
                // Only the first child is read. For a text-only element that child is its text
                // node; an element whose first child is another element yields null here under the
                // DOM rules, so the value branch below is skipped.
                final String nodeValue = item.getFirstChild().getNodeValue();
                if (nodeValue != null) {
                    final String trim = nodeValue.trim();
                    // The subType name is matched ignoring case, while the channel and type names
                    // below are matched case-sensitively with compareTo. For example, an element
                    // name that differs from entry 5 only in letter case leaves the channel at -1.
                    if (nodeName.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[6]) == 0) {
                        this.mapSubType(trim);
                    }
                    else if (nodeName.compareTo(CoreAssetXmlMessage.lookupStrings[5]) == 0) {
                        // Surrounding whitespace is removed first, so padded text such as " 7 "
                        // parses to 7.
                        this.channel = Integer.parseInt(trim);
                    }
                    else if (nodeName.compareTo(CoreAssetXmlMessage.lookupStrings[4]) == 0) {
                        this.mapType(trim);
                    }
                }
                // This check runs whether or not a text value was found, so a container whose
                // first child is an element still reaches parseChildren.
                if (nodeName.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[3]) != 0) {
                    continue;
                }
                // Passes the container's children rather than the container itself, so
                // parseChildren matches names one level deeper.
                this.parseChildren(item.getChildNodes());
            }
        }
    }

    public int getChannel() {
        return this.channel;
    }

    public final int getType() {
        return this.type;
    }

    public final int getSubType() {
        return this.subType;
    }

    /**
     * Returns the stored list; when parsing filled it, this is the DOM's own live NodeList from
     * the parsed document.
     */
    public final NodeList getChildNodes() {
        return this.childNodes;
    }

    /**
     * Compares ignoring case. Text matching none of the three entries leaves subType unchanged, so
     * it stays -1 or keeps an earlier match. For example, text equal to entry 2 gives subType 22.
     */
    private void mapSubType(final String s) {
        if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[1]) == 0) {
            this.subType = 23;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[2]) == 0) {
            this.subType = 22;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[0]) == 0) {
            this.subType = 24;
        }
    }

    /**
     * Same pattern for type: the ten entries map to ten distinct codes, the first case-insensitive
     * match wins, and unknown text changes nothing.
     */
    private void mapType(final String s) {
        if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[25]) == 0) {
            this.type = 10;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[26]) == 0) {
            this.type = 4;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[18]) == 0) {
            this.type = 13;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[17]) == 0) {
            this.type = 3;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[21]) == 0) {
            this.type = 14;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[24]) == 0) {
            this.type = 11;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[20]) == 0) {
            this.type = 12;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[23]) == 0) {
            this.type = 5;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[19]) == 0) {
            this.type = 48;
        }
        else if (s.compareToIgnoreCase(CoreAssetXmlMessage.lookupStrings[22]) == 0) {
            this.type = 78;
        }
    }

    /**
     * Every child is checked, so with several matching children the last one decides both type and
     * childNodes. The two fields are always set together, which keeps the code and the node list
     * from the same element. For example, children matching entry 14 and then entry 7 leave type 3
     * with the second child's nodes.
     */
    private void parseChildren(final NodeList list) {
        for (int i = 0; i < list.getLength(); ++i) {
            final Node item = list.item(i);
            if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[14])) {
                this.type = 10;
                this.childNodes = item.getChildNodes();
            }
            else if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[16])) {
                this.type = 14;
                this.childNodes = item.getChildNodes();
            }
            else if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[15])) {
                this.type = 5;
                this.childNodes = item.getChildNodes();
            }
            else if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[8])) {
                this.type = 4;
                this.childNodes = item.getChildNodes();
            }
            else if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[7])) {
                this.type = 3;
                this.childNodes = item.getChildNodes();
            }
            else if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[9])) {
                this.type = 11;
                this.childNodes = item.getChildNodes();
            }
            else if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[13])) {
                this.type = 12;
                this.childNodes = item.getChildNodes();
            }
            else if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[11])) {
                this.type = 13;
                this.childNodes = item.getChildNodes();
            }
            else if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[10])) {
                this.type = 48;
                this.childNodes = item.getChildNodes();
            }
            else if (item.getNodeName().equalsIgnoreCase(CoreAssetXmlMessage.lookupStrings[12])) {
                this.type = 78;
                this.childNodes = item.getChildNodes();
            }
        }
    }

    // Lookup strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(final String s) {
        // Works on a new character array, so the input string itself is left unchanged.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            // The key depends only on position: index 7 gives 7 % 5 = 2 and key 73, and index 10
            // gives key 103.
            switch (i % 5) {
            case 0:
                key = 103;
                break;
            case 1:
                key = 18;
                break;
            case 2:
                key = 73;
                break;
            case 3:
                key = 87;
                break;
            default:
                key = 55;
                break;
            }
            // XOR with the same key twice restores a character, so decode is its own inverse; the
            // cast keeps the result in char range.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    static {
        // The loop below is a state machine. n starts at -1, so the default branch fills entry 0
        // and sets n to 0. Each case k then fills entry k+1 and advances n, giving 27 steps that
        // fill indexes 0 through 26 in order.
        final String s = "";
        int n = -1;
        String intern = s;
        final String[] strings = new String[27];
        while (true) {
            String s3 = null;
            switch ( n ) {
            case 0: {
                // Interning makes each entry the canonical String instance for its text.
                s3 = decode(intern).intern();
                strings[1] = s3;
                n = 1;
                intern = s;
                continue;
            }
            case 1: {
                s3 = decode(intern).intern();
                strings[2] = s3;
                n = 2;
                intern = s;
                continue;
            }
            case 2: {
                s3 = decode(intern).intern();
                strings[3] = s3;
                n = 3;
                intern = s;
                continue;
            }
            case 3: {
                s3 = decode(intern).intern();
                strings[4] = s3;
                n = 4;
                intern = s;
                continue;
            }
            case 4: {
                s3 = decode(intern).intern();
                strings[5] = s3;
                n = 5;
                intern = s;
                continue;
            }
            case 5: {
                s3 = decode(intern).intern();
                strings[6] = s3;
                n = 6;
                intern = s;
                continue;
            }
            case 6: {
                s3 = decode(intern).intern();
                strings[7] = s3;
                n = 7;
                intern = s;
                continue;
            }
            case 7: {
                s3 = decode(intern).intern();
                strings[8] = s3;
                n = 8;
                intern = s;
                continue;
            }
            case 8: {
                s3 = decode(intern).intern();
                strings[9] = s3;
                n = 9;
                intern = s;
                continue;
            }
            case 9: {
                s3 = decode(intern).intern();
                strings[10] = s3;
                n = 10;
                intern = s;
                continue;
            }
            case 10: {
                s3 = decode(intern).intern();
                strings[11] = s3;
                n = 11;
                intern = s;
                continue;
            }
            case 11: {
                s3 = decode(intern).intern();
                strings[12] = s3;
                n = 12;
                intern = s;
                continue;
            }
            case 12: {
                s3 = decode(intern).intern();
                strings[13] = s3;
                n = 13;
                intern = s;
                continue;
            }
            case 13: {
                s3 = decode(intern).intern();
                strings[14] = s3;
                n = 14;
                intern = s;
                continue;
            }
            case 14: {
                s3 = decode(intern).intern();
                strings[15] = s3;
                n = 15;
                intern = s;
                continue;
            }
            case 15: {
                s3 = decode(intern).intern();
                strings[16] = s3;
                n = 16;
                intern = s;
                continue;
            }
            case 16: {
                s3 = decode(intern).intern();
                strings[17] = s3;
                n = 17;
                intern = s;
                continue;
            }
            case 17: {
                s3 = decode(intern).intern();
                strings[18] = s3;
                n = 18;
                intern = s;
                continue;
            }
            case 18: {
                s3 = decode(intern).intern();
                strings[19] = s3;
                n = 19;
                intern = s;
                continue;
            }
            case 19: {
                s3 = decode(intern).intern();
                strings[20] = s3;
                n = 20;
                intern = s;
                continue;
            }
            case 20: {
                s3 = decode(intern).intern();
                strings[21] = s3;
                n = 21;
                intern = s;
                continue;
            }
            case 21: {
                s3 = decode(intern).intern();
                strings[22] = s3;
                n = 22;
                intern = s;
                continue;
            }
            case 22: {
                s3 = decode(intern).intern();
                strings[23] = s3;
                n = 23;
                intern = s;
                continue;
            }
            case 23: {
                s3 = decode(intern).intern();
                strings[24] = s3;
                n = 24;
                intern = s;
                continue;
            }
            case 24: {
                s3 = decode(intern).intern();
                strings[25] = s3;
                n = 25;
                intern = s;
                continue;
            }
            // The final step breaks out of the switch only; the break after the switch then ends
            // the loop.
            case 25: {
                s3 = decode(intern).intern();
                strings[26] = s3;
                break;
            }
            default: {
                s3 = decode(intern).intern();
                strings[0] = s3;
                n = 0;
                intern = s;
                continue;
            }
            }
            // Reached only from case 25, since every other case uses continue.
            break;
        }
        // The table is assigned only after all 27 slots are filled, and class initialization
        // finishes before any constructor runs, so no method sees a partly built table.
        lookupStrings = strings;
    }
}
