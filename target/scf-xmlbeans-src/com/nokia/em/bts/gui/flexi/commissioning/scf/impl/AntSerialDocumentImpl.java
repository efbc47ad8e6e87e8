/*
 * An XML document type.
 * Localname: Ant.Serial
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Serial(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntSerialDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntSerialDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTSERIAL$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Serial");
    
    
    /**
     * Gets the "Ant.Serial" element
     */
    public java.lang.String getAntSerial()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Serial" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial xgetAntSerial()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Serial" element
     */
    public void setAntSerial(java.lang.String antSerial)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTSERIAL$0);
            }
            target.setStringValue(antSerial);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Serial" element
     */
    public void xsetAntSerial(com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial antSerial)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().add_element_user(ANTSERIAL$0);
            }
            target.set(antSerial);
        }
    }
    /**
     * An XML Ant.Serial(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument$AntSerial.
     */
    public static class AntSerialImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial
    {
        private static final long serialVersionUID = 1L;
        
        public AntSerialImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntSerialImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
