/*
 * An XML document type.
 * Localname: Expiration.Time
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Expiration.Time(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ExpirationTimeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument
{
    private static final long serialVersionUID = 1L;
    
    public ExpirationTimeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName EXPIRATIONTIME$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Expiration.Time");
    
    
    /**
     * Gets the "Expiration.Time" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum getExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Expiration.Time" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime xgetExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime)get_store().find_element_user(EXPIRATIONTIME$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Expiration.Time" element
     */
    public void setExpirationTime(com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EXPIRATIONTIME$0);
            }
            target.setEnumValue(expirationTime);
        }
    }
    
    /**
     * Sets (as xml) the "Expiration.Time" element
     */
    public void xsetExpirationTime(com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime)get_store().find_element_user(EXPIRATIONTIME$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime)get_store().add_element_user(EXPIRATIONTIME$0);
            }
            target.set(expirationTime);
        }
    }
    /**
     * An XML Expiration.Time(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument$ExpirationTime.
     */
    public static class ExpirationTimeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime
    {
        private static final long serialVersionUID = 1L;
        
        public ExpirationTimeImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected ExpirationTimeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
