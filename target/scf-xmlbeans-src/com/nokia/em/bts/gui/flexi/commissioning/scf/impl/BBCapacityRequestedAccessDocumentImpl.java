/*
 * An XML document type.
 * Localname: BB.Capacity.Requested.Access
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one BB.Capacity.Requested.Access(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class BBCapacityRequestedAccessDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument
{
    private static final long serialVersionUID = 1L;
    
    public BBCapacityRequestedAccessDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName BBCAPACITYREQUESTEDACCESS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BB.Capacity.Requested.Access");
    
    
    /**
     * Gets the "BB.Capacity.Requested.Access" element
     */
    public int getBBCapacityRequestedAccess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "BB.Capacity.Requested.Access" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess xgetBBCapacityRequestedAccess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "BB.Capacity.Requested.Access" element
     */
    public void setBBCapacityRequestedAccess(int bbCapacityRequestedAccess)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BBCAPACITYREQUESTEDACCESS$0);
            }
            target.setIntValue(bbCapacityRequestedAccess);
        }
    }
    
    /**
     * Sets (as xml) the "BB.Capacity.Requested.Access" element
     */
    public void xsetBBCapacityRequestedAccess(com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess bbCapacityRequestedAccess)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess)get_store().add_element_user(BBCAPACITYREQUESTEDACCESS$0);
            }
            target.set(bbCapacityRequestedAccess);
        }
    }
    /**
     * An XML BB.Capacity.Requested.Access(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument$BBCapacityRequestedAccess.
     */
    public static class BBCapacityRequestedAccessImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess
    {
        private static final long serialVersionUID = 1L;
        
        public BBCapacityRequestedAccessImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected BBCapacityRequestedAccessImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
