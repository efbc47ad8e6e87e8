/*
 * Base for metadata values built from a DOM node. The constructor stores the owning entry and the
 * rule name, lets the subclass initialise, then walks the node's children, sending each one to
 * readNode, readElement or readAttribute according to its node name. Subclasses supply those hooks
 * plus defaults, allowed bounds and a message key, and may keep extra string pairs in the
 * attribute map. validate skips exempt inputs and otherwise delegates to the rule that the owner's
 * context registers under this value's name.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;
import com.nokia.em.poseidon.frameworks.raml.ItemRecord;
import com.nokia.em.poseidon.frameworks.raml.metadata.Documentation;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class NodeBasedValue implements MetadataValue, Serializable
{	
	
	private static final long serialVersionUID = -4144883409477739749L;
	
	/**
	 * Set when the class loads; decode reads no other static field, so it works before the strings
	 * table below is built.
	 */
	public static final String SOURCE_KEY = decode( "" );
	
	private RamlMetadataEntry owner;
	/**
	 * Extra string pairs set through putAttribute; keys are unique, so a repeated key keeps only
	 * the last value.
	 */
	private Map<String, String> attributes;
	private String name;	
	/**
	 * Static and shared by every instance and by both rule classes. When true, each loop that
	 * reads it ends after its first pass and some early returns are skipped. It starts false.
	 */
	public static boolean disableFastPath;
	
	public NodeBasedValue( Node valueNode, String name, RamlMetadataEntry owner )
	{
		this.owner = owner;
		this.attributes = new HashMap<String, String>();
		this.name = name;
		// init runs before the children are read so the read hooks see its setup. Subclass fields
		// with initializers are assigned only after this constructor returns, which overwrites
		// anything init or the hooks stored in them.
		init();
		readChildren( valueNode );
	}
	
	public void putAttribute( String key, String value )
	{
		attributes.put( key, value );
	}
	
	public String getAttribute( String key )
	{
		return attributes.get( key );
	}
	
	@Override
	public ValueKind getType()
	{
		return ValueKind.SIMPLE;
	}
	
	private void readChildren( Node valueNode )
	{
		// Only direct children are visited. In DOM, text and comment nodes also appear here, named
		// #text and #comment, and fall through to readAttribute.
		NodeList children = valueNode.getChildNodes();
		Node node = null;
		
		for ( int i = 0; i < children.getLength(); i++ )
		{
			node = children.item( i );
			String nodeName = node.getNodeName();
			
			if( nodeName.equals( strings[2] ) )
			{
				readNode( node );
				
				if( !disableFastPath ){
					// A child with this name is handled only by readNode.
					continue;
				}
			}
			
			if ( nodeName.equals( strings[1] ) )
			{
				// A matching child without attributes is ignored.
				if ( node.hasAttributes() )
				{
					readElement( node );
					
					if( disableFastPath ){
						readAttribute( node );
					}
				}				
			}
			else
			{
				readAttribute( node );
			}
			
			if( disableFastPath ){
				break;
			}
		}
	}
	
	protected abstract void init();
	
	/**
	 * Returns a Documentation for the last direct child with the matching name, because the loop
	 * keeps going after a hit; returns null if none matches.
	 */
	protected Documentation findChild( Node node )
	{
		Documentation result = null;
		NodeList children = node.getChildNodes();
		Node child = null;
		
		for ( int i = 0; i < children.getLength(); i++ )
		{
			child = children.item( i );
			
			if ( child.getNodeName().equals( strings[0] ) )
			{
				result = new Documentation( child );
			}
			
			if( disableFastPath ){
				break;
			}
		}
		
		return result;
	}
	
	protected abstract void readAttribute( Node node );

	protected abstract void readNode( Node node );

	protected abstract void readElement( Node node );
	
	public abstract boolean isConfigured();
	public abstract <T> T getDefault();
	public abstract <T> List<Bound<T>> getAllowed();	
	public abstract String getMessageKey();

	@Override
	public void validate( ErrorCollector collector, Object target, Object entry )
	{		
		if ( !isExempt( target, entry ) )
		{			
			// The rule is looked up by name on every call, so the owner's context must have one
			// registered; the same three arguments are passed on.
			owner.getContext().getRule( name ).validate( collector, target, entry );
		}
	}
	
	public boolean isExempt( Object target , Object entry )
	{		
		// target must be a RamlMetadataEntry. Its protocol, compared with table strings, decides
		// which exemption applies, and a null protocol matches neither.
		RamlMetadataEntry ruleEntry = ( RamlMetadataEntry ) target;

		if ( entry instanceof Attribute )
		{
			Attribute attribute = ( Attribute ) entry;
			
			if ( strings[3].equals( ruleEntry.getProtocol() ) )
			{
				// An attribute is exempt only when its value is empty; a null value is still
				// validated.
				if ( attribute.getValue() != null && "".equals( attribute.getValue() ) )
				{
					return true;
				}
			}
			
			if( !disableFastPath ){
				// With the flag clear, attributes never reach the ItemRecord check, and entries of
				// any other kind fall through to false.
				return false;
			}
		}
		
		
		if ( entry instanceof ItemRecord )
		{
			ItemRecord record = ( ItemRecord ) entry;
			
			if ( strings[4].equals( ruleEntry.getProtocol() ) )
			{
				// A record is exempt when it holds at least one item; a null or empty item list is
				// still validated.
				if ( record.getItems() != null && record.getItems().size() != 0 )
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	// Strings are kept XOR-encoded and decoded on class load
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			
			switch ( i % 5 )
			{
				case 0:
					key = 61;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 51;
					break;
			}
			
			chars[i] = ( char ) ( chars[i] ^ key );
		}
		
		return new String( chars ).intern();
	}
	
	private static final String[] strings =
	{
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
	};
	

}
