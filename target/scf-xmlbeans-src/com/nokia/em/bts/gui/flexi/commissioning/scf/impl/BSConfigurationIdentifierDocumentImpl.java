/*
 * An XML document type.
 * Localname: BS.Configuration.Identifier
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one BS.Configuration.Identifier(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class BSConfigurationIdentifierDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument
{
    private static final long serialVersionUID = 1L;
    
    public BSConfigurationIdentifierDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName BSCONFIGURATIONIDENTIFIER$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BS.Configuration.Identifier");
    
    
    /**
     * Gets the "BS.Configuration.Identifier" element
     */
    public java.lang.String getBSConfigurationIdentifier()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "BS.Configuration.Identifier" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier xgetBSConfigurationIdentifier()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "BS.Configuration.Identifier" element
     */
    public void setBSConfigurationIdentifier(java.lang.String bsConfigurationIdentifier)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BSCONFIGURATIONIDENTIFIER$0);
            }
            target.setStringValue(bsConfigurationIdentifier);
        }
    }
    
    /**
     * Sets (as xml) the "BS.Configuration.Identifier" element
     */
    public void xsetBSConfigurationIdentifier(com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier bsConfigurationIdentifier)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier)get_store().add_element_user(BSCONFIGURATIONIDENTIFIER$0);
            }
            target.set(bsConfigurationIdentifier);
        }
    }
    /**
     * An XML BS.Configuration.Identifier(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument$BSConfigurationIdentifier.
     */
    public static class BSConfigurationIdentifierImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier
    {
        private static final long serialVersionUID = 1L;
        
        public BSConfigurationIdentifierImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected BSConfigurationIdentifierImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
