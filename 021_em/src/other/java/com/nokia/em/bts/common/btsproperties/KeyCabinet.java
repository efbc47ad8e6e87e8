/*
 * Holds a cabinet key read from a DOM element, with its product code, short code and numeric id.
 */
package com.nokia.em.bts.common.btsproperties;

import org.w3c.dom.Element;

/**
 * Cabinet ID and cabinet product code
 */
public class KeyCabinet extends Key
{
    private int myId;

    public KeyCabinet(Element element)
    {
        myProductCode = element.getAttribute("ProductCode");
        myShortCode = parseShortCode(myProductCode);
        try
        {
        	myId = Integer.valueOf(element.getAttribute("id"));
        }
        catch(NumberFormatException e)
        {
        	// A missing or non-numeric id attribute makes Integer.valueOf throw, and the id
        	// becomes -1.
        	myId = -1;
        }
    }

    /**
     * Get cabinet ID
     * @return cabinet ID
     */
    public int getId()
    {
        return myId;
    }


    public String toString()
    {
        return "KeyCabinet: Product Code="+myProductCode+", Id="+myId;
    }
}
