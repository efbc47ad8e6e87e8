/*
 * An XML document type.
 * Localname: HSDPA.BB.Resource.Allocation
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one HSDPA.BB.Resource.Allocation(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class HSDPABBResourceAllocationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument
{
    private static final long serialVersionUID = 1L;
    
    public HSDPABBResourceAllocationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$0, 0);
            if (target == null)
            {
                return null;
            }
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
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "HSDPA.BB.Resource.Allocation" element
     */
    public void setHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum hsdpabbResourceAllocation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSDPABBRESOURCEALLOCATION$0);
            }
            target.setEnumValue(hsdpabbResourceAllocation);
        }
    }
    
    /**
     * Sets (as xml) the "HSDPA.BB.Resource.Allocation" element
     */
    public void xsetHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation hsdpabbResourceAllocation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().add_element_user(HSDPABBRESOURCEALLOCATION$0);
            }
            target.set(hsdpabbResourceAllocation);
        }
    }
    /**
     * An XML HSDPA.BB.Resource.Allocation(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument$HSDPABBResourceAllocation.
     */
    public static class HSDPABBResourceAllocationImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation
    {
        private static final long serialVersionUID = 1L;
        
        public HSDPABBResourceAllocationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected HSDPABBResourceAllocationImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
