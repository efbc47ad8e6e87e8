package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.ItemGroup;
import com.nokia.em.poseidon.frameworks.raml.MetadataFilter;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;

/*******************************************************************************
 * Class: ResourceBlocks
 * Description: Representation of a group of metadata blocks.
 *******************************************************************************/
public class ResourceBlocks implements Validatable, Serializable
{
  private static final long serialVersionUID = 5564586866767725417L;
  
  private List<RamlMetadataElement> blocks;
  private List<SortedSet<String>> matchedKeys = new ArrayList<SortedSet<String>>();
  private List<String> matchedTitles = new ArrayList<String>();
  protected transient ResourceNode translator;

  /*******************************************************************************
   Constructor
  *******************************************************************************/
  public ResourceBlocks()
  {
    blocks = new ArrayList<RamlMetadataElement>();
    
    translator = I18nManager.getInstance().getResourceNode( this.getClass() );
    
  }
  
  
  /*******************************************************************************
   Method: readBlocks
   Input: org.w3c.dom.Node
   Description: Read the block child nodes from within specified node and
   convert them to metadata blocks.
  *******************************************************************************/
  public void readBlocks( Node node )
  {
    NodeList nodes = node.getChildNodes();
    for ( int i = 0; i < nodes.getLength(); i++ )
    {
      Node itemNode = nodes.item( i );
      if ( itemNode.getNodeName().equals( STRINGS[2] ) )
        blocks.add( new RamlMetadataElement( itemNode ) ); 
    }
  }
  
  
  /*******************************************************************************
   Method: getItems
   Input: -
   Return: java.util.List
   Description: Gather the items of all the metadata blocks.
  *******************************************************************************/
  public List<RamlNode> getItems()
  {
    List<RamlNode> items = new ArrayList<RamlNode>();
    for ( RamlMetadataElement block : blocks )
      items.addAll( block.gatherItems() );
    return items;
  }
  
  
  /*******************************************************************************
   Method: toString
   Input: -
   Return: java.lang.String
   Description: return string representation of this object.
  *******************************************************************************/
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append( STRINGS[3] );
    sb.append( "\n" );
    
    for ( RamlMetadataElement block : blocks )
    {
      sb.append( block );
      sb.append( "\n" );
    }
    return sb.toString();
  }
  
  
  /*******************************************************************************
   Method: applyTo
   Input: com.nokia.em.poseidon.frameworks.raml.RamlDocument2, java.lang.Object,
          java.lang.Object
   Description: Apply all blocks to the target, which is either a RAML node
                or a RAML element.
  *******************************************************************************/
  @Override
  public void applyTo( RamlDocument2 doc, Object metadata, Object target )
  {
    MetadataElement2 block = (MetadataElement2) metadata;
    if ( target instanceof Node2 )
    {
      applyToNode( doc, block, (Node2) target );
      return;
    }
    
    if ( target instanceof RamlElement )
      applyToElement( doc, block, (RamlElement) target );
  }
  
  
  /*******************************************************************************
   Method: applyToElement
   Input: com.nokia.em.poseidon.frameworks.raml.RamlDocument2, 
          com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2
          com.nokia.em.poseidon.frameworks.raml.RamlElement
   Description: Check the results of all the metadata rules with the specified
                RAML element.
  *******************************************************************************/
  private void applyToElement( RamlDocument2 doc, MetadataElement2 block, RamlElement element )
  {
    for ( RamlMetadataElement metadata : blocks )
      metadata.checkRuleOutput( doc, block, element );
  }
  
  
  /*******************************************************************************
   Method: applyToNode
   Input: com.nokia.em.poseidon.frameworks.raml.RamlDocument2, 
          com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2
          com.nokia.em.poseidon.frameworks.raml.Node2
   Description: Check values of metadata block(s) with the specified
                RAML Node.
  *******************************************************************************/
  private void applyToNode( RamlDocument2 doc, MetadataElement2 block, Node2 node )
  {
    for ( RamlMetadataElement metadata : blocks )
      metadata.validateValues( doc, block, node );
  }
  
  
  /*******************************************************************************
   Method: matchesAny
   Input: com.nokia.em.poseidon.frameworks.raml.MetadataFilter
   Return: boolean
   Description: Check whether there is any matching metadata block.
  *******************************************************************************/
  public boolean matchesAny( MetadataFilter filter )
  {
    for ( RamlMetadataElement metadata : blocks )
    {
      if ( metadata.matches( filter ) )
      {
        return true;
      }
    }
    return false;
  }

  /*******************************************************************************
   Method: collectMatches
   Input: com.nokia.em.poseidon.frameworks.raml.MetadataFilter
   Return: boolean
   Description: Collect the names and labels of all matching metadata blocks
                for later processing.
  *******************************************************************************/
  public boolean collectMatches( MetadataFilter filter )
  {
    boolean match = false;
    matchedKeys.clear();
    matchedTitles.clear();
    for ( RamlMetadataElement metadata : blocks )
    {
      if ( metadata.collectMatches( filter ) )
      {
        matchedKeys.add( metadata.getCollectedNames() );
        matchedTitles.add( metadata.getLabel() );
        match = true;
      }
    }
    return match;
  }


  public String getFirstMatchedKey()
  {
    if ( matchedKeys.isEmpty() )
      return "";

    return matchedKeys.get( 0 ).first();
  }

  public List<SortedSet<String>> getMatchedKeys()
  {
    return matchedKeys;
  }

  public List<String> getMatchedTitles()
  {
    return matchedTitles;
  }

  public boolean isEmpty()
  {
    return blocks == null || blocks.isEmpty();
  }


  /*******************************************************************************
   Method: applyElement
   Input: com.nokia.em.poseidon.frameworks.raml.RamlElement
   Description: Apply specified RAML element to all blocks.
  *******************************************************************************/
  public void applyElement( RamlElement element )
  {
    for ( RamlMetadataElement block : blocks )
      block.applyElement( element );
  }
  
  /*******************************************************************************
   Method: applyNode
   Input: com.nokia.em.poseidon.frameworks.raml.Node2
   Description: Apply specified RAML node to all blocks.
  *******************************************************************************/
  public void applyNode( Node2 node )
  {
    for ( RamlMetadataElement block : blocks ) 
      block.applyNode( node );
  }
  
  /*******************************************************************************
   Method: applyGroup
   Input: com.nokia.em.poseidon.frameworks.raml.ItemGroup
   Description: Apply specified RAML item group to all blocks.
  *******************************************************************************/
  public void applyGroup( ItemGroup group )
  {
    for ( RamlMetadataElement block : blocks ) 
      block.applyGroup( group );
  }
  
  /*******************************************************************************
   Method: applyFilter
   Input: com.nokia.em.poseidon.frameworks.raml.MetadataFilter
   Description: Apply specified filter to all blocks.
  *******************************************************************************/
  public void applyFilter( MetadataFilter filter )
  {
    for ( RamlMetadataElement block : blocks )
      block.applyFilter( filter );
  }
  
  
  /*******************************************************************************
   Method: applyMetadata
   Input: com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2
   Description: Apply specified metadata element to all blocks.
  *******************************************************************************/
  public void applyMetadata( MetadataElement2 metadata )
  {
    for ( RamlMetadataElement block : blocks )
      block.applyMetadata( metadata );
  }
  
  
  /*******************************************************************************
   Method: describeBlocks
   Input: -
   Return: java.lang.String
   Description: Create a description of all the blocks.
  *******************************************************************************/
  public String describeBlocks()
  {
    StringBuilder sb = new StringBuilder();
    sb.append( STRINGS[1] );
    sb.append( "\n" );
    for ( RamlMetadataElement block : blocks )
      sb.append( block.buildDescription() );
    sb.append( STRINGS[0] );
    sb.append( "\n" );
    
    return sb.toString();
  }
  
  
  // String table, decoded at class load by XOR with a five-value key.
  private static final String[] STRINGS;

  static
  {
    String[] encoded = { "", "", "", "" };
    int[] key = { 25, 121, 111, 48, 84 };
    STRINGS = new String[encoded.length];
    for ( int n = 0; n < encoded.length; n++ )
    {
      char[] chars = encoded[n].toCharArray();
      for ( int k = 0; k < chars.length; k++ )
        chars[k] = (char) ( chars[k] ^ key[k % key.length] );
      STRINGS[n] = new String( chars ).intern();
    }
  }

}
