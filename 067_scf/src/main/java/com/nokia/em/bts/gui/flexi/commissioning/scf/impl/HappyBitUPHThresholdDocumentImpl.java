/*
 * Reads and writes the "Happy.Bit.UPH.Threshold" element of an XMLBeans document as an int. Every
 * method synchronizes on the store's monitor, first calls check_orphaned, then looks up the first
 * child under the shared qualified name. The plain accessors convert through SimpleValue and
 * default to 0 when nothing is stored. The x-prefixed ones return or accept the nested holder
 * class, and both setters add the element if it is missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class HappyBitUPHThresholdDocumentImpl extends XmlComplexContentImpl implements HappyBitUPHThresholdDocument
{
    
    public HappyBitUPHThresholdDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Shared by all four accessors; renaming it changes which element every one of them reads or
     * creates.
     */
    private static final javax.xml.namespace.QName HAPPYBITUPHTHRESHOLD$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Happy.Bit.UPH.Threshold");
    
    
    /**
     * Gets the "Happy.Bit.UPH.Threshold" element
     */
    public int getHappyBitUPHThreshold()
    {
        // Holding the shared monitor keeps the find and the read together against other threads
        // using this document.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$0, 0);
            if (target == null)
            {
                // Returned when no element exists: a stored threshold of 0 and an absent one both
                // give 0, while xgetHappyBitUPHThreshold returns null when absent and so tells
                // them apart.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Happy.Bit.UPH.Threshold" element
     */
    public HappyBitUPHThresholdDocument.HappyBitUPHThreshold xgetHappyBitUPHThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HappyBitUPHThresholdDocument.HappyBitUPHThreshold target = null;
            target = (HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$0, 0);
            // Returns the store-backed holder or null; reading never creates the element.
            return target;
        }
    }
    
    /**
     * Sets the "Happy.Bit.UPH.Threshold" element
     */
    public void setHappyBitUPHThreshold(int happyBitUPHThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$0, 0);
            if (target == null)
            {
                // Inserted only when none is found, so setting twice leaves one element holding
                // the second value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HAPPYBITUPHTHRESHOLD$0);
            }
            target.setIntValue(happyBitUPHThreshold);
        }
    }
    
    /**
     * Sets (as xml) the "Happy.Bit.UPH.Threshold" element
     */
    public void xsetHappyBitUPHThreshold(HappyBitUPHThresholdDocument.HappyBitUPHThreshold happyBitUPHThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            HappyBitUPHThresholdDocument.HappyBitUPHThreshold target = null;
            target = (HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$0, 0);
            if (target == null)
            {
                target = (HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().add_element_user(HAPPYBITUPHTHRESHOLD$0);
            }
            target.set(happyBitUPHThreshold);
        }
    }
    /**
     * An XML Happy.Bit.UPH.Threshold int value.
     */
    public static class HappyBitUPHThresholdImpl extends JavaIntHolderEx implements HappyBitUPHThresholdDocument.HappyBitUPHThreshold
    {
        
        /**
         * Int holder for this element; the public constructor fixes the base class flag to false.
         */
        public HappyBitUPHThresholdImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected HappyBitUPHThresholdImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
