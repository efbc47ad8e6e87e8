/*
 * Turns an XML command into a cell configuration message by reading elements found anywhere in the
 * node's owner document, not just under the given node. The constructor sets a numeric message
 * type from a command element's text, then fills the cell, carrier or band settings holder for the
 * types that carry data, through the three private parse methods. Tag names come from a string
 * table built once by the static initializer, so every lookup goes through tagNames. Callers read
 * the results through the getters after construction.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CellConfigMessage extends DefaultMessage {

    /**
     * Builds a message whose type is given directly; the settings holders keep the defaults made
     * by the field initializers.
     */
    public CellConfigMessage(int msgId, int msgType) {
        super(msgId);
        this.messageType = msgType;
    }

    public CellConfigMessage(int msgId, Node node) throws Exception {
        super(msgId);
        // Every path below either assigns a real type or throws, so -1 is never seen on a built
        // message.
        messageType = -1;
        // The field initializers have already run after super(msgId), so the settings holders
        // exist before any parse method writes to them.
        NodeList nodelist = node.getOwnerDocument().getElementsByTagName(tagNames[20]);
        // With no command element at all, the message is a type 34 update, and cell and carrier
        // settings are each parsed only if their section is present.
        if(nodelist.getLength() == 0) {
            messageType = 34;
            nodelist = node.getOwnerDocument().getElementsByTagName(tagNames[29]);
            if(nodelist.getLength() > 0) {
                parseCellSettings(nodelist);
            }
            nodelist = node.getOwnerDocument().getElementsByTagName(tagNames[17]);
            if(nodelist.getLength() > 0) {
                parseCarrierSettings(nodelist);
            }
        } else {
            // Only the first command element is used, and its first child's text is trimmed, so
            // surrounding whitespace in the XML does not affect the match.
            final String _commandType = nodelist.item(0).getFirstChild().getNodeValue().trim();
            if(_commandType.compareTo(tagNames[27]) == 0) {
                messageType = 75;
            } else if(_commandType.compareTo(tagNames[19]) == 0) {
                messageType = 30;
            } else if (_commandType.compareTo(tagNames[21]) == 0) {
                messageType = 76;
            } else if (_commandType.compareTo(tagNames[23]) == 0) {
                messageType = 116;
                nodelist = node.getOwnerDocument().getElementsByTagName(tagNames[15]);
                // Band info is parsed only when exactly one band element exists; with zero or
                // several, the type stays 116 and bandInfo keeps its defaults.
                if(nodelist.getLength() != 1) {
                    return;
                }
                parseBandInfo(nodelist);
            } else if (_commandType.compareTo(tagNames[28]) == 0) {
                messageType = 140;
                nodelist = node.getOwnerDocument().getElementsByTagName(tagNames[12]);
                // With no matching element the type stays 140 and cellSettings is left unchanged.
                if(nodelist.getLength() <= 0)
                    return;
                parseCellSettings(nodelist);
            } else if (_commandType.compareTo(tagNames[22]) == 0
                    || _commandType.compareTo(tagNames[25]) == 0) {
                // Two different command texts map to the same type 118.
                messageType = 118;
            } else if (_commandType.compareTo(tagNames[26]) == 0) {
                messageType = 141;
            } else if (_commandType.compareTo(tagNames[24]) == 0) {
                messageType = 142;
            } else if (_commandType.compareTo(tagNames[13]) == 0) {
                messageType = 147;
            } else if (_commandType.compareTo(tagNames[18]) == 0) {
                messageType = 148;
            } else if (_commandType.compareTo(tagNames[14]) == 0) {
                messageType = 149;
            } else {
                // An unknown command aborts construction, and the exception message is a fixed
                // prefix followed by the command text.
                throw new InstantiationException(tagNames[16] + _commandType);
            }
        }
    }

    /**
     * Reads only the first matching element's direct children. When a child name appears twice,
     * the later one overwrites the earlier value.
     */
    private void parseCellSettings(NodeList nodelist) {

        final NodeList nlist = nodelist.item(0).getChildNodes();

        for(int i = 0; i < nlist.getLength(); i++) {


            Node node = nlist.item(i);

            if (tagNames[6].equals(node.getNodeName())) {
                if (node.hasChildNodes()) {
                    // Enabled is set only when the element has content, and it is true only for a
                    // case-insensitive match with one fixed word; any other text gives false.
                    cellSettings.setEnabled(tagNames[11].equalsIgnoreCase(node.getFirstChild().getNodeValue()));
                }
            } else if (tagNames[8].equals(node.getNodeName())) {
                cellSettings.setName(node.getFirstChild().getNodeValue().trim());
            } else if (tagNames[10].equals(node.getNodeName())) {
                cellSettings.setDescription(node.getFirstChild().getNodeValue().trim());
            } else if (tagNames[9].equals(node.getNodeName())) {
                cellSettings.setIdentifier(node.getFirstChild().getNodeValue().trim());
            } else if (tagNames[7].equals(node.getNodeName())) {
                cellSettings.setValue(node.getFirstChild().getNodeValue().trim());
            }
        }
    }

    /**
     * Only children that have content are looked at, so empty carrier elements leave the matching
     * field untouched.
     */
    private void parseCarrierSettings(NodeList nodelist) {

        final NodeList nlist = nodelist.item(0).getChildNodes();

        for(int i = 0; i < nlist.getLength(); i++) {


            Node node = nlist.item(i);

            if (node.hasChildNodes()) {
                if (tagNames[1].equals(node.getNodeName()))
                {
                    carrierSettings.setName(node.getFirstChild().getNodeValue().trim());
                }
                else if (tagNames[2].equals(node.getNodeName()))
                {
                    carrierSettings.setType(node.getFirstChild().getNodeValue().trim());
                }
                else if (tagNames[3].equals(node.getNodeName()))
                {
                    carrierSettings.setValue(node.getFirstChild().getNodeValue().trim());
                }
                else if (tagNames[0].equals(node.getNodeName()))
                {
                    carrierSettings.setDescription(node.getFirstChild().getNodeValue().trim());
                }
            }
        }
    }

    /**
     * The null checks skip children with no text, and DOM text nodes are named "#text", so
     * whitespace between elements never matches a tag.
     */
    private void parseBandInfo(NodeList nodelist) {

        final NodeList nlist = nodelist.item(0).getChildNodes();

        for(int i = 0; i < nlist.getLength(); i++) {


            Node node = nlist.item(i);

            if (node != null && node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null) {
                if (node.getNodeName().equals(tagNames[4])) {
                    bandInfo.setName(node.getFirstChild().getNodeValue().trim());
                } else if (node.getNodeName().equals(tagNames[5])) {
                    bandInfo.setValue(node.getFirstChild().getNodeValue().trim());
                }

            }
        }
    }


    public final int getMessageType() {
        return messageType;
    }

    /**
     * Returns the instance held by this message, so changes made by the caller are seen by later
     * getter calls.
     */
    public final CellSettings getCellSettings() {
        return cellSettings;
    }

    public final CarrierSettings getCarrierSettings() {
        return carrierSettings;
    }

    public BandInfo getBandInfo() {
        return bandInfo;
    }

    private int messageType;
    /**
     * Created eagerly so the getters never return null, even for types that carry no data.
     */
    private BandInfo bandInfo = new BandInfo();
    private CellSettings cellSettings = new CellSettings();
    private CarrierSettings carrierSettings = new CarrierSettings();

    private static final String stringConstant0, stringConstant1, stringConstant2, stringConstant3,
    stringConstant4, stringConstant5, stringConstant6, stringConstant7,
    stringConstant8, stringConstant9, stringConstant10, stringConstant11,
    stringConstant12, stringConstant13, stringConstant14, stringConstant15,
    stringConstant16, stringConstant17, stringConstant18, stringConstant19,
    stringConstant20;

    public static final String stringConstant21, stringConstant22, stringConstant23, stringConstant24,
    stringConstant25, stringConstant26, stringConstant27, stringConstant28,
    stringConstant29, stringConstant30;

    /**
     * Holds 30 tag names, filled from the entries that follow the first 31 in the string table.
     */
    private static final String tagNames[];

    static
    {
        // Encoded string table: 31 named constants followed by the 30 tag names
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String decoded[] = new String[encoded.length];

        for(int index = 0; index < encoded.length; index++)
        {
            // The character array is changed in place and then turned back into a String.
            char tempvar0[] = encoded[index].toCharArray();
            int tempvar1 = 0;
            do
            {
                int key;
                // The key cycles through five values by character position, for example position 7
                // gives 7 % 5 = 2 and key 65, and position 5 wraps back to key 73.
                switch (tempvar1 % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 79;
                        break;
                }
                tempvar0[tempvar1] = (char)(tempvar0[tempvar1] ^ key);
                tempvar1++;
            } while(tempvar1 < tempvar0.length);
            // Interning lets equal strings share one instance; the comparisons elsewhere still use
            // equals and compareTo.
            decoded[index] = new String(tempvar0).intern();
        }

        // Table positions are assigned to the named constants out of index order, so a constant's
        // number says nothing about its position in the table.
        stringConstant4 = decoded[0];
        stringConstant19 = decoded[1];
        stringConstant26 = decoded[2];
        stringConstant17 = decoded[3];
        stringConstant6 = decoded[4];
        stringConstant7 = decoded[5];
        stringConstant25 = decoded[6];
        stringConstant13 = decoded[7];
        stringConstant22 = decoded[8];
        stringConstant27 = decoded[9];
        stringConstant28 = decoded[10];
        stringConstant0 = decoded[11];
        stringConstant1 = decoded[12];
        stringConstant30 = decoded[13];
        stringConstant11 = decoded[14];
        stringConstant3 = decoded[15];
        stringConstant18 = decoded[16];
        stringConstant20 = decoded[17];
        stringConstant14 = decoded[18];
        stringConstant5 = decoded[19];
        stringConstant2 = decoded[20];
        stringConstant16 = decoded[21];
        stringConstant8 = decoded[22];
        stringConstant23 = decoded[23];
        stringConstant21 = decoded[24];
        stringConstant9 = decoded[25];
        stringConstant12 = decoded[26];
        stringConstant24 = decoded[27];
        stringConstant15 = decoded[28];
        stringConstant29 = decoded[29];
        stringConstant10 = decoded[30];

        String temp[] = new String[30];
        // Copies entries 31 to 60 so that tagNames[0] is decoded[31]; changing the number of named
        // constants would shift every tag index used above.
        System.arraycopy(decoded, 31, temp, 0, 30);
        tagNames = temp;
    }
}
