/*
 * An XML document type.
 * Localname: RNC.Type
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one RNC.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class RNCTypeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument
{
    private static final long serialVersionUID = 1L;
    
    public RNCTypeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName RNCTYPE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RNC.Type");
    
    
    /**
     * Gets the "RNC.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum getRNCType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RNCTYPE$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "RNC.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType xgetRNCType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType)get_store().find_element_user(RNCTYPE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "RNC.Type" element
     */
    public void setRNCType(com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum rncType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RNCTYPE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RNCTYPE$0);
            }
            target.setEnumValue(rncType);
        }
    }
    
    /**
     * Sets (as xml) the "RNC.Type" element
     */
    public void xsetRNCType(com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType rncType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType)get_store().find_element_user(RNCTYPE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType)get_store().add_element_user(RNCTYPE$0);
            }
            target.set(rncType);
        }
    }
    /**
     * An XML RNC.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument$RNCType.
     */
    public static class RNCTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType
    {
        private static final long serialVersionUID = 1L;
        
        public RNCTypeImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected RNCTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
