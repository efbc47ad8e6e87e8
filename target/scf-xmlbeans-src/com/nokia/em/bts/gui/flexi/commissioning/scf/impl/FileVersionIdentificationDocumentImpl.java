/*
 * An XML document type.
 * Localname: File.Version.Identification
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one File.Version.Identification(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class FileVersionIdentificationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument
{
    private static final long serialVersionUID = 1L;
    
    public FileVersionIdentificationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FILEVERSIONIDENTIFICATION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Version.Identification");
    
    
    /**
     * Gets the "File.Version.Identification" element
     */
    public int getFileVersionIdentification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEVERSIONIDENTIFICATION$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "File.Version.Identification" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification xgetFileVersionIdentification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification)get_store().find_element_user(FILEVERSIONIDENTIFICATION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "File.Version.Identification" element
     */
    public void setFileVersionIdentification(int fileVersionIdentification)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEVERSIONIDENTIFICATION$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILEVERSIONIDENTIFICATION$0);
            }
            target.setIntValue(fileVersionIdentification);
        }
    }
    
    /**
     * Sets (as xml) the "File.Version.Identification" element
     */
    public void xsetFileVersionIdentification(com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification fileVersionIdentification)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification)get_store().find_element_user(FILEVERSIONIDENTIFICATION$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification)get_store().add_element_user(FILEVERSIONIDENTIFICATION$0);
            }
            target.set(fileVersionIdentification);
        }
    }
    /**
     * An XML File.Version.Identification(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument$FileVersionIdentification.
     */
    public static class FileVersionIdentificationImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification
    {
        private static final long serialVersionUID = 1L;
        
        public FileVersionIdentificationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected FileVersionIdentificationImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
