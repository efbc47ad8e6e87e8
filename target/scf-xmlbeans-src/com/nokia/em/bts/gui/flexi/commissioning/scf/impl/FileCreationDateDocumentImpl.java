/*
 * An XML document type.
 * Localname: File.Creation.Date
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one File.Creation.Date(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class FileCreationDateDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument
{
    private static final long serialVersionUID = 1L;
    
    public FileCreationDateDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FILECREATIONDATE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Creation.Date");
    
    
    /**
     * Gets the "File.Creation.Date" element
     */
    public java.lang.String getFileCreationDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILECREATIONDATE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "File.Creation.Date" element
     */
    public org.apache.xmlbeans.XmlString xgetFileCreationDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FILECREATIONDATE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "File.Creation.Date" element
     */
    public void setFileCreationDate(java.lang.String fileCreationDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILECREATIONDATE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILECREATIONDATE$0);
            }
            target.setStringValue(fileCreationDate);
        }
    }
    
    /**
     * Sets (as xml) the "File.Creation.Date" element
     */
    public void xsetFileCreationDate(org.apache.xmlbeans.XmlString fileCreationDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FILECREATIONDATE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(FILECREATIONDATE$0);
            }
            target.set(fileCreationDate);
        }
    }
}
