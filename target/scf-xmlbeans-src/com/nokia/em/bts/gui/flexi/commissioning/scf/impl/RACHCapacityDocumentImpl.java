/*
 * An XML document type.
 * Localname: RACH.Capacity
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one RACH.Capacity(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class RACHCapacityDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument
{
    private static final long serialVersionUID = 1L;
    
    public RACHCapacityDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName RACHCAPACITY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RACH.Capacity");
    
    
    /**
     * Gets the "RACH.Capacity" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity.Enum getRACHCapacity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RACHCAPACITY$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "RACH.Capacity" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity xgetRACHCapacity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity)get_store().find_element_user(RACHCAPACITY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "RACH.Capacity" element
     */
    public void setRACHCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity.Enum rachCapacity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RACHCAPACITY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RACHCAPACITY$0);
            }
            target.setEnumValue(rachCapacity);
        }
    }
    
    /**
     * Sets (as xml) the "RACH.Capacity" element
     */
    public void xsetRACHCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity rachCapacity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity)get_store().find_element_user(RACHCAPACITY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity)get_store().add_element_user(RACHCAPACITY$0);
            }
            target.set(rachCapacity);
        }
    }
    /**
     * An XML RACH.Capacity(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument$RACHCapacity.
     */
    public static class RACHCapacityImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity
    {
        private static final long serialVersionUID = 1L;
        
        public RACHCapacityImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected RACHCapacityImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
