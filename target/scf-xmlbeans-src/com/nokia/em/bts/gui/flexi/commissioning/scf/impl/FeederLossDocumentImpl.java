/*
 * An XML document type.
 * Localname: Feeder.Loss
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Feeder.Loss(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class FeederLossDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument
{
    private static final long serialVersionUID = 1L;
    
    public FeederLossDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FEEDERLOSS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Feeder.Loss");
    
    
    /**
     * Gets the "Feeder.Loss" element
     */
    public int getFeederLoss()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FEEDERLOSS$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Feeder.Loss" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss xgetFeederLoss()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss)get_store().find_element_user(FEEDERLOSS$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Feeder.Loss" element
     */
    public void setFeederLoss(int feederLoss)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FEEDERLOSS$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FEEDERLOSS$0);
            }
            target.setIntValue(feederLoss);
        }
    }
    
    /**
     * Sets (as xml) the "Feeder.Loss" element
     */
    public void xsetFeederLoss(com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss feederLoss)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss)get_store().find_element_user(FEEDERLOSS$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss)get_store().add_element_user(FEEDERLOSS$0);
            }
            target.set(feederLoss);
        }
    }
    /**
     * An XML Feeder.Loss(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument$FeederLoss.
     */
    public static class FeederLossImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss
    {
        private static final long serialVersionUID = 1L;
        
        public FeederLossImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected FeederLossImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
