package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/*******************************************************************************
 * Class: Parameter
 * Description: Data class to represent a metadata parameter.
 *******************************************************************************/
public class Parameter implements Serializable
{
  private static final long serialVersionUID = -6011784006438789001L;
  
  private String name;
  private String type;
  private String usage;
  
  /*******************************************************************************
   Constructor.
  *******************************************************************************/
  public Parameter( Node node )
  {
    readAttributes( node );
  }
  
  /*******************************************************************************
   Method: readAttributes
   Input: org.w3c.dom.Node
   Description: Read name, type, usage attributes from specified node.
  *******************************************************************************/
  private void readAttributes( Node node )
  {
    NamedNodeMap attributes = node.getAttributes();
    name = attributes.getNamedItem( STRINGS[11] ).getNodeValue();
    type = attributes.getNamedItem( STRINGS[10] ).getNodeValue();
    usage = attributes.getNamedItem( STRINGS[9] ).getNodeValue();
  }
  
  /*******************************************************************************
   Method: isOptional
   Input: -
   Return: boolean
   Description: Check if the parameter usage is optional.
  *******************************************************************************/
  public boolean isOptional()
  {
    return usage.equals( STRINGS[0] );
  }
  
  /*******************************************************************************
   Method: getName
   Input: -
   Return: java.lang.String
   Description: Access name.
  *******************************************************************************/
  public String getName()
  {
    return name;
  }
  
  /*******************************************************************************
   Method: getType
   Input: -
   Return: java.lang.String
   Description: Access type
  *******************************************************************************/
  public String getType()
  {
    return type;
  }
  
  /*******************************************************************************
   Method: getUsage
   Input: -
   Return: java.lang.String
   Description:  Access usage
  *******************************************************************************/
  public String getUsage()
  {
    return usage;
  }
  
  /*******************************************************************************
   Method: toString
   Input: -
   Return: java.lang.String
   Description: Return string representation of this object.
  *******************************************************************************/
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append( STRINGS[2] );
    sb.append( name );
    sb.append( STRINGS[1] );
    sb.append( usage );
    sb.append( STRINGS[3] );
    sb.append( type );
    return sb.toString();
  }
  
  /*******************************************************************************
   Method: toDocumentString
   Input: -
   Return: java.lang.String
   Description: Display name, type and usage string representation of this object.
  *******************************************************************************/
  public String toDocumentString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append( STRINGS[8] );
    sb.append( STRINGS[4] );
    sb.append( name );
    sb.append( STRINGS[6] );
    sb.append( type );
    sb.append( STRINGS[5] );
    sb.append( usage );
    sb.append( "" );
    sb.append( STRINGS[7] );
    sb.append( "\n" );
    return sb.toString();
  }
  
  
  // String table, decoded at class load by XOR with a five-value key.
  private static final String[] STRINGS;

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    int[] key = { 47, 121, 33, 22, 115 };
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
