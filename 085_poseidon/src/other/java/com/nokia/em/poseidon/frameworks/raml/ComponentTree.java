package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;

import org.apache.log4j.Logger;

public class ComponentTree extends BaseNode
{

	/**
	 * A map of all nodes in this tree, keyed on each node's key.
	 */
	protected Map<String, MetadataFilter> nodesByKey;

	/**
	 * Map in nodes, keyed by name so that they can be referenced by name quickly.
	 */
	protected Map<String, List<MetadataFilter>> nodesByPath;

	/**
	 * A list of all nodes in this tree.
	 */
	private List<MetadataFilter> nodeList;

	/**
	 * A list of items corresponding to this raml node.
	 */
	private ItemList state;

	/**
	 * Optional owner of this tree; when set, it holds the metadata.
	 */
	private NameFilter parent;

	/**
	 * The metadata associated with this tree when it has no parent.
	 */
	private MetadataDocument metadata;




	public ComponentTree( )
	{
		this( null );
	}

	protected ComponentTree( NameFilter aParent )
	{
		initState( );
		nodesByKey = new HashMap<String, MetadataFilter>( );
		nodesByPath = new HashMap<String, List<MetadataFilter>>( );
		nodeList = new ArrayList<MetadataFilter>( );
		parent = aParent;
		metadata = null;
	}




	/**
	 * @return a copy of the node list, safe to iterate while the tree changes
	 */
	public List<MetadataFilter> copyNodes( )
	{
		return new ArrayList<MetadataFilter>( nodeList );
	}




	/**
	 * @return the live list of all nodes in this tree
	 */
	public List<MetadataFilter> getNodes( )
	{
		return nodeList;
	}




	/**
	 * Set the metadata, or if it already has some, add the new stuff to it.
	 * 
	 * @param md
	 */
	public void setMetadata( MetadataDocument md )
	{
		if( parent != null )
		{
			parent.setMetadata( md );
		}
		else
		{
			if( metadata != null )
			{
				for( MetadataEntry entry : md.getResources( ) )
				{
					metadata.addResource( entry.getKey( ), entry );
				}
			}
			else
			{
				metadata = md;
			}
		}
	}




	/**
	 * @return the metadata "owned" by this tree.
	 */
	public MetadataDocument getMetadata( )
	{
		if( metadata == null && parent != null )
		{
			return parent.getMetadata( );
		}
		else
		{
			return metadata;
		}
	}


	public void clearMetadata( )
	{
		metadata.dispose( );
		metadata = null;
	}


	/**
	 * Convenience method for finding all nodes under a certain
	 * depth.  This is handy for finding only the top of a part
	 * hierarchy.
	 */
	public List<MetadataFilter> getNodesUpTo( int depth )
	{
		List<MetadataFilter> nodes = new ArrayList<MetadataFilter>( );
		for( MetadataFilter node : nodeList )
		{
			if( getDepth( node.getPath( ) ) < depth )
			{
				nodes.add( node );
			}
		}
		return nodes;
	}




	/**
	 * Add a node to the list/map. Also inserts it in parent child hierarchy and
	 * under path as necessary.
	 * 
	 * @param node the node to add to the tree
	 */
	public void addNode( MetadataFilter node )
	{
		if( node != null &&  node.getPath( ).length( ) > 0 && node.getName( ).length( ) > 0 )
		{
			String key = node.getKey( );
			if( nodeList.contains( node ) == false )
			{
				nodeList.add( node );
			}
			if( nodesByKey.containsValue( node ) == false )
			{
				nodesByKey.put( key, node );
			}
			if( nodesByPath.get( node.getName( ) ) == null )
			{
				List<MetadataFilter> list = new ArrayList<MetadataFilter>( );
				list.add( node );
				nodesByPath.put( node.getName( ), list );
			}
			else if( nodesByPath.get( node.getName( ) ).contains( node ) == false )
			{
				nodesByPath.get( node.getName( ) ).add( node );
			}
			node.setTree( this );
			//
			//  Check all nodes in the tree for a possible parent
			//   relationship
			MetadataFilter parent = findParent( node );
			node.setParent( parent );
			if( parent != null )
			{
				parent.addChild( node );
			}
			else
			{
				//
				//  No parent found: refresh whatever ancestors exist.
				//
				refreshAncestors( node );
			}
			//
			// Check this node for possible children, too.
			for( MetadataFilter child : findChildren( node ) )
			{
				node.addChild( child );
			}
		}
	}




	/**
	 *  Refresh the ancestors of a node by walking up its path.
	 */
	private void refreshAncestors( MetadataFilter aNode )
	{
		String path = aNode.getPath( );
		while( path.contains( "" ) )
		{
			path = path.substring( 0, path.lastIndexOf( '/' ) );
			for( MetadataFilter ancestor : findNodesByName( path ) )
			{
				ancestor.refresh( );
			}
		}
	}




	/**
	 * Method to figure out a nodes parent from the tree, using path as the 
	 * basis for determining the node to be associated with.  The parent path
	 * is looked up with two known suffixes first, then on its own.
	 *  
	 *  If not found, then null is returned.  We just keep on truckin'!
	 * 
	 * @param node - the node to find the item for
	 * @return MetadataFilter from the tree to be used as a parent
	 */
	protected MetadataFilter findParent( MetadataFilter node )
	{
		String path = node.getPath( );
		if( !path.contains( "" ) )
		{
			//
			//  A single element path
			//
			return( null );
		}
		MetadataFilter parent = null;
		path = path.substring( 0, path.lastIndexOf( '/' ) );
		//
		//  Look for the suffixed keys of the parent path first.
		//
		String key =  path + STRINGS[ 6 ];
		parent = getNodesByKey( ).get( key );
		if( parent == null )
		{
			key = path + STRINGS[ 7 ];
			parent = getNodesByKey( ).get( key );
		}
		if( parent == null )
		{
			parent = getNodesByKey( ).get( path );
		}
		//
		// If we still haven't found a thing, then go and filter back through the names.
		//
		if( parent == null )
		{
			//
			// Look up nodes by the last path segment (up to its final '-')
			//  and take the one with exactly this path.
			//
			int beginIndex = path.lastIndexOf( '/' ) + 1;
			int endIndex = path.lastIndexOf( '-' );
			List<MetadataFilter> nodes = getNodesByPath( path.substring( beginIndex, endIndex ) );
			for( MetadataFilter n : nodes )
			{
				if( n.getPath( ).equals( path ) )
				{
					parent = n;
					break;
				}
			}
		}
		return( parent );
	}




	/**
	 * Method for finding any items which can be children of a given
	 * input node.
	 * 
	 * @param node - the node which may have children in the tree
	 * @return all the nodes which can possibly be children of the given node
	 */
	protected List<MetadataFilter> findChildren( MetadataFilter node )
	{
		List<MetadataFilter> items = new ArrayList<MetadataFilter>( );
		if( node.getOwnerType().equals( "" ) )
		{
			return( items );
		}
		String base = node.getPath( ).concat( "" );
		for( MetadataFilter mf : copyNodes( ) )
		{
			String path = mf.getPath( );
			if( path.startsWith( base ) )
			{
				if( getDepth( path.substring( base.length( ) ) ) < 1 )
				{
					items.add( mf );
				}
			}
		}
		return( items );
	}




	/**
	 * Take a complete tree heirarchy and add it, along with all child nodes,
	 * to our tree.  We just walk down them all the way through the hierarchy
	 * and call addNode() on the outputs of getChildren().
	 * 
	 * @param node
	 */
	public void addTree( MetadataFilter node )
	{
		if( node != null &&  node.getPath( ).length( ) > 0 && node.getName( ).length( ) > 0 )
		{
			List<MetadataFilter> children = node.getChildren( 1 );
			for( MetadataFilter c : children )
			{
				addTree( c );
			}
			addNode( node );
			if( node.getParent( ) == null )
			{
				Collections.reverse( nodeList );
			}
		}
	}




	/**
	 * Remove the nodes matching a name and id from the list/map.  Also
	 * disconnect them from the path index.
	 * 
	 * @param aName the path of the nodes to remove
	 * @param anId the type of the nodes to remove
	 */
	public void removeMatching( String aName, String anId )
	{
		String key = null;
		if( anId != null )
		{
			key = aName + "" + anId;
		}
		else
		{
			key = aName;
		}
		for( MetadataFilter mf : copyNodes( ) )
		{
			if( aName.equals( mf.getPath( ) ) 
			     &&  mf.getType( ) != null 
			     &&  anId.equals( mf.getType( ) ) )
			{
				nodesByKey.remove( key );
				nodeList.remove( mf );
				removeFromPathIndex( mf );
				mf.detach( );
			}
		}
	}




	/**
	 * Removes the node by first utilizing its equals implementation which
	 * looks at qualified name & type info.
	 * 
	 * @param aNode the node to remove from the tree.
	 */
	public void removeNode( MetadataFilter aNode )
	{
		nodesByKey.remove( aNode.getKey( ) );
		nodeList.remove( aNode );
		removeFromPathIndex( aNode );
		aNode.detach( );
	}




	/**
	 * Remove a list of nodes from map & list.
	 * 
	 * @param nodes the nodes to remove from map and lists.
	 */
	public void removeAll( Collection<MetadataFilter> nodes )
	{
		for( MetadataFilter mf : nodes )
		{
			nodeList.remove( mf );
			nodesByKey.remove( mf.getKey( ) );
			removeFromPathIndex( mf );
			mf.detach( );
		}
	}




	/**
	 * TODO: Refactor this!
	 * This method removes an entire subtree.
	 * 
	 * @param path the path of the root of the subtree to remove
	 */
	public void removeSubtree( String path )
	{
		String slashStar = path.concat( "" );
		String wildStar = path.concat( "" );
		Set<String> allKeys = nodesByKey.keySet( );
		List<String> removeMe = new ArrayList<String>( );
		String rootKey = path;
		MetadataFilter rootNode = nodesByKey.get( path );
		for( String key : allKeys )
		{
			if( rootNode == null && key.startsWith( slashStar ) )
			{
				rootKey = key;
				rootNode = nodesByKey.get( key );
			}
			if( key.startsWith( wildStar ) )
			{
				MetadataFilter mf = nodesByKey.get( key );
				nodeList.remove( mf );
				removeFromPathIndex( mf );
				removeMe.add( key ); 
				if( mf.getParent( ) != null )
				{
					mf.getParent( ).removeChild( mf );
					mf.setParent( ( MetadataFilter )null );
				}
			}
		}
		for( String k : removeMe )
		{
			nodesByKey.remove( k );
		}
		nodesByKey.remove( rootKey );
		removeFromPathIndex( rootNode );
		nodeList.remove( rootNode );
		if( rootNode != null ) rootNode.detach( );
	}




	/**
	 * Get the node from the map.
	 * 
	 * @param aName of node in the map to retrieve.
	 * @param aType to tack on to the name of the element for our map key.
	 * @return the node for a given input key
	 */
	public MetadataFilter getNode( String aName, String aType )
	{
		if( aType != null )
		{
			return( nodesByKey.get( aName + "" + aType ) );
		}
		else
		{
			return( nodesByKey.get( aName ) );
		}
	}




	/**
	 * Find all nodes which match the input Name & Type.
	 * 
	 * @param aName to match
	 * @param aType to match
	 * @return a list of all nodes which match the input name & type
	 */
	public List<MetadataFilter> findNodes( String aName, String aType )
	{
		List<MetadataFilter> returnList = new ArrayList<MetadataFilter>( );
		for( MetadataFilter mf : nodeList )
		{
			if( aName.equals( mf.getPath( ) ) &&  mf.getType( ) != null && aType.equals( mf.getType( ) ) )
			{
				returnList.add( mf );
			}
		}
		return( returnList );
	}

	/**
	 * Find the nodes whose path equals the given name.
	 * 
	 * @param fullName
	 * @return a list containing nodes in the tree. Can be empty but won't be null.
	 */
	public List<MetadataFilter> findNodesByName( String fullName )
	{
		List<MetadataFilter> returnList = new ArrayList<MetadataFilter>( );
		for( MetadataFilter mf : nodeList )
		{
			if( mf.getPath( ).equals( fullName ) )
			{
				returnList.add( mf );
			}
		}
		return( returnList );
	}


	/**
	 * Get the first node indexed under a name whose owner type matches.
	 * 
	 * @param path
	 * @param typeOfOwner 
	 * @return the first matching node, or null if not found
	 */
	public MetadataFilter findFirstInPath( String path, String typeOfOwner )
	{
		List<MetadataFilter> owners = getNodesByPath( path );
		MetadataFilter owner = null;
		for( int i = 0 ; i < owners.size( ) ; ++i )
		{
			MetadataFilter mf = owners.get( i );
			if( typeOfOwner.equals( mf.getOwnerType( ) ) )
			{
				owner = mf;
				break;
			}
		}
		return( owner );
	}

	/**
	 * Find all nodes indexed under a name whose owner type matches.
	 * 
	 * @param path a given path
	 * @param typeOfOwner a given owner type
	 * @return a list of all nodes in the tree matching the path/type pair
	 */
	public List<MetadataFilter> findAllInPath( String path, String typeOfOwner )
	{
		List<MetadataFilter> owners = getNodesByPath( path );
		List<MetadataFilter> returnList = new ArrayList<MetadataFilter>( );
		for( int i = 0 ; i < owners.size( ) ; ++i )
		{
			MetadataFilter mf = owners.get( i );
			if( typeOfOwner.equals( mf.getOwnerType( ) ) )
			{
				returnList.add( mf );
			}
		}
		return( returnList );
	}


	/**
	 *  Return the nodes indexed under the given name; never null.
	 */
	public List<MetadataFilter> getNodesByPath( String path )
	{
		List<MetadataFilter> nodes = nodesByPath.get( path );
		return nodes != null ? nodes : new ArrayList<MetadataFilter>( );
	}


	/**
	 * Find the nodes indexed under a name that have a certain type.
	 * 
	 * @param name
	 * @param type
	 * @return All the nodes that match type and name
	 */
	public List<MetadataFilter> findTypedNodes( String name, String type )
	{
		List<MetadataFilter> returnList = new ArrayList<MetadataFilter>( );
		for( MetadataFilter mf : getNodesByPath( name ) )
		{
			if( mf.getType( ) != null && type.equals( mf.getType( ) ) )
			{
				returnList.add( mf );
			}
		}
		return( returnList );
	}


	public ItemList getState( )
	{
		return state;
	}



	protected void initState( )
	{
		this.state = new ItemList( );
	}




	public void setState( ItemList state )
	{
		this.state = state;
	}




	public Map<String, MetadataFilter> getNodesByKey( )
	{
		return nodesByKey;
	}




	@Override
	public void dispose( )
	{
		this.state.dispose( );
		List<MetadataFilter> nodes = copyNodes( );
		for( int i = 0 ; i < nodes.size( ) ; ++i )
		{
			MetadataFilter mf = nodes.get( i );
			mf.dispose( );
		}
		nodesByKey.clear( );
		nodesByKey = null;
		nodesByPath.clear( );
		nodesByPath = null;
		nodeList.clear( );
		nodeList = null;
		state = null;
		super.dispose( );
	}




	@Override
	public String toString( )
	{
		StringBuilder sb = new StringBuilder( );
		sb.append( STRINGS[ 10 ] );
		sb.append( super.toString( ) );
		sb.append( getState( ).toString( ) );
		return( sb.toString( ) );
	}




	@Override
	public String describe( )
	{
		StringBuilder sb = new StringBuilder( );
		sb.append( STRINGS[ 9 ] );
		sb.append( super.describe( ) );
		sb.append( "" );
		sb.append( getState( ).toXml( ) );
		for( MetadataFilter mf : copyNodes( ) )
		{
			sb.append( mf.describe( ) );
		}
		sb.append( STRINGS[ 8 ] );
		return( sb.toString( ) );
	}




	/**
	 * @return The node logically above/owning this raml tree; may be null.
	 */
	public NameFilter getParent( )
	{
		return parent;
	}




	public void setParent( NameFilter filter )
	{
		parent = filter;
	}


	public void writeTo( RamlDocument2 doc )
	{
		boolean deliverable = false;
		if( getMetadata( ) == null )
		{
			doc.addEntry( createNotFoundError( ) );
		}
		else
		{
			for( MetadataFilter n : copyNodes( ) )
			{
				if( n.getParent( ) == null )
				{
					deliverable = true;
					n.writeTo( doc );
				}
			}
			if( deliverable == false )
			{
				doc.addEntry( createMissingError( ) );
			}
		}
	}
	
	
	/**
	 * Really hokey method for creating an error if the metadata has never been seen.
	 * 
	 * @return a formatted error for insertion into a ram document
	 */
	private ValidationMessage createNotFoundError( )
	{
		ResourceNode resources = I18nManager.getInstance( ).getBundle( this.getClass( ) );
		ValidationMessage acm = 
			new ValidationMessage( ValidationMessage.Severity.ERROR );
		acm.setSource( "" );
		acm.setCode( STRINGS[ 0 ] );
		acm.setLocation( getLocation( STRINGS[ 3 ] ) );
		acm.setTitle( resources.getString( STRINGS[ 4 ] ) );
		acm.setDetail( resources.getString( STRINGS[ 5 ] ) );
		Logger logger = Logger.getLogger( this.getClass( ) );
		logger.error( STRINGS[ 1 ] + acm.getText( ) );
		return( acm );
	}
	
	
	/**
	 * Creates an error for when no root node could be written.
	 * 
	 * @return a formatted error for insertion into a ram document
	 */
	private ValidationMessage createMissingError( )
	{
		ResourceNode resources = I18nManager.getInstance( ).getBundle( this.getClass( ) );
		ValidationMessage acm = 
			new ValidationMessage( ValidationMessage.Severity.ERROR );
		acm.setSource( "" );
		acm.setCode( STRINGS[ 0 ] );
		acm.setLocation( getLocation( STRINGS[ 3 ] ) );
		acm.setTitle( resources.getString( STRINGS[ 4 ] ) );
		acm.setDetail( resources.getString( STRINGS[ 2 ] ) );
		Logger logger = Logger.getLogger( this.getClass( ) );
		logger.error( STRINGS[ 1 ] + acm.getText( ) );
		return( acm );
	}
	
	
	/**
	 * Removes a node from the path index, dropping lists that become empty.
	 * 
	 * @param mf - the node to remove from the path index
	 */
	private void removeFromPathIndex( MetadataFilter mf )
	{
		if( mf == null )
		{
			return;
		}
		List<MetadataFilter> list = nodesByPath.get( mf.getName( ) );
		if( list == null )
		{
			return;
		}
		list.remove( mf );
		if( list.isEmpty( ) )
		{
			nodesByPath.remove( mf.getName( ) );
		}
	}
	
	
	/**
	 *  Disposes all nodes and clears the indexes, keeping the tree usable.
	 */
	@Override
	public void reset( )
	{
		List<MetadataFilter> nodes = copyNodes( );
		for( int i = 0 ; i < nodes.size( ) ; ++i )
		{
			MetadataFilter mf = nodes.get( i );
			mf.dispose( );
		}
		nodesByKey.clear( );
		nodesByPath.clear( );
		nodeList.clear( );
		super.reset( );
	}
	
	
	private static final long serialVersionUID = 4464796481638530068L;




	private static final String[] STRINGS;




	// The strings are stored XOR-masked with a five-value key.
	static
	{
		String[] strings = { "", "", "", "", "", "", "", "", "", "", "" };
		for( int k = 0 ; k < strings.length ; ++k )
		{
			char[] chars = strings[ k ].toCharArray( );
			for( int ij = 0 ; ij < chars.length ; ++ij )
			{
				int ma;
				switch( ij % 5 )
				{
					case 0:
						ma = 11;
						break;

					case 1:
						ma = 112;
						break;

					case 2:
						ma = 18;
						break;

					case 3:
						ma = 48;
						break;

					default:
						ma = 48;
						break;
				}
				chars[ ij ] = ( char )( chars[ ij ] ^ ma );
			}
			strings[ k ] = new String( chars ).intern( );
		}
		STRINGS = strings;
	}
}
