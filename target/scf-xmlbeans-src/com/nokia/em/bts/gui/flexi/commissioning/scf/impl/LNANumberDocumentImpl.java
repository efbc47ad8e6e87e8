/*
 * An XML document type.
 * Localname: LNA.Number
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one LNA.Number(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class LNANumberDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument
{
    private static final long serialVersionUID = 1L;
    
    public LNANumberDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName LNANUMBER$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LNA.Number");
    
    
    /**
     * Gets the "LNA.Number" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum getLNANumber()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LNANUMBER$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "LNA.Number" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber xgetLNANumber()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber)get_store().find_element_user(LNANUMBER$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "LNA.Number" element
     */
    public void setLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum lnaNumber)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LNANUMBER$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(LNANUMBER$0);
            }
            target.setEnumValue(lnaNumber);
        }
    }
    
    /**
     * Sets (as xml) the "LNA.Number" element
     */
    public void xsetLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber lnaNumber)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber)get_store().find_element_user(LNANUMBER$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber)get_store().add_element_user(LNANUMBER$0);
            }
            target.set(lnaNumber);
        }
    }
    /**
     * An XML LNA.Number(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument$LNANumber.
     */
    public static class LNANumberImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber
    {
        private static final long serialVersionUID = 1L;
        
        public LNANumberImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected LNANumberImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
