/*
 * Binds a document whose root is one HSDPA.BB.Resource.Allocation element holding a string
 * enumeration. The value is exposed both as the schema's Enum constant and as the typed XML
 * object. The outer class finds or creates that element in the backing store while holding the
 * monitor() lock and after check_orphaned(). The nested class is the value holder that keeps the
 * element's string restricted to the enumeration.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * A document containing one HSDPA.BB.Resource.Allocation element.
 *
 * This is a complex type.
 */
public class HSDPABBResourceAllocationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument
{
    public HSDPABBResourceAllocationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root element; lookups match both the namespace and the dotted local
     * name exactly.
     */
    private static final javax.xml.namespace.QName HSDPABBRESOURCEALLOCATION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSDPA.BB.Resource.Allocation");
    
    
    /**
     * Gets the "HSDPA.BB.Resource.Allocation" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum getHSDPABBResourceAllocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first matching element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$0, 0);
            if (target == null)
            {
                // A document without the element yields null rather than a default constant, so
                // callers must check for null.
                return null;
            }
            // getEnumValue maps the stored string to its enumeration constant, and the cast
            // narrows it to this schema's Enum type.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "HSDPA.BB.Resource.Allocation" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation xgetHSDPABBResourceAllocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation target = null;
            // Returns the live typed element or null; edits made through it act on this document.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "HSDPA.BB.Resource.Allocation" element
     */
    public void setHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum hsdpaBBResourceAllocation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the existing element, or appends one when the document is empty, so only one
            // value is kept.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSDPABBRESOURCEALLOCATION$0);
            }
            // Stores the string form of the given constant as the element's text.
            target.setEnumValue(hsdpaBBResourceAllocation);
        }
    }
    
    /**
     * Sets (as xml) the "HSDPA.BB.Resource.Allocation" element
     */
    public void xsetHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation hsdpaBBResourceAllocation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation target = null;
            // Same find-or-append order as the Enum setter before copying the typed value in.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().add_element_user(HSDPABBRESOURCEALLOCATION$0);
            }
            // Copies the argument's content into the stored element instead of attaching the
            // argument object.
            target.set(hsdpaBBResourceAllocation);
        }
    }
    /**
     * An XML HSDPA.BB.Resource.Allocation.
     *
     * This is a string enumeration type.
     */
    public static class HSDPABBResourceAllocationImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation
    {
        /**
         * Passes false as the superclass flag; the protected constructor below lets a caller
         * choose that flag.
         */
        public HSDPABBResourceAllocationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        /**
         * Forwards both arguments unchanged to the enumeration holder superclass.
         */
        protected HSDPABBResourceAllocationImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
