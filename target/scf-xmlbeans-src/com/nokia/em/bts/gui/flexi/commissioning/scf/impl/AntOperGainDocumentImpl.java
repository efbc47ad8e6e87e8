/*
 * An XML document type.
 * Localname: Ant.Oper.Gain
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Oper.Gain(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntOperGainDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntOperGainDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTOPERGAIN$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Oper.Gain");
    
    
    /**
     * Gets the "Ant.Oper.Gain" element
     */
    public int getAntOperGain()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERGAIN$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Oper.Gain" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain xgetAntOperGain()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain)get_store().find_element_user(ANTOPERGAIN$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Oper.Gain" element
     */
    public void setAntOperGain(int antOperGain)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERGAIN$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTOPERGAIN$0);
            }
            target.setIntValue(antOperGain);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Oper.Gain" element
     */
    public void xsetAntOperGain(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain antOperGain)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain)get_store().find_element_user(ANTOPERGAIN$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain)get_store().add_element_user(ANTOPERGAIN$0);
            }
            target.set(antOperGain);
        }
    }
    /**
     * An XML Ant.Oper.Gain(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument$AntOperGain.
     */
    public static class AntOperGainImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain
    {
        private static final long serialVersionUID = 1L;
        
        public AntOperGainImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntOperGainImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
