/*
 * Message whose integer code comes from an XML document. The parsing constructor looks for
 * elements named texts[1] anywhere in the owner document of the given node. It sets code 34 when
 * there are none and 37 when the first one's trimmed text equals texts[0]. Any other content is
 * rejected with InstantiationException. The second constructor takes the code directly.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlCountMessage extends DefaultMessage
{
    private int code;
    
    public XmlCountMessage( final int messageId, final Node parent ) throws InstantiationException
    {
        super( messageId );
        
        // Searches the whole owner document rather than only parent's subtree, so a matching
        // element anywhere counts.
        NodeList nodes = parent.getOwnerDocument().getElementsByTagName(texts[1]);
        
        if( nodes.getLength() == 0 ) { this.code = 34; return; } 
        
        // Only the first match is examined, and it must have a child node whose value can be
        // trimmed.
        if( nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[0]) == 0 ) { this.code = 37; return; } 
        
        throw new InstantiationException(texts[2]);
    }
    public XmlCountMessage( final int messageId, final int code )
    {
        super( messageId );
        this.code = code;
    }
    
    public int getCode( )
    { 
        return this.code; 
    }
    
    /**
     * Static, so it is filled during class initialisation, before any constructor reads it.
     */
    private static final String texts[] =
    {
        decode( "" ), decode( "" ), decode( "" )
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
                case 0: mask = 39; break;
                case 1: mask = 35; break;
                case 2: mask = 126; break;
                case 3: mask = 86; break;
                default: mask = 69; break;
            }

            chars[ i ] = (char)( chars[ i ] ^ mask );
        }

        return new String( chars ).intern();
    }
}
