/*
 * An XML document type.
 * Localname: Severity
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Severity(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class SeverityDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument
{
    private static final long serialVersionUID = 1L;
    
    public SeverityDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName SEVERITY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Severity");
    
    
    /**
     * Gets the "Severity" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.Enum getSeverity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SEVERITY$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Severity" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity xgetSeverity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity)get_store().find_element_user(SEVERITY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Severity" element
     */
    public void setSeverity(com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.Enum severity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SEVERITY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SEVERITY$0);
            }
            target.setEnumValue(severity);
        }
    }
    
    /**
     * Sets (as xml) the "Severity" element
     */
    public void xsetSeverity(com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity severity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity)get_store().find_element_user(SEVERITY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity)get_store().add_element_user(SEVERITY$0);
            }
            target.set(severity);
        }
    }
    /**
     * An XML Severity(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument$Severity.
     */
    public static class SeverityImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity
    {
        private static final long serialVersionUID = 1L;
        
        public SeverityImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected SeverityImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
