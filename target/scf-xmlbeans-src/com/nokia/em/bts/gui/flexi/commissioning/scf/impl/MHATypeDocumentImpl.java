/*
 * An XML document type.
 * Localname: MHA.Type
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one MHA.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class MHATypeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument
{
    private static final long serialVersionUID = 1L;
    
    public MHATypeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName MHATYPE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Type");
    
    
    /**
     * Gets the "MHA.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum getMHAType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHATYPE$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "MHA.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType xgetMHAType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType)get_store().find_element_user(MHATYPE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "MHA.Type" element
     */
    public void setMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum mhaType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHATYPE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MHATYPE$0);
            }
            target.setEnumValue(mhaType);
        }
    }
    
    /**
     * Sets (as xml) the "MHA.Type" element
     */
    public void xsetMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType mhaType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType)get_store().find_element_user(MHATYPE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType)get_store().add_element_user(MHATYPE$0);
            }
            target.set(mhaType);
        }
    }
    /**
     * An XML MHA.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument$MHAType.
     */
    public static class MHATypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType
    {
        private static final long serialVersionUID = 1L;
        
        public MHATypeImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected MHATypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
