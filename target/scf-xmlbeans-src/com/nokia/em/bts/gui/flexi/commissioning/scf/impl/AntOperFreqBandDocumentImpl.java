/*
 * An XML document type.
 * Localname: Ant.Oper.Freq.Band
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Oper.Freq.Band(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntOperFreqBandDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntOperFreqBandDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTOPERFREQBAND$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Oper.Freq.Band");
    
    
    /**
     * Gets the "Ant.Oper.Freq.Band" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum getAntOperFreqBand()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERFREQBAND$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Oper.Freq.Band" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand xgetAntOperFreqBand()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand)get_store().find_element_user(ANTOPERFREQBAND$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Oper.Freq.Band" element
     */
    public void setAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum antOperFreqBand)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERFREQBAND$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTOPERFREQBAND$0);
            }
            target.setEnumValue(antOperFreqBand);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Oper.Freq.Band" element
     */
    public void xsetAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand antOperFreqBand)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand)get_store().find_element_user(ANTOPERFREQBAND$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand)get_store().add_element_user(ANTOPERFREQBAND$0);
            }
            target.set(antOperFreqBand);
        }
    }
    /**
     * An XML Ant.Oper.Freq.Band(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument$AntOperFreqBand.
     */
    public static class AntOperFreqBandImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand
    {
        private static final long serialVersionUID = 1L;
        
        public AntOperFreqBandImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntOperFreqBandImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
