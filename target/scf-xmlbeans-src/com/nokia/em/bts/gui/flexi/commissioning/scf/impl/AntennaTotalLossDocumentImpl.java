/*
 * An XML document type.
 * Localname: Antenna.Total.Loss
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Antenna.Total.Loss(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntennaTotalLossDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntennaTotalLossDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTENNATOTALLOSS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna.Total.Loss");
    
    
    /**
     * Gets the "Antenna.Total.Loss" element
     */
    public int getAntennaTotalLoss()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTENNATOTALLOSS$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Antenna.Total.Loss" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss xgetAntennaTotalLoss()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss)get_store().find_element_user(ANTENNATOTALLOSS$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Antenna.Total.Loss" element
     */
    public void setAntennaTotalLoss(int antennaTotalLoss)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTENNATOTALLOSS$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTENNATOTALLOSS$0);
            }
            target.setIntValue(antennaTotalLoss);
        }
    }
    
    /**
     * Sets (as xml) the "Antenna.Total.Loss" element
     */
    public void xsetAntennaTotalLoss(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss antennaTotalLoss)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss)get_store().find_element_user(ANTENNATOTALLOSS$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss)get_store().add_element_user(ANTENNATOTALLOSS$0);
            }
            target.set(antennaTotalLoss);
        }
    }
    /**
     * An XML Antenna.Total.Loss(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument$AntennaTotalLoss.
     */
    public static class AntennaTotalLossImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss
    {
        private static final long serialVersionUID = 1L;
        
        public AntennaTotalLossImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntennaTotalLossImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
