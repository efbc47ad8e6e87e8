package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class is for message for set ro reset a
 * flag. */
public class FlagMessage extends BaseMessage
{

  /** Defines a enabled attribute */
  private boolean enabled = true;


  public final boolean getEnabled()
  {
    return enabled;
  }


  /** Initialize object */
  public FlagMessage(int messageType,  /* Input : Type of the message */
                     Node xmlNode  /* Input : Parent node */
  ) throws Exception
  {

    /**** Set type of message ****/
    super(messageType);

    /**** Scan all elements ****/
    NodeList items = xmlNode.getChildNodes();

    /**** Read child nodes ****/
    for(int i = 0; i < items.getLength(); i++)
    {
      /**** Check element type ****/
      if(items.item(i).getNodeName().compareTo(literals[0]) == 0 &&
         items.item(i).getFirstChild() != null)
        /**** Look for disabled flag ****/
        if(items.item(i).getFirstChild().getNodeValue().trim().equals(literals[1]))
        {
          /**** Store disabled state ****/
          enabled = false;
        }
    }
  }

  private static final String[] literals;
  static
  {
    /**** Encoded string table ****/
    String[] str_tab = { "", "" };

    /**** Decode each string ****/
    for(int i = 0; i < str_tab.length; i++)
    {
      char buffer[] = str_tab[i].toCharArray();
      for(int k = 0; k < buffer.length; k++)
      {
        char char1 = buffer[k];

        switch(k % 5)
        {
          case 0 : char1 = (char)(char1 ^ 0x12); break;
          case 1 : char1 = (char)(char1 ^ 0x42); break;
          case 2 : char1 = (char)(char1 ^ 0x6e); break;
          case 3 : char1 = (char)(char1 ^ 0x6b); break;
          default : char1 = (char)(char1 ^ 0x1e);
        }
        buffer[k] = char1;
      }
      str_tab[i] = new String(buffer).intern();
    }
    literals = str_tab;
  }

}
