/*
 * Holds one hardware key: a manufacturer, a product code and the short code the base class derives
 * from it, built either from a Key.HW element's attributes or from plain strings.
 */
package com.nokia.em.bts.common.btsproperties;

import org.w3c.dom.Element;

public class KeyHW extends Key
{
  private String myManufacturer;

  public KeyHW (final Element keyHWElem)
  {
    myManufacturer = keyHWElem.getAttribute(BTSPropertiesTags.MANUFACTURER);
    myProductCode = keyHWElem.getAttribute(BTSPropertiesTags.PRODUCT_CODE);
    myShortCode = parseShortCode(myProductCode);
  }


  public KeyHW (final String manufacturer, final String productCode)
  {
    myManufacturer = manufacturer;
    myProductCode = productCode;
    myShortCode = parseShortCode(myProductCode);
  }


  public String getManufacturer()
  {
    return myManufacturer;
  }

  public String toString ()
  {
    return "KeyCabinet: Product Code="
             + myProductCode + ", Manufacturer=" + myManufacturer;
  }
  
}
