/*
 * An XML document type.
 * Localname: Diplexer.Type
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Diplexer.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class DiplexerTypeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument
{
    private static final long serialVersionUID = 1L;
    
    public DiplexerTypeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName DIPLEXERTYPE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Type");
    
    
    /**
     * Gets the "Diplexer.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum getDiplexerType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERTYPE$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Diplexer.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType xgetDiplexerType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType)get_store().find_element_user(DIPLEXERTYPE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Diplexer.Type" element
     */
    public void setDiplexerType(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum diplexerType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERTYPE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DIPLEXERTYPE$0);
            }
            target.setEnumValue(diplexerType);
        }
    }
    
    /**
     * Sets (as xml) the "Diplexer.Type" element
     */
    public void xsetDiplexerType(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType diplexerType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType)get_store().find_element_user(DIPLEXERTYPE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType)get_store().add_element_user(DIPLEXERTYPE$0);
            }
            target.set(diplexerType);
        }
    }
    /**
     * An XML Diplexer.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument$DiplexerType.
     */
    public static class DiplexerTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType
    {
        private static final long serialVersionUID = 1L;
        
        public DiplexerTypeImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected DiplexerTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
