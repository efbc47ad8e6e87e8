/*
 * An XML document type.
 * Localname: FR.Ant.Id
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one FR.Ant.Id(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class FRAntIdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument
{
    private static final long serialVersionUID = 1L;
    
    public FRAntIdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FRANTID$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "FR.Ant.Id");
    
    
    /**
     * Gets the "FR.Ant.Id" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum getFRAntId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FRANTID$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "FR.Ant.Id" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId xgetFRAntId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().find_element_user(FRANTID$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "FR.Ant.Id" element
     */
    public void setFRAntId(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FRANTID$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FRANTID$0);
            }
            target.setEnumValue(frAntId);
        }
    }
    
    /**
     * Sets (as xml) the "FR.Ant.Id" element
     */
    public void xsetFRAntId(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId frAntId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().find_element_user(FRANTID$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().add_element_user(FRANTID$0);
            }
            target.set(frAntId);
        }
    }
    /**
     * An XML FR.Ant.Id(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument$FRAntId.
     */
    public static class FRAntIdImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId
    {
        private static final long serialVersionUID = 1L;
        
        public FRAntIdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected FRAntIdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
