/*
 * An XML document type.
 * Localname: Installer.ID
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Installer.ID(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class InstallerIDDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument
{
    private static final long serialVersionUID = 1L;
    
    public InstallerIDDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName INSTALLERID$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Installer.ID");
    
    
    /**
     * Gets the "Installer.ID" element
     */
    public java.lang.String getInstallerID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Installer.ID" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID xgetInstallerID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Installer.ID" element
     */
    public void setInstallerID(java.lang.String installerID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLERID$0);
            }
            target.setStringValue(installerID);
        }
    }
    
    /**
     * Sets (as xml) the "Installer.ID" element
     */
    public void xsetInstallerID(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID installerID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().add_element_user(INSTALLERID$0);
            }
            target.set(installerID);
        }
    }
    /**
     * An XML Installer.ID(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument$InstallerID.
     */
    public static class InstallerIDImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID
    {
        private static final long serialVersionUID = 1L;
        
        public InstallerIDImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected InstallerIDImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
