package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*******************************************************************************
* Class: ResourceMetadata
* Description: Data class holding the name and the metadata properties of a
*              resource, read from an XML node.
*******************************************************************************/
public class ResourceMetadata implements Serializable
{
  private static final long serialVersionUID = 8367969779093761492L;
  
  private Map<String, String> properties = new HashMap<>();
  
  private boolean multiValued = false;
  private boolean required = false;
  private boolean deprecated = false;
  private String name;
  private boolean hidden = false;

  /*******************************************************************************
   Constructor.
  *******************************************************************************/
  public ResourceMetadata( Node node )
  {
    readName( node );
    readProperties( node );
  }

  /*******************************************************************************
   Method: readName
   Input: org.w3c.dom.Node
   Description: Read resource name from node attribute
  *******************************************************************************/
  private void readName( Node node )
  {
    name = getAttributeValue( node.getAttributes(), STRINGS[0] );
  }


  /*******************************************************************************
   Method: getAttributeValue
   Input: org.w3c.dom.NamedNodeMap, java.lang.String
   Return: java.lang.String
   Description: Read node attribute value (String) specified by attribute.
  *******************************************************************************/
  private String getAttributeValue( NamedNodeMap nodeMap, String attribute )
  {
    Node attributePair = nodeMap.getNamedItem( attribute );
    return attributePair == null ? null : attributePair.getNodeValue();
  }


  /*******************************************************************************
   Method: readProperties
   Input: org.w3c.dom.Node
   Description: Read properties from within specified node. Store them as a map
                and derive the flags from their names and values.
  *******************************************************************************/
  public void readProperties( Node node )
  {
    NodeList nodes = node.getChildNodes();
    for ( int i = 0; i < nodes.getLength(); i++ )
    {
      Node propertyNode = nodes.item( i );
      if ( propertyNode.getNodeName().equals( STRINGS[3] ) )
      {
        NamedNodeMap attributes = propertyNode.getAttributes();
        String propName = attributes.getNamedItem( STRINGS[0] ).getNodeValue();
        String propValue = attributes.getNamedItem( STRINGS[6] ).getNodeValue();
        properties.put( propName, propValue );
        if ( propValue.toLowerCase().indexOf( STRINGS[2] ) > -1 )
          multiValued = true;
        if ( propName.indexOf( STRINGS[5] ) > -1 )
          required = true;
        if ( propName.indexOf( STRINGS[4] ) > -1 )
          deprecated = Boolean.parseBoolean( propValue );
        if ( propName.indexOf( STRINGS[1] ) > -1 )
          hidden = Boolean.parseBoolean( propValue );
      }
    }
  }


  /*******************************************************************************
   Method: getProperties
   Input: -
   Return: java.util.Map
   Description: Access properties as map.
  *******************************************************************************/
  public Map<String, String> getProperties()
  {
    return properties;
  }


  /*******************************************************************************
   Method: isMultiValued
   Input: -
   Return: boolean
   Description: Determine whether the values named collection is multiple.
  *******************************************************************************/
  public boolean isMultiValued()
  {
    return multiValued;
  }


  /*******************************************************************************
   Method: isRequired
   Input: -
   Return: boolean
   Description: Determine whether the values named collection is required.
  *******************************************************************************/
  public boolean isRequired()
  {
    return required;
  }


  /*******************************************************************************
   Method: isDeprecated
   Input: -
   Return: boolean
   Description: Determine whether the values named collection is deprecated.
  *******************************************************************************/
  public boolean isDeprecated()
  {
    return deprecated;
  }


  /*******************************************************************************
   Method: isHidden
   Input: -
   Return: boolean
   Description: Determine whether the values named collection is hidden.
  *******************************************************************************/
  public boolean isHidden()
  {
    return hidden;
  }


  /*******************************************************************************
   Function: findPropertyValue
   Input: java.lang.String
   Return: java.lang.String
   Description: Get the value of the first property whose name contains the
                specified text.
  *******************************************************************************/
  public String findPropertyValue( String propertyName )
  {
    for ( String propertyKey : properties.keySet() )
    {
      if ( propertyKey.indexOf( propertyName ) > -1 )
      {
        return properties.get( propertyKey );
      }
    }
    return null;
  }


  /*******************************************************************************
   Function: getName
   Input: -
   Return: java.lang.String
   Description: Access resource name.
  *******************************************************************************/
  public String getName()
  {
    return name;
  }
  
  /*******************************************************************************
   Method: describe
   Input: -
   Return: java.lang.String
   Description: Return a detailed description of the metadata
  *******************************************************************************/
  public String describe()
  {
    StringBuilder sb = new StringBuilder();
    sb.append( STRINGS[11] );
    sb.append( STRINGS[8] );
    sb.append( getName() );
    sb.append( STRINGS[13] );
    sb.append( "\n" );
    for ( String propertyKey : properties.keySet() )
    {
      sb.append( STRINGS[12] );
      sb.append( propertyKey );
      sb.append( STRINGS[7] );
      sb.append( properties.get( propertyKey) );
      sb.append( STRINGS[9] );
      sb.append( "\n" );
    }
    sb.append( STRINGS[10] );
    sb.append( "\n" );
    return sb.toString();
  }
  
  
  // String table, decoded at class load by XOR with a five-value key.
  private static final String[] STRINGS;

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    int[] key = { 46, 74, 39, 3, 41 };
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
