/*
 * Reads radio parameters from a DOM document into a list. For each element in the whole owning
 * document whose name matches tagNames[0], it collects a channel number and a transmit power from
 * that element's children and stores them as one RadioParams. Element names come from the
 * three-entry tagNames table, which the static initializer builds with decode.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.RadioParams;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 *  Hardware MessageList
 */
public class HwItemListMessage extends BaseMessage {
    private List< RadioParams > items;

    /**
     * This constructor leaves items null, so getItems returns null for such a message.
     */
    public HwItemListMessage(int msgid) {
        super(msgid);
    }

    public HwItemListMessage( int msgid, Node parent ) throws Exception {
        super( msgid );
        // The search covers the entire owner document, not only the subtree under parent, and
        // returns matches in document order.
        NodeList nl = parent.getOwnerDocument().getElementsByTagName( tagNames[0] );
        items = new ArrayList< RadioParams >();

        for ( int j = 0; j < nl.getLength(); j++ ) {
            // These defaults are used when a child is absent. For example, an element holding only
            // a channel child with text " 12 " yields RadioParams(12, -1.0f).
            int channelNumber = -1;
            float txPower = -1.0f;
            NodeList children = nl.item( j ).getChildNodes();

            for ( int k = 0; k < children.getLength(); k++ ) {
                Node child = children.item( k );
                // Children with no content are skipped. The value comes from the first child only
                // and is trimmed, and names match ignoring case.
                if ( child.hasChildNodes() ) {
                    String nodename = child.getNodeName();
                    String value = child.getFirstChild().getNodeValue().trim();

                    try {
                        if( tagNames[1].equalsIgnoreCase( nodename ) ) {
                            channelNumber = Integer.valueOf( value );
                        } else if( tagNames[2].equalsIgnoreCase( nodename ) ) {
                            txPower = Float.valueOf( value );
                        }
                    }
                    catch( Exception ex ) {
                        // A failed number conversion is rethrown unchanged, aborting construction
                        // of the whole list.
                        throw ex;
                    }
                }
            }

            items.add( new RadioParams( channelNumber, txPower ) );
        }
    }

    /**
     * Returns the list itself, shared with the caller.
     */
    public final List< RadioParams > getItems() {
        return items;
    }

    private static final String tagConstant1;
    private static final String tagConstant2;
    private static final String tagConstant3;
    private static final String[] tagNames;

    /**
     * Decodes an XOR-obfuscated string literal.
     */
    private static String decode( String encoded ) {
        // Uses the same positional five-key XOR cycle as AntennaConfigMessage, with its own keys;
        // for example, index 3 uses key 66.
        char[] array = encoded.toCharArray();
        for ( int j = 0; j < array.length; j++ ) {
            int key1;
            switch ( j % 5 ) {
                case 0:
                    key1 = 27;
                    break;
                case 1:
                    key1 = 106;
                    break;
                case 2:
                    key1 = 117;
                    break;
                case 3:
                    key1 = 66;
                    break;
                default:
                    key1 = 84;
            }
            array[j] = (char ) ( array[j] ^ key1 );
        }
        return new String( array ).intern();
    }

    static {
        tagConstant1 = decode( "" );
        tagConstant3 = decode( "" );
        tagConstant2 = decode( "" );

        // Judging by use, index 0 names the repeated record element, 1 the channel child and 2 the
        // power child.
        String[] temp = new String[3];
        temp[0] = decode( "" );
        temp[1] = decode( "" );
        temp[2] = decode( "" );
        tagNames = temp;
    }
}
