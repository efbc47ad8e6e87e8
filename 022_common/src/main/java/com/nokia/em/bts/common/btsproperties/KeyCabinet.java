/*
 * Holds one cabinet key: its product code, the short code the base class derives from it, and a
 * numeric id.
 */
package com.nokia.em.bts.common.btsproperties;

import org.w3c.dom.Element;

public class KeyCabinet extends Key
{
  private int myId;

  public KeyCabinet (final Element keyCabinetElem)
  {
    myProductCode = keyCabinetElem.getAttribute(BTSPropertiesTags.PRODUCT_CODE);
    myShortCode = parseShortCode(myProductCode);

    // Just in case check id validity
    try
    {
      // An id that is absent or not a decimal integer, such as "A1", throws NumberFormatException
      // and leaves the id at -1.
      Integer id = Integer.valueOf(keyCabinetElem.getAttribute(BTSPropertiesTags.ID));
      myId = id.intValue();
    }
    catch(NumberFormatException e)
    {
      // Invalid id
      myId = -1;
    }
  }


  public KeyCabinet (final String productCode, final String id)
  {
    myProductCode = productCode;
    myShortCode = parseShortCode(myProductCode);

    try
    {
      // A null or non-numeric id string also gives -1.
      myId = Integer.valueOf(id).intValue();
    }
    catch(NumberFormatException e)
    {
      // Invalid id
      myId = -1;
    }
  }


  public String toString ()
  {
    return "KeyCabinet: Product Code="
            + myProductCode + ", Id=" + myId;
  }

  public int getId(){
    return myId;
  }

  public String getProductCode(){
    return myProductCode;
  }

  public String getShortProductCode(){
    return myShortCode;
  }
}
