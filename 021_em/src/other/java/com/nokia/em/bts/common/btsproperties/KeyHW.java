/*
 * Reads manufacturer and product code attributes from a DOM element, and derives the short code
 * with parseShortCode, so "SPRB.W-LTE01" gives "SPRB".
 */
package com.nokia.em.bts.common.btsproperties;

import org.w3c.dom.Element;

/**
 * Hardware key represents product code and manufacturer.
 */
public class KeyHW extends Key
{
    private String myManufacturer;

    public KeyHW(Element element)
    {
        myManufacturer = element.getAttribute("Manufacturer");
        myProductCode = element.getAttribute("ProductCode");
        myShortCode = parseShortCode(myProductCode); 
    }

    /**
     * Get manufacturer
     * @return manufacturer
     */
    public String getManufacturer()
    {
        return myManufacturer;
    }

    public String toString()
    {
        return "KeyCabinet: Product Code="+myProductCode+", Manufacturer="+myManufacturer;
    }

}
