/*
 * An XML document type.
 * Localname: MHA.Gain
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one MHA.Gain(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class MHAGainDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument
{
    private static final long serialVersionUID = 1L;
    
    public MHAGainDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName MHAGAIN$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Gain");
    
    
    /**
     * Gets the "MHA.Gain" element
     */
    public int getMHAGain()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAGAIN$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "MHA.Gain" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain xgetMHAGain()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain)get_store().find_element_user(MHAGAIN$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "MHA.Gain" element
     */
    public void setMHAGain(int mhaGain)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAGAIN$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MHAGAIN$0);
            }
            target.setIntValue(mhaGain);
        }
    }
    
    /**
     * Sets (as xml) the "MHA.Gain" element
     */
    public void xsetMHAGain(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain mhaGain)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain)get_store().find_element_user(MHAGAIN$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain)get_store().add_element_user(MHAGAIN$0);
            }
            target.set(mhaGain);
        }
    }
    /**
     * An XML MHA.Gain(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument$MHAGain.
     */
    public static class MHAGainImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain
    {
        private static final long serialVersionUID = 1L;
        
        public MHAGainImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected MHAGainImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
