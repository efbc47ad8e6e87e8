package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class is for message for setting a carrier
 * type. */
public class CarrierTypeMessage extends BaseMessage
{

  /** Type code */
  private int typeCode = -1;


  public final int getTypeCode()
  {
    return typeCode;
  }


  /** Initialize object */
  public CarrierTypeMessage(int messageType,  /* Input : Type of the message */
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
      if(items.item(i).getNodeName().compareTo(literals[1]) == 0 &&
         items.item(i).getFirstChild() != null)
      {
        /**** Read type ****/
        String itemValue = items.item(i).getFirstChild().getNodeValue().trim();

        /**** Set the type ****/
        if(itemValue.compareTo(literals[4]) == 0) typeCode = 36;  else
        if(itemValue.compareTo(literals[2]) == 0) typeCode = 77;  else
        if(itemValue.compareTo(literals[0]) == 0) typeCode = 37;
      }

      /**** Check valid tags only ****/
      else
        if(items.item(i).getNodeType() != Node.TEXT_NODE)
          throw new InstantiationException(literals[3]);
    }
  }

  private static final String[] literals;
  static
  {
    /**** Encoded string table ****/
    String[] str_tab = { "", "", "", "", "" };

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
          case 1 : char1 = (char)(char1 ^ 0x1d); break;
          case 2 : char1 = (char)(char1 ^ 0x2d); break;
          case 3 : char1 = (char)(char1 ^ 0x5b); break;
          default : char1 = (char)(char1 ^ 0x43);
        }
        buffer[k] = char1;
      }
      str_tab[i] = new String(buffer).intern();
    }
    literals = str_tab;
  }

}
