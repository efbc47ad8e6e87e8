/*
 * An XML document type.
 * Localname: File.Author
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one File.Author(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class FileAuthorDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument
{
    private static final long serialVersionUID = 1L;
    
    public FileAuthorDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FILEAUTHOR$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Author");
    
    
    /**
     * Gets the "File.Author" element
     */
    public java.lang.String getFileAuthor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEAUTHOR$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "File.Author" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor xgetFileAuthor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor)get_store().find_element_user(FILEAUTHOR$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "File.Author" element
     */
    public void setFileAuthor(java.lang.String fileAuthor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEAUTHOR$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILEAUTHOR$0);
            }
            target.setStringValue(fileAuthor);
        }
    }
    
    /**
     * Sets (as xml) the "File.Author" element
     */
    public void xsetFileAuthor(com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor fileAuthor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor)get_store().find_element_user(FILEAUTHOR$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor)get_store().add_element_user(FILEAUTHOR$0);
            }
            target.set(fileAuthor);
        }
    }
    /**
     * An XML File.Author(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument$FileAuthor.
     */
    public static class FileAuthorImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor
    {
        private static final long serialVersionUID = 1L;
        
        public FileAuthorImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected FileAuthorImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
