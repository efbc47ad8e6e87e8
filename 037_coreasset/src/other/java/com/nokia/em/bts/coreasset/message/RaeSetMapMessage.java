package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * A message to identify the RAE set mapping.
 */
public class RaeSetMapMessage extends ResultMessage {

    private static final String tagNameA = decode( "" );
    private static final String tagNameB = decode( "" );
    private static final String tagNameC = decode( "" );
    private static final String tagNameD = decode( "" );
    private static final String tagNameE = decode( "" );
    private static final String tagNameF = decode( "" );
    private static final String tagNameG = decode( "" );
    private static final String tagNameH = decode( "" );
    private static final String tagNameI = decode( "" );
    private static final String tagNameJ = decode( "" );

    private static final String[] tagNames = new String[] {
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),};


    /**
     * The RAE set most recently parsed from the message.
     */
    private Set<RaeEntry> raeSet;
    /**
     * A set for all RAE set mapping.
     * key is RAE set index. value is the parsed RAE set.
     */
    private Map<Integer, Set<RaeEntry>> raeSetsByIndex;

    /**
     * Restores a tag name stored in obfuscated form.
     * @param encoded the obfuscated text.
     * @return the plain tag name.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; ++i ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Create a new RAE set map message from an XML node representing a complete message.
     * @param messageId correlation id from current session.
     * @param element XML node representing the message content.
     */
    public RaeSetMapMessage( int messageId, Node element ) {
        super( messageId );

    	if (!tagNames[0].equals(element.getNodeName())){
    		return;
    	}

        raeSetsByIndex = new HashMap<>();
        parseChildren( element );

    }

    /**
     * Parse RAE set message.
     * @param element for RAE set message.
     */
    private void parseChildren( Node element ) {
        NodeList childNodes = element.getChildNodes();

        String nodeName;
        for( int i = 0; i < childNodes.getLength(); ++i ) {
            Node child = childNodes.item( i );
            switch( ( nodeName = child.getNodeName() ).hashCode() ) {
                case 730969997:
                    if( nodeName.equals( tagNames[9] ) ) {
                    	parsedNode = XmlUtils.parseNode(child);
                    }
                    break ;
                case -1480763542:
                    if( nodeName.equals( tagNames[7] ) ) {
                    	parsedValue = parseValue(child.getTextContent());
                    }
                    break ;
                case 2141373940:
                    if( nodeName.equals( tagNames[8] ) ) {
                        parseRaeSetGroup( child );
                    }
                    break ;
            }
        }
    }

    /**
     * Parse RAE set message.
     * @param element a child of RAE set message.
     */
    private void parseRaeSetGroup( Node element ) {
        NodeList childNodes = element.getChildNodes();
        for( int i = 0; i < childNodes.getLength(); ++i ) {
            Node child = childNodes.item( i );
            if( tagNames[1].equals( child.getNodeName() ) ) {
                parseRaeSetList( child );
            }
        }
    }

    /**
     * Parse RAE set mapping messages.
     * @param element a child of RAE set message.
     */
    private void parseRaeSetList( Node element ) {
        NodeList childNodes = element.getChildNodes();

        raeSet = new HashSet<>();
        int index = 0;
        for( int i = 0; i < childNodes.getLength(); ++i ) {
        	Node child = childNodes.item( i );
            String nodeName = child.getNodeName();
            RaeEntry rae = new RaeEntry();
            if( tagNames[5].equals( nodeName ) ) {
                index = Integer.valueOf( child.getTextContent() );
            } else if( tagNames[6].equals( nodeName ) ) {
                parseRaeEntry( child, rae );
                raeSet.add( rae );
            }
        }

        // store the RAE set by index
        raeSetsByIndex.put( index, raeSet );
    }

    /**
     * parse RAE entry messages.
     * @param element a child of RAE set message.
     * @param rae parsed RAE entry object.
     */
    private void parseRaeEntry( Node element, RaeEntry rae ) {
        NodeList childNodes = element.getChildNodes();

        String nodeName;
        String nodeValue;
        for( int i = 0; i < childNodes.getLength(); ++i ) {
            Node child = childNodes.item( i );
            nodeName = child.getNodeName();
            nodeValue = child.getTextContent();

            if( tagNames[4].equals( nodeName ) ) {
            	rae.setPrimaryValue(nodeValue);
            } else if( tagNames[3].equals( nodeName ) ) {
            	rae.setSecondaryValue(nodeValue);
            } else if( tagNames[2].equals( nodeName ) ) {
            	rae.setTertiaryValue(nodeValue);
            }
        }
    }

    /**
     * Key is RAE set index, value is the RAE set content.
     * @return all RAE sets.
     */
    public Map<Integer, Set<RaeEntry>> getRaeSets() {
    	return raeSetsByIndex;
    }

}
