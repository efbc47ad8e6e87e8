/*
 * An XML document type.
 * Localname: BB.Capacity.Dedicated.Access
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one BB.Capacity.Dedicated.Access(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class BBCapacityDedicatedAccessDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument
{
    private static final long serialVersionUID = 1L;
    
    public BBCapacityDedicatedAccessDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName BBCAPACITYDEDICATEDACCESS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BB.Capacity.Dedicated.Access");
    
    
    /**
     * Gets the "BB.Capacity.Dedicated.Access" element
     */
    public int getBBCapacityDedicatedAccess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "BB.Capacity.Dedicated.Access" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess xgetBBCapacityDedicatedAccess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "BB.Capacity.Dedicated.Access" element
     */
    public void setBBCapacityDedicatedAccess(int bbCapacityDedicatedAccess)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BBCAPACITYDEDICATEDACCESS$0);
            }
            target.setIntValue(bbCapacityDedicatedAccess);
        }
    }
    
    /**
     * Sets (as xml) the "BB.Capacity.Dedicated.Access" element
     */
    public void xsetBBCapacityDedicatedAccess(com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess bbCapacityDedicatedAccess)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess)get_store().add_element_user(BBCAPACITYDEDICATEDACCESS$0);
            }
            target.set(bbCapacityDedicatedAccess);
        }
    }
    /**
     * An XML BB.Capacity.Dedicated.Access(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument$BBCapacityDedicatedAccess.
     */
    public static class BBCapacityDedicatedAccessImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess
    {
        private static final long serialVersionUID = 1L;
        
        public BBCapacityDedicatedAccessImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected BBCapacityDedicatedAccessImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
