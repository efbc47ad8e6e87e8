/*
 * An XML document type.
 * Localname: HSUPA.BB.Decoding.Capacity
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one HSUPA.BB.Decoding.Capacity(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class HSUPABBDecodingCapacityDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument
{
    private static final long serialVersionUID = 1L;
    
    public HSUPABBDecodingCapacityDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBDECODINGCAPACITY$0, 0);
            if (target == null)
            {
                return null;
            }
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
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().find_element_user(HSUPABBDECODINGCAPACITY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "HSUPA.BB.Decoding.Capacity" element
     */
    public void setHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum hsupabbDecodingCapacity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBDECODINGCAPACITY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBDECODINGCAPACITY$0);
            }
            target.setEnumValue(hsupabbDecodingCapacity);
        }
    }
    
    /**
     * Sets (as xml) the "HSUPA.BB.Decoding.Capacity" element
     */
    public void xsetHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity hsupabbDecodingCapacity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().find_element_user(HSUPABBDECODINGCAPACITY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().add_element_user(HSUPABBDECODINGCAPACITY$0);
            }
            target.set(hsupabbDecodingCapacity);
        }
    }
    /**
     * An XML HSUPA.BB.Decoding.Capacity(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument$HSUPABBDecodingCapacity.
     */
    public static class HSUPABBDecodingCapacityImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity
    {
        private static final long serialVersionUID = 1L;
        
        public HSUPABBDecodingCapacityImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected HSUPABBDecodingCapacityImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
