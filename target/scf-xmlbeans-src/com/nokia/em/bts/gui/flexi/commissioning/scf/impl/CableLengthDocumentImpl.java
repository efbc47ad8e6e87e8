/*
 * An XML document type.
 * Localname: Cable.Length
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Cable.Length(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class CableLengthDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument
{
    private static final long serialVersionUID = 1L;
    
    public CableLengthDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName CABLELENGTH$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cable.Length");
    
    
    /**
     * Gets the "Cable.Length" element
     */
    public int getCableLength()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CABLELENGTH$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Cable.Length" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength xgetCableLength()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength)get_store().find_element_user(CABLELENGTH$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Cable.Length" element
     */
    public void setCableLength(int cableLength)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CABLELENGTH$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CABLELENGTH$0);
            }
            target.setIntValue(cableLength);
        }
    }
    
    /**
     * Sets (as xml) the "Cable.Length" element
     */
    public void xsetCableLength(com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength cableLength)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength)get_store().find_element_user(CABLELENGTH$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength)get_store().add_element_user(CABLELENGTH$0);
            }
            target.set(cableLength);
        }
    }
    /**
     * An XML Cable.Length(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument$CableLength.
     */
    public static class CableLengthImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength
    {
        private static final long serialVersionUID = 1L;
        
        public CableLengthImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected CableLengthImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
