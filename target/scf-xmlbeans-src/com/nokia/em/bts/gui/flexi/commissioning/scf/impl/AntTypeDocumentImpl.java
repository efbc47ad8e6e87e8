/*
 * An XML document type.
 * Localname: Ant.Type
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntTypeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntTypeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTTYPE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Type");
    
    
    /**
     * Gets the "Ant.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType.Enum getAntType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTTYPE$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType xgetAntType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType)get_store().find_element_user(ANTTYPE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Type" element
     */
    public void setAntType(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType.Enum antType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTTYPE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTTYPE$0);
            }
            target.setEnumValue(antType);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Type" element
     */
    public void xsetAntType(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType antType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType)get_store().find_element_user(ANTTYPE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType)get_store().add_element_user(ANTTYPE$0);
            }
            target.set(antType);
        }
    }
    /**
     * An XML Ant.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument$AntType.
     */
    public static class AntTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType
    {
        private static final long serialVersionUID = 1L;
        
        public AntTypeImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
