/*
 * Builds a message from an XML DOM node and keeps one boolean flag. The flag starts true and is
 * cleared when a child element whose name matches keyword 1 has first-child text equal to keyword
 * 0 after trimming. The static initializer fills the keyword table once at class load, before any
 * constructor can read it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFlagMessage extends MasterMessage
{
  /**
   * The default is true, so a node with no matching child gives an enabled message.
   */
  private boolean enabled = true;
  
  private static final String[] keywords;
  
  // XOR-decodes the obfuscated keyword strings
  static {
	  String[] keywords_tmp = { "", "" };
	  
	  for (int index = 0; index < keywords_tmp.length; index++)
	  {
	    char[] ChArray = keywords_tmp[index].toCharArray();
	    for (int i = 0; i < ChArray.length; i++)
	    {
	      int loaded;
	      switch (i % 5)
	      {
	      case 0:
	        loaded = 79;
	        break;
	      case 1:
	        loaded = 30;
	        break;
	      case 2:
	        loaded = 93;
	        break;
	      case 3:
	        loaded = 40;
	        break;
	      default:
	        loaded = 122;
	        break;
	      }
	      ChArray[i] = (char)(ChArray[i] ^ loaded);
	    }
	    String tmpStr = String.valueOf(ChArray).intern();
	    keywords_tmp[index] = tmpStr;
	  }
	  keywords = keywords_tmp;
  }
  
  public CoreAssetFlagMessage(int id, Node node) throws Exception
  {
    super(id);
    NodeList nodeList = node.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      // The null check on the first child stops an empty element from being read. Once a child
      // clears the flag, no later child can set it back.
      if ((nodeList.item(i).getNodeName().compareTo(
				keywords[1]) == 0) && 
						(nodeList.item(i).getFirstChild() != null) && 
						(nodeList.item(i).
								getFirstChild().
								getNodeValue().
								trim().equals(keywords[0]))) {
        this.enabled = false;
      }
    }
  }
  
  public final boolean isEnabled()
  {
    return this.enabled;
  }
}
