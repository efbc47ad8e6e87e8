/*
 * Message carrying one text value read from the children of an XML node, mapped to a numeric code.
 * The parsing constructor scans parent's direct children. A child named texts[4] that has content
 * supplies the trimmed value, and comparing that value with fixed texts entries picks the code.
 * Any other child that is not a text node raises InstantiationException. The other constructors
 * take no XML, leaving code -1 and texts[14] as the value. After parsing, a description is
 * assembled from superclass accessors.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlValueMessage extends DefaultMessage
{
    /**
     * False only once a texts[4] child with content has been read; the boolean constructor takes
     * it from the caller instead.
     */
    private boolean empty;
    private int code;
    private String value;
    
    public XmlValueMessage( final int messageId )
    {
        this(messageId,true);
    }
    public XmlValueMessage( final int messageId, final boolean empty )
    {
        super( messageId );
        this.empty = empty;
        // -1 means no known code; parsing also leaves it at -1 when the value matches none of the
        // expected strings.
        this.code = -1;
        this.value = texts[14];
    }
    
    public XmlValueMessage( final int messageId, final Node parent ) throws Exception
    {
        super( messageId );

        this.empty = true;
        this.code = -1;
        // Kept as the value when no texts[4] child carries content.
        this.value = texts[8];

        NodeList nodes = parent.getChildNodes();

        // Each texts[4] child with content overwrites value, but code changes only on a match, so
        // a later unmatched value can sit beside an earlier child's code.
        for(int i = 0; i < nodes.getLength(); i++ )
        {
            try
            {
                // Children with other names are tolerated only as text nodes.
                if( nodes.item(i).getNodeName().compareTo(texts[4]) != 0 )
                {
                    if( nodes.item(i).getNodeType() != Node.TEXT_NODE )
                    {
                        throw new InstantiationException(texts[7]);
                    }
                }
                else if( nodes.item(i).getFirstChild() != null )
                {
                    this.empty = false;
                    this.value = nodes.item(i).getFirstChild().getNodeValue().trim();
                    
                    // The comparisons run in order and the first equal string decides; for
                    // example, a value equal to texts[3] fails the texts[9] test and then gets 28.
                    if( this.value.compareTo(texts[9]) == 0 ) { this.code = 27; }
                    else
                    {
                        if( this.value.compareTo(texts[3]) == 0 ) { this.code = 28; }
                        else
                        {
                            if( this.value.compareTo(texts[1]) == 0 ) { this.code = 29; }
                            else
                            {
                                if( this.value.compareTo(texts[6]) == 0 ) { this.code = 30; }
                                else
                                {
                                    if( this.value.compareTo(texts[11]) == 0 ) { this.code = 31; }
                                    else
                                    {
                                        if( this.value.compareTo(texts[0]) == 0 ) { this.code = 37; }
                                        else
                                        {
                                            if( this.value.compareTo(texts[2]) == 0 ) { this.code = 125; }
                                            else
                                            {
                                                if( this.value.compareTo(texts[10]) == 0 ) { this.code = 68; }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else if( nodes.item(i).getNodeType() != Node.TEXT_NODE )
                {
                    // A texts[4] child with no children is rejected here unless it is itself a
                    // text node.
                    throw new InstantiationException(texts[7]);
                }
            }
            catch( Exception ex ) { throw ex; }
        }
        
        // Built only after the loop, so it reflects the final parsed state; getName, getFirstField
        // and getSecondField come from the superclass.
        this.setDescription( this.getName() + texts[12] + this.getFirstField() + texts[5] + this.getSecondField() + texts[13] );
    }
    
    public final boolean isEmpty( ) { return this.empty; }
    public final int getCode( ) { return this.code; }
    public final String getValue( ) { return this.value; }
    
    private static final String texts[] =
    {
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" )
    };

    // Restores a string that is stored XOR-masked with a repeating five-value key.
    private static String decode( final String masked )
    {
        char chars[] = masked.toCharArray();

        for( int i = 0; i < chars.length; i++ )
        {
            int mask;

            switch( i % 5 )
            {
                // Same scheme as the other message classes, but with its own key, so a string
                // masked for one class does not decode correctly in another.
                case 0: mask = 9; break;
                case 1: mask = 86; break;
                case 2: mask = 74; break;
                case 3: mask = 104; break;
                default: mask = 28; break;
            }

            chars[ i ] = (char)( chars[ i ] ^ mask );
        }

        return new String( chars ).intern();
    }
}
