package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class is for message for setting a carrier
 * mode. */
public class CarrierModeMessage extends BaseMessage
{

  /** Defines a carrier mode mode */
  private int modeCode = -1;


  public int getModeCode()
  {
    return modeCode;
  }


  /** Initialize object */
  public CarrierModeMessage(int messageType,  /* Input : Type of the message */
                            Node xmlNode  /* Input : Parent node */
  )
  {

    /**** Set type of message ****/
    super(messageType);

    /**** Scan all elements ****/
    NodeList items = xmlNode.getChildNodes();

    /**** Read child nodes ****/
    for(int i = 0;
    i < items.getLength();
    i++)
    {
      /**** Check element type ****/
      if(items.item(i).getNodeName().compareTo(literals[2]) == 0)
      {
        /**** Look for first mode value and set mode ****/
        if(items.item(i).getFirstChild().getNodeValue().trim().compareTo(literals[0]) == 0)
        {
          modeCode = 36;
          continue;
        }

        /**** Look for second mode value and set mode ****/
        if(items.item(i).getFirstChild().getNodeValue().trim().compareTo(literals[3]) == 0)
        {
          modeCode = 113;
          continue;
        }

        /**** Look for third mode value and set mode ****/
        if(items.item(i).getFirstChild().getNodeValue().trim().compareTo(literals[1]) == 0) modeCode = 114;
      }
    }
  }

  private static final String[] literals;
  static
  {
    /**** Encoded string table ****/
    String[] str_tab = { "", "", "", "" };

    /**** Decode each string ****/
    for(int i = 0; i < str_tab.length; i++)
    {
      char buffer[] = str_tab[i].toCharArray();
      for(int k = 0; k < buffer.length; k++)
      {
        char char1 = buffer[k];

        switch(k % 5)
        {
          case 0 : char1 = (char)(char1 ^ 0x1b); break;
          case 1 : char1 = (char)(char1 ^ 0x5); break;
          case 2 : char1 = (char)(char1 ^ 0x9); break;
          case 3 : char1 = (char)(char1 ^ 0x12); break;
          default : char1 = (char)(char1 ^ 0x70);
        }
        buffer[k] = char1;
      }
      str_tab[i] = new String(buffer).intern();
    }
    literals = str_tab;
  }

}
