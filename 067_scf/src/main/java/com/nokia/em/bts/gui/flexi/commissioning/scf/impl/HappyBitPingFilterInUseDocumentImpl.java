/*
 * Binds the "Happy.Bit.Ping.Filter.In.Use" integer element to Java accessors over an XMLBeans
 * store. Reads and writes are serialized on the store's monitor and refused on a detached object.
 * Each one addresses the first child carrying the shared qualified name. get and set trade plain
 * ints through SimpleValue, xget and xset trade instances of the nested holder class, and either
 * setter inserts the element when the document lacks it.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class HappyBitPingFilterInUseDocumentImpl extends XmlComplexContentImpl implements HappyBitPingFilterInUseDocument
{
    
    public HappyBitPingFilterInUseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every accessor resolves the element through this one name, so get, set, xget and xset always
     * agree on which element they touch.
     */
    private static final javax.xml.namespace.QName HAPPYBITPINGFILTERINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Happy.Bit.Ping.Filter.In.Use");
    
    
    /**
     * Gets the "Happy.Bit.Ping.Filter.In.Use" element
     */
    public int getHappyBitPingFilterInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 picks the first element with this name; any later duplicates are ignored.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$0, 0);
            if (target == null)
            {
                // Default for a missing element, so a 0 from this getter does not prove that the
                // element exists.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Happy.Bit.Ping.Filter.In.Use" element
     */
    public HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse xgetHappyBitPingFilterInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse target = null;
            target = (HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Happy.Bit.Ping.Filter.In.Use" element
     */
    public void setHappyBitPingFilterInUse(int happyBitPingFilterInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$0, 0);
            if (target == null)
            {
                // Appended only when absent, so the int below lands in a single element, the first
                // with this name.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HAPPYBITPINGFILTERINUSE$0);
            }
            target.setIntValue(happyBitPingFilterInUse);
        }
    }
    
    /**
     * Sets (as xml) the "Happy.Bit.Ping.Filter.In.Use" element
     */
    public void xsetHappyBitPingFilterInUse(HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse happyBitPingFilterInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse target = null;
            target = (HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$0, 0);
            // Same find-or-add rule as the int setter, so both setters update the same element.
            if (target == null)
            {
                target = (HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().add_element_user(HAPPYBITPINGFILTERINUSE$0);
            }
            // Writes the given holder's value into the element found or created above.
            target.set(happyBitPingFilterInUse);
        }
    }
    /**
     * An XML Happy.Bit.Ping.Filter.In.Use int value.
     */
    public static class HappyBitPingFilterInUseImpl extends JavaIntHolderEx implements HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse
    {
        
        /**
         * Holder for the element's int content; passes false as the base class flag, and the
         * protected overload lets a subclass choose it.
         */
        public HappyBitPingFilterInUseImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected HappyBitPingFilterInUseImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
