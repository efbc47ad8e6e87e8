/*
 * An XML document type.
 * Localname: Install.Date
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Install.Date(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class InstallDateDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument
{
    private static final long serialVersionUID = 1L;
    
    public InstallDateDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName INSTALLDATE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Install.Date");
    
    
    /**
     * Gets the "Install.Date" element
     */
    public java.lang.String getInstallDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Install.Date" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate xgetInstallDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Install.Date" element
     */
    public void setInstallDate(java.lang.String installDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLDATE$0);
            }
            target.setStringValue(installDate);
        }
    }
    
    /**
     * Sets (as xml) the "Install.Date" element
     */
    public void xsetInstallDate(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate installDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().add_element_user(INSTALLDATE$0);
            }
            target.set(installDate);
        }
    }
    /**
     * An XML Install.Date(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument$InstallDate.
     */
    public static class InstallDateImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate
    {
        private static final long serialVersionUID = 1L;
        
        public InstallDateImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected InstallDateImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
