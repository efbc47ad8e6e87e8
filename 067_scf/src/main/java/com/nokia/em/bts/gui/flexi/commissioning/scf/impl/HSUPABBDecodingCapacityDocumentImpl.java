/*
 * Binds a document whose root is one HSUPA.BB.Decoding.Capacity element holding a string
 * enumeration. That value can be read and written either as the schema's Enum constant or as the
 * typed XML object. Each accessor in the outer class locks monitor(), checks the object is still
 * attached with check_orphaned(), and then finds the first element by name or, in the setters,
 * appends it when missing. The nested class is the holder that restricts the element's string to
 * the enumeration's values.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * A document containing one HSUPA.BB.Decoding.Capacity element.
 *
 * This is a complex type.
 */
public class HSUPABBDecodingCapacityDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument
{
    public HSUPABBDecodingCapacityDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root element; a mismatch in namespace or local name makes every lookup
     * miss.
     */
    private static final javax.xml.namespace.QName HSUPABBDECODINGCAPACITY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Decoding.Capacity");
    
    
    /**
     * Gets the "HSUPA.BB.Decoding.Capacity" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum getHSUPABBDecodingCapacity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looks up only the first matching element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBDECODINGCAPACITY$0, 0);
            if (target == null)
            {
                // Returns null, not a default constant, when the element is missing.
                return null;
            }
            // Converts the stored string to its enumeration constant and narrows it to this
            // schema's Enum type.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "HSUPA.BB.Decoding.Capacity" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity xgetHSUPABBDecodingCapacity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity target = null;
            // Returns the live typed element or null, without converting to a constant.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().find_element_user(HSUPABBDECODINGCAPACITY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "HSUPA.BB.Decoding.Capacity" element
     */
    public void setHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum hsupaBBDecodingCapacity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find first and append only when missing, so repeated calls rewrite one element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBDECODINGCAPACITY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBDECODINGCAPACITY$0);
            }
            // Writes the constant's string form as the element text.
            target.setEnumValue(hsupaBBDecodingCapacity);
        }
    }
    
    /**
     * Sets (as xml) the "HSUPA.BB.Decoding.Capacity" element
     */
    public void xsetHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity hsupaBBDecodingCapacity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity target = null;
            // Shares the single-element lookup with the Enum setter, so both write the same
            // element.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().find_element_user(HSUPABBDECODINGCAPACITY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().add_element_user(HSUPABBDECODINGCAPACITY$0);
            }
            // Copies the typed value's content into the stored element.
            target.set(hsupaBBDecodingCapacity);
        }
    }
    /**
     * An XML HSUPA.BB.Decoding.Capacity.
     *
     * This is a string enumeration type.
     */
    public static class HSUPABBDecodingCapacityImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity
    {
        /**
         * Passes false for the superclass flag; the protected constructor forwards a caller-chosen
         * flag instead.
         */
        public HSUPABBDecodingCapacityImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        /**
         * Hands both arguments unchanged to the enumeration holder superclass.
         */
        protected HSUPABBDecodingCapacityImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
