/*
 * An XML document type.
 * Localname: Previous.File.Version
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Previous.File.Version(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class PreviousFileVersionDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument
{
    private static final long serialVersionUID = 1L;
    
    public PreviousFileVersionDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName PREVIOUSFILEVERSION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Previous.File.Version");
    
    
    /**
     * Gets the "Previous.File.Version" element
     */
    public int getPreviousFileVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PREVIOUSFILEVERSION$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Previous.File.Version" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion xgetPreviousFileVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion)get_store().find_element_user(PREVIOUSFILEVERSION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Previous.File.Version" element
     */
    public void setPreviousFileVersion(int previousFileVersion)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PREVIOUSFILEVERSION$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PREVIOUSFILEVERSION$0);
            }
            target.setIntValue(previousFileVersion);
        }
    }
    
    /**
     * Sets (as xml) the "Previous.File.Version" element
     */
    public void xsetPreviousFileVersion(com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion previousFileVersion)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion)get_store().find_element_user(PREVIOUSFILEVERSION$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion)get_store().add_element_user(PREVIOUSFILEVERSION$0);
            }
            target.set(previousFileVersion);
        }
    }
    /**
     * An XML Previous.File.Version(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument$PreviousFileVersion.
     */
    public static class PreviousFileVersionImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion
    {
        private static final long serialVersionUID = 1L;
        
        public PreviousFileVersionImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected PreviousFileVersionImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
