/*
 * Turns an XML DOM node into a numeric mode code. It finds child elements whose name equals
 * keyword 1 and maps their trimmed first-child text to one of three codes, checked against
 * keywords 3, 2 and 0 in that order. The keyword table is built once at class load, and
 * getModeCode returns the result.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetModeMessage
  extends MasterMessage
{
  /**
   * This stays -1 when no child has the keyword-1 name or when its text matches none of the three
   * keywords.
   */
  private int modeCode = -1;
  
  private static final String[] keywords;
  // XOR-decodes the obfuscated keyword strings
  static
  {
    String[] arrayOfString = { "", "", "", "" };
    
    for (int i = 0; i < arrayOfString.length; i++)
    {
      char[] arrayOfChar1 = arrayOfString[i].toCharArray();
      for (int j = 0; j < arrayOfChar1.length; j++)
      {
        char mask;
        switch (j % 5)
        {
        case 0:
          mask = '\005';
          break;
        case 1:
          mask = 'Y';
          break;
        case 2:
          mask = ' ';
          break;
        case 3:
          mask = 'M';
          break;
        default:
          mask = '\f';
          break;
        }
        arrayOfChar1[j] = ((char)(arrayOfChar1[j] ^ mask));
      }
      String tmpStr = String.valueOf(arrayOfChar1).intern();
      arrayOfString[i] = tmpStr;
    }
    keywords = arrayOfString;
  }
  
  public CoreAssetModeMessage(int id, Node node)
  {
    super(id);
    NodeList nodeList = node.getChildNodes();
    // Every child is checked, so a later matching element overwrites the code set by an earlier
    // one.
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      if (nodeList.item(i).getNodeName().compareTo(
				keywords[1]) == 0)
      {
        if (nodeList.item(i).getFirstChild().
    		  getNodeValue().trim().compareTo(keywords[3]) == 0) {
    	  this.modeCode = 36;
        }
        else if (nodeList.item(i).getFirstChild().
    		  getNodeValue().trim().compareTo(keywords[2]) == 0) {
    	  this.modeCode = 113;
        }
        else if (nodeList.item(i).getFirstChild().
    		  getNodeValue().trim().compareTo(keywords[0]) == 0) {
    	  this.modeCode = 114;
        }
      }
    }
  }
  
  public int getModeCode()
  {
    return this.modeCode;
  }
}
