/*
 * An XML document type.
 * Localname: Diplexer.Amount
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Diplexer.Amount(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class DiplexerAmountDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument
{
    private static final long serialVersionUID = 1L;
    
    public DiplexerAmountDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName DIPLEXERAMOUNT$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Amount");
    
    
    /**
     * Gets the "Diplexer.Amount" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum getDiplexerAmount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERAMOUNT$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Diplexer.Amount" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount xgetDiplexerAmount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount)get_store().find_element_user(DIPLEXERAMOUNT$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Diplexer.Amount" element
     */
    public void setDiplexerAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum diplexerAmount)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERAMOUNT$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DIPLEXERAMOUNT$0);
            }
            target.setEnumValue(diplexerAmount);
        }
    }
    
    /**
     * Sets (as xml) the "Diplexer.Amount" element
     */
    public void xsetDiplexerAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount diplexerAmount)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount)get_store().find_element_user(DIPLEXERAMOUNT$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount)get_store().add_element_user(DIPLEXERAMOUNT$0);
            }
            target.set(diplexerAmount);
        }
    }
    /**
     * An XML Diplexer.Amount(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument$DiplexerAmount.
     */
    public static class DiplexerAmountImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount
    {
        private static final long serialVersionUID = 1L;
        
        public DiplexerAmountImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected DiplexerAmountImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
