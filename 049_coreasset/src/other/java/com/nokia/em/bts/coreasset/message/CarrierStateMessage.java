package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class is for message for setting a carrier
 * state. */
public class CarrierStateMessage extends BaseMessage
{

  /** Defines a carrier state */
  private int stateCode;


  public final int getStateCode()
  {
    return stateCode;
  }


  /** Initialize object */
  public CarrierStateMessage(
    int msgCode,  /* Input : Code of the message */
    int state  /* Input : Predefined state */
  )
  {

    /**** Save message type ****/
    super(msgCode);

    /**** Store state ****/
    stateCode = state;
  }


  /** Initialize object */
  public CarrierStateMessage(
    int msgCode,  /* Input : Code of the message */
    Node parentNode  /* Input : Parent node from XML structure */
  ) throws Exception
  {

    /**** Set type of message ****/
    super(msgCode);

    /**** Default state ****/
    stateCode = -1;

    /**** Scan child nodes ****/
    NodeList items = parentNode.getChildNodes();

    /**** Read child nodes ****/
    for(int i = 0; i < items.getLength(); i++)
    {
      /**** Check element type ****/
      if(items.item(i).getNodeName().compareTo(literals[1]) == 0
         && items.item(i).getFirstChild() != null)
      {
        /**** Read state value ****/
        String itemValue = items.item(i).getFirstChild().getNodeValue().trim();

        /**** Set the state ****/
        if(itemValue.compareTo(literals[3]) == 0) stateCode = 36; else
        if(itemValue.compareTo(literals[6]) == 0) stateCode = 77; else
        if(itemValue.compareTo(literals[5]) == 0) stateCode = 79; else
        if(itemValue.compareTo(literals[4]) == 0) stateCode = 80; else
        if(itemValue.compareTo(literals[0]) == 0) stateCode = 82; else
        if(itemValue.compareTo(literals[2]) == 0) stateCode = 83;
      }

      /**** Check valid tags only ****/
      else if(items.item(i).getNodeType() != Node.TEXT_NODE)
         throw new InstantiationException(literals[7]);
    }
  }

  private static final String[] literals;
  static
  {
    /**** Encoded string table ****/
    String[] str_tab = { "", "", "", "", "", "", "", "" };

    /**** Decode each string ****/
    for(int i = 0; i < str_tab.length; i++)
    {
      char buffer[] = str_tab[i].toCharArray();
      for(int k = 0; k < buffer.length; k++)
      {
        char char1 = buffer[k];

        switch(k % 5)
        {
          case 0 : char1 = (char)(char1 ^ 0x50); break;
          case 1 : char1 = (char)(char1 ^ 0x4d); break;
          case 2 : char1 = (char)(char1 ^ 0x77); break;
          case 3 : char1 = (char)(char1 ^ 0x3c); break;
          default : char1 = (char)(char1 ^ 0x4);
        }
        buffer[k] = char1;
      }
      str_tab[i] = new String(buffer).intern();
    }
    literals = str_tab;
  }

}
