/*
 * An XML document type.
 * Localname: Polarity
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Polarity(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class PolarityDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument
{
    private static final long serialVersionUID = 1L;
    
    public PolarityDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName POLARITY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Polarity");
    
    
    /**
     * Gets the "Polarity" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity.Enum getPolarity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(POLARITY$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Polarity" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity xgetPolarity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity)get_store().find_element_user(POLARITY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Polarity" element
     */
    public void setPolarity(com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity.Enum polarity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(POLARITY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(POLARITY$0);
            }
            target.setEnumValue(polarity);
        }
    }
    
    /**
     * Sets (as xml) the "Polarity" element
     */
    public void xsetPolarity(com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity polarity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity)get_store().find_element_user(POLARITY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity)get_store().add_element_user(POLARITY$0);
            }
            target.set(polarity);
        }
    }
    /**
     * An XML Polarity(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument$Polarity.
     */
    public static class PolarityImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity
    {
        private static final long serialVersionUID = 1L;
        
        public PolarityImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected PolarityImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
