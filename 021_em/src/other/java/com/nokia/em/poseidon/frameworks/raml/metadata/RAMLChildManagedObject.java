/*
 * Reads a child managed object description from an XML node's attributes: the class name, an
 * optional integer maxOccurs that is -1 when absent, and a string map copy of every attribute that
 * setAttribute can later change.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLChildManagedObject
{
    private String myClassName;
    private int myMaxOccurs;
    private Map myAttributes;

    public RAMLChildManagedObject( final Node xmlNode )
    {
        myAttributes = new HashMap( );

        readProperties( xmlNode );
    }

    private void readProperties( final Node xmlNode )
    {
        final NamedNodeMap atts = xmlNode.getAttributes( );
        // The node must carry a class attribute; otherwise getNamedItem returns null and this line
        // throws NullPointerException.
        myClassName = atts.getNamedItem( "class" ).getNodeValue( );

        final Node maxOccursNode = atts.getNamedItem( "maxOccurs" );
        // A non-numeric maxOccurs throws NumberFormatException. An explicit value of -1 cannot be
        // told apart from an absent one by hasMaxOccurance.
        myMaxOccurs = maxOccursNode == null ? -1 : Integer.parseInt( maxOccursNode.getNodeValue( ) );

        for ( int i = 0; i < atts.getLength( ); i++ )
        {
            final Node item = atts.item( i );
            // Copies class and maxOccurs too, as their raw strings; setAttribute changes only this
            // map, not the parsed class name or maxOccurs.
            myAttributes.put( item.getNodeName( ), item.getNodeValue( ) );
        }
    }

    public String getClassName( )
    {
        return myClassName;
    }

    public int getMaxOccurs( )
    {
        return myMaxOccurs;
    }

    public String getAttribute( final String key )
    {
        return (String) myAttributes.get( key );
    }

    public void setAttribute( final String key, final String value )
    {
        myAttributes.put( key, value );
    }

    public boolean hasMaxOccurance( )
    {
        return myMaxOccurs != -1;
    }

    @Override
    public String toString( )
    {
        final StringBuilder builder = new StringBuilder( );
        builder.append( "Child managed object class: " );
        builder.append( myClassName );
        builder.append( " max occurs:" );
        builder.append( myMaxOccurs );

        return builder.toString( );
    }
}
